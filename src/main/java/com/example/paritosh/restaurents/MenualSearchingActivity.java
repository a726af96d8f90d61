/*
 * Sends the trimmed search text, the stored language and NavigationMainActivity's selected service
 * to the search service from a background task. On success it passes the raw reply to
 * HotelListFragment through the static response field and closes.
 */
package com.example.paritosh.restaurents;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Searches restaurants by area or name. A reply whose RESPONSE is not "true" shows its
 * RESPONSE_MSG and stays here; otherwise the raw reply is left in response, which
 * HotelListFragment.onResume shows as its list, and the searched text is stored for the location
 * bar.
 */
public class MenualSearchingActivity extends AppCompatActivity {

    /**
     * Static so that HotelListFragment can read it after this activity has finished. It keeps the
     * last stored reply until the next search replaces it.
     */
    static String response = "";
    EditText search_text;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menual_searching);
        search_text = (EditText) findViewById(R.id.menual_search_text);
        progressBar = (ProgressBar) findViewById(R.id.menual_search_progressBar);
        Button search = (Button) findViewById(R.id.menual_search_button);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectionDetector.isConnectingToInternet(getApplicationContext())) {
                    // The text is trimmed before sending, and an empty search is still sent.
                    new SearchRestaurant().execute(search_text.getText().toString().trim());
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.natwork_problem), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public class SearchRestaurant extends AsyncTask<String, Void, String> {
        /**
         * Set in doInBackground and read in onPostExecute. AsyncTask orders these calls, so the UI
         * thread sees the value.
         */
        String searched;

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            searched = params[0];
            // A missing preference gives an empty lan_id parameter.
            String lang_id = getSharedPreferences("language", MODE_PRIVATE).getString("lang_id", "");
            // Only the keyword is URL-encoded, e.g. "Main Street" becomes Main%20Street. The other
            // values are appended as they are.
            return GetJSON.getJSON(WebServiceUrl.getSearch_restro() + "&lan_id=" + lang_id + "&services_id="
                    + NavigationMainActivity.selected_service_id + "&keyword=" + Uri.encode(searched), 15000);
        }

        @Override
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            // Null means GetJSON failed or got a non-2xx status. The activity stays open so the
            // user can search again.
            if (result == null) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.natwork_problem), Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                JSONObject jsonObj = new JSONArray(result).getJSONObject(0);
                if (!jsonObj.getString("RESPONSE").equals("true")) {
                    Toast.makeText(getApplicationContext(), jsonObj.getString("RESPONSE_MSG"), Toast.LENGTH_LONG).show();
                    return;
                }
            } catch (JSONException e) {
                // A reply that cannot be read as an array with an object at 0 is only logged, and
                // the code continues to the storing steps below.
                e.printStackTrace();
            }
            response = result;
            SharedPreferences sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
            sharedPreferences.edit().putString("Restaurent_name", searched).apply();
            // Besides saving it under Restaurent_name, the searched text is written straight into
            // HotelListFragment's static location view.
            HotelListFragment.locationAddress.setText(searched);
            finish();
        }
    }
}
