/*
 * Shows a searchable list of cuisines fetched from the web service and passes the user's choice
 * back to NavigationMainActivity. onCreate sets up the views and, when a connection exists, starts
 * CuisineListService. That task downloads and parses the cuisines into restList on a background
 * thread, then builds a CuisineViewAdapter from them on the UI thread. Typing in the search box
 * filters that adapter in place. Picking a row or pressing the clear button writes the static
 * cuisine_id and cuisine_page_name fields of NavigationMainActivity, returns to it and closes this
 * screen.
 */
package com.example.paritosh.restaurents;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CuisineFilterActivity extends AppCompatActivity {

    TextView search_cuisine_font_icon1, delete_font_icon;
    EditText search_cusinie_edit_text;
    Toolbar toolbar;
    ListView cuisine_list;
    CuisineViewAdapter customAdapter;
    String lang_id;
    Button clear_button;

    /**
     * Parsed cuisine rows, each holding id, name and image at indexes 0, 1 and 2. It is filled in
     * doInBackground and read only in onPostExecute, which AsyncTask runs after the background
     * step has finished.
     */
    List<List<String>> restList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cuisine_filter);

        //for toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar_cuisine);
        setSupportActionBar(toolbar);
        // Created before the task starts, so the background thread always has a list to add to.
        restList = new ArrayList<List<String>>();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.title_activity_cuisine));

        //Language update for activity
        SharedPreferences lang = getApplicationContext().getSharedPreferences("language", MODE_PRIVATE);
        // Empty string when no language has been saved; doInBackground appends this value directly
        // to the cuisines URL.
        lang_id = lang.getString("lang_id", "");

        final Typeface fontAwesomeFont = Typeface
                .createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        search_cuisine_font_icon1 = (TextView) findViewById(R.id.search_cuisine_font_icon1);
        search_cusinie_edit_text = (EditText) findViewById(R.id.search_cusinie_edit_text);
        delete_font_icon = (TextView) findViewById(R.id.delete_font_icon);
        cuisine_list = (ListView) findViewById(R.id.cuisine_list);

        search_cuisine_font_icon1.setTypeface(fontAwesomeFont);
        delete_font_icon.setTypeface(fontAwesomeFont);
        clear_button = (Button) findViewById(R.id.clear_button);

        // Without a connection no request is made, customAdapter stays null and the list stays
        // empty.
        if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
            new CuisineListService().execute();
        } else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.natwork_problem), Toast.LENGTH_SHORT).show();
        }

        // listener for static buttons
        clear_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty cuisine_id means no cuisine is chosen. CuisineViewAdapter highlights
                // the row whose id equals this field, so after clearing no row is highlighted
                // unless an id is itself empty.
                NavigationMainActivity.cuisine_id = "";
                NavigationMainActivity.cuisine_page_name = "From_Cuisines";
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard that the search box may have opened before switching
                // screens.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                Intent i = new Intent(getApplicationContext(), NavigationMainActivity.class);
                // CLEAR_TOP brings an existing NavigationMainActivity forward and removes the
                // activities above it in the back stack. finish() also closes this screen, so Back
                // from there does not return here.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });

        //Edit text listener for text change for search by cuisine
        search_cusinie_edit_text.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {}

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {

            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
                // Lower-cased here and again in filter, so matching ignores case; typing "THAI"
                // matches a cuisine named "Thai".
                String text = search_cusinie_edit_text.getText().toString()
                        .toLowerCase(Locale.getDefault());

                // Whitespace-only text does not reveal the clear icon, although the adapter still
                // filters on it.
                if (search_cusinie_edit_text.getText().toString().trim().length() > 0) {
                    delete_font_icon.setVisibility(View.VISIBLE);
                }
                // The adapter filters every time the text changes, including to empty, which
                // restores the full list. Offline or before the cuisines arrive there is no
                // adapter yet, and nothing to filter.
                if (customAdapter != null) {
                    customAdapter.filter(text);
                }

            }
        });



        //Listner fot clear text when taype in edittext
        delete_font_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged, which filters with an empty string and
                // so brings back the full list.
                search_cusinie_edit_text.setText("");

            }
        });
    }


    //Get All cuisines
    public class CuisineListService extends AsyncTask<Void, String, Void> {

        /**
         * Both are set only when a response parses; they stay null if the request returns nothing
         * or the JSON cannot be read up to these keys.
         */
        String msg;
        String status;

        @Override
        protected void onPreExecute() {

        }


        @Override
        protected Void doInBackground(Void... params) {

            String url = WebServiceUrl.getCuisines();
            // A null response skips parsing entirely and leaves status null.
            String response = GetJSON.getJSON(url + lang_id, 15000);
            System.out.print(response);
            if (response != null) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    System.out.println("Response " + jsonArray);
                    // Only the first element of the top-level array is read; it carries the
                    // RESPONSE flag and the RESPONSE_MSG payload.
                    JSONObject responseObject = jsonArray.getJSONObject(0);


                    status = responseObject.getString("RESPONSE");
                    // Read as a string before status is checked, so onPostExecute has a message to
                    // show when the status is "false".
                    msg = responseObject.getString("RESPONSE_MSG");


                    if (status.equals("true")) {

                        // On success RESPONSE_MSG holds the cuisine array rather than text. An
                        // entry missing id, name or image throws a JSONException, which ends the
                        // loop but keeps the rows already added.
                        JSONArray messageArray = responseObject.getJSONArray("RESPONSE_MSG");
                        for (int i = 0; i < messageArray.length(); i++) {
                            List<String> restProfile = new ArrayList<String>();
                            JSONObject jsonObject = messageArray.getJSONObject(i);
                            restProfile.add(jsonObject.getString("id"));
                            restProfile.add(jsonObject.getString("name"));
                            restProfile.add(jsonObject.getString("image"));

                            restList.add(restProfile);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                System.out.print("Response :  Hello there is no data");
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // Any status other than the literal "false" builds the list. That includes null
                // from a missing or unreadable response, in which case restList is empty and an
                // empty adapter is shown.
                if (!"false".equals(status)) {

                    List<CuisineItems> worldpopulationlist = new ArrayList<CuisineItems>();
                    Log.d("List data", "" + restList);
                    for (int k = 0; k < restList.size(); k++) {
                        // Indexes 0, 1 and 2 follow the id, name, image order in which
                        // doInBackground added the values.
                        worldpopulationlist.add(new CuisineItems(
                                restList.get(k).get(0),
                                restList.get(k).get(1),
                                restList.get(k).get(2)
                        ));
                    }

                    // Once customAdapter is assigned, the text watcher starts filtering; until
                    // then it skips filtering.
                    customAdapter = new CuisineViewAdapter(getApplicationContext(), worldpopulationlist);
                    cuisine_list.setAdapter(customAdapter);

                    cuisine_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The id is read from the row's cuisine_listview_id view, which
                            // getView fills with the item's id. This picks the right cuisine even
                            // after filtering has shifted positions.
                            TextView tv = (TextView) view.findViewById(R.id.cuisine_listview_id);
                            NavigationMainActivity.cuisine_id = tv.getText().toString();
                            NavigationMainActivity.cuisine_page_name = "From_Cuisines";
                            InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            Intent i = new Intent(getApplicationContext(), NavigationMainActivity.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                            finish();
                        }
                    });
                } else {
                    // A "false" status carries the service's message in RESPONSE_MSG.
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {

            }

        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Home is the up arrow enabled in onCreate; finishing returns to the previous
                // screen and leaves the chosen cuisine unchanged.
                finish();
                retValue = true;
                break;

            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }

        return retValue;

    }
}
