/*
 * Shows the add-on categories of one menu option and, on Done, posts the chosen add-ons to the
 * add-on cart endpoint. onCreate reads the product id, option name and option id from the
 * launching intent and fills the list from the static ItemActivity.add_on_category_main_list. The
 * Done button starts Add_addon_in_cart_web_service with pid1 and pop_id and closes the screen at
 * once. The task then joins the selections held in the static ItemActivity.details_add_on_hashmap1
 * and sends them with the restaurant, session, language and service ids from
 * NavigationMainActivity. It shows the server's message in a toast.
 */
package com.example.paritosh.restaurents;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemAddOnActivity extends AppCompatActivity {
    ListView add_on_list;
    String pid1, option_name, pop_id;
    /**
     * Static, so every instance shares one reference, which points at the button of the most
     * recently created screen.
     */
    static Button done;
    AddOnAdapter arrayAdapter;
    /**
     * Zero until doInBackground sets it from the entity length, just before the request is sent,
     * so the progress listener divides by the real body size.
     */
    long totalSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_add_on);
        // The intent must carry extras, or this Bundle is null. A missing key leaves the matching
        // field null, which later goes into the request or the title.
        Bundle bundle = getIntent().getExtras();
        pid1 = bundle.getString("pid");
        option_name = bundle.getString("option_name");
        pop_id = bundle.getString("popid");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        done = (Button) findViewById(R.id.done_item_add_onbutton);
        done.setVisibility(View.GONE);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.Add_Some_Extra) + " " + getResources().getString(R.string.with_text) + " " + option_name);

        add_on_list = (ListView) findViewById(R.id.add_on_list);

        // Only the first string of each inner list becomes a row, in list order. When the list is
        // empty no adapter is set and the list view stays blank.
        if (ItemActivity.add_on_category_main_list.size() > 0) {
            List<String> item = new ArrayList<String>();

            for (int i = 0; i < ItemActivity.add_on_category_main_list.size(); i++) {
                item.add(ItemActivity.add_on_category_main_list.get(i).get(0));
            }
            arrayAdapter = new AddOnAdapter(getApplicationContext(), item);
            add_on_list.setAdapter(arrayAdapter);

        } else {
            Toast.makeText(getApplicationContext(), "No add on options", Toast.LENGTH_SHORT).show();
        }

        add_on_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arguments go in as pid1 then pop_id, which doInBackground reads as params[0] and
                // params[1]. The activity finishes right after, while the task keeps running. Its
                // toasts use the application context.
                new Add_addon_in_cart_web_service().execute(pid1, pop_id);
                finish();
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public class Add_addon_in_cart_web_service extends AsyncTask<String, String, String> {
        String responseString;
        String response_msg, status;
        String addons = "";
        @Override
        protected void onPreExecute() {

            // The size check keeps the substring below from running on "", where length - 1 would
            // be -1. With no selections, addons stays "".
            if (ItemActivity.details_add_on_hashmap1.size() > 0) {
                for (Map.Entry<String, String> me : ItemActivity.details_add_on_hashmap1.entrySet()) {
                    // Each entry becomes key:value followed by "~", in the map's iteration order.
                    // For {3=5, 7=2} this builds "3:5~7:2~", and the next step trims the trailing
                    // "~" to give "3:5~7:2".
                    addons = addons + me.getKey() + ":" + me.getValue() + "~";
                }
                addons = addons.substring(0, addons.length() - 1);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String p_id = params[0];
            String po_id = params[1];
            String url = WebServiceUrl.getAdd_on_add_to_cart();
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(url);
            Log.d("URL", url);

            AndroidMultiPartEntity entity = new AndroidMultiPartEntity(

                    new AndroidMultiPartEntity.ProgressListener() {

                        @Override
                        public void transferred(long num) {
                            // Percentage of the body written so far. For example, 512 of 2048
                            // bytes gives 0.25, shown as "25".
                            publishProgress(String.valueOf((int) ((num / (float) totalSize) * 100)));
                        }
                    });

            try {
                entity.addPart("rp_id", new StringBody(p_id));
                entity.addPart("rpo_id", new StringBody(po_id));
                entity.addPart("res_id", new StringBody(NavigationMainActivity.restaurent_id));
                entity.addPart("ses_id", new StringBody(NavigationMainActivity.session_id));
                entity.addPart("lan_id", new StringBody(NavigationMainActivity.language_id));
                entity.addPart("service_id", new StringBody(NavigationMainActivity.selected_service_id));
                entity.addPart("addon", new StringBody(addons));
                Log.e("params:-", entity.toString());


                totalSize = entity.getContentLength();

                httppost.setEntity(entity);

                // Making server call
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();

                int statusCode = response.getStatusLine().getStatusCode();

                // Only a 200 reply is read. Any other code leaves responseString null and sets
                // response_msg, for example "Error occurred! Http Status Code: 500", which
                // onPostExecute then shows.
                if (statusCode == 200) {
                    // Server response

                    try {
                        responseString = EntityUtils.toString(r_entity);
                        System.out.print(status);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {

                    response_msg = "Error occurred! Http Status Code: "
                            + statusCode;
                }

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A null here means a non-200 reply or an exception during the call. The method then
            // returns null and status stays null.
            if (responseString != null) {
                try {
                    // Extract JSON object from response
                    JSONArray jarr1 = new JSONArray(responseString);
                    // Only the first object of the reply array is read, and it must hold both
                    // RESPONSE and RESPONSE_MSG. If RESPONSE_MSG is missing, status is already set
                    // but response_msg stays null.
                    JSONObject ob = jarr1.getJSONObject(0);
                    status = ob.getString("RESPONSE");
                    response_msg = ob.getString("RESPONSE_MSG");

                    return status;


                } catch (JSONException e) {

                    e.printStackTrace();
                }

            } else {

                System.out.print("Response :  Hello there is no data");

            }
            return null;

        }

        @Override
        protected void onPostExecute(String result) {


            // status is still null when no parsable response came back; that is a failure too.
            try {
                // Decides by the status field, not by result. The comparison is written with the
                // literal first, so a null status counts as failure instead of throwing.
                if ("true".equals(status)) {
                    Toast.makeText(getApplicationContext(),
                            response_msg,
                            Toast.LENGTH_SHORT).show();
                    finish();

                } else {
                    // No reply, or one that does not parse, carries no message: the request failed.
                    Toast.makeText(getApplicationContext(),
                            response_msg != null ? response_msg : getResources().getString(R.string.natwork_problem), Toast.LENGTH_SHORT).show();

                }

            } catch (Exception e) {
            }
        }
    }
}
