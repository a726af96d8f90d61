/*
 * Builds and runs a checkout screen. onCreateView reads the delivery time and cart total from
 * shared preferences. It fills the contact and billing fields from the DBHelper user row, or from
 * the guest-checkout values held in NavigationMainActivity, and adds one radio button per stored
 * payment option. Tapping place order checks the members, date and time, and the billing fields
 * when that section is shown, then either confirms and posts the order through DialogCradantial1
 * or passes the same data to the Payment_Getway activity. The pin-code popup runs getAddress,
 * which geocodes the code and fills the city, state and address. Listeners set fields such as
 * user_id, is_payMent_getway and rest_payment_option_id, and the place-order handler and the
 * background task read them later.
 */
package com.example.paritosh.restaurents;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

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
 * Holds the views and the state shared between the listeners and the inner AsyncTasks; the views
 * are looked up in onCreateView, so the handlers and tasks rely on that method having run.
 */
public class CheckOut_page extends Fragment {
    EditText billing_name, billing_mobile, billing_email, billing_address1,billing_city,billing_state,billing_pincode;
    String lang_id;
    SharedPreferences sharedPreferences;
    AlertDialog alertDialog;
    /**
     * Byte length of the multipart body; DialogCradantial1 sets it just before sending, so the
     * progress listener can turn bytes written into a percent.
     */
    long totalSize = 0;
    TextView hotalname;
    RadioGroup rg;
    String rest_id;
    LinearLayout contact_detail_sub_linearlayout,order_time_detail_sub_linearlayout,billing_detail_sub_linearlayout,payment_layout;
    RelativeLayout services_relative_layout,myContact_relative_layout,orderTime_detail_relative_layout,billing_relative_layout,payment_relative_layout;
    TextView checkout_back,curruncy, total, placeOrder,layouttext1,layouttext2,layouttext3,layouttext4,nameValue,mobileValue,emailValue,addressValue;
    CheckBox takeaway;
    ProgressBar p1;
    EditText time,date1,special_request,total_no_member;
    /**
     * Written by MyTask on its worker thread and read back in its onPostExecute.
     */
    private Drawable yourDrawable;
    String code,web_srvc_date,user_id,current_time;
    Date strDate1 = null;
    DBHelper instance;

    private OnFragmentInteractionListener mListener;
    String totalAmounts;
    SharedPreferences sharedTotalQuantity,prv_rest_id;
    /**
     * is_payMent_getway starts empty and is replaced by the DB answer whenever a payment radio is
     * checked; place order posts directly only for "0" or "null", so any other value, the empty
     * start included, leads to Payment_Getway.
     */
    String is_payMent_getway = "", tottal_rupee = "",dilivery_time,preparation_time,rest_service_id="";

    /**
     * Shared progress dialog, reused by getAddress while the pin lookup runs.
     */
    ProgressDialog progress;

    boolean b1 = false, b2 = false;
    DatePickerDialog fromDatePickerDialog;
    TimePickerDialogg timePickerDialog;
    /**
     * rest_payment_option_id holds the checked radio's id as text; each button's view id is set
     * from its payment option id, so the text is that id.
     */
    String srvc_id  ="",UserName,UserEmail ,UserAddress,UserMobile,rest_payment_option_id;
    /**
     * Writes and reads the dd-MM-yyyy pattern used for date1.
     */
    private SimpleDateFormat dateFormatter;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String rest_name = "";
    private String mParam1;
    private String mParam2;
    /**
     * Hour (0 to 23) and minute of the stored delivery time; the time picker opens there and, on
     * the delivery date, uses them as its minimum.
     */
    int mHour,mMinute;
    /**
     * web_srvc_date1 is the dd-MM-yyyy form of the delivery date, the same pattern date1 is
     * written in, so the two can be compared as text.
     */
    String rest_payment_image,web_srvc_date1,pincode;

    String rest_payment_name,  rest_service_image, O_time, O_date, rest_service_name, rest_service_details, user_pincode, user_city, user_state;
    /**
     * The framework recreates fragments through this public no-argument constructor, so the side
     * effect in the other constructor does not run again on recreation.
     */
    public CheckOut_page() {
    }

    /**
     * Records the given label in the static NavigationMainActivity.strs as the fragment is built.
     */
    public CheckOut_page(String checkOut_page) {
        NavigationMainActivity.strs = checkOut_page;
    }


    /**
     * Packs both values into the argument bundle, which survives recreation; onCreate reads them
     * back into mParam1 and mParam2.
     */
    public static CheckOut_page newInstance(String param1, String param2) {
        CheckOut_page fragment = new CheckOut_page();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an argument bundle both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.checkout_page, container, false);
        instance = new DBHelper(getActivity());
        // This preferences file holds the preparation time sent with the order and the earliest
        // delivery date and time that bound the pickers.
        SharedPreferences sf = getActivity().getSharedPreferences("Preparation_time", Context.MODE_PRIVATE);
        rest_id = NavigationMainActivity.restaurent_id;
        rest_name = NavigationMainActivity.restaurent_name;
        hotalname = (TextView) view.findViewById(R.id.hotalname);
        // Header reads as the restaurant name and the selected service name joined by " | ".
        hotalname.setText(rest_name+" | "+NavigationMainActivity.selected_service_name);

        preparation_time = sf.getString("prepation_time","");

        String sf_dil_time = sf.getString("order_delivery_time","");
        progress = new ProgressDialog(getActivity());

        // Stored as "yyyy-MM-dd HH:mm"
        String[] parts = sf_dil_time.split(" ");
        // Each index below depends on that shape: a value with no space leaves only parts[0], the
        // time needs a colon and the date needs two dashes.
        web_srvc_date = parts[0];
        dilivery_time = parts[1];

        String[] part2 = dilivery_time.split(":");
        String hr = part2[0];
        // From "18:30", hr is "18" and mm is "30", so mHour becomes 18 and mMinute 30; a
        // non-numeric part makes parseInt throw.
        mHour = Integer.parseInt(hr);
        String mm = part2[1];
        mMinute = Integer.parseInt(mm);

        String[] part3= web_srvc_date.split("-");
        String web_srvc_date_day = part3[2];
        String web_srvc_date_mm = part3[1];
        String web_srvc_date_yr = part3[0];
        // Reorders the year-month-day parts into day-month-year text, matching the dd-MM-yyyy
        // pattern of dateFormatter.
        web_srvc_date1 = web_srvc_date_day+"-"+web_srvc_date_mm+"-"+web_srvc_date_yr;
        lang_id = NavigationMainActivity.language_id;
        code = NavigationMainActivity.session_id;
        SharedPreferences sh = getActivity().getSharedPreferences("total_Price", Context.MODE_PRIVATE);
        // Shown unchanged in the total view; the text is empty when nothing was stored.
        totalAmounts = sh.getString("total_amount","");

        sharedTotalQuantity = getActivity().getSharedPreferences("total_quantity", Context.MODE_PRIVATE);
        dateFormatter =  new SimpleDateFormat("dd-MM-yyyy");
        prv_rest_id = getActivity().getSharedPreferences("privious_rest_id", Context.MODE_PRIVATE);

        p1 = (ProgressBar) view.findViewById(R.id.checkout_progressbar);
        total = (TextView) view.findViewById(R.id.ChooseDeliveryFragment_TotalPrice_textView);
        total.setText(totalAmounts);
        curruncy = (TextView) view.findViewById(R.id.ChooseDeliveryFragment_curruncy_textView);
        curruncy.setVisibility(View.GONE);
        layouttext1 = (TextView) view.findViewById(R.id.layouttext1);
        layouttext2 = (TextView) view.findViewById(R.id.layouttext2);
        layouttext3 = (TextView) view.findViewById(R.id.layouttext3);
        layouttext4 = (TextView) view.findViewById(R.id.layouttext4);
        myContact_relative_layout = (RelativeLayout) view.findViewById(R.id.checkout_contact_detail);
        orderTime_detail_relative_layout = (RelativeLayout) view.findViewById(R.id.checkout_ordertime_detail);
        billing_relative_layout = (RelativeLayout) view.findViewById(R.id.checkout_billing_address);
        payment_relative_layout = (RelativeLayout) view.findViewById(R.id.checkout_payment_layout);
        contact_detail_sub_linearlayout = (LinearLayout) view.findViewById(R.id.contact_detail_sub_linearlayout);
        order_time_detail_sub_linearlayout = (LinearLayout) view.findViewById(R.id.order_time_detail_sub_linearlayout);
        billing_detail_sub_linearlayout = (LinearLayout) view.findViewById(R.id.billing_detail_sub_linearlayout);
        payment_layout = (LinearLayout) view.findViewById(R.id.payment_detail_sub_linearlayout);
        rg = (RadioGroup)view.findViewById(R.id.payment_detail_radiogroup_layout);
        placeOrder = (TextView) view.findViewById(R.id.checkout_placeYourOrder_TextView);
        checkout_back = (TextView) view.findViewById(R.id.checkout_back);
        // Acts like the system back key, so the activity's fragment back stack decides the
        // previous screen.
        checkout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        nameValue = (TextView) view.findViewById(R.id.name_value_textview);
        mobileValue = (TextView) view.findViewById(R.id.mobile_value_textview);
        emailValue = (TextView) view.findViewById(R.id.email_value_textview);
        addressValue = (TextView) view.findViewById(R.id.address_value_textview);
        // Column order used here and in the second read: 0 id, 1 name, 2 email, 3 mobile, 4
        // address. Only the first row fills the contact summary.
        Cursor cc = instance.getDataFromUserInfo();
        if (cc.getCount() > 0) {
            cc.moveToFirst();
            user_id = cc.getString(0);
            // A null, empty or literal "null" id falls back to the guest checkout id, so a row
            // without a real id still sends the guest id.
            if(user_id==null || user_id.equals("null") ||user_id.equals("") ||  user_id.isEmpty()){
                user_id = NavigationMainActivity.guest_checkout_id;
            }

            UserName = cc.getString(1);
            UserEmail = cc.getString(2);
            UserMobile = cc.getString(3);
            UserAddress = cc.getString(4);

            nameValue.setText(UserName);
            mobileValue.setText(UserMobile);
            emailValue.setText(UserEmail);
            addressValue.setText(UserAddress);
        }else{

            // No stored user: contact details come from the guest checkout values, and the address
            // shows the not-available text.
            user_id = NavigationMainActivity.guest_checkout_id;
            nameValue.setText(NavigationMainActivity.guest_checkout_name);
            mobileValue.setText(NavigationMainActivity.guest_checkout_mobile);
            emailValue.setText(NavigationMainActivity.guest_checkout_email);
            addressValue.setText(getResources().getString(R.string.not_available));
        }

        date1 = (EditText) view.findViewById(R.id.etxt_fromdate);

        total_no_member= (EditText) view.findViewById(R.id.total_no_member);
        // The members field appears, prefilled with 1, only when the flag is "1"; place order
        // checks it only while it is visible.
        if(NavigationMainActivity.total_member_allowed.equals("1"))
        {
            total_no_member.setVisibility(View.VISIBLE);
            total_no_member.setText("1");

        }
        time = (EditText) view.findViewById(R.id.etxt_time);
        special_request = (EditText) view.findViewById(R.id.special_request);
        date1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date.
                Calendar newCalendar = Calendar.getInstance();
                fromDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        // Writes the chosen date as dd-MM-yyyy, the pattern that convert_date and
                        // the time picker's date check expect.
                        date1.setText(dateFormatter.format(newDate.getTime()));
                    }

                }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                // The minimum sits one second before now, so today, the picker's starting date, is
                // not below the minimum and stays selectable while earlier days are disabled.
                fromDatePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

                // Reads the picker's starting date, so strDate1 holds today's date at opening, not
                // the date later chosen in onDateSet.
                int yr = fromDatePickerDialog.getDatePicker().getYear();
                int mt = fromDatePickerDialog.getDatePicker().getMonth();
                int dy = fromDatePickerDialog.getDatePicker().getDayOfMonth();
                newCalendar.set(yr, mt, dy);
                strDate1 = newCalendar.getTime();
                fromDatePickerDialog.show();
            }
        });

        Date currentLocalTime = Calendar.getInstance().getTime();

        // HH gives a 24-hour hour beside the am/pm marker, so 19:45 becomes "19:45 PM"; the order
        // task copies this text into c_time.
        current_time = new SimpleDateFormat("HH:mm a").format(currentLocalTime);
        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Calendar c = Calendar.getInstance();
                String[] timeformat = {"AM", "PM"};

                // Opens at the delivery hour and minute in 12-hour mode, set by the false
                // argument.
                timePickerDialog = new TimePickerDialogg(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                        // Set selected time fetched by time picker dialog
                        // into our desired format in TextView.

                        Calendar datetime = Calendar.getInstance();
                        datetime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        datetime.set(Calendar.MINUTE, minute);
                        // hh:mm a gives text like "07:45 PM", which convert_time later reads with
                        // h:mm a as 19:45.
                        SimpleDateFormat mSDF = new SimpleDateFormat("hh:mm a");

                        time.setText(mSDF.format(datetime.getTime()));
                    }
                }, mHour, mMinute, false);
                timePickerDialog.setTitle("Select Time");

                SimpleDateFormat sff = new SimpleDateFormat("dd-MM-yyyy");

                // On the earliest delivery date, times before the delivery time are not selectable
                try {
                    Date strDate = sff.parse(web_srvc_date1);
                    String datestr = sff.format(strDate);
                    // Parsing and formatting again gives a two-digit day and month, the same text
                    // dateFormatter writes, so the minimum is set only when the chosen date equals
                    // the delivery date; a parse failure just skips the minimum.
                    if(date1.getText().toString().equals(datestr)){
                        timePickerDialog.setMin(mHour, mMinute);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                timePickerDialog.show();

            }
        });



        billing_mobile = (EditText) view.findViewById(R.id.BillingAddress_mobile);
        billing_name = (EditText) view.findViewById(R.id.BillingAddress_name);
        billing_email = (EditText) view.findViewById(R.id.BillingAddress_email);
        billing_city = (EditText)view.findViewById(R.id.BillingAddress_city);
        billing_state = (EditText)view.findViewById(R.id.BillingAddress_state);
        billing_pincode = (EditText)view.findViewById(R.id.BillingAddress_postal_code);

        billing_address1 = (EditText) view.findViewById(R.id.BillingAddress_Adrress);

        // Tapping the pin field opens the pin-code popup, whose lookup fills the pin, city, state
        // and address fields.
        billing_pincode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showpopup();

            }
        });
        // This runs after the read above and overwrites user_id again, with the same fallback to
        // the guest checkout id for a blank or "null" id.
        final Cursor c = instance.getDataFromUserInfo();
        if (c.getCount() > 0) {
            c.moveToFirst();
            // Loops over every row, so when there are several rows the last row's values stay in
            // the fields.
            do {

                user_id = c.getString(0);
                if(user_id==null || user_id.equals("null") ||user_id.equals("") ||  user_id.isEmpty()){
                    user_id = NavigationMainActivity.guest_checkout_id;
                }
                UserName = c.getString(1);
                UserEmail = c.getString(2);
                UserMobile = c.getString(3);
                UserAddress = c.getString(4);
                // An address of "null" or a single space shows a hint and leaves the field empty;
                // the billing check then rejects the order until an address is typed.
                if(UserAddress.equals("null") || UserAddress.equals(" ")){
                    UserAddress = "Enter your address";
                    billing_address1.setHint(UserAddress);
                }else{
                    billing_address1.setText(UserAddress);
                }

                billing_name.setText(UserName);
                billing_mobile.setText(UserMobile);
                billing_email.setText(UserEmail);
                billing_city.setText(user_city);
                billing_state.setText(user_state);
                billing_pincode.setText(user_pincode);

            } while (c.moveToNext());
        }else{

            // Guest: name, mobile and email come from the guest checkout values.
            billing_name.setText(NavigationMainActivity.guest_checkout_name);
            billing_mobile.setText(NavigationMainActivity.guest_checkout_mobile);
            billing_email.setText(NavigationMainActivity.guest_checkout_email);

        }

        // Registered before the buttons are added, so checking the first button below already sets
        // rest_payment_option_id and is_payMent_getway.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the button's view id, which was set from the payment option id, so
                // this text equals that id.
                rest_payment_option_id = String.valueOf(checkedId);
                is_payMent_getway = instance.getPayment_getway_onPaymentOption_Select(rest_payment_option_id);

            }
        });

        // One row per payment option: column 0 is a numeric id and column 1 is the label.
        final Cursor c1 = instance.getDataFramRestPayment();

        if (c1.getCount() > 0) {
            c1.moveToFirst();

            int i=1;

            do {

                String r_peyment_op_id = c1.getString(0);

                LinearLayout.LayoutParams mainparams1 = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                RadioButton r111 = new RadioButton(getActivity());
                r111.setLayoutParams(mainparams1);
                r111.setText(c1.getString(1));
                // The id must parse as an int, and a non-numeric id throws here; the view id
                // doubles as the option id read back by the listener.
                r111.setId(Integer.parseInt(r_peyment_op_id));
                r111.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);

                r111.setPadding(10,10,10,10);

                rg.addView(r111);
                // Only the first button is checked, which gives a default payment option.
                if(i == 1){
                    r111.setChecked(true);
                }

                i++;

            } while (c1.moveToNext());
        }

        // The payment section shows only for "1", and the billing section only for home delivery;
        // the billing section's visibility later decides whether billing fields are required.
        if(NavigationMainActivity.is_payment_gateway_available.equals("1"))
        {
            payment_relative_layout.setVisibility(View.VISIBLE);
        }
        if(NavigationMainActivity.is_home_delivery.equals("1")) {
            billing_relative_layout.setVisibility(View.VISIBLE);
        }

        // Each header toggles its detail section and swaps the trailing icon between the plus and
        // minus drawables.
        myContact_relative_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(contact_detail_sub_linearlayout.getVisibility()==View.VISIBLE){

                    contact_detail_sub_linearlayout.setVisibility(View.GONE);
                    Drawable img = getContext().getResources().getDrawable( R.drawable.add_icon_in_checkout );
                    layouttext1.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                }else{
                    contact_detail_sub_linearlayout.setVisibility(View.VISIBLE);
                    Drawable img = getContext().getResources().getDrawable( R.drawable.add_icon_in_checkout_minus );
                    layouttext1.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);

                }

            }
        });
        orderTime_detail_relative_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(order_time_detail_sub_linearlayout.getVisibility()==View.VISIBLE){
                    order_time_detail_sub_linearlayout.setVisibility(View.GONE);
                    Drawable img1 = getContext().getResources().getDrawable( R.drawable.add_icon_in_checkout );
                    layouttext2.setCompoundDrawablesWithIntrinsicBounds( null, null, img1, null);
                }else{
                    order_time_detail_sub_linearlayout.setVisibility(View.VISIBLE);
                    Drawable img = getContext().getResources().getDrawable( R.drawable.add_icon_in_checkout_minus );
                    layouttext2.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                }
            }
        });

        billing_relative_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(billing_detail_sub_linearlayout.getVisibility()==View.VISIBLE){
                    billing_detail_sub_linearlayout.setVisibility(View.GONE);
                    Drawable img1 = getContext().getResources().getDrawable( R.drawable.add_icon_in_checkout );
                    layouttext3.setCompoundDrawablesWithIntrinsicBounds( null, null, img1, null);
                }else{
                    billing_detail_sub_linearlayout.setVisibility(View.VISIBLE);
                    Drawable img = getContext().getResources().getDrawable( R.drawable.add_icon_in_checkout_minus );
                    layouttext3.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);
                }
            }
        });

        // Unlike the other headers, this one toggles the radio group itself, not its wrapping
        // layout.
        payment_relative_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rg.getVisibility()==View.VISIBLE){
                    rg.setVisibility(View.GONE);

                    Drawable img1 = getContext().getResources().getDrawable( R.drawable.add_icon_in_checkout );
                    layouttext4.setCompoundDrawablesWithIntrinsicBounds( null, null, img1, null);
                }else{
                    rg.setVisibility(View.VISIBLE);

                    Drawable img = getContext().getResources().getDrawable( R.drawable.add_icon_in_checkout_minus );
                    layouttext4.setCompoundDrawablesWithIntrinsicBounds( null, null, img, null);

                }
            }
        });
        placeOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A status of "0" blocks ordering outright; any other value goes on to the checks.
                if(NavigationMainActivity.Restaurent_open_close_status.equals("0")){



                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.not_open),
                            Toast.LENGTH_SHORT).show();
                }else {
                    // Checks stop at the first failure and show a toast. Members, when visible,
                    // must be non-blank and not 0, then the date must be set, then the time.
                    if(total_no_member.getVisibility()==View.VISIBLE&&(total_no_member.getText().toString().trim().isEmpty()||Integer.valueOf(total_no_member.getText().toString())==0))
                    {

                        Toast.makeText(getActivity(), getResources().getString(R.string.total_member_empty), Toast.LENGTH_SHORT).show();
                    }
                  else if (date1.getText().toString().isEmpty() || date1.getText().toString().trim().length() == 0) {

                        Toast.makeText(getActivity(), getResources().getString(R.string.date_not_blank), Toast.LENGTH_SHORT).show();

                    } else if (time.getText().toString().isEmpty() || time.getText().toString().trim().length() == 0) {

                        Toast.makeText(getActivity(), getResources().getString(R.string.time_not_blank), Toast.LENGTH_SHORT).show();

                    }
                    else {

                        // Billing fields are required only while the billing section is shown,
                        // checked in the order name, mobile, pin, city, state, address; name and
                        // mobile also get an error mark.
                        if(billing_relative_layout.getVisibility()==View.VISIBLE) {

                            if (billing_name.getText().toString().isEmpty()) {
                                billing_name.setError(getResources().getString(R.string.name_not_blank));
                                Toast.makeText(getActivity(), getResources().getString(R.string.name_not_blank), Toast.LENGTH_SHORT).show();
                            } else if (billing_mobile.getText().toString().isEmpty()) {
                                billing_mobile.setError(getResources().getString(R.string.mobile_not_blank));
                                Toast.makeText(getActivity(), getResources().getString(R.string.mobile_not_blank), Toast.LENGTH_SHORT).show();
                            } else if (billing_pincode.getText().toString().isEmpty()) {
                                Toast.makeText(getActivity(), getResources().getString(R.string.pin_not_blank), Toast.LENGTH_SHORT).show();
                            }else if (billing_city.getText().toString().isEmpty()) {
                                Toast.makeText(getActivity(), getResources().getString(R.string.city_not_blank), Toast.LENGTH_SHORT).show();
                            }else if (billing_state.getText().toString().isEmpty()) {
                                Toast.makeText(getActivity(), getResources().getString(R.string.state__not_blank), Toast.LENGTH_SHORT).show();
                            }else if (billing_address1.getText().toString().isEmpty()) {
                                Toast.makeText(getActivity(), getResources().getString(R.string.address_not_blank), Toast.LENGTH_SHORT).show();
                            }
                            else{
                                // Without a connection nothing is sent and a network toast is
                                // shown.
                                if (ConnectionDetector.isConnectingToInternet(getActivity())) {
                                    // A gateway value of "0" or "null" means paying without the
                                    // gateway, so the confirm dialog posts the order from here.
                                    // Any other value, including the initial empty string when no
                                    // option was ever checked, opens Payment_Getway.
                                    if(is_payMent_getway.equals("0")||is_payMent_getway.equals("null")){

                                        createAndShowAlertDialog();



                                    }else{
                                        // The gateway screen gets the raw dd-MM-yyyy date and
                                        // 12-hour time text; only the direct post converts them
                                        // with convert_date and convert_time.
                                        Intent i = new Intent(getActivity(), Payment_Getway.class);
                                        i.putExtra("ses_id",   NavigationMainActivity.session_id);
                                        i.putExtra("u_id", user_id);
                                        i.putExtra("res_id", NavigationMainActivity.restaurent_id);
                                        i.putExtra("r_service_id",rest_service_id);
                                        i.putExtra("u_name", billing_name.getText().toString());
                                        i.putExtra("u_email", billing_email.getText().toString());
                                        i.putExtra("u_mobile", billing_mobile.getText().toString());
                                        i.putExtra("u_city", billing_city.getText().toString());
                                        i.putExtra("u_state", billing_state.getText().toString());
                                        i.putExtra("u_pincode", billing_pincode.getText().toString());
                                        i.putExtra("u_local_address", billing_address1.getText().toString());
                                        i.putExtra("p_time",preparation_time);
                                        i.putExtra("service_id",NavigationMainActivity.selected_service_id);
                                        i.putExtra("total_member", total_no_member.getText().toString());
                                        i.putExtra("order_date", date1.getText().toString());
                                        i.putExtra("order_time", time.getText().toString());
                                        i.putExtra("payment_op_id", rest_payment_option_id);
                                        i.putExtra("special_request", special_request.getText().toString());
                                        startActivity(i);

                                    }
                                } else {
                                    p1.setVisibility(View.GONE);

                                    Toast.makeText(getActivity(), getResources().getString(R.string.natwork_problem), Toast.LENGTH_SHORT).show();
                                }
                            }

                        }else{
                            // Same connection check and payment choice as above, without billing
                            // checks; the billing fields are still passed as they stand.
                            if (ConnectionDetector.isConnectingToInternet(getActivity())) {
                                if(is_payMent_getway.equals("0")||is_payMent_getway.equals("null")){

                                    createAndShowAlertDialog();



                                }else{
                                    Intent i = new Intent(getActivity(), Payment_Getway.class);
                                    i.putExtra("ses_id",   NavigationMainActivity.session_id);
                                    i.putExtra("u_id", user_id);
                                    i.putExtra("res_id", NavigationMainActivity.restaurent_id);
                                    i.putExtra("r_service_id",rest_service_id);
                                    i.putExtra("u_name", billing_name.getText().toString());
                                    i.putExtra("u_email", billing_email.getText().toString());
                                    i.putExtra("u_mobile", billing_mobile.getText().toString());
                                    i.putExtra("u_city", billing_city.getText().toString());
                                    i.putExtra("u_state", billing_state.getText().toString());
                                    i.putExtra("u_pincode", billing_pincode.getText().toString());
                                    i.putExtra("u_local_address", billing_address1.getText().toString());
                                    i.putExtra("p_time",preparation_time);
                                    i.putExtra("service_id",NavigationMainActivity.selected_service_id);
                                    i.putExtra("total_member", total_no_member.getText().toString());
                                    i.putExtra("order_date", date1.getText().toString());
                                    i.putExtra("order_time", time.getText().toString());
                                    i.putExtra("payment_op_id", rest_payment_option_id);
                                    i.putExtra("special_request", special_request.getText().toString());
                                    startActivity(i);

                                }
                            } else {
                                p1.setVisibility(View.GONE);


                                Toast.makeText(getActivity(), getResources().getString(R.string.natwork_problem), Toast.LENGTH_SHORT).show();
                            }

                        }

                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener reference once the fragment leaves its activity.
        mListener = null;
    }



    /**
     * Turns dd-MM-yyyy text into yyyy-MM-dd for the server; returns null when the text does not
     * parse.
     */
    public String convert_date(String dateText) {

        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        String s = null;
        Date date = new Date();
        try {


            date = format.parse(dateText);
            System.out.println(date);

            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy-MM-dd");
            s = dateFormat.format(date);
            System.out.println("Date Time : " + s);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return s;
    }

    /**
     * Turns 12-hour text such as "07:45 PM" into 24-hour H:mm, "19:45", and returns null on a
     * parse failure. H writes hours below ten with one digit, so "09:05 AM" gives "9:05".
     */
    public String convert_time(String timeText) {
        String time = timeText;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("h:mm a");

            Date dateObj = sdf.parse(time);

            System.out.println(dateObj);
            time = new SimpleDateFormat("H:mm").format(dateObj);
            System.out.println(time);
        } catch (ParseException e) {
            e.printStackTrace();
            time = null;
        }
        return time;
    }
    // Random number with the given count of digits; the first digit is never zero
    public static long generateRandom(int length) {
        Random random = new Random();
        // length must be at least 1, since digits[0] is always written, and at most 18 for every
        // result to fit a long; 19 digits can pass Long.MAX_VALUE and parseLong then throws. For
        // length 4 the result lies from 1000 to 9999.
        char[] digits = new char[length];
        digits[0] = (char) (random.nextInt(9) + '1');
        for (int i = 1; i < length; i++) {
            digits[i] = (char) (random.nextInt(10) + '0');
        }
        return Long.parseLong(new String(digits));
    }
    /**
     * True only when f is strictly greater than t; equal values give false.
     */
    private boolean validateTime(long t, long f)
    {


        if(f > t){


            return true;
        }
        return false;
    }
    /**
     * Builds a Date from the picker's year, month and day; the time of day is the moment of the
     * call, not midnight.
     */
    public static Date getDateFromDatePicker(DatePicker datePicker){
        int day = datePicker.getDayOfMonth();
        int month = datePicker.getMonth();
        int year =  datePicker.getYear();

        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);

        return calendar.getTime();
    }





    /**
     * The positive button, labeled with the cancel text, only closes the dialog. The negative
     * button, labeled confirm, starts DialogCradantial1 with user_id, preparation_time and
     * rest_payment_option_id as params 0, 1 and 2.
     */
    private void createAndShowAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.confirm_order_popup_tetx);
        builder.setIcon(R.drawable.logo1);
        builder.setPositiveButton(R.string.ragister_user_cancelButton_text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.cart_confirm_popup_confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                new DialogCradantial1().execute(user_id, preparation_time,rest_payment_option_id);

            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

    }
    /**
     * Posts the order as a multipart form and handles the JSON reply. Its fields copy the form
     * text when the task object is created, on the UI thread inside the confirm click, so later
     * edits do not reach this request.
     */
    public class DialogCradantial1 extends AsyncTask<String, String, Void> {
        String response_msg, msg, s1;
        String status;

        String username = billing_name.getText().toString();
        String mobile = billing_mobile.getText().toString();
        String email  = billing_email.getText().toString();
        String address1 = billing_address1.getText().toString();
        String state = billing_state.getText().toString();
        String city = billing_city.getText().toString();
        String pincode = billing_pincode.getText().toString();
        String order_date = date1.getText().toString();
        String total_member_allowed = total_no_member.getText().toString();
        String special_requeststr = special_request.getText().toString();
        String c_time = current_time;
        String ordr_time = time.getText().toString();





        @Override
        protected void onPreExecute() {
            // Show the progress bar while the order is submitted
            p1.setVisibility(View.VISIBLE);
            // Place order stays off while this order is being sent, so it cannot be sent twice.
            placeOrder.setEnabled(false);


        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                String url = WebServiceUrl.getCheckout_process();
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(url);
                Log.d("URL", url);
                HttpResponse response;
                HttpEntity r_entity = null;

                AndroidMultiPartEntity entity = new AndroidMultiPartEntity(new AndroidMultiPartEntity.ProgressListener() {
                    @Override
                    public void transferred(long num) {
                        // Percent of the body written so far: 2048 of 8192 bytes gives 25.
                        // totalSize is set below before the request runs, so the division uses the
                        // real length.
                        publishProgress("" + (int) ((num / (float) totalSize) * 100));
                    }
                });

                entity.addPart("ses_id", new StringBody(NavigationMainActivity.session_id));
                entity.addPart("u_id", new StringBody(params[0]));
                entity.addPart("res_id", new StringBody(NavigationMainActivity.restaurent_id));
                entity.addPart("r_service_id", new StringBody(NavigationMainActivity.selected_service_id));
                entity.addPart("u_name", new StringBody(username));
                entity.addPart("u_email", new StringBody(email));
                entity.addPart("u_mobile", new StringBody(mobile));
                entity.addPart("u_add", new StringBody(address1));
                entity.addPart("u_state", new StringBody(state));
                entity.addPart("u_city", new StringBody(city));
                entity.addPart("u_zipcode", new StringBody(pincode));

                // The date and time are converted first, so the server gets yyyy-MM-dd and H:mm
                // while the other values go as typed.
                String order_date1 = convert_date(order_date);
                entity.addPart("order_date", new StringBody(order_date1));
                String  order_time1= convert_time(ordr_time);
                entity.addPart("order_time", new StringBody(order_time1));
                entity.addPart("p_time", new StringBody(params[1]));
                entity.addPart("total_member", new StringBody(total_member_allowed));
                entity.addPart("payment_options_id", new StringBody(params[2]));
                entity.addPart("special_request", new StringBody(special_requeststr));

                Log.e("params:-", entity.toString());
                totalSize = entity.getContentLength();
                httppost.setEntity(entity);
                response = httpclient.execute(httppost);
                r_entity = response.getEntity();

                int statusCode = response.getStatusLine().getStatusCode();
                // Only status 200 keeps the body; any other code leaves a plain error text in s1,
                // which then fails the JSON parse in onPostExecute.
                if (statusCode == 200) {
                    // Server response
                    try {
                        s1 = EntityUtils.toString(r_entity);
                        System.out.print(s1);
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    s1 = "Error occurred! Http Status Code: "
                            + statusCode;
                }
            } catch (Exception e) {
                // A failure before s1 is assigned leaves it null, which onPostExecute reports as a
                // network problem.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                p1.setVisibility(View.VISIBLE);
                // The request is over: place order can be tapped again, e.g. after a failure.
                placeOrder.setEnabled(true);
                if (s1 != null) {

                    try {

                        // The reply is a JSON array whose first object carries RESPONSE and
                        // RESPONSE_MSG. On "true", RESPONSE_MSG is an object; otherwise its text
                        // is shown as a toast.
                        JSONArray jsonarr = new JSONArray(s1);
                        JSONObject jsonObj = jsonarr.getJSONObject(0);
                        if (jsonObj.getString("RESPONSE").equals("true")) {
                            // On success the cart rows are cleared, with the session id passed as
                            // both arguments, the stored quantity is reset and the order number is
                            // saved before moving on.
                            instance.clearCartRow(NavigationMainActivity.session_id,NavigationMainActivity.session_id);
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.orderDone), Toast.LENGTH_LONG).show();
                            sharedTotalQuantity.edit().putString("total_quantity", "").apply();
                            Bundle bundle = new Bundle();
                            bundle.putString("Rest_image", jsonObj.getJSONObject("RESPONSE_MSG").getString("profileImage"));
                            bundle.putString("order no", jsonObj.getJSONObject("RESPONSE_MSG").getString("order_no"));
                            bundle.putString("mobile", jsonObj.getJSONObject("RESPONSE_MSG").getString("mobile"));
                            bundle.putString("email", jsonObj.getJSONObject("RESPONSE_MSG").getString("email"));
                            bundle.putString("name", jsonObj.getJSONObject("RESPONSE_MSG").getString("name"));
                            bundle.putString("preparation_time", jsonObj.getJSONObject("RESPONSE_MSG").getString("prepration_time"));
                            bundle.putString("Rest_name", jsonObj.getJSONObject("RESPONSE_MSG").getString("restaurant"));
                            bundle.putString("TotalAmount", jsonObj.getJSONObject("RESPONSE_MSG").getString("total_amount"));
                            bundle.putString("Rest_address", jsonObj.getJSONObject("RESPONSE_MSG").getString("restaurant_address"));
                            bundle.putString("Payment_type", jsonObj.getJSONObject("RESPONSE_MSG").getString("payment_option"));
                            bundle.putString("Service_name", jsonObj.getJSONObject("RESPONSE_MSG").getString("Service_name"));
                            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("order_no", Context.MODE_PRIVATE);
                            sharedPreferences.edit().putString("OrderNo", jsonObj.getJSONObject("RESPONSE_MSG").getString("order_no")).apply();
                            // OrderSuccess replaces the container content, and the checkout stays
                            // on the back stack beneath it.
                            OrderSuccess hoFragment = new OrderSuccess("OrderSuccess");
                            hoFragment.setArguments(bundle);
                            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                            ft.replace(R.id.container, hoFragment).addToBackStack(null);
                            ft.commit();

                        }
                        else {
                            p1.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), "" + jsonObj.getString("RESPONSE_MSG"), Toast.LENGTH_LONG).show();

                        }
                    } catch (JSONException e) {
                        // Text that is not JSON, such as the HTTP error message, ends here with
                        // only the progress bar hidden.
                        p1.setVisibility(View.GONE);
                        e.printStackTrace();
                    }
                } else {
                    // No reply: the request failed.
                    p1.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), getResources().getString(R.string.natwork_problem), Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                // Any other exception, for example a key missing from RESPONSE_MSG, is shown as a
                // toast of its text.
                Toast.makeText(getActivity(), "" + e, Toast.LENGTH_LONG).show();

                e.printStackTrace();
            }
        }
    }
    /**
     * Shows the pin-code dialog. Submit starts getAddress with the typed code and leaves the
     * dialog open until getAddress finishes; cancel just closes it.
     */
    public void showpopup(){
        AlertDialog.Builder dialogBuilder = new AlertDialog . Builder (getActivity());

        LayoutInflater inflater = getLayoutInflater( null );
        final View dialogView = inflater.inflate(R.layout.pin_code_file, null );
        dialogBuilder.setView (dialogView);
        final EditText postalcode = (EditText)dialogView.findViewById(R.id.BillingAddress_postal_code);
        final Button btnsubmit = (Button)dialogView.findViewById(R.id.Checkout_bill_submit);
        final Button btnclose = (Button)dialogView.findViewById(R.id.Checkout_bill_cancel);



        // Kept in a field because getAddress dismisses it when the lookup returns.
        alertDialog=dialogBuilder.create();
        btnsubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pincode = postalcode.getText().toString();
                new getAddress().execute(pincode);

            }
        });
        btnclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }
    /**
     * Looks up the pin with a geocoding request and writes the address parts it finds into the
     * billing fields.
     */
    public class getAddress extends AsyncTask<String,Void,String> {
        String respo;
        String status;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The non-cancelable progress dialog blocks input until onPostExecute dismisses it.
            progress.setTitle("Submitting...");
            progress.setCancelable(false);

            progress.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The geocode.url system property can replace the endpoint, and the pin is URL-encoded
            // as the address parameter; the reply text is carried in respo, not in the return
            // value.
            String url  = System.getProperty("geocode.url", "http://maps.googleapis.com/maps/api/geocode/json") + "?address=" +Uri.encode(params[0])+ "&sensor=true";
            ConnectionBuilder builder = new ConnectionBuilder();
            respo = builder.methodGet(url);

            return null;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Both dialogs close whatever the outcome; a null reply leaves the billing fields as
            // they were.
            progress.dismiss();
            alertDialog.dismiss();
            if(respo != null){
                try {

                    JSONObject jsonObject = new JSONObject(respo);
                    JSONArray jsonArray = jsonObject.getJSONArray("results");
                    status = jsonObject.getString("status");

                    // Only status "OK" fills fields; any other status leaves them unchanged.
                    if(status.equals("OK"))
                    {

                        // Every result writes to the same fields, so when there are several
                        // results the last one's values remain.
                        for(int i =0;i<jsonArray.length();i++){

                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                            JSONArray address = jsonObject1.getJSONArray("address_components");
                            for(int j=0;j<address.length();j++){
                                JSONObject addressobj = address.getJSONObject(j);

                                JSONArray types = addressobj.getJSONArray("types");
                                // Only the first entry of each component's types is tested:
                                // postal_code fills the pin, administrative_area_level_2 the city
                                // and administrative_area_level_1 the state.
                                String strtype = types.getString(0);

                                if(strtype.equals("postal_code")) {

                                    billing_pincode.setText(addressobj.getString("long_name"));

                                }
                                if(strtype.equals("administrative_area_level_2")) {

                                    billing_city.setText(addressobj.getString("long_name"));

                                }
                                if(strtype.equals("administrative_area_level_1")) {

                                    billing_state.setText(addressobj.getString("long_name"));

                                }

                            }
                            billing_address1.setText(jsonObject1.getString("formatted_address"));

                        }

                    }else{
                        status = jsonObject.getString("status");

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }


    }


    /**
     * Downloads an image from the URL in params[0] into yourDrawable; when loading fails it stays
     * null and onPostExecute substitutes the logo drawable.
     */
    private class MyTask extends AsyncTask<String, Drawable, Void> {
        @Override
        protected Void doInBackground(String... params) {

            URL url;
            try {
                url = new URL(params[0]);
                InputStream URLcontent = (InputStream) new URL(params[0]).getContent();

                yourDrawable = Drawable.createFromStream(URLcontent, params[0]);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void resule) {

            if (yourDrawable == null) {
                yourDrawable = getResources().getDrawable(R.drawable.logo1);
            }
        }


    }

    /**
     * Callback contract for a hosting activity; mListener, of this type, is cleared in onDetach.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);

    }
}
