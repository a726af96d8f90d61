/*
 * Sends an entered email address to the service from WebServiceUrl.getForgetPass_url() and returns
 * to the login screen when the server answers "true". The send button first rejects a blank field
 * and anything isValidEmail refuses. When the device is online it runs LoginCollection, which
 * reads RESPONSE and RESPONSE_MSG from the reply. A "true" response swaps the container to
 * LoginFragment and shows the server's message; anything else shows that message or a
 * network-problem text. The back link swaps to LoginFragment directly.
 */
package com.example.paritosh.restaurents;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForgetFragment extends Fragment {

    EditText userEmail;
    Button send;
    TextView back_to_login;
    private ProgressBar progressBar;
    String lang_id;

    /**
     * Sets the shared static NavigationMainActivity.strs when created; the no-argument constructor
     * leaves it unchanged.
     */
    public ForgetFragment(String forgatePass) {
        NavigationMainActivity.strs = forgatePass;
    }

    public ForgetFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.forget, container, false);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        back_to_login = (TextView) rootView.findViewById(R.id.back_to_login);
        back_to_login.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        userEmail = (EditText) rootView.findViewById(R.id.ForgatePassword_email_editText);
        send = (Button) rootView.findViewById(R.id.ForgatePassword_send_Button);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("language",Context.MODE_PRIVATE);
        lang_id = sharedPreferences.getString("lang_id", "");
        // The toolbar is a static field of NavigationMainActivity, so this makes it visible for
        // the whole activity, not only this fragment.
        NavigationMainActivity.toolbar.setVisibility(View.VISIBLE);

        back_to_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // addToBackStack("") keeps this screen on the back stack, so pressing back from
                // the login screen returns here.
                getFragmentManager().beginTransaction().replace(R.id.container, new LoginFragment("LoginFragment")).addToBackStack("").commit();
            }
        });
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userEmail.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(),getResources().getString(R.string.email_blank), Toast.LENGTH_SHORT).show();
                } else if (!isValidEmail(userEmail.getText().toString())) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.invalid_email), Toast.LENGTH_SHORT).show();
                } else {
                    // The spinner is shown before the connectivity check and hidden again on the
                    // offline path, so it never stays visible without a running task.
                    progressBar.setVisibility(View.VISIBLE);
                    if (ConnectionDetector.isConnectingToInternet(getActivity())){
                        new LoginCollection().execute();
                    }
                    else{
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getActivity(),getResources().getString(R.string.natwork_problem), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        return rootView;



    }
    //............................+++++++............check valid mail..................+++++++....................//
    private boolean isValidEmail(String email) {
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }
    /**
     * Same span technique as the menu-item helper, but applied to the EditText hint instead of its
     * text.
     */
    private void applyFontToMenuItem(EditText tv) {
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
        SpannableString mNewTitle = new SpannableString(tv.getHint());
        mNewTitle.setSpan(new CustomTypeface("1.5f",font), 0 , mNewTitle.length(),  Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv.setHint(mNewTitle);
    }


    /**
     * Each tap creates a new instance, since a task can run only once.
     */
    public class LoginCollection extends AsyncTask<Void, String, Void> {
        String status, statusValue;
        boolean flag;
        /**
         * The field initializer runs when the task is built on the UI thread, so doInBackground
         * uses this copy of the email and never touches the EditText.
         */
        String email = userEmail.getText().toString();

        @Override
        protected void onPreExecute() {

            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            String getProfileUrl = WebServiceUrl.getForgetPass_url();
            String str = GetJSON.getJSON(getProfileUrl+"&email="+email, 15000);
            System.out.print(str);

            if (str != null) {
                try {
                    //following is our main json array which includes other json objects and arrays.
                    JSONArray jsonArr = new JSONArray(str);
                    System.out.println("Response " + jsonArr);

                    JSONObject jsonObj = jsonArr.getJSONObject(0);

                    status = jsonObj.getString("RESPONSE");
                    statusValue = jsonObj.getString("RESPONSE_MSG");

                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                progressBar.setVisibility(View.GONE);

                // "true".equals(status) is false, not an error, when status is null because the
                // request or parsing failed.
                if ("true".equals(status)) {
                    // Any exception from a detached fragment, such as a null fragment manager,
                    // ends in the empty catch below, so no toast appears.
                    getFragmentManager().beginTransaction().replace(R.id.container,
                            new LoginFragment("LoginFragment")).addToBackStack("").commit();

                    Toast.makeText(getActivity(), statusValue, Toast.LENGTH_SHORT).show();

                } else {

                    // No answer, or one without a message: the request failed.
                    Toast.makeText(getActivity(), statusValue != null ? statusValue : getResources().getString(R.string.natwork_problem), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception k) {
            }
        }
    }

}
