package com.example.paritosh.restaurents;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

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

/**
 * Checkout screen: shows the cart total and payment options, asks for confirmation, then posts the
 * order and opens NavigationMainActivity with the returned order details.
 */
public class Payment_Getway extends AppCompatActivity {
    // initializing some textviews, edittext,button, progressbar,linearlayout, and checkbox  which we are going to use in this page. //
    TextView Payment_TotalPrice_textView;
    TextView transaction_id;
    TextView credit_card;
    TextView debit_card;
    TextView net_banking;
    LinearLayout pay_option_layout;
    LinearLayout card_detail_layout;
    ProgressBar checkout_progressbar;

    CheckBox payment_check_box;
    Button pay_now_button;
    EditText card_no;
    EditText card_name;
    EditText cvv;
    Spinner mm;
    Spinner yy;
    ImageView calender;
    DBHelper db;// database variable
    // end initializing variables  //

    // order and user values received through the intent //
    String ses_id,
            service_id,
            res_id,
            user_id,
            rest_service_id,
            pay_op_id,
            special_request,
            UserName,
            UserEmail,
            UserMobile,
            UserCity,
            User_address,
            User_state,
            User_zip_code,
            preparation_time,
            total_member,
            date,
            time;
    // end  //

    /* shared preferences holding the cart total price, total quantity
     * and the previously selected restaurent id */
    SharedPreferences sharedPreferences1;// getting totalprice from shared preference
    SharedPreferences sharedTotalQuantity;// totalquantity shared preference
    SharedPreferences prv_rest_id;// restaurent id get from shared preference

    // End  //
    protected RestaurentApplication app;

    // size of the checkout request body, used to compute upload progress
    private long totalSize = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment__getway);


        // getting all value from intent
        Bundle extras = getIntent().getExtras();
        // getExtras() is null if the activity was started without extras, so callers must always
        // pass this bundle; any missing key leaves its field null.
        user_id = extras.getString("u_id");
        UserName = extras.getString("u_name");
        UserEmail = extras.getString("u_email");
        UserMobile = extras.getString("u_mobile");
        UserCity = extras.getString("u_city");
        User_address = extras.getString("u_local_address");
        User_state = extras.getString("u_state");
        User_zip_code = extras.getString("u_pincode");
        preparation_time = extras.getString("p_time");
        total_member = extras.getString("total_member");
        date = extras.getString("order_date");
        time = extras.getString("order_time");
        pay_op_id = extras.getString("payment_op_id");
        special_request = extras.getString("special_request");

        // Cast only holds while the manifest declares RestaurentApplication as the application
        // class.
        app = (RestaurentApplication) getApplication();

        // toolbar code //
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // end  toolbar code. //

        db=new DBHelper(getApplicationContext());// creating object of database class so that we can easily acess our databse variables and fucntions.


        // initializing some textviews, edittext,button, progressbar,linearlayout, and checkbox  which we are going to use in this page. //
        Payment_TotalPrice_textView = (TextView) findViewById(R.id.Payment_TotalPrice_textView);
        transaction_id = (TextView) findViewById(R.id.transaction_id);
        credit_card = (TextView) findViewById(R.id.credit_card);
        debit_card = (TextView) findViewById(R.id.debit_card);
        net_banking = (TextView) findViewById(R.id.net_banking);

        pay_option_layout = (LinearLayout) findViewById(R.id.pay_option_layout);
        card_detail_layout = (LinearLayout) findViewById(R.id.card_detail_layout);
        checkout_progressbar=(ProgressBar)findViewById(R.id.checkout_progressbar);

        payment_check_box = (CheckBox) findViewById(R.id.payment_check_box);
        pay_now_button = (Button) findViewById(R.id.pay_now_button);

        card_no = (EditText) findViewById(R.id.card_no);
        card_name = (EditText) findViewById(R.id.card_name);
        cvv = (EditText) findViewById(R.id.cvv);
        mm = (Spinner) findViewById(R.id.mm);
        yy = (Spinner) findViewById(R.id.yy);
        // end iniliatizing variable //

        // implementng the font from assests folder  (fontawesome)
        applyFontToMenuItem(credit_card);
        applyFontToMenuItem(debit_card);
        applyFontToMenuItem(net_banking);

        // enabling back button in the actionbar //
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.title_activity_payment_getway));
        // end enabling back button in the actionbar //

        // initializng for shared preference for storing some value //

        sharedPreferences1 = getApplicationContext().getSharedPreferences("total_Price", MODE_PRIVATE);
        sharedTotalQuantity = getApplicationContext().getSharedPreferences("total_quantity", MODE_PRIVATE);
        prv_rest_id = getApplicationContext().getSharedPreferences("privious_rest_id", MODE_PRIVATE);

        // end initializng for shared preference for storing some value //


        // getting total price and set it to the textview. //
        Payment_TotalPrice_textView.setText(sharedPreferences1.getString("total_amount", ""));
        transaction_id.setText("123456789");
        // end getting total price and set it to the textview. //


        // pay now button asks the user to confirm the order
        pay_now_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent here; the request only starts from the dialog's confirm button.
                createAndShowAlertDialog(); // show dialog box of confirmation
            }
        });
        // ended  pay_now_button click  //



        // payment options click
        // card detail layout visible in this time if user select payment option like credit card, debit card



        credit_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three options share the same card form; none of them records which option
                // was picked.
                pay_option_layout.setVisibility(View.GONE);
                card_detail_layout.setVisibility(View.VISIBLE);
            }
        });

        debit_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay_option_layout.setVisibility(View.GONE);
                card_detail_layout.setVisibility(View.VISIBLE);
            }
        });
        net_banking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay_option_layout.setVisibility(View.GONE);
                card_detail_layout.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishes instead of navigating up, so the previous screen is resumed as it was
                // left.
                finish();
                break;

            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }

    // applies the fontawesome font from the assets folder to the given textview.
    private void applyFontToMenuItem(TextView tv) {
        // Font is loaded from assets again on every call; the three labels each trigger one load.
        Typeface font = Typeface.createFromAsset(getApplicationContext().getAssets(), "fontawesome-webfont.ttf");
        SpannableString mNewTitle = new SpannableString(tv.getText());
        // Span covers the whole text, and INCLUSIVE_INCLUSIVE keeps the font on text later
        // inserted at either end.
        mNewTitle.setSpan(new CustomTypeface("1.5f", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv.setText(mNewTitle);

    }

    private void createAndShowAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Payment_Getway.this);
        builder.setTitle(R.string.confirm_order_popup_tetx);
        builder.setIcon(R.drawable.logonew);
        // The positive button carries the cancel label and only closes the dialog.
        builder.setPositiveButton(R.string.ragister_user_cancelButton_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        // The negative button carries the confirm label and is the one that starts the order.
        builder.setNegativeButton(R.string.cart_confirm_popup_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Argument order is fixed: doInBackground reads args[0] as the user id and args[1]
                // as the preparation time.
                new Checkout().execute(user_id, preparation_time);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /*
    * this class will send data to when user press ordernow button.
    * response will be in the form of json, it will responce order detail like
    * restaurent_name,, restaurent_address, payment type, mobile, total amount,
    * username, order_no*/

    public class Checkout extends AsyncTask<String, String, Void> {

        String s1;
        String msg;
        String status;
        String response_msg;

        @Override
        protected void onPreExecute() {
            // Showing progress bar before making http request
            checkout_progressbar.setVisibility(View.VISIBLE);
            // Pay now stays off while this order is being sent, so it cannot be sent twice.
            pay_now_button.setEnabled(false);
        }

        @Override
        protected Void doInBackground(String... args) {
            try {
                String url = WebServiceUrl.getCheckout_process();
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(url);
                Log.d("URL", url);
                AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
                        new AndroidMultiPartEntity.ProgressListener() {

                            @Override
                            public void transferred(long num) {
                                // Percent of the body sent, e.g. 2048 of 4096 bytes gives "50";
                                // totalSize is set before execute, so the division uses the real
                                // length.
                                publishProgress("" + (int) ((num / (float) totalSize) * 100));

                            }
                        });

              /*  Add your data    */
                entity.addPart("ses_id", new StringBody(NavigationMainActivity.session_id));
                entity.addPart("u_id", new StringBody(args[0]));
                entity.addPart("res_id", new StringBody(NavigationMainActivity.restaurent_id));
                entity.addPart("r_service_id",new StringBody(NavigationMainActivity.selected_service_id));
                entity.addPart("u_name", new StringBody(UserName));
                entity.addPart("u_email", new StringBody(UserEmail));
                entity.addPart("u_mobile", new StringBody(UserMobile));
                entity.addPart("u_add", new StringBody(User_address));
                entity.addPart("u_state", new StringBody(User_state));
                entity.addPart("u_city", new StringBody(UserCity));
                entity.addPart("u_zipcode", new StringBody(User_zip_code));
                entity.addPart("order_date", new StringBody(date));
                entity.addPart("order_time", new StringBody(time));
                entity.addPart("p_time", new StringBody(args[1]));
                entity.addPart("total_member", new StringBody(total_member));
                entity.addPart("payment_options_id", new StringBody(pay_op_id));
                entity.addPart("special_request", new StringBody(special_request));
                Log.e("params:-", entity.toString());


                // Must be read before execute, which is when the listener starts reporting bytes.
                totalSize = entity.getContentLength();
                httppost.setEntity(entity);

                // Making server call
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();

                int statusCode = response.getStatusLine().getStatusCode();
                // Any other status puts a plain text message in s1, which the JSON parse in
                // onPostExecute then rejects.
                if (statusCode == 200) {
                    // Server response
                    try {
                        s1 = EntityUtils.toString(r_entity);
                        System.out.print(s1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    s1 = "Error occurred! Http Status Code: "
                            + statusCode;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                checkout_progressbar.setVisibility(View.GONE);
                // The request is over: pay now can be tapped again, e.g. after a failure.
                pay_now_button.setEnabled(true);
                // Null means the request failed.
                if (s1 != null) {
                    try {
                        JSONArray jsonarray = new JSONArray(s1);
                        // Only the first element of the reply array is used.
                        JSONObject jsonObj = jsonarray.getJSONObject(0);
                        // RESPONSE is compared as the string "true", not a JSON boolean.
                        if (jsonObj.getString("RESPONSE").equals("true")) {
                            // Must run before the ids below are blanked, since it uses them to
                            // find the cart rows.
                            db.clearCartRow(NavigationMainActivity.session_id,NavigationMainActivity.restaurent_id);
                            NavigationMainActivity.restaurent_id="";
                            NavigationMainActivity.session_id="";
                            NavigationMainActivity.language_id="";


                            Toast.makeText(getApplicationContext(),getResources().getString(R.string.orderDone),Toast.LENGTH_LONG).show();
                            // clearing the total quantity after order is conform //
                            sharedTotalQuantity.edit().putString("total_quantity", "").apply();
                            // Clearing the previous restaurant id lets the next cart start with
                            // any restaurant.
                            prv_rest_id.edit().clear().apply();
                            // end clearing shared preferences after order is conform //


                            // redirecting user to the main page with the order details //
                            Intent intent = new Intent(getApplicationContext(), NavigationMainActivity.class);
                            intent.putExtra("page_name", "Payment_getway");
                            // On success RESPONSE_MSG is an object; a missing key throws
                            // JSONException and the redirect is skipped.
                            intent.putExtra("Rest_image", jsonObj.getJSONObject("RESPONSE_MSG").getString("profileImage"));
                            intent.putExtra("order no", jsonObj.getJSONObject("RESPONSE_MSG").getString("order_no"));
                            intent.putExtra("mobile", jsonObj.getJSONObject("RESPONSE_MSG").getString("mobile"));
                            intent.putExtra("email", jsonObj.getJSONObject("RESPONSE_MSG").getString("email"));
                            intent.putExtra("name", jsonObj.getJSONObject("RESPONSE_MSG").getString("name"));
                            intent.putExtra("preparation_time", jsonObj.getJSONObject("RESPONSE_MSG").getString("prepration_time"));
                            intent.putExtra("Rest_name", jsonObj.getJSONObject("RESPONSE_MSG").getString("restaurant"));
                            intent.putExtra("TotalAmount", jsonObj.getJSONObject("RESPONSE_MSG").getString("total_amount"));
                            intent.putExtra("Rest_address", jsonObj.getJSONObject("RESPONSE_MSG").getString("restaurant_address"));
                            intent.putExtra("Payment_type", jsonObj.getJSONObject("RESPONSE_MSG").getString("payment_option"));
                            intent.putExtra("Service_name", jsonObj.getJSONObject("RESPONSE_MSG").getString("Service_name"));

                            SharedPreferences order_no = getApplicationContext().getSharedPreferences("order_no", MODE_PRIVATE);
                            // Kept in preferences so the order number outlives this intent.
                            order_no.edit().putString("OrderNo", jsonObj.getJSONObject("RESPONSE_MSG").getString("order_no")).apply();
                            // NEW_TASK with CLEAR_TASK empties the back stack, so Back cannot
                            // return to this paid screen.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();

                        } else {
                            checkout_progressbar.setVisibility(View.GONE);
                            // On failure RESPONSE_MSG is read as plain text and shown to the user.
                            Toast.makeText(getApplicationContext(), "" + jsonObj.getString("RESPONSE_MSG"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        // Also reached when s1 holds the non-200 error text; the bar is hidden and
                        // no message is shown.
                        checkout_progressbar.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.natwork_problem), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "" + e, Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }

    }

}
