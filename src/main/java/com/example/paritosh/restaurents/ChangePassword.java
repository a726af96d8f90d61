/*
 * Lets the signed-in user change their password through a web service. The fragment prefills the
 * username from the local user table and validates the three password fields in a fixed order,
 * showing one message per failure. It starts ChangeCradantial only when the device is online. The
 * task posts the form, reads a JSON reply, and on success swaps the container to
 * HotelListFragment.
 */
package com.example.paritosh.restaurents;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassword extends Fragment {
    EditText username, o_pass, new_pass, con_pass;
    Button submit;

    String str1, db_user_name, lang_id;
    DBHelper dbHelper;
    TextView back;
    ProgressBar progressBar;

    /**
     * Stores the passed value both in the static NavigationMainActivity.strs and in this instance.
     */
    public ChangePassword(String login1) {
        NavigationMainActivity.strs = login1;
        str1 = login1;
    }

    /**
     * The framework uses this no-argument constructor when it re-creates the fragment, and then
     * str1 stays null.
     */
    public ChangePassword() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_change_password, container, false);
        lang_id = getActivity().getSharedPreferences("language", Context.MODE_PRIVATE)
                .getString("lang_id", "");
        dbHelper = new DBHelper(getActivity());
        username = (EditText) rootView.findViewById(R.id.change_username);
        o_pass = (EditText) rootView.findViewById(R.id.change_current_Password);
        new_pass = (EditText) rootView.findViewById(R.id.change_new_Password);
        con_pass = (EditText) rootView.findViewById(R.id.change_confirm_Password);
        progressBar = (ProgressBar) rootView.findViewById(R.id.changePass_progressBar);

        submit = (Button) rootView.findViewById(R.id.change_Button);
        Cursor c = dbHelper.getDataFromUserInfo();
        // Every row overwrites the two values, so the last row's data is what remains. Column 1
        // fills the visible username, and column 6 is the name sent to the server.
        if (c.getCount() > 0) {
            c.moveToFirst();
            do {
                username.setText(c.getString(1));
                db_user_name = c.getString(6);
            } while (c.moveToNext());
        }
        c.close();

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in this order: current password blank, new blank, confirm blank,
                // minimum length, maximum length, equality, then network. Only the first failure
                // is reported.
                if (!o_pass.getText().toString().isEmpty()) {
                    if (!new_pass.getText().toString().isEmpty()) {
                        if (!con_pass.getText().toString().isEmpty()) {

                            // Either field reaching 6 characters passes this check. The equality
                            // test below then decides whether both match.
                            if (new_pass.getText().toString().length() >= 6 || con_pass.getText().toString().length() >= 6) {
                                if (new_pass.getText().toString().length() <= 20 || con_pass.getText().toString().length() <= 20) {


                                    if (new_pass.getText().toString().equals(con_pass.getText().toString())) {
                                        // The request starts only when ConnectionDetector reports
                                        // a connection; otherwise the network-problem message is
                                        // shown.
                                        if (ConnectionDetector.isConnectingToInternet(getActivity())) {
                                            new ChangeCradantial().execute();
                                        } else {
                                            Toast.makeText(getActivity(), getResources().getString(R.string.natwork_problem), Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(getActivity(), getResources().getString(R.string.password_match), Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    Toast.makeText(getActivity(), getResources().getString(R.string.password_greater_six_digit), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getActivity(), getResources().getString(R.string.password_less_six_digit), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), getResources().getString(R.string.cnfPass_blank), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.newPass_blank), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.oldPass_blank), Toast.LENGTH_SHORT).show();
                }
            }
        });
        return rootView;
    }

    /**
     * Posts the change request off the main thread. Its field initializers run on the UI thread
     * when onClick constructs the task, so the form values are captured before doInBackground
     * starts.
     */
    public class ChangeCradantial extends AsyncTask<Void, String, Void> {
        boolean b1;
        String s1;
        String u_name = db_user_name;
        String old_pass = o_pass.getText().toString();
        String new_pass1 = new_pass.getText().toString();
        String con_pass1 = con_pass.getText().toString();


        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the request; onPostExecute hides the bar again whatever
            // the outcome.
            progressBar.setVisibility(View.VISIBLE);

        }

        @SuppressWarnings("serial")
        @Override
        protected Void doInBackground(Void... params) {
            // The double-brace initializer creates an anonymous HashMap subclass, which is why
            // serial warnings are suppressed above. The keys are the form field names sent to the
            // server.
            HashMap<String, String> data = new HashMap<String, String>() {{
                put("uname", u_name);
                put("oldpass", old_pass);
                put("pass", new_pass1);
                put("con_pass", con_pass1);
            }};
            // A null response leaves s1 null. In that case onPostExecute hides the progress bar
            // and shows the network-problem message.
            s1 = new ConnectionBuilder().methodPost(WebServiceUrl.getChange_password(), data);
            System.out.println("Response " + s1);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            progressBar.setVisibility(View.GONE);
            // Left while the request ran (or re-created): no activity to show the answer in.
            if (getActivity() == null) {
                return;
            }
            if (s1 != null) {
                try {

                    // The reply must be a JSON array whose first object holds RESPONSE and
                    // RESPONSE_MSG. An empty array or malformed text throws JSONException and ends
                    // in the network-problem message.
                    JSONArray jsonArray = new JSONArray(s1);
                    JSONObject jsonObj = jsonArray.getJSONObject(0);

                    // Only the exact string "true" counts as success; any other value shows the
                    // server's message and leaves the form open.
                    if (jsonObj.getString("RESPONSE").equals("true")) {
                        Toast.makeText(getActivity(), jsonObj.getString("RESPONSE_MSG"), Toast.LENGTH_LONG).show();
                        HotelListFragment hoFragment = new HotelListFragment();
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        // Putting the transaction on the back stack lets the back button return to
                        // this fragment.
                        fragmentTransaction.replace(R.id.container, hoFragment).addToBackStack(null);
                        // The reply can arrive after the activity has saved its state, and a plain
                        // commit would then throw IllegalStateException.
                        fragmentTransaction.commitAllowingStateLoss();
                    } else {
                        Toast.makeText(getActivity(), jsonObj.getString("RESPONSE_MSG"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), getResources().getString(R.string.natwork_problem), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.natwork_problem), Toast.LENGTH_LONG).show();
            }

        }

    }
}
