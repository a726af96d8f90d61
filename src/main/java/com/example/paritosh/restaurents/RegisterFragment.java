/*
 * Shows a sign-up form, checks the name, email, mobile number and password on the device, and
 * sends them as a multipart POST to the registration address from WebServiceUrl. Pressing submit
 * runs the checks in a fixed order and shows a toast for the first one that fails. Only when every
 * check passes and ConnectionDetector reports a connection does it start a LoginCollection task.
 * That task reads the four fields when it is created, sends them in the background and keeps the
 * raw reply in statusValue for onPostExecute to parse. A true RESPONSE shows the server message
 * and replaces this screen with LoginFragment, and the underlined login link goes there without
 * sending anything.
 */
package com.example.paritosh.restaurents;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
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
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterFragment extends Fragment {
    DBHelper instance;
    EditText name,email,mobile,password;
    TextView loginText;
    Button submit;
    ProgressBar progressBar;
    /**
     * Byte length of the multipart body, set just before the request is sent so the upload
     * listener has a total to divide by.
     */
    long totalSize = 0;
    /**
     * Stays empty when no language was ever saved under "lang_id" in the "language" preferences.
     */
    String lang_id;


    public RegisterFragment(){}
    /**
     * Construction itself writes the given screen name into the static
     * NavigationMainActivity.strs, which other screens share.
     */
    public RegisterFragment(String ragister) {
        NavigationMainActivity.strs = ragister;
    }
@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.ragister, container, false);
    instance = new DBHelper(getActivity());
    NavigationMainActivity.toolbar.setVisibility(View.VISIBLE);
    // The empty string is the default when the key is absent.
    lang_id= getActivity().getSharedPreferences("language", Context.MODE_PRIVATE).getString("lang_id", "");
        name = (EditText) view.findViewById(R.id.RagisterPage_nameEditText);
        email = (EditText) view.findViewById(R.id.RagisterPage_EmailEditText);
        mobile = (EditText) view.findViewById(R.id.RagisterPage_mobileEditText);
        password = (EditText)view.findViewById(R.id.RagisterPage_passwordEditText);
        loginText=(TextView)view.findViewById(R.id.forgatelogintext);
        // Setting the paint flag underlines the whole text without needing a spanned string.
        loginText.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        loginText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding to the back stack lets Back return to this form from the login screen.
                getFragmentManager().beginTransaction().replace(R.id.container, new LoginFragment("LoginFragment")).addToBackStack("").commit();

            }
        });
        submit = (Button)view.findViewById(R.id.RagisterPage_ragisterButton);
        progressBar = (ProgressBar) view.findViewById(R.id.login_progressBar);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank checks run before format checks, so a blank email reports email_blank and
                // never invalid_email.
                if (name.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.username_blank), Toast.LENGTH_SHORT).show();
                } else
                if (email.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.email_blank), Toast.LENGTH_SHORT).show();
                }

                else if (mobile.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.phone_blank), Toast.LENGTH_SHORT).show();
                }
                 else if(password.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.password_blank), Toast.LENGTH_SHORT).show();
                }
                else if (!isValidEmail(email.getText().toString())) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.invalid_email), Toast.LENGTH_SHORT).show();
                }
                else if (mobile.getText().toString().length() > 10 || mobile.getText().toString().length() < 7) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.phone_no_length), Toast.LENGTH_SHORT).show();
                }else if (password.getText().toString().length() < 6) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.password_less_six_digit), Toast.LENGTH_SHORT).show();
                }
                else if (password.getText().toString().length() > 20) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.password_greater_six_digit), Toast.LENGTH_SHORT).show();
                }
                else{
                    if (ConnectionDetector.isConnectingToInternet(getActivity()))
                    {
                        // A new task is needed on each press because an AsyncTask instance can run
                        // only once.
                        new LoginCollection().execute();
                    }else
                    {
                        Toast.makeText(getActivity(), getResources().getString(R.string.natwork_problem) , Toast.LENGTH_SHORT).show();
                    }



                }
            }
        });
    return view;
}
    //Email-Pattern
    private boolean isValidEmail(String email) {
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        // The pattern is compiled again on each call.
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }
    private void applyFontToMenuItem(EditText tv) {
        Typeface fontAwesomeFont = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
        SpannableString mNewTitle = new SpannableString(tv.getHint());
        mNewTitle.setSpan(new CustomTypeface("1.5f", fontAwesomeFont), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv.setHint(mNewTitle);
    }
    public class LoginCollection extends AsyncTask<Void, String, Void> {
        String status;
        String statusValue;
        /**
         * These initializers run when the task is built on the UI thread, so later edits to the
         * fields do not change what is sent.
         */
        String name1 = name.getText().toString();
        String email1= email.getText().toString();
        String mobile1 = mobile.getText().toString();
        String pass1= password.getText().toString();
        boolean b1;

        @Override
        protected void onPreExecute() {
            // The bar stays visible until onPostExecute hides it.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                String url = WebServiceUrl.getRagister_url();
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(url);
                Log.d("URL", url);
                // The listener turns bytes written into a percentage string. For example, 512 of
                // 2048 bytes gives (512 / 2048.0) * 100, which is "25".
                AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
                        new AndroidMultiPartEntity.ProgressListener() {

                            @Override
                            public void transferred(long num) {
                                publishProgress("" + (int) ((num / (float) totalSize) * 100));
                            }
                        });
                // The server reads these four part names: name, mobile, email and password.
                entity.addPart("name", new StringBody(name1));
                entity.addPart("mobile", new StringBody(mobile1));
                entity.addPart("email", new StringBody(email1));
                entity.addPart("password", new StringBody(pass1));
                Log.e("params:-", entity.toString());
                // The total is taken from the finished entity, after all parts are added, and
                // before execute starts writing and calling the listener.
                totalSize = entity.getContentLength();
                httppost.setEntity(entity);
                // This call blocks, which is allowed here because doInBackground runs off the UI
                // thread.
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();

                int statusCode = response.getStatusLine().getStatusCode();

                // Only a 200 reply has its body read. If reading fails, statusValue stays null and
                // the network-problem toast shows.
                if (statusCode == 200) {
                    try {
                        statusValue = EntityUtils.toString(r_entity);
                        System.out.print(statusValue);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {
                    // This text is not a JSON array, so the parse in onPostExecute throws and the
                    // network-problem message shows.
                    statusValue = "Error occurred! Http Status Code: "
                            + statusCode;
                }
            } catch (Exception e) {
                // Any failure before a reply, such as an unreachable host, leaves statusValue
                // null, and onPostExecute treats that as a network problem.
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            progressBar.setVisibility(View.GONE);
            // Left while the request ran: no activity to show the answer in.
            if (getActivity() == null) {
                return;
            }
            try {
                // statusValue is null when the request threw or the 200 body could not be read.
                if (statusValue != null)
                {
                    // The reply must be a JSON array whose first object has RESPONSE and
                    // RESPONSE_MSG. A missing key throws JSONException and the network-problem
                    // message shows.
                    JSONArray category = new JSONArray(statusValue);
                    JSONObject  jsonObject = category.getJSONObject(0);
                    // RESPONSE is compared as text, so only the exact string "true" counts as
                    // success.
                    if (jsonObject.getString("RESPONSE").equals("true"))
                    {
                        createAndShowAlertDialog(jsonObject.getString("RESPONSE_MSG"));
                        // commitAllowingStateLoss lets the replace go through even after the
                        // activity has saved its state, and the change can then be lost on
                        // restore.
                        getFragmentManager().beginTransaction().replace(R.id.container, new LoginFragment("LoginFragment")).addToBackStack("").commitAllowingStateLoss();
                        Toast.makeText(getActivity(), jsonObject.getString("RESPONSE_MSG"), Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // A false response shows the server's message but keeps the form, so the
                        // user can correct it and submit again.
                        createAndShowAlertDialog(jsonObject.getString("RESPONSE_MSG"));
                        Toast.makeText(getActivity(), jsonObject.getString("RESPONSE_MSG"), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.natwork_problem), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                progressBar.setVisibility(View.GONE);
                e.printStackTrace();
                Toast.makeText(getActivity(), getResources().getString(R.string.natwork_problem), Toast.LENGTH_SHORT).show();
            }

        }
    }
    private void createAndShowAlertDialog(String errormessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(errormessage);
        builder.setIcon(R.drawable.logo1);
        // The dialog cannot be dismissed by Back or an outside touch, so the only way out is the
        // positive button.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.cast_tracks_chooser_dialog_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
