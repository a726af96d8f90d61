/*
 * Shows the current restaurant cart fetched from a web service, lets the user raise or lower item
 * quantities, remove a line or clear the whole cart, and sends the user on to checkout, login or
 * guest checkout. onCreateView wires the views and starts DialogCradantial, which downloads the
 * cart on a background thread, keeps header values in a positional list and then inflates one row
 * per cart line with tax and add-on sub rows. Each row button starts an AsyncTask (AddQuantity,
 * DeleteQuantity or Remove_cart), and a successful reply starts DialogCradantial again, so after a
 * change the screen is rebuilt from the server rather than patched locally. State is shared
 * through fields of this fragment, static fields of NavigationMainActivity and several
 * SharedPreferences files; the total text is saved under total_Price before leaving for checkout.
 */
package com.example.paritosh.restaurents;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import io.techery.properratingbar.ProperRatingBar;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment holding the cart screen; its inner AsyncTasks read and write the outer fields directly,
 * so those fields act as the shared state between the network tasks and the UI.
 */
public class CartFragment extends Fragment {
    DBHelper db;
    String currency;
    /**
     * Handles to SharedPreferences files; sharedPreferences5 and the local read in onCreateView
     * both open the file named Preparation_time, so what DialogCradantial writes there is what the
     * next onCreateView reads back.
     */
    SharedPreferences sharedPreferences, restid_with_sesid_sharedPreference, sharedPreferences5, sharedPreferences2, sharedTotalQuantity, prv_rest_id;
    ScrollView cart_scroll_view;
    /**
     * service_id is filled from the services_id of the last successful cart load and c_time from
     * the clock in onCreateView.
     */
    String c_time, preparation_time, service_id;
    Cursor rest_info_cursor;
    /**
     * code holds the session id and lang_id the language id copied from NavigationMainActivity;
     * both are appended to every cart request URL built by the inner tasks.
     */
    String code, lang_id;
    /**
     * cart_id1 is written by DialogCradantial on its background thread and later appended by
     * DeleteCart to its URL; if the delete button is tapped before any load has finished, it is
     * still null and string concatenation appends the text null.
     */
    String rest_service_id = "", rest_service_details, rest_service_image, rest_service_name, rest_id, rest_id_for_database, restro_id, restro_name, srvc_id, totalquantity, pId, pOP_id, cart_id1;
    /**
     * Money accumulators; DialogCradantial sets total_without_tax from the server total_price and
     * resets the tax, sub total and grand total values to zero on each successful load.
     */
    double total_without_tax = 0, total_preparation_time = 0, sub_total = 0, total_products_tax = 0, valueOfDefaultTax = 0, grandTotal = 0;
    String pagename = "CartFragment";
    /**
     * Grand total string from the last successful cart load, as sent by the server with no
     * currency prefix.
     */
    public String all_total;
    LinearLayout cart_progressBar;
    RelativeLayout cartviewRelative;

    LinearLayout cartItem, buttonLayout, guest_buttonLayout, productView, productTotalView, defaultTaxLayout, service_layout, service_layout1;
    RelativeLayout rest_view_layout, layout_subtotal;
    ImageView Restaurent_profilePic_imageView, restaurent_profile_coverPic_imageLinearLayout;
    TextView Restaurent_profileName_Textview, Restaurent_profile_catagery_textView, Restaurent_Profile_mobileNo, TotalAmountPrice, chooseDeliveryTypeLayOut, guest_checkout_textview, mobileIconImage, subTotal, cart_back, delete_cart;
    ProperRatingBar lowerRatingBar;
    ViewGroup perent, perent1;
    Dialog dialog_address;

    TextView FIRST_custome_dialog_remove_icon;
    EditText BillingAddress_name, chk_as_guest_email, chk_as_guest_mobile, chk_as_guest_name,
            BillingAddress_mobile, BillingAddress_email, BillingAddress_city, BillingAddress_state,
            BillingAddress_postal_code, BillingAddress_localaddress;
    String UserName, UserEmail, UserMobile, UserAddress, user_id, order_date;
    Button Checkout_bill_next;
    boolean b1 = false;
    CheckBox takeaway;
    Dialog checkout_as_gues_dialog;
    LinearLayout chk_as_guest_submit_layout;
    /**
     * Content length of the guest multipart body; guest_login sets it just before sending, and its
     * progress callback divides by it to get a percentage.
     */
    private long totalSize = 0;

    public CartFragment() {
    }

    /**
     * Only stores the given string in the static NavigationMainActivity.strs; no view or field of
     * this fragment is touched.
     */
    public CartFragment(String CartFragment) {
        NavigationMainActivity.strs = CartFragment;
    }

    String pagename1 = "Cart_to_login";

    /**
     * Builds the cart screen, starts the first cart download and attaches the click handlers; the
     * cart rows themselves are added later by DialogCradantial once the reply arrives.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.custom_dialog_cart_view, container, false);
        cart_scroll_view = (ScrollView) rootView.findViewById(R.id.cart_scroll_view);
        db = new DBHelper(getActivity());
        // Both dialogs must exist before init runs, because init configures dialog_address and
        // looks up its billing fields.
        dialog_address = new Dialog(getActivity());

        checkout_as_gues_dialog = new Dialog(getActivity());
        layout_subtotal = (RelativeLayout) rootView.findViewById(R.id.layout_subtotal);
        delete_cart = (TextView) rootView.findViewById(R.id.delete_cart);
        // The delete_cart label is restyled with the icon font so its text renders as a glyph.
        applyFontToMenuItem(delete_cart);
        init(rootView);
        SharedPreferences languageSharedPreferences = getActivity().getSharedPreferences("language", Context.MODE_PRIVATE);
        SharedPreferences sharedPreferencesPreparationTime = getActivity().getSharedPreferences("Preparation_time", Context.MODE_PRIVATE);
        // This value comes from the preferences saved by an earlier cart load; the load started
        // below writes a fresh value only after this line has run.
        preparation_time = sharedPreferencesPreparationTime.getString("prepation_time", "");


        sharedTotalQuantity = getActivity().getSharedPreferences("total_quantity", Context.MODE_PRIVATE); // Total Quantity
        prv_rest_id = getActivity().getSharedPreferences("privious_rest_id", Context.MODE_PRIVATE);
        cart_progressBar = (LinearLayout) rootView.findViewById(R.id.cart_progressBar);
        // The progress bar stays visible until one of the tasks hides it, so when the device is
        // offline below nothing hides it.
        cart_progressBar.setVisibility(View.VISIBLE);
        cartItem = (LinearLayout) rootView.findViewById(R.id.totalingLayout);
        buttonLayout = (LinearLayout) rootView.findViewById(R.id.CART_custome_dialog_chooseDeliveryType_textViewLayout);
        guest_buttonLayout = (LinearLayout) rootView.findViewById(R.id.CART_custome_dialog_checkout_as_guest_textViewLayout);
        service_layout1 = (LinearLayout) rootView.findViewById(R.id.service_layout);
        service_layout1.setVisibility(View.GONE);
        DecimalFormat df = new DecimalFormat("#,###.00");
        restid_with_sesid_sharedPreference = getActivity().getSharedPreferences("restid_with_sesid", Context.MODE_PRIVATE);
        // The restaurant, language and session ids are taken from static fields of
        // NavigationMainActivity at creation time; later changes to those statics are not picked
        // up by the fields here except selected_service_id, which the tasks read at request time.
        restro_id = NavigationMainActivity.restaurent_id;
        restro_name = NavigationMainActivity.restaurent_name;
        lang_id = NavigationMainActivity.language_id;
        code = NavigationMainActivity.session_id;
        sharedPreferences5 = getActivity().getSharedPreferences("Preparation_time", Context.MODE_PRIVATE);
        cartviewRelative = (RelativeLayout) rootView.findViewById(R.id.cartviewRelativeLayout);
        subTotal = (TextView) rootView.findViewById(R.id.CART_custome_dialog_subTotalPrice_textView);
        TotalAmountPrice = (TextView) rootView.findViewById(R.id.CART_custome_dialog_Total_price_textView);
        chooseDeliveryTypeLayOut = (TextView) rootView.findViewById(R.id.CART_custome_dialog_chooseDeliveryType_textView);
        guest_checkout_textview = (TextView) rootView.findViewById(R.id.CART_custome_dialog_checkout_as_guest_textView);
        productTotalView = (LinearLayout) rootView.findViewById(R.id.cart_product_View);
        productView = (LinearLayout) rootView.findViewById(R.id.cart_product_LayoutView1);
        defaultTaxLayout = (LinearLayout) rootView.findViewById(R.id.cart_product_defaultTax_View);
        cart_back = (TextView) rootView.findViewById(R.id.cart_back);
        // Back simply defers to the activity, which pops or closes this screen.
        cart_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Clears the whole cart on the server using the cart id captured by the last load.
        delete_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DeleteCart().execute(cart_id1);
            }
        });

        // The first cart load only runs with a connection; without one the user sees a toast and
        // the progress bar.
        if (ConnectionDetector.isConnectingToInternet(getActivity())) {
            new DialogCradantial().execute(restro_id);
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.natwork_problem), Toast.LENGTH_SHORT).show();
        }

        Calendar cal = Calendar.getInstance();
        // The formatted time has three whitespace-separated tokens: the date, HH:mm and the AM/PM
        // marker; order_date keeps the date and c_time joins the other two without a space, so
        // 14:30 and PM give 14:30PM.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm a");
        String[] splitStr = sdf.format(cal.getTime()).split("\\s+");
        order_date = splitStr[0];
        c_time = splitStr[1] + splitStr[2];
        service_layout = (LinearLayout) rootView.findViewById(R.id.seviceDetails_linear_layout);
        // Each user-info row overwrites the previous values, so the last row wins; its name,
        // mobile and email become the prefill for the guest checkout dialog.
        Cursor c = db.getDataFromUserInfo();
        if (c.getCount() > 0) {
            c.moveToFirst();
            do {
                user_id = c.getString(0);
                NavigationMainActivity.guest_checkout_name = c.getString(1);
                NavigationMainActivity.guest_checkout_mobile = c.getString(3);
                NavigationMainActivity.guest_checkout_email = c.getString(2);
            } while (c.moveToNext());
        } else {
            // With no stored user, the guest checkout button is shown only when the static flag
            // equals "1"; with a stored user its visibility is left as the layout sets it.
            if (NavigationMainActivity.checkout_as_guest.equals("1")) {
                guest_buttonLayout.setVisibility(View.VISIBLE);

            } else {
                guest_buttonLayout.setVisibility(View.GONE);
            }
        }

        guest_buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkout_as_gues_dialog_box();
            }
        });
        // Checkout goes to CheckOut_page when login info exists and to LoginFragment otherwise;
        // both paths first save the displayed total text, which includes the currency prefix, such
        // as USD 12.50, under total_Price/total_amount.
        buttonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Cursor c1 = db.getLoginInfo();
                if (c1.getCount() > 0) {
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("total_Price", Context.MODE_PRIVATE);
                    sharedPreferences.edit().putString("total_amount", "" + TotalAmountPrice.getText()).commit();
                    Fragment fr = new CheckOut_page("CheckOut_page_from_cart");
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.container, fr);
                    fragmentTransaction.commit();
                } else {
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("total_Price", Context.MODE_PRIVATE);
                    sharedPreferences.edit().putString("total_amount", "" + TotalAmountPrice.getText()).commit();
                    Fragment fr = new LoginFragment(pagename1);
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.container, fr);
                    fragmentTransaction.commit();
                }
            }
        });
        return rootView;
    }

    /**
     * Fills and shows the guest checkout dialog; the same Dialog object is reused, so each call
     * sets its content again and rebinds the fields and listeners.
     */
    private void checkout_as_gues_dialog_box() {
        checkout_as_gues_dialog.setContentView(R.layout.checkout_as_guest_popup);
        checkout_as_gues_dialog.setCanceledOnTouchOutside(false);
        checkout_as_gues_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        checkout_as_gues_dialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        chk_as_guest_email = (EditText) checkout_as_gues_dialog.findViewById(R.id.chk_as_guest_email);
        chk_as_guest_mobile = (EditText) checkout_as_gues_dialog.findViewById(R.id.chk_as_guest_mobile);
        chk_as_guest_name = (EditText) checkout_as_gues_dialog.findViewById(R.id.chk_as_guest_name);
        FIRST_custome_dialog_remove_icon = (TextView) checkout_as_gues_dialog.findViewById(R.id.FIRST_custome_dialog_remove_icon);
        applyFontToMenuItem(FIRST_custome_dialog_remove_icon);
        // Prefill comes from the static guest fields, which onCreateView copied from the user-info
        // table or guest_login stored from an earlier reply.
        chk_as_guest_email.setText(NavigationMainActivity.guest_checkout_email);
        chk_as_guest_mobile.setText(NavigationMainActivity.guest_checkout_mobile);
        chk_as_guest_name.setText(NavigationMainActivity.guest_checkout_name);
        chk_as_guest_submit_layout = (LinearLayout) checkout_as_gues_dialog.findViewById(R.id.chk_as_guest_submit_button_layout);
        FIRST_custome_dialog_remove_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkout_as_gues_dialog.dismiss();
            }
        });
        chk_as_guest_submit_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order email, mobile, name, and only the first failing check
                // shows a toast; the email must be non-blank and match isValidEmail.
                if (!chk_as_guest_email.getText().toString().isEmpty() && chk_as_guest_email.getText().toString().trim().length() != 0 && isValidEmail(chk_as_guest_email.getText().toString())) {
                    // The two length checks together require exactly 10 characters after trimming;
                    // the untrimmed emptiness check decides which of the two mobile messages is
                    // shown.
                    if (!chk_as_guest_mobile.getText().toString().isEmpty() && chk_as_guest_mobile.getText().toString().trim().length() <= 10 && chk_as_guest_mobile.getText().toString().trim().length() >= 10) {
                        if (!chk_as_guest_name.getText().toString().isEmpty() && chk_as_guest_name.getText().toString().trim().length() != 0) {
                            // The untrimmed texts are passed in the order email, mobile, name,
                            // which guest_login reads as params[0], params[1] and params[2].
                            new guest_login().execute(chk_as_guest_email.getText().toString(), chk_as_guest_mobile.getText().toString(), chk_as_guest_name.getText().toString());
                        } else {
                            Toast.makeText(getActivity(), R.string.name_not_blank, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (chk_as_guest_mobile.getText().toString().isEmpty()) {
                            Toast.makeText(getActivity(), R.string.mobile_not_blank, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), R.string.enter_ten_digit_mobile_error, Toast.LENGTH_SHORT).show();

                        }
                    }
                } else {
                    Toast.makeText(getActivity(), R.string.crrect_email_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
        checkout_as_gues_dialog.show();

    }

    /**
     * Loads the icon font from assets on each call and spans it over the whole current text;
     * SPAN_EXCLUSIVE_INCLUSIVE also extends the span to text later appended at the end.
     */
    private void applyFontToMenuItem(TextView mi) {
        Typeface fontAwesomeFont = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");

        SpannableString mNewTitle = new SpannableString(mi.getText());
        mNewTitle.setSpan(new CustomTypeface("1.5f", fontAwesomeFont), 0, mNewTitle.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mi.setText(mNewTitle);
    }

    /**
     * Looks up the restaurant header views and prepares the billing address dialog; it depends on
     * dialog_address having been created by onCreateView first.
     */
    public void init(View v) {
        rest_view_layout = (RelativeLayout) v.findViewById(R.id.rest_view_layout);
        // The restaurant header stays hidden until a successful cart load with at least one line
        // makes it visible.
        rest_view_layout.setVisibility(View.GONE);
        restaurent_profile_coverPic_imageLinearLayout = (ImageView) v.findViewById(R.id.restaurent_profile_coverPic_imageLinearLayout);
        Restaurent_profilePic_imageView = (ImageView) v.findViewById(R.id.Restaurent_profilePic_imageView);
        Restaurent_profileName_Textview = (TextView) v.findViewById(R.id.Restaurent_profileName_Textview);
        Restaurent_profile_catagery_textView = (TextView) v.findViewById(R.id.Restaurent_profile_catagery_textView);
        lowerRatingBar = (ProperRatingBar) v.findViewById(R.id.lowerRatingBar);
        Typeface fontAwesomeFont = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
        Restaurent_Profile_mobileNo = (TextView) v.findViewById(R.id.Restaurent_Profile_mobileNo);
        mobileIconImage = (TextView) v.findViewById(R.id.mobileIconImage);
        mobileIconImage.setTypeface(fontAwesomeFont);
        // Android requires the window feature to be requested before setContentView, so this order
        // must be kept.
        dialog_address.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_address.setContentView(R.layout.checkout_billing_address_details_popup);
        dialog_address.setCanceledOnTouchOutside(false);
        dialog_address.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog_address.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        BillingAddress_name = (EditText) dialog_address.findViewById(R.id.BillingAddress_name);
        BillingAddress_mobile = (EditText) dialog_address.findViewById(R.id.BillingAddress_mobile);
        BillingAddress_email = (EditText) dialog_address.findViewById(R.id.BillingAddress_email);
        BillingAddress_city = (EditText) dialog_address.findViewById(R.id.BillingAddress_city);
        BillingAddress_state = (EditText) dialog_address.findViewById(R.id.BillingAddress_state);
        BillingAddress_postal_code = (EditText) dialog_address.findViewById(R.id.BillingAddress_postal_code);
        BillingAddress_localaddress = (EditText) dialog_address.findViewById(R.id.BillingAddress_Adrress);
    }

    /**
     * Prefills and shows the billing address dialog from the user-info table and, when the form
     * passes, hands the order data to Payment_Getway.
     */
    public void CustonDialogFirst() {
        Cursor c = db.getDataFromUserInfo();
        // As in onCreateView, each row overwrites the fields, so the last row supplies the prefill
        // values.
        if (c.getCount() > 0) {
            c.moveToFirst();
            do {
                user_id = c.getString(0);
                UserName = c.getString(1);
                UserEmail = c.getString(2);
                UserMobile = c.getString(3);
                UserAddress = c.getString(4);
            } while (c.moveToNext());
        }
        Checkout_bill_next = (Button) dialog_address.findViewById(R.id.Checkout_bill_next);
        BillingAddress_name.setText(UserName);
        BillingAddress_mobile.setText(UserMobile);
        BillingAddress_email.setText(UserEmail);
        // The email field is shown but locked, so the stored address is what goes into the payment
        // extras.
        BillingAddress_email.setEnabled(false);
        BillingAddress_localaddress.setText(UserAddress);
        Checkout_bill_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BillingAddress_name.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.name_not_blank), Toast.LENGTH_SHORT).show();
                } else if (BillingAddress_mobile.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.phone_blank), Toast.LENGTH_SHORT).show();
                } else if (!(BillingAddress_mobile.getText().toString().length() <= 10) || !(BillingAddress_mobile.getText().toString().length() >= 7)) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.phone_no_length), Toast.LENGTH_SHORT).show();
                } else if (BillingAddress_city.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.city_not_blank), Toast.LENGTH_SHORT).show();
                } else if (BillingAddress_state.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.address_not_blank), Toast.LENGTH_SHORT).show();
                } else if (BillingAddress_postal_code.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.pin_not_blank), Toast.LENGTH_SHORT).show();
                } else {
                    // The total text is saved under the same preference key as the other checkout
                    // paths before starting the payment screen.
                    dialog_address.dismiss();
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("total_Price", Context.MODE_PRIVATE);
                    sharedPreferences.edit().putString("total_amount", "" + TotalAmountPrice.getText()).commit();
                    Intent i = new Intent(getActivity(), Payment_Getway.class);
                    i.putExtra("ses_id", NavigationMainActivity.session_id);
                    i.putExtra("u_id", user_id);
                    i.putExtra("res_id", NavigationMainActivity.restaurent_id);
                    i.putExtra("r_service_id", rest_service_id);
                    i.putExtra("u_name", BillingAddress_name.getText().toString());
                    i.putExtra("u_email", BillingAddress_email.getText().toString());
                    i.putExtra("u_mobile", BillingAddress_mobile.getText().toString());
                    i.putExtra("u_city", BillingAddress_city.getText().toString());
                    i.putExtra("u_state", BillingAddress_state.getText().toString());
                    i.putExtra("u_pincode", BillingAddress_postal_code.getText().toString());
                    i.putExtra("u_local_address", BillingAddress_localaddress.getText().toString());
                    // preparation_time is the value read from preferences in onCreateView and
                    // service_id is from the last cart load.
                    i.putExtra("p_time", preparation_time);
                    i.putExtra("service_id", service_id);
                    startActivity(i);

                }
            }
        });
        dialog_address.show();
    }

    private boolean isValidEmail(String email) {
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Registers the guest customer on the server with a multipart POST and, on a true reply,
     * stores the returned guest identity in NavigationMainActivity and opens the checkout page.
     */
    public class guest_login extends AsyncTask<String, String, Void> {
        /**
         * Starts as an empty string and is only replaced with the body or an error text, so
         * onPostExecute always reaches the parse branch.
         */
        String s1 = "";

        @Override
        protected void onPreExecute() {
            cart_progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                String url = WebServiceUrl.getGuest_customer();
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(url);
                Log.d("URL", url);
                AndroidMultiPartEntity entity = new AndroidMultiPartEntity(new AndroidMultiPartEntity.ProgressListener() {
                    @Override
                    public void transferred(long num) {
                        // Progress is the share of totalSize sent so far as a whole percentage;
                        // 150 of 300 bytes gives 50.
                        publishProgress("" + (int) ((num / (float) totalSize) * 100));
                    }
                });
                entity.addPart("email", new StringBody(params[0]));
                entity.addPart("mobile", new StringBody(params[1]));
                entity.addPart("name", new StringBody(params[2]));
                Log.e("params:-", entity.toString());
                // The length is read after all three parts are added and before execute, so the
                // progress callback divides by the final body size.
                totalSize = entity.getContentLength();
                httppost.setEntity(entity);
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();
                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == 200) {
                    try {
                        s1 = EntityUtils.toString(r_entity);
                        System.out.print(s1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-200 status is turned into plain text; it is not a JSON array, so the
                    // parse in onPostExecute throws and the user sees the exception text.
                    s1 = "Error occurred! Http Status Code: " + statusCode;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            cart_progressBar.setVisibility(View.GONE);
            if (s1 != null) {
                try {
                    // The reply is expected as an array whose first object has RESPONSE and
                    // RESPONSE_MSG; on true, RESPONSE_MSG is an object carrying id, name, mobile
                    // and email.
                    JSONArray jsonArray = new JSONArray(s1);
                    JSONObject jsonObj = jsonArray.getJSONObject(0);
                    if (jsonObj.getString("RESPONSE").equals("true")) {
                        NavigationMainActivity.guest_checkout_id = jsonObj.getJSONObject("RESPONSE_MSG").getString("id");
                        NavigationMainActivity.guest_checkout_name = jsonObj.getJSONObject("RESPONSE_MSG").getString("name");
                        NavigationMainActivity.guest_checkout_mobile = jsonObj.getJSONObject("RESPONSE_MSG").getString("mobile");
                        NavigationMainActivity.guest_checkout_email = jsonObj.getJSONObject("RESPONSE_MSG").getString("email");
                        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("total_Price", Context.MODE_PRIVATE);
                        // The total text is saved before navigating so the checkout page can read
                        // it from the total_Price preferences.
                        sharedPreferences.edit().putString("total_amount", "" + TotalAmountPrice.getText()).commit();
                        Fragment fr = new CheckOut_page("CheckOut_page_from_cart");
                        FragmentManager fragmentManager = getFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.container, fr);
                        fragmentTransaction.commit();
                        // The dialog is dismissed only on success; on a false reply it stays open
                        // so the user can correct the input.
                        checkout_as_gues_dialog.dismiss();
                    } else {
                        cart_progressBar.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), "" + jsonObj.getString("RESPONSE_MSG"), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "" + e, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getActivity(), "" + getActivity().getResources().getString(R.string.natwork_problem), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Clears the whole server cart for the id passed in and, on a true reply, swaps the content
     * area for the empty cart background.
     */
    public class DeleteCart extends AsyncTask<String, String, Void> {
        String status, response_msg;

        @Override
        protected void onPreExecute() {
            cart_progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(String... params) {
            String url = WebServiceUrl.getDelete_cart_web();
            // The cart id is appended directly to the URL with a 15 second timeout passed to
            // GetJSON.
            String s2 = GetJSON.getJSON(url + params[0], 15000);
            System.out.print(s2);
            if (s2 != null) {
                try {
                    JSONArray jsonArray = new JSONArray(s2);
                    JSONObject ob = jsonArray.getJSONObject(0);
                    status = ob.getString("RESPONSE");
                    response_msg = ob.getString("RESPONSE_MSG");
                } catch (JSONException e) {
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
                cart_progressBar.setVisibility(View.GONE);
                // If the request or parse failed, status is still null, this call throws and the
                // catch shows the network message instead.
                if (status.equals("true")) {
                    rest_view_layout.setVisibility(View.GONE);
                    // The cart rows are removed rather than reloaded, because a cleared cart has
                    // nothing to show.
                    cartviewRelative.removeAllViews();
                    cartviewRelative.setVisibility(View.VISIBLE);
                    cartviewRelative.setBackgroundResource(R.drawable.empty_cart);
                    delete_cart.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), response_msg, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), response_msg, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(getActivity(), getResources().getString(R.string.natwork_problem), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Removes one cart line by its cart detail id and reloads the whole cart on success.
     */
    public class Remove_cart extends AsyncTask<String, String, Void> {
        String status, response_msg;

        @Override
        protected void onPreExecute() {

            cart_progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(String... params) {

            String url = WebServiceUrl.getRemove_cart_detail();
            // Besides the line id, the request carries the session, language and the service id
            // currently held in the static field.
            String s2 = GetJSON.getJSON(url + "&cd_id=" + params[0] + "&ses_id=" + code + "&lan_id=" + lang_id + "&service_id=" + NavigationMainActivity.selected_service_id, 15000);
            System.out.print(s2);
            if (s2 != null) {
                try {
                    JSONArray jsonArray = new JSONArray(s2);
                    JSONObject ob = jsonArray.getJSONObject(0);
                    status = ob.getString("RESPONSE");
                    response_msg = ob.getString("RESPONSE_MSG");
                } catch (JSONException e) {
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
                cart_progressBar.setVisibility(View.GONE);
                // The reversed equals keeps a null status from throwing; the server message is
                // toasted after both success and failure.
                if ("true".equals(status)) {
                    if (ConnectionDetector.isConnectingToInternet(getActivity())) {
                        new DialogCradantial().execute(restro_id);
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.natwork_problem), Toast.LENGTH_SHORT).show();
                    }
                }
                Toast.makeText(getActivity(), response_msg, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Raises the quantity of one product option by one on the server, then reloads the cart;
     * params are the product id and the product option id.
     */
    public class AddQuantity extends AsyncTask<String, String, Void> {
        String status, response_msg;

        @Override
        protected void onPreExecute() {
            cart_progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(String... params) {

            String url = WebServiceUrl.getAdd_to_cart();
            String s2 = GetJSON.getJSON(url + "&rp_id=" + params[0] + "&rpo_id=" + params[1] + "&ses_id=" + code + "&lan_id=" + lang_id + "&service_id=" + NavigationMainActivity.selected_service_id, 15000);
            System.out.print(s2);
            if (s2 != null) {
                try {
                    JSONArray jsonArray = new JSONArray(s2);
                    JSONObject ob = jsonArray.getJSONObject(0);
                    status = ob.getString("RESPONSE");
                    response_msg = ob.getString("RESPONSE_MSG");
                } catch (JSONException e) {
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
                cart_progressBar.setVisibility(View.GONE);
                // Unlike Remove_cart and DeleteQuantity, the server message is shown only when the
                // reply is not true.
                if ("true".equals(status)) {
                    if (ConnectionDetector.isConnectingToInternet(getActivity())) {
                        new DialogCradantial().execute(restro_id);
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.natwork_problem), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), response_msg, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Lowers the quantity of one product option on the server with the same two ids as
     * AddQuantity, then reloads the cart.
     */
    public class DeleteQuantity extends AsyncTask<String, String, Void> {
        String status, response_msg;

        @Override
        protected void onPreExecute() {
            cart_progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(String... params) {

            String url = WebServiceUrl.getDelete_from_cart();
            String s2 = GetJSON.getJSON(url + "&rp_id=" + params[0] + "&rpo_id=" + params[1] + "&ses_id=" + code + "&lan_id=" + lang_id + "&service_id=" + NavigationMainActivity.selected_service_id, 15000);
            System.out.print(s2);
            if (s2 != null) {
                try {
                    JSONArray jsonArray = new JSONArray(s2);
                    JSONObject ob = jsonArray.getJSONObject(0);
                    status = ob.getString("RESPONSE");
                    response_msg = ob.getString("RESPONSE_MSG");
                } catch (JSONException e) {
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
                cart_progressBar.setVisibility(View.GONE);
                // On success the cart is reloaded, and the server message is toasted in every case
                // that reaches this point.
                if ("true".equals(status)) {
                    if (ConnectionDetector.isConnectingToInternet(getActivity())) {
                        new DialogCradantial().execute(restro_id);
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.natwork_problem), Toast.LENGTH_SHORT).show();
                    }
                }
                Toast.makeText(getActivity(), response_msg, Toast.LENGTH_SHORT).show();
            } catch (Exception exp) {
                exp.printStackTrace();
            }

        }
    }

    /**
     * Downloads the cart for the restaurant id given as params[0] and rebuilds the cart screen
     * from the reply; every quantity or removal change runs it again.
     */
    public class DialogCradantial extends AsyncTask<String, String, Void> {
        String status, cart_id, msg;
        /**
         * One JSON string per cart line, reparsed in onPostExecute to build each row.
         */
        List<String> mainList = new ArrayList<>();
        /**
         * Positional header values; onPostExecute reads them by index, so the order of the add
         * calls in doInBackground must not change.
         */
        List<String> cartView = new ArrayList<>();
        /**
         * One four-item list per default tax: name, value, rate and tax amount, in that order.
         */
        List<List<String>> product_defalt_Tax = new ArrayList<>();
        List<List<String>> product_addOn = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            // With no restaurant id the empty cart view is shown at once; onPreExecute does not
            // cancel the task, so the request below still runs with that id.
            if (restro_id == null || restro_id.equals("")) {
                Toast.makeText(getActivity(), getResources().getString(R.string.empty_cart), Toast.LENGTH_SHORT).show();
                cart_progressBar.setVisibility(View.GONE);
                cartviewRelative.removeAllViews();
                cartviewRelative.setVisibility(View.VISIBLE);
                cartviewRelative.setBackgroundResource(R.drawable.empty_cart);
                cart_scroll_view.setVisibility(View.GONE);
            }

        }

        @Override
        protected Void doInBackground(String... params) {
            String url = WebServiceUrl.getView_cart();
            // The restaurant id, session, language and current service id form the query string;
            // GetJSON is given a 15 second timeout.
            String s2 = GetJSON.getJSON(url + "&res_id=" + params[0] + "&ses_id=" + code + "&lan_id=" + lang_id + "&service_id=" + NavigationMainActivity.selected_service_id, 15000);
            System.out.print(s2);
            if (s2 != null) {
                try {
                    JSONArray jsonArray = new JSONArray(s2);
                    JSONObject ob = jsonArray.getJSONObject(0);
                    status = ob.getString("RESPONSE");
                    if ("true".equals(ob.getString("RESPONSE"))) {
                        JSONObject ob1 = ob.getJSONObject("RESPONSE_MSG");
                        JSONObject obj1 = ob1.getJSONObject("Cart");
                        // These outer fields are written here on the background thread; cart_id1
                        // feeds DeleteCart and all_total keeps the raw grand total.
                        cart_id1 = obj1.getString("id");
                        // Index 0 restaurant_id, 1 total_quantity, 2 total_price, 3 total_amount,
                        // 4 restaurant_name, 5 sub_total_amount, 6 grand_total_amount, 7
                        // prepration_time, 8 restro_type, 9 star, 10 mobile, 11 banner_image, 12
                        // profile_image.
                        cartView.add(obj1.getString("restaurant_id"));
                        rest_id_for_database = obj1.getString("restaurant_id");
                        cartView.add(obj1.getString("total_quantity"));
                        cartView.add(obj1.getString("total_price"));
                        cartView.add(obj1.getString("total_amount"));
                        cartView.add(obj1.getString("restaurant_name"));
                        cartView.add(obj1.getString("sub_total_amount"));
                        cartView.add(obj1.getString("grand_total_amount"));
                        all_total = obj1.getString("grand_total_amount");
                        cartView.add(obj1.getString("prepration_time"));
                        cartView.add(obj1.getString("restro_type"));
                        cartView.add(obj1.getString("star"));
                        cartView.add(obj1.getString("mobile"));
                        cartView.add(obj1.getString("banner_image"));
                        cartView.add(obj1.getString("profile_image"));
                        service_id = obj1.getString("services_id");
                        // Both values go into the Preparation_time preferences, where onCreateView
                        // and later screens read them.
                        sharedPreferences5.edit().putString("prepation_time", obj1.getString("prepration_time")).apply();
                        sharedPreferences5.edit().putString("order_delivery_time", obj1.getString("order_delivery_time")).apply();

                        JSONArray cartDetailArray = ob1.getJSONArray("CartDetail");
                        // Each cart line is kept as its raw JSON text so the UI thread can read
                        // optional keys such as ProductTaxation and Addon later.
                        for (int i = 0; i < cartDetailArray.length(); i++) {
                            JSONObject cartDetailArray_objects = cartDetailArray.getJSONObject(i);
                            mainList.add(cartDetailArray_objects.toString());
                        }
                        JSONArray product_default_Taxtation = ob1.getJSONArray("DefaultTaxation");
                        for (int i = 0; i < product_default_Taxtation.length(); i++) {
                            List<String> default_taxes = new ArrayList<>();
                            JSONObject defaultTax_objects = product_default_Taxtation.getJSONObject(i);
                            default_taxes.add(defaultTax_objects.getString("tax_name"));
                            default_taxes.add(defaultTax_objects.getString("tax_value"));
                            default_taxes.add(defaultTax_objects.getString("tax_rate"));
                            default_taxes.add(defaultTax_objects.getString("tax"));
                            product_defalt_Tax.add(default_taxes);
                        }
                    } else {
                        // A false reply keeps the server message for the toast shown in
                        // onPostExecute.
                        msg = ob.getString("RESPONSE_MSG");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse error, even after status was set to true, forces the false path with
                    // the empty cart message, so a half-filled cartView is never rendered.
                    status = "false";
                    msg = getResources().getString(R.string.empty_cart);
                }
            } else {
                System.out.print("Response :  Hello there is no data");
                status = "false";
                msg = getResources().getString(R.string.empty_cart);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // Three outcomes: a true reply with lines builds the rows, a true reply with no
                // lines shows the empty cart and saves the quantity, and anything else shows the
                // empty cart with a toast.
                if ("true".equals(status)) {
                    cart_scroll_view.setVisibility(View.VISIBLE);
                    if (mainList.size() > 0) {
                        cartviewRelative.setVisibility(View.VISIBLE);
                        delete_cart.setVisibility(View.VISIBLE);
                        // Old rows and default tax rows are cleared first, because each reload
                        // rebuilds them from scratch.
                        productView.removeAllViews();
                        defaultTaxLayout.removeAllViews();

                        // total_price arrives as "<amount> <currency>"
                        total_without_tax = Double.parseDouble(cartView.get(2).split(" ")[0]);
                        currency = cartView.get(2).split(" ")[1];
                        // The sub total and total are shown with the currency taken from
                        // total_price, as the server sends them without a prefix.
                        subTotal.setText(currency + " " + cartView.get(5));
                        TotalAmountPrice.setText(currency + " " + cartView.get(6));
                        valueOfDefaultTax = 0;
                        total_products_tax = 0;
                        sub_total = 0;
                        grandTotal = 0;
                        rest_view_layout.setVisibility(View.VISIBLE);
                        Restaurent_profileName_Textview.setText(cartView.get(4));
                        Restaurent_profile_catagery_textView.setText(cartView.get(8));
                        // The bar shows whole stars, so a star such as "4.5" shows 4.
                        lowerRatingBar.setRating((int) Double.parseDouble(cartView.get(9)));
                        Restaurent_Profile_mobileNo.setText(cartView.get(10));
                        // Picasso scales each image to its view and falls back to default_pic when
                        // loading fails.
                        Picasso.with(getActivity()).load(cartView.get(11)).fit().error(R.drawable.default_pic).into(restaurent_profile_coverPic_imageLinearLayout);
                        Picasso.with(getActivity()).load(cartView.get(12)).fit().error(R.drawable.default_pic).into(Restaurent_profilePic_imageView);
                        if (mainList.size() > 0) {
                            for (int l = 0; l < mainList.size(); l++) {
                                // Rows are inflated without attaching and then appended at the end
                                // of productView after their content is filled.
                                perent = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.cart_product_view, productView, false);
                                TextView p_name = (TextView) perent.findViewById(R.id.cartProductView_productName);
                                TextView pOP_name = (TextView) perent.findViewById(R.id.cartProductView_productOptionName);
                                TextView pQuantuty_Remove = (TextView) perent.findViewById(R.id.cartProductView_removeOption);
                                applyFontToMenuItem(pQuantuty_Remove);
                                TextView pQuantity_below = (TextView) perent.findViewById(R.id.cartProductView_quantityBelow);
                                applyFontToMenuItem(pQuantity_below);
                                TextView pQuantity_up = (TextView) perent.findViewById(R.id.cartProductView_quantityUp);
                                applyFontToMenuItem(pQuantity_up);
                                TextView pQuantity = (TextView) perent.findViewById(R.id.cartProductView_quantityProduct);
                                TextView pOP_price = (TextView) perent.findViewById(R.id.cartProductView_ProductOptionPrice);
                                TextView p_Totalprice_withOutTax = (TextView) perent.findViewById(R.id.cartProductView_selectedProductOptionTotalPrice);
                                LinearLayout add_onLayout = (LinearLayout) perent.findViewById(R.id.add_on_view_layout_cart);
                                LinearLayout productTaxLayout = (LinearLayout) perent.findViewById(R.id.cartProductView_taxLinearLayout);
                                LinearLayout productAddOnLayout = (LinearLayout) perent.findViewById(R.id.cartProductView_addOnLayout);
                                JSONObject p_details = null;
                                try {
                                    p_details = new JSONObject(mainList.get(l));
                                    // These final copies are captured by the row listeners, so
                                    // each button always acts on its own line even after the loop
                                    // moves on.
                                    final String cartDetail_id1 = p_details.getString("id");
                                    // The cart_id field is overwritten per row, so the last row's
                                    // value is what remains.
                                    cart_id = p_details.getString("cart_id");
                                    final String rP_id = p_details.getString("rproduct_id");
                                    final String rOp_Id = p_details.getString("rproduct_option_id");
                                    p_name.setText(p_details.getString("product_name"));
                                    // Lines without an option name fall back to the product name
                                    // in the option slot.
                                    if (p_details.has("product_option_name")) {
                                        pOP_name.setText(p_details.getString("product_option_name"));
                                    } else {
                                        pOP_name.setText(p_details.getString("product_name"));
                                    }
                                    pQuantity.setText(p_details.getString("quantity"));
                                    pOP_price.setText(p_details.getString("price"));
                                    double op_price = Double.parseDouble(p_details.getString("price_value"));
                                    // The raw price_value is reformatted with grouping and two
                                    // decimals; 1234.5 shows as 1,234.50 and 0.5 as .50, because
                                    // the pattern has no required digit before the point.
                                    p_Totalprice_withOutTax.setText(new DecimalFormat("#,###.00").format(op_price));

                                    // Quantity changes go to the server; the row is not updated
                                    // here, as the reload after a true reply redraws it.
                                    pQuantity_below.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (ConnectionDetector.isConnectingToInternet(getActivity())) {
                                                new DeleteQuantity().execute(rP_id, rOp_Id);
                                            } else {
                                                Toast.makeText(getActivity(), getResources().getString(R.string.natwork_problem), Toast.LENGTH_SHORT).show();
                                            }

                                        }
                                    });
                                    pQuantity_up.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (ConnectionDetector.isConnectingToInternet(getActivity())) {
                                                new AddQuantity().execute(rP_id, rOp_Id);
                                            } else {
                                                Toast.makeText(getActivity(), getResources().getString(R.string.natwork_problem), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });

                                    pQuantuty_Remove.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            if (ConnectionDetector.isConnectingToInternet(getActivity())) {
                                                new Remove_cart().execute(cartDetail_id1);
                                            } else {
                                                Toast.makeText(getActivity(), getResources().getString(R.string.natwork_problem), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });


                                    // Per-product taxes, when present, are appended as sub rows of
                                    // this product in the order the server lists them.
                                    if (p_details.has("ProductTaxation")) {
                                        JSONArray product_Taxtation = p_details.getJSONArray("ProductTaxation");
                                        for (int j = 0; j < product_Taxtation.length(); j++) {
                                            ViewGroup perent3 = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.cart_product_tax_view, productTaxLayout, false);
                                            TextView p_taxName = (TextView) perent3.findViewById(R.id.cartProductView_productTaxName);
                                            TextView p_TaxPrice = (TextView) perent3.findViewById(R.id.cartProductView_productTaxPercentage);
                                            TextView country_curruncy = (TextView) perent3.findViewById(R.id.cartProductView_currencyValue);
                                            TextView totalPrice_afterTax = (TextView) perent3.findViewById(R.id.cartProductView_totalPrice_After_ProductTax);
                                            TextView view = (TextView) perent3.findViewById(R.id.bracketOpen);
                                            TextView view1 = (TextView) perent3.findViewById(R.id.bracketClose);
                                            JSONObject produtTax_objects = product_Taxtation.getJSONObject(j);
                                            p_taxName.setText(produtTax_objects.getString("tax_name"));
                                            p_TaxPrice.setText(produtTax_objects.getString("tax_value"));
                                            country_curruncy.setText(produtTax_objects.getString("tax_rate"));
                                            totalPrice_afterTax.setText(produtTax_objects.getString("tax"));
                                            productTaxLayout.addView(perent3, productTaxLayout.getChildCount());
                                        }
                                    }
                                    if (p_details.has("Addon")) {
                                        JSONArray product_AddOn = p_details.getJSONArray("Addon");
                                        // The add-on block is visible only for a non-empty array;
                                        // rows are numbered from 1.
                                        if (product_AddOn.length() > 0) {
                                            for (int j = 0; j < product_AddOn.length(); j++) {
                                                add_onLayout.setVisibility(View.VISIBLE);
                                                ViewGroup perent4 = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.cart_view_product_addon_view, productAddOnLayout, false);
                                                TextView add_on_name = (TextView) perent4.findViewById(R.id.add_on_name);
                                                TextView add_on_sr_no = (TextView) perent4.findViewById(R.id.add_on_sr_no);
                                                TextView add_on_quantity = (TextView) perent4.findViewById(R.id.add_on_quantity);
                                                TextView add_on_actual_price = (TextView) perent4.findViewById(R.id.add_on_actual_price);
                                                TextView add_on_price = (TextView) perent4.findViewById(R.id.add_on_price);
                                                JSONObject add_on_obj = product_AddOn.getJSONObject(j);
                                                add_on_sr_no.setText(String.valueOf(j + 1));
                                                add_on_name.setText(add_on_obj.getString("name"));
                                                add_on_quantity.setText(add_on_obj.getString("quantity"));
                                                add_on_actual_price.setText(add_on_obj.getString("price"));
                                                add_on_price.setText(add_on_obj.getString("total_price"));
                                                productAddOnLayout.addView(perent4);
                                            }
                                        } else {
                                            add_onLayout.setVisibility(View.GONE);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                productView.addView(perent, productView.getChildCount());
                            }

                            // Default taxes go into the shared tax section under all products;
                            // with none, the subtotal row is hidden.
                            if (product_defalt_Tax.size() > 0) {
                                for (int i = 0; i < product_defalt_Tax.size(); i++) {
                                    perent1 = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.cart_default_tax_view, defaultTaxLayout, false);
                                    TextView p_defaultTaxName = (TextView) perent1.findViewById(R.id.cartProductView_productDefaltTaxName);
                                    TextView tax_Percent_value = (TextView) perent1.findViewById(R.id.cartProductView_productDefaltTaxPercent);
                                    TextView tax_value_type = (TextView) perent1.findViewById(R.id.cartProductView_percent);
                                    TextView default_Tax_total = (TextView) perent1.findViewById(R.id.cartProductView_totalDefault_TaxPrice);
                                    // These lookups use perent, the last product row inflated
                                    // above, not the tax row perent1.
                                    TextView view = (TextView) perent.findViewById(R.id.bracketOpen);
                                    TextView view1 = (TextView) perent.findViewById(R.id.bracketClose);
                                    p_defaultTaxName.setText(product_defalt_Tax.get(i).get(0));
                                    tax_Percent_value.setText(product_defalt_Tax.get(i).get(1));
                                    tax_value_type.setText(product_defalt_Tax.get(i).get(2));
                                    default_Tax_total.setText(product_defalt_Tax.get(i).get(3));
                                    defaultTaxLayout.addView(perent1);
                                }
                            } else {
                                layout_subtotal.setVisibility(View.GONE);
                            }

                        }
                    } else {
                        // A true reply with no cart lines shows the empty cart and stores the
                        // server's total_quantity under total_quantity preferences; only this path
                        // saves it.
                        delete_cart.setVisibility(View.GONE);
                        cart_progressBar.setVisibility(View.GONE);
                        cartviewRelative.removeAllViews();
                        rest_view_layout.setVisibility(View.GONE);
                        cartviewRelative.setVisibility(View.VISIBLE);
                        cartviewRelative.setBackgroundResource(R.drawable.empty_cart);
                        sharedTotalQuantity.edit().putString("total_quantity", cartView.get(1)).apply();
                    }
                    // Reached only when nothing above threw; an exception during row building goes
                    // to the catch, which only logs, so the progress bar stays visible.
                    cart_progressBar.setVisibility(View.GONE);
                } else {
                    // A false reply, parse error or missing response all land here, hiding the
                    // cart and showing msg, which holds either the server message or the empty
                    // cart text.
                    cart_scroll_view.setVisibility(View.GONE);
                    cart_progressBar.setVisibility(View.GONE);
                    cartviewRelative.setVisibility(View.VISIBLE);
                    cartviewRelative.setBackgroundResource(R.drawable.empty_cart);
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
