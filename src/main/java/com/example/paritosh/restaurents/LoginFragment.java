/*
 * Shows a login form inside the main navigation container and signs the user in against a web
 * service. A tap on the login button checks the two fields and connectivity. FCMToken then waits
 * until a Firebase messaging token exists and starts LoginCradantial, which posts username,
 * password and token as a multipart form off the main thread. On a successful JSON reply the
 * user's id and profile go to DBHelper and the id to the User_id preferences.
 * NavigationMainActivity is then started with the page name given to the constructor, while the
 * forgot-password and registration links replace this fragment on the back stack.
 */
package com.example.paritosh.restaurents;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class LoginFragment extends Fragment{
    Button login;
    EditText userName,password;
    TextView forgatePass,newAccount;
    String lang_id;
    String u_id;
    String str1;
    DBHelper instance;
    ProgressBar progressBar;
    /**
     * Byte length of the request body, set just before the POST runs; the upload progress callback
     * divides by it.
     */
    long totalSize = 0;
    WebServiceUrl webServiceUrl=new WebServiceUrl();
    SharedPreferences spf_user;
    /**
     * Firebase token sent with the login; it starts empty and FCMToken only replaces it once a
     * non-empty token is returned.
     */
    private String refreshedToken="";
    public LoginFragment(){
    }
    /**
     * Stores the page name both in NavigationMainActivity's static strs and in str1, which becomes
     * the page_name extra after a successful login; the no-argument constructor, which the
     * framework uses when it recreates a fragment, leaves str1 null.
     */
    public LoginFragment(String login){
        NavigationMainActivity.strs=login;
        this.str1 = login;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        instance = new DBHelper(getActivity());
        // Asks for the soft keyboard to be shown when this screen's window takes focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        userName=(EditText)rootView.findViewById(R.id.Login_username_EditText);
        userName.setActivated(true);
        // Preferences file where the logged-in user's id is written under u_id after a successful
        // login.
        spf_user = getActivity().getSharedPreferences("User_id", Context.MODE_PRIVATE);
        SharedPreferences spf=getActivity().getSharedPreferences("language", Context.MODE_PRIVATE);
        lang_id = spf.getString("lang_id", "");
        password=(EditText)rootView.findViewById(R.id.Login_Password);
        progressBar=(ProgressBar)rootView.findViewById(R.id.login_progressBar);
        forgatePass=(TextView) rootView.findViewById(R.id.Login_forgatePass_textView);
        forgatePass.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The toolbar is a static view of NavigationMainActivity, so this fragment relies on that
        // activity having already set it.
        NavigationMainActivity.toolbar.setVisibility(View.VISIBLE);
        forgatePass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View tv) {
                // Replacing the container and adding to the back stack lets the back button bring
                // this login form back from the forgot-password screen.
                getFragmentManager().beginTransaction().replace(R.id.container,new ForgetFragment("ForgetFragment")).addToBackStack("").commit();
            }
        });
        newAccount=(TextView)rootView.findViewById(R.id.Login_signUp_textview);
        newAccount.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        newAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View tv) {
                // Same back-stack handling as the forgot-password link, for the registration
                // screen.
                getFragmentManager().beginTransaction().replace(R.id.container,new RegisterFragment("RegisterFragment")).addToBackStack("").commit();
            }
        });
        login=(Button)rootView.findViewById(R.id.LoginButton);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: with both fields empty only
                // the email_blank message shows, and no request is made without a connection.
                if(userName.getText().toString().isEmpty()){
                    Toast.makeText(getActivity(),getResources().getString(R.string.email_blank), Toast.LENGTH_SHORT).show();
                }
                else if (password.getText().toString().isEmpty()){
                    Toast.makeText(getActivity(), getResources().getString(R.string.password_blank), Toast.LENGTH_SHORT).show();
                }
                else  if(ConnectionDetector.isConnectingToInternet(getActivity())){
                    // The progress bar stays visible through the token wait and the request; only
                    // onPostExecute hides it again.
                    progressBar.setVisibility(View.VISIBLE);
                    FCMToken();
                }
                else{
                    Toast.makeText(getActivity(),getResources().getString(R.string.natwork_problem), Toast.LENGTH_SHORT).show();
                }
            }
        });
        return rootView;
    }

    // Polls every 2 seconds until an FCM token is available, then logs in
    public void FCMToken(){

        // The Handler binds to the calling thread's looper, here the main thread, so run executes
        // there two seconds later. Each miss schedules another two-second wait, so a token that
        // first appears at 5 s is picked up on the third attempt, at about 6 s, and polling
        // repeats for as long as the token stays null or empty.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshedToken = FirebaseInstanceId.getInstance().getToken();
                if(refreshedToken!=null && !refreshedToken.isEmpty()) {
                    // The task is built on the main thread, so its field initializers read the
                    // username and password at this moment, not at the time of the click.
                    new LoginCradantial().execute();
                }
                else {
                    FCMToken();
                }
            }
        },2000);

    }



    private boolean isValidEmail(String email) {
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@" + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        final Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        final Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }
    /**
     * Rebuilds the field's hint as a SpannableString with a CustomTypeface span over its whole
     * length, loading the font asset again on each call.
     */
    private void applyFontToMenuItem(EditText tv) {
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
        SpannableString mNewTitle = new SpannableString(tv.getHint());
        mNewTitle.setSpan(new CustomTypeface("1.5f", font), 0 , mNewTitle.length(),  Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv.setHint(mNewTitle);
    }

    /**
     * Runs the login request on a background thread and handles the reply on the main thread;
     * statusValue carries the raw reply or an error text from one to the other, and stays null if
     * the request throws.
     */
    public class LoginCradantial extends AsyncTask<Void, String, Void> {
        String statusValue,status,msg,name,email,mobile,image,address,id;
        /**
         * These initializers read the text fields when the task object is built, so construction
         * must happen on the main thread, before doInBackground starts.
         */
        String username1 = userName.getText().toString();
        boolean b1;
        String password1 = password.getText().toString();
        List<String> userDeatil = new ArrayList<String>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... params) {
            try {
                String url = WebServiceUrl.getLogin_url();
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(url);
                Log.d("URL",url);

                // The listener reports bytes sent as a percentage of totalSize, e.g. 512 of 2048
                // bytes publishes "25"; totalSize is filled in below before execute starts
                // sending.
                AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
                        new AndroidMultiPartEntity.ProgressListener() {
                            @Override
                            public void transferred(long num) {
                                publishProgress(String.valueOf((int) ((num / (float) totalSize) * 100)));
                            }
                        });
                entity.addPart("username", new StringBody(username1));
                entity.addPart("password", new StringBody(password1));
                entity.addPart("fcm_token", new StringBody(refreshedToken));
                Log.e("params:-",entity.toString());
                totalSize = entity.getContentLength();
                httppost.setEntity(entity);
                HttpResponse response=httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();
                int statusCode = response.getStatusLine().getStatusCode();
                // Only a 200 reply keeps the body. Any other code becomes plain text such as
                // "Error occurred! Http Status Code: 500", which is not a JSON array, so it ends
                // in the network-problem toast once parsing fails.
                if (statusCode == 200) {
                    // Server response
                    try {
                        statusValue = EntityUtils.toString(r_entity);
                        System.out.print(statusValue);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    statusValue  = "Error occurred! Http Status Code: "
                            + statusCode;
                }
            } catch (Exception e) {
                // Any failure here, such as no connection or a timeout, leaves statusValue null,
                // which onPostExecute reports as a network problem.
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            try {
                if(statusValue!=null) {
                    progressBar.setVisibility(View.GONE);
                    try {
                        // Expected reply: a JSON array whose first object holds RESPONSE and
                        // RESPONSE_MSG; on success RESPONSE_MSG is itself an object with id, name,
                        // mobile, email, address, icon and username, and any missing key throws
                        // into the catch below.
                        JSONArray jsonArray = new JSONArray(statusValue);
                        System.out.println("Response " + jsonArray);
                        JSONObject jsonObj = jsonArray.getJSONObject(0);
                        status = jsonObj.getString("RESPONSE");
                        msg = jsonObj.getString("RESPONSE_MSG");
                        // optJSONObject gives null when RESPONSE_MSG is a plain string, as in the
                        // failure case, so jsonObject1 is only read in the success branch.
                        JSONObject jsonObject1 = jsonObj.optJSONObject("RESPONSE_MSG");
                        // RESPONSE is compared as the text "true"; anything else counts as a
                        // rejected login, and its RESPONSE_MSG is shown as the toast.
                        if (jsonObj.getString("RESPONSE").equals("true")) {
                            Toast.makeText(getActivity(), getResources().getString(R.string.loginSuccess), Toast.LENGTH_SHORT).show();
                            // Saves the entered credentials, the returned profile and the user id
                            // locally before the next activity is started.
                            instance.setUserLoginCredantial(jsonObject1.getString("id"), username1, password1);
                            instance.setUserInfo(jsonObject1.getString("id"), jsonObject1.getString("name"), jsonObject1.getString("mobile"), jsonObject1.getString("email"), jsonObject1.getString("address"), jsonObject1.getString("icon"), jsonObject1.getString("username"));
                            spf_user.edit().putString("u_id", jsonObject1.getString("id")).apply();
                            Intent i = new Intent(getActivity(), NavigationMainActivity.class);
                            // CLEAR_TOP reuses an existing NavigationMainActivity in the task and
                            // removes the activities above it; page_name carries str1, which is
                            // null when the fragment was built with the no-argument constructor.
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.putExtra("page_name", str1);
                            startActivity(i);
                        } else {
                            Toast.makeText(getActivity(), jsonObj.getString("RESPONSE_MSG"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(),getResources().getString(R.string.natwork_problem), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getActivity(),getResources().getString(R.string.natwork_problem), Toast.LENGTH_SHORT).show();
                }
            }catch (Exception exp){
                exp.printStackTrace();
            }
        }
    }
}
