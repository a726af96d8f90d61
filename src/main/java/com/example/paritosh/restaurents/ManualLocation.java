/*
 * Lets the user pick a city from a list fetched from a web service and saves the choice before
 * opening the main navigation screen. onCreate sets up a toolbar whose back arrow depends on the
 * stored language, shows a one-entry placeholder in the spinner and, when online, starts
 * LoginCradantial. That task downloads the cities for the current lang_id in the background, then
 * fills the spinner and the parallel items_id list on the main thread. Get Started reads the
 * selected position, stores the city name and id in the MyPref preferences and replaces this
 * activity with NavigationMainActivity.
 */
package com.example.paritosh.restaurents;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManualLocation extends AppCompatActivity {
    Toolbar toolbar_fragment_5;
    String str;
    Spinner spinnerCity;
    Button getStarted;
    TextView currentLocation;
    String lang_id;
    TextView font_icon;
    List<String> items_id;
    ArrayAdapter adapter;
    ProgressBar menuallyLocationProgressBar;
    WebView webView;
    ImageView backButtonImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_introscreen3_selectlocation_manual);
        str = getIntent().getStringExtra("page_name");

        toolbar_fragment_5 = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar_fragment_5);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        lang_id=getApplicationContext().getSharedPreferences("language", MODE_PRIVATE).getString("lang_id", "");
        // Language id 1 gets the en_back_arrow_manual drawable; every other value, an empty one
        // included, gets ar_back_arrow_menual.
        if(lang_id.equals("1")){
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.en_back_arrow_manual);
        }
        else {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ar_back_arrow_menual);
        }
        spinnerCity = (Spinner)findViewById(R.id.fragment5_manually_get_Location_city_spinner);

        // Placeholder list holding only the select_location text until the download finishes;
        // items_id stays null meanwhile, so Get Started ignores taps.
        adapter = new ArrayAdapter<String>(getApplicationContext(),android.R.layout.simple_spinner_item,new ArrayList<String>(){{add(getResources().getString(R.string.select_location));}});
        adapter.setDropDownViewResource(R.layout.row_custom_text);
        spinnerCity.setAdapter(adapter);

        TextView title_name = (TextView) toolbar_fragment_5.findViewById(R.id.title_name);
        title_name.setText(R.string.Select_your_City);

        TextView font_icon=(TextView)findViewById(R.id.font_icon);
        applyFontTextview(font_icon);

        currentLocation=(TextView)findViewById(R.id.fragment5_manually_current_location_textView);
        getStarted =(Button) findViewById(R.id.fragment5_manually_GetStarted_Button);
        applyFontTextview(getStarted);
        menuallyLocationProgressBar =(ProgressBar)findViewById(R.id.menuallyLocation_progressBar);
        menuallyLocationProgressBar.setVisibility(View.VISIBLE);
        // Without a connection the task never runs: the progress bar stays visible and the spinner
        // keeps its placeholder.
        if(ConnectionDetector.isConnectingToInternet(getApplicationContext())){
            new LoginCradantial().execute();
        }
        else {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.natwork_problem), Toast.LENGTH_SHORT).show();
        }

        spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // A Spinner shows only its selected item, so child 0 is that view; it can be null
                // before layout, hence the check.
                TextView selectedText = (TextView) parent.getChildAt(0);
                if (selectedText != null) {
                    selectedText.setTextColor(Color.BLACK);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        getStarted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cities not loaded yet (or loading failed): nothing to select
                if (items_id == null || spinnerCity.getSelectedItem() == null) {
                    return;
                }
                menuallyLocationProgressBar.setVisibility(View.VISIBLE);
                SharedPreferences sharedPreferences=getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("city", spinnerCity.getSelectedItem().toString());
                // items_id is built in the same order as the spinner's items, so the selected
                // position indexes the matching id; with cities (4, A) and (9, B), choosing
                // position 1 stores city B and city_id 9.
                editor.putString("city_id", items_id.get(spinnerCity.getSelectedItemPosition()));
                editor.apply();
                Intent i=new Intent(getApplicationContext(),NavigationMainActivity.class);
                i.putExtra("page_name", "CitySelected");
                menuallyLocationProgressBar.setVisibility(View.GONE);
                startActivity(i);
                // finish removes this screen, so going back from the main screen does not return
                // to city selection.
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's home arrow is handled here, closing the screen; every other item goes
        // to the superclass.
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                handled = true;
                break;
        }
        if(!handled) {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen the same way the home arrow does.
        finish();
    }

    /**
     * Wraps the view's current text in a SpannableString with a CustomTypeface span over its whole
     * length, loading the font asset again on every call.
     */
    private void applyFontTextview(TextView tv) {
        Typeface font = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        SpannableString mNewTitle = new SpannableString(tv.getText());
        mNewTitle.setSpan(new CustomTypeface("1.5f", font), 0 , mNewTitle.length(),  Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv.setText(mNewTitle);
    }


    /**
     * Fetches the city list in doInBackground into menuallyCitieslist, one [id, cityname] pair per
     * city, and hands it to the spinner in onPostExecute on the main thread.
     */
    public class LoginCradantial extends AsyncTask<Void, String, Void> {
        String status="";
        List<List<String>> menuallyCitieslist=new ArrayList<List<String>>();
        List<Address> address=null;
        Geocoder geocoder;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            String url = WebServiceUrl.getCountry_cities();
            // The language id is appended with '&' as lan_id, which fits a URL that already
            // carries a query string.
            String res = GetJSON.getJSON(url+"&lan_id="+lang_id, 15000);
            System.out.print(res);
            // A null reply leaves the list empty, so the spinner ends up with no entries and Get
            // Started then finds no selected item.
            if (res !=null){
                try {
                    JSONArray jsonArray=new JSONArray(res);
                    System.out.println("Response "+jsonArray);
                    // Expected shape: an outer array whose first element is the array of city
                    // objects, each with id and cityname.
                    JSONArray jsonArray1=jsonArray.getJSONArray(0);
                    for (int i=0 ; i<jsonArray1.length();i++){
                        List<String> restfoodList=new ArrayList<String>();
                        JSONObject jsonObject1=jsonArray1.getJSONObject(i);
                        restfoodList.add(jsonObject1.getString("id"));
                        restfoodList.add(jsonObject1.getString("cityname"));
                        menuallyCitieslist.add(restfoodList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                System.out.print("ListItem="+menuallyCitieslist);
            }else {
                System.out.print("Response : "+" Hello there is no data");}

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                List<String> items = new ArrayList<>();
                // Rebuilt from scratch so that its positions match the new adapter's items one for
                // one.
                items_id= new ArrayList<>();
                for(int k=0;k<menuallyCitieslist.size();k++) {
                    String city_id = menuallyCitieslist.get(k).get(0);
                    String city = menuallyCitieslist.get(k).get(1);
                    items.add(city);
                    items_id.add(city_id);
                }
                // Replacing the adapter drops the placeholder entry, and the spinner then selects
                // the first city.
                adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, items);
                adapter.setDropDownViewResource(R.layout.row_custom_text);
                spinnerCity.setAdapter(adapter);

                // An exception in any step above skips this line, because the catch is empty, so
                // the progress bar stays visible.
                menuallyLocationProgressBar.setVisibility(View.GONE);
            }catch (Exception ex){

            }

        }
    }

}
