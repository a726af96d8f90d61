/*
 * Loads the user's details with a GET when the view is created, and the Save button posts edits.
 * Both requests go through UserDetail, whose edit flag, set in doInBackground, tells onPostExecute
 * whether to rewrite the local user row as well. The user id and language come from
 * SharedPreferences and are read on each view creation. Each reply must be a JSON array whose
 * first object has RESPONSE "true" and a RESPONSE_MSG user object.
 */
package com.example.paritosh.restaurents;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The logged-in user's details, loaded from the service; a change is sent back and, once saved,
 * kept in the local user row that the other screens read.
 */
public class Profile extends Fragment {

    EditText name, email, mobile, address;
    ProgressBar progressBar;
    String u_id, lang_id;

    public Profile() {
    }

    @SuppressLint("ValidFragment")
    public Profile(String profile) {
        NavigationMainActivity.strs = profile;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_user_profile, container, false);
        name = (EditText) v.findViewById(R.id.profile_name);
        email = (EditText) v.findViewById(R.id.profile_email);
        mobile = (EditText) v.findViewById(R.id.profile_mobile);
        address = (EditText) v.findViewById(R.id.profile_address);
        progressBar = (ProgressBar) v.findViewById(R.id.profile_progressBar);
        Button save = (Button) v.findViewById(R.id.profile_save_button);
        // These are read only here, so a later login or language change takes effect when the view
        // is created again.
        u_id = getActivity().getSharedPreferences("User_id", Context.MODE_PRIVATE).getString("u_id", "");
        lang_id = getActivity().getSharedPreferences("language", Context.MODE_PRIVATE).getString("lang_id", "");

        if (ConnectionDetector.isConnectingToInternet(getActivity())) {
            // Run with no arguments, which UserDetail treats as a load.
            new UserDetail().execute();
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.natwork_problem), Toast.LENGTH_SHORT).show();
        }

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectionDetector.isConnectingToInternet(getActivity())) {
                    // The keys are the field names the edit service reads. The values are sent
                    // untrimmed and unchecked.
                    HashMap<String, String> data = new HashMap<>();
                    data.put("uid", u_id);
                    data.put("name", name.getText().toString());
                    data.put("email", email.getText().toString());
                    data.put("mobile", mobile.getText().toString());
                    data.put("address", address.getText().toString());
                    // Each tap starts a new task, so taps during a running save start further
                    // requests.
                    new UserDetail().execute(data);
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.natwork_problem), Toast.LENGTH_SHORT).show();
                }
            }
        });
        return v;
    }

    /**
     * Without fields it loads the contact details; with them it saves the edit. Either reply
     * holds the user as login returns it.
     */
    public class UserDetail extends AsyncTask<HashMap<String, String>, Void, String> {
        /**
         * Written in doInBackground and read in onPostExecute. AsyncTask makes the value visible
         * to the UI thread.
         */
        boolean edit;

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(HashMap<String, String>... params) {
            // execute(data) passes one element, and execute() passes none.
            edit = params.length > 0;
            if (edit) {
                // methodPost returns null on failure, just as getJSON does, so both paths meet the
                // same null check.
                return new ConnectionBuilder().methodPost(WebServiceUrl.getEdit_profile(), params[0]);
            }
            return GetJSON.getJSON(WebServiceUrl.getContactdetail_info() + "&uid=" + u_id + "&lan_id=" + lang_id, 15000);
        }

        @Override
        protected void onPostExecute(String response) {
            progressBar.setVisibility(View.GONE);
            // Once the fragment is detached, getResources() and the toasts below would have no
            // activity.
            if (getActivity() == null) {
                return;
            }
            if (response == null) {
                Toast.makeText(getActivity(), getResources().getString(R.string.natwork_problem), Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                JSONObject json = new JSONArray(response).getJSONObject(0);
                if (!json.getString("RESPONSE").equals("true")) {
                    Toast.makeText(getActivity(), json.getString("RESPONSE_MSG"), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Both a load and a save refill the fields from the reply, so after a save they
                // show what the service stored.
                JSONObject user = json.getJSONObject("RESPONSE_MSG");
                name.setText(user.getString("name"));
                email.setText(user.getString("email"));
                mobile.setText(user.getString("mobile"));
                address.setText(user.getString("address"));
                // Only a save rewrites the local row. A plain load leaves it as it is.
                if (edit) {
                    DBHelper db = new DBHelper(getActivity());
                    db.clearUserInfo();
                    // The reply must also carry id, icon and username. getString throws on a
                    // missing key, and the refresh toast follows.
                    db.setUserInfo(user.getString("id"), user.getString("name"), user.getString("mobile"), user.getString("email"),
                            user.getString("address"), user.getString("icon"), user.getString("username"));
                    Toast.makeText(getActivity(), getResources().getString(R.string.profile_updated), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                // A malformed reply and a missing field end here alike.
                Toast.makeText(getActivity(), getResources().getString(R.string.click_on_refresh), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
