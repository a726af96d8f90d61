/*
 * Builds a filter screen whose sort options and filter switches come from the server for the
 * current language and selected service, and records the user's choices as "name=id" strings.
 * onCreate sets up the toolbar and empty lists, reads lang_id and starts FilterItemsWebservice.
 * Its background step parses the two option arrays into sort_byList and filter_byList, and its
 * onPostExecute adds one radio button per sort option and one switch per filter option. The
 * listeners then keep sort_by_list and filter_by_list in step with what is checked. Tapping the
 * filter layout opens MapsActivity, and onResume closes this screen when the static pag_str reads
 * "Map Activity".
 */
package com.example.paritosh.restaurents;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilterActivity extends AppCompatActivity {
    Toolbar toolbar;
    List<String> filter_by_list,sort_by_list;
    /**
     * The No_of_ lists hold references to the same sort_by_list and filter_by_list objects, not
     * copies, so they always show those lists' current contents.
     */
    List<List<String>> sort_byList,filter_byList,No_of_sort_by_list,No_of_filter_by_list;
    String lang_id;
    RadioGroup srt_by_radio_grp_layout;
    LinearLayout filter_by_switch_linearLayout;
    ViewGroup perent;
    /**
     * Static, so its value is shared by every instance and outlives this activity. Nothing in this
     * class assigns it after the initial "".
     */
    static String pag_str="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        toolbar = (Toolbar) findViewById(R.id.filter_toolbar);
        setSupportActionBar(toolbar);

        No_of_filter_by_list=new ArrayList<>();
        No_of_sort_by_list=new ArrayList<>();

        filter_by_list=new ArrayList<>();
        sort_by_list=new ArrayList<>();

        srt_by_radio_grp_layout=(RadioGroup)findViewById(R.id.filter_radio_group);
        filter_by_switch_linearLayout=(LinearLayout)findViewById(R.id.near_rest_layout);

        sort_byList=new ArrayList<>();
        filter_byList=new ArrayList<>();

        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("language",MODE_PRIVATE);
        lang_id = sharedPreferences.getString("lang_id", "");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.title_activity_filter));
        // The task starts before the group listener is set. The radio buttons are added later in
        // onPostExecute, and a listener on the RadioGroup also covers children added after it was
        // registered.
        new FilterItemsWebservice().execute();

        srt_by_radio_grp_layout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Clearing both lists first keeps at most one sort choice. Checking "Rating" with
                // id 3 leaves sort_by_list as ["Rating=3"] and No_of_sort_by_list holding that
                // single list.
                sort_by_list.clear();
                No_of_sort_by_list.clear();

                RadioButton    rb=(RadioButton)findViewById(group.getCheckedRadioButtonId());
                sort_by_list.add(rb.getText().toString()+"="+group.getCheckedRadioButtonId());
                No_of_sort_by_list.add(sort_by_list);
            }
        });

        filter_by_switch_linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(getApplicationContext(),MapsActivity.class);
                startActivity(i);
            }
        });

    }
    @Override
    protected void onResume() {
        // Checked on every resume, including the return from MapsActivity, and before
        // super.onResume().
        if(pag_str.equals("Map Activity")){
            finish();
        }
        super.onResume();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag;
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                flag = true;
                break;
            }
            default: {
                flag = super.onOptionsItemSelected(item);
            }
            break;
        }
        return flag;
    }
    public class FilterItemsWebservice extends AsyncTask<Void,String,Void> {
        String status,msg;
        protected void onPreExecute() {

        }
        @Override
        protected Void doInBackground(Void... params) {
            String getProfileUrl = WebServiceUrl.getServiceBasedRestaurant();
            // lang_id is appended directly to the base URL, followed by services_id taken from the
            // static NavigationMainActivity.selected_service_id.
            String str = GetJSON.getJSON(getProfileUrl+lang_id+"&services_id="+ NavigationMainActivity.selected_service_id, 15000);
            System.out.print(str);
            if(str!=null) {
                try {
                    //following is our main json array which includes other json objects and arrays.
                    JSONArray jsonArr = new JSONArray(str);
                    System.out.println("Response " + jsonArr);

                    JSONObject jsb=jsonArr.getJSONObject(0);
                    status=jsb.getString("RESPONSE");
                    msg=jsb.getString("RESPONSE_MSG");
                    // Only a "true" status fills the option lists; any other status leaves them
                    // empty.
                    if(status.equals("true")) {
                        JSONArray jsonArray=jsb.getJSONArray("RESPONSE_MSG");
                        // RESPONSE_MSG is expected to be an array of two arrays: index 0 holds the
                        // sort options and index 1 the filter options. Each option object becomes
                        // a row [id, name, status].
                        JSONArray jsa_srt=jsonArray.getJSONArray(0);
                        JSONArray jsa_fltr=jsonArray.getJSONArray(1);

                        for (int i = 0; i < jsa_srt.length(); i++) {
                            List<String> restProfile = new ArrayList<String>();
                            JSONObject jsonObject = jsa_srt.getJSONObject(i);
                            restProfile.add(jsonObject.getString("id"));
                            restProfile.add(jsonObject.getString("name"));
                            restProfile.add(jsonObject.getString("status"));

                            sort_byList.add(restProfile);
                        }
                        for (int i = 0; i < jsa_fltr.length(); i++) {
                            List<String> sub_list_filter_by = new ArrayList<String>();
                            JSONObject jsonObject = jsa_fltr.getJSONObject(i);
                            sub_list_filter_by.add(jsonObject.getString("id"));
                            sub_list_filter_by.add(jsonObject.getString("name"));
                            sub_list_filter_by.add(jsonObject.getString("status"));

                            filter_byList.add(sub_list_filter_by);

                        }
                    }
                }catch (JSONException e) {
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
                // A null status, when no response came back, takes the else branch with empty
                // lists, so no buttons are built.
                if("false".equals(status)){
                    Toast.makeText(getApplicationContext(),getResources().getString(R.string.click_on_refresh),Toast.LENGTH_SHORT).show();
                }else {
                    // Sort options and filter switches are built independently; either list may be empty.
                    if (sort_byList.size() > 0) {
                        for (int l = 0; l < sort_byList.size(); l++) {
                            perent = (ViewGroup) LayoutInflater.from(getApplicationContext()).inflate(R.layout.filter_sort_by_view_layout, srt_by_radio_grp_layout, false);
                            RadioButton radioButton = (RadioButton) perent.findViewById(R.id.sort_by_radio_button);
                            // The server id becomes the view id, and the listeners later read it
                            // back into "name=id". A non-numeric id throws NumberFormatException,
                            // which the outer catch swallows silently, so the remaining options
                            // are never added.
                            radioButton.setId(Integer.parseInt(sort_byList.get(l).get(0)));
                            radioButton.setText(sort_byList.get(l).get(1));
                            // The button is still a child of the inflated root, even with
                            // attachToRoot false. A view can have only one parent, so it must be
                            // detached here, or addView would throw IllegalStateException.
                            perent.removeView(radioButton);
                            srt_by_radio_grp_layout.addView(radioButton);
                        }
                    }
                    if(filter_byList.size()>0){

                        for (int l = 0; l < filter_byList.size(); l++) {
                            perent = (ViewGroup) LayoutInflater.from(getApplicationContext()).inflate(R.layout.filter_by_view_layout, filter_by_switch_linearLayout, false);
                            Switch switch_button=(Switch)perent.findViewById(R.id.filter_by_switch_button);
                            switch_button.setId(Integer.parseInt(filter_byList.get(l).get(0)));
                            switch_button.setText(filter_byList.get(l).get(1));
                            switch_button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    // Unchecking removes this switch's own entry. Entries are
                                    // "name=id".
                                    if (!isChecked) {
                                        filter_by_list.remove(buttonView.getText().toString()+"="+buttonView.getId());

                                    } else {
                                        filter_by_list.add(buttonView.getText().toString()+"="+buttonView.getId());
                                    }
                                }
                            });
                            // Adds the same filter_by_list reference once per switch, so three
                            // switches leave three references to one list.
                            No_of_filter_by_list.add(filter_by_list);
                            perent.removeView(switch_button);
                            // The switches go into the same clickable layout whose click listener
                            // opens MapsActivity.
                            filter_by_switch_linearLayout.addView(switch_button);
                        }
                    }

                }
            }catch (Exception e){

            }
        }
    }
}
