/*
 * Shows one restaurant's profile: its reviews, photo strip, payment options, services with their
 * working hours, and facilities. It also lets a logged-in user post a review. onCreateView
 * resolves the restaurant id and starts RInformation, which fetches the profile JSON in the
 * background. That task parses each section into lists and the working_hrs map, then inflates a
 * row per entry into the matching LinearLayout on the main thread. Payment options and services
 * are also written to the local DBHelper store as they are drawn. The review button opens
 * ReviewPopup when a login row exists; SubmitReview posts it, then replaces the screen with a
 * fresh RestaurentProfileFragment.
 */
package com.example.paritosh.restaurents;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.squareup.picasso.Picasso;

import io.techery.properratingbar.ProperRatingBar;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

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

public class RestaurentProfileInfoFragment extends Fragment {

    View row;
    ListView listView,listView1;
    ImageView mapView;
    ProgressBar progressBar,prgb;
    /**
     * id is the restaurant id, used both in the profile URL and in the review post. user_id is
     * filled by ReviewPopup from the user table and read by SubmitReview. lang_id is the language
     * id from preferences, and the value "1" is compared when drawing working hours.
     */
    String id,user_id,lang_id;
    private String name;
    /**
     * locationAddress is only written by getRestaurentLocation; writeRivew is the review button,
     * whose text is re-rendered with the icon font.
     */
    TextView locationAddress, writeRivew;
    /**
     * Section containers: sv is the photo strip, sv1 the reviews, sv2 the services, sv3 the
     * payment methods and sv4 the facilities. Rows are only ever appended to them, so each is
     * filled once per RInformation run.
     */
    LinearLayout sv,sv1,sv2,sv3,sv4, map_linearLayout,service_layout_header;
    /**
     * dialog1 is the review form and dialog2 the full-size photo pager; both are kept as fields so
     * listeners and SubmitReview can dismiss them.
     */
    Dialog dialog1,dialog2;
    /**
     * Byte length of the review upload, set just before the request runs so the multipart progress
     * listener can turn bytes sent into a percentage.
     */
    long totalSize = 0;
    DBHelper db;
    /**
     * Kept as the raw strings from Restro_basic indices 2 and 3 once the profile loads.
     */
    String lati, longi;
    GPSTracker gps;
    MapView mapView1;
    GoogleMap map;
    String  citys, addressCurrentLocation, location, callgetLocation;


    HashMap<String,HashMap<String,List<List<String>>>> working_hrs_with_service = new HashMap<String, HashMap<String, List<List<String>>>>();
    /**
     * Gets one [day name, holiday_status] pair per day entry of every service parsed, appended
     * across runs since nothing here clears it.
     */
    List<List<String>> days_main = new ArrayList<>();

    // service id -> list of (day name -> time slots)
    HashMap<String,List<HashMap<String,List<List<String>>>>> working_hrs = new HashMap<String, List<HashMap<String, List<List<String>>>>>();


    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment.
     */
    public RestaurentProfileInfoFragment() {

    }

    /**
     * The argument is ignored, so this behaves exactly like the no-argument constructor.
     */
    public RestaurentProfileInfoFragment(String hotelProfile) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the framework attaches the returned view
        // itself.
        View v= inflater.inflate(R.layout.restaurent_profile_info_fragment, container, false);

        // The helper is used for the login check, the user row shown in the review form, and
        // storing payment and service rows.
        db =new  DBHelper(getActivity());

        // An empty default here is what triggers the fallback below.
        id =getActivity().getSharedPreferences("Restro_id",Context.MODE_PRIVATE).getString("Rest_id","");

        // With no stored id, both the id and the name come from NavigationMainActivity's static
        // fields; name is set only on this path.
        if (id.equals(""))  {
            id =  NavigationMainActivity.restaurent_id;
            name =  NavigationMainActivity.restaurent_name;
        }

        // Defaults to empty when no language was chosen. An empty id is still appended to the URL
        // and sent with a review.
        lang_id = getActivity().getSharedPreferences("language", Context.MODE_PRIVATE).getString("lang_id","");

        progressBar = (ProgressBar)v.findViewById(R.id.rest_profile_progressBar);
        // Hidden in RInformation.onPostExecute once the reply is drawn or fails, and when offline.
        progressBar.setVisibility(View.VISIBLE);

        writeRivew =(TextView)v.findViewById(R.id.write_rivew_imageview);
        // Re-sets the label as a span in the FontAwesome asset so its text renders as an icon
        // glyph.
        applyFontToMenuItem( writeRivew);

        map_linearLayout =(LinearLayout)v.findViewById(R.id.map_linearLayout);

        sv= (LinearLayout)v.findViewById(R.id.imgll);
        sv1= (LinearLayout)v.findViewById(R.id.Restaurent_profile_review_linearLayout);
        sv2= (LinearLayout)v.findViewById(R.id.Services_View_linearLayout);
        service_layout_header =(LinearLayout)v.findViewById(R.id.service_layout_header);
        sv3= (LinearLayout)v.findViewById(R.id.paymentMethod_linearLayout);

        sv4= (LinearLayout)v.findViewById(R.id.Facilities_View_linearLayout);



        // The fetch starts only when connected; the id is handed to the task as args[0].
        if (ConnectionDetector.isConnectingToInternet(getActivity())) {
            RInformation rInformation=new RInformation();
            rInformation.execute(id);
        }
        else
        {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getActivity(),getResources().getString(R.string.natwork_problem),Toast.LENGTH_SHORT).show();
        }
        writeRivew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-empty login table opens the review form. Otherwise a dialog offers to go
                // to the login screen.
                if (db.getLoginInfo().getCount() > 0) {
                    ReviewPopup();
                } else {
                    ForLoginAlertDialog();
                }
            }
        });

        return v;
    }



    /**
     * Reverse-geocodes one result for the coordinates and writes a single-line address into
     * locationAddress. An empty result list makes get(0) throw IndexOutOfBoundsException, which
     * the IOException handler below does not catch.
     */
    public void getRestaurentLocation(Double lati, Double longi) {
        List<Address> addresses;
        Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
        String city = null, addres = null, area = null, country = null, PIN_code=null,route;
        try {
            addresses = geocoder.getFromLocation(lati, longi, 1);
            addres = addresses.get(0).getAddressLine(0);
            city = addresses.get(0).getLocality();
            area = addresses.get(0).getAdminArea();
            country = addresses.get(0).getCountryName();
            PIN_code = addresses.get(0).getPostalCode();
            route = addresses.get(0).getFeatureName();

            // Missing parts become empty strings so the concatenation never prints "null".
            if (city == null) {city = "";}
            if (addres==null){addres="";}
            if (area==null){area="";}
            if (country==null){country="";}
            if (PIN_code==null){PIN_code="";}

            // City and area are joined with no separator, as are country and PIN. Address A, city
            // C, area R, country N and PIN P give "A,CR, NP".
            locationAddress.setText(addres + "," + city + area + ", " + country + PIN_code);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches and parses the profile off the main thread into the lists below, and draws every
     * section in onPostExecute. status starts empty, so a null reply reaches the failure branch
     * rather than reading lists that were never created.
     */
    public class RInformation extends AsyncTask<String,String,Void > {

        String  status="";
        String message ="";

        List<String> Restro_basic;
        /**
         * Each entry is a List of strings in a fixed index order set by the parser; onPostExecute
         * reads them by those indices. Restro_workinghrs is never filled; hours go into the
         * fragment's working_hrs map instead.
         */
        List<List<String>> Restro_service,Restro_images,Restro_paymentOptions,Restro_reviews,Restro_workinghrs,Resto_facilities;
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(String... args) {

            // The restaurant id is appended straight to the base URL, followed by the language
            // parameter.
            String url= WebServiceUrl.getRestaurent_profileview_url()+args[0]+"&lan_id="+lang_id;
            String responseText = GetJSON.getJSON(url, 15000);
            System.out.print(responseText);

            // A null reply skips parsing entirely and leaves status empty.
            if (responseText != null) {
                try {
                    // The lists are created before the JSON is parsed, so a parse error leaves
                    // them empty or partly filled rather than null.
                    Restro_basic=new ArrayList<>();
                    Restro_service=new ArrayList<>();
                    Restro_images=new ArrayList<>();
                    Restro_paymentOptions=new ArrayList<>();
                    Restro_reviews=new ArrayList<>();
                    Restro_workinghrs=new ArrayList<>();
                    Resto_facilities=new ArrayList<>();
                    JSONArray responseArray = new JSONArray(responseText);
                    System.out.println("Response " + responseArray);

                    // Only the first element of the top-level array is read, and success is the
                    // string "true" in RESPONSE.
                    JSONObject jsonObject=responseArray.getJSONObject(0);
                    status=jsonObject.getString("RESPONSE");
                    // status is set before the sections are parsed. A JSONException in any later
                    // section still leaves status "true", so onPostExecute draws whatever was
                    // parsed up to that point.
                    if (status .equals("true")){
                        // On success RESPONSE_MSG is an object of optional sections; on failure it
                        // is read as a plain string.
                        JSONObject jsonArray=jsonObject.getJSONObject("RESPONSE_MSG");

                        // Every section key is optional. A missing key leaves its list empty, and
                        // onPostExecute then shows that section's not-available text.
                        if (!jsonArray.has("Restaurant")) {
                            Restro_basic.clear();
                        }
                        else {
                            JSONObject restaurant_object = jsonArray.getJSONObject("Restaurant");

                            // Layout: 0 name, 1 restro_type, 2 latitude, 3 longitude, 4
                            // banner_image, 5 profile_image, 6 address. Any missing key throws and
                            // ends parsing of all later sections.
                            Restro_basic.add(restaurant_object.getString("name"));
                            Restro_basic.add(restaurant_object.getString("restro_type"));
                            Restro_basic.add(restaurant_object.getString("latitude"));
                            Restro_basic.add(restaurant_object.getString("longitude"));
                            Restro_basic.add(restaurant_object.getString("banner_image"));
                            Restro_basic.add(restaurant_object.getString("profile_image"));
                            Restro_basic.add(restaurant_object.getString("address"));

                        }

                        if (!jsonArray.has("Image")) {
                            Restro_images.clear();
                        }
                        else
                        {

                            JSONArray image_array = jsonArray.getJSONArray("Image");

                            for (int i=0;i<image_array.length();i++)
                            {
                                // Each image entry is a one-element list holding its URL.
                                List<String> imageSubList=new ArrayList<>();
                                JSONObject image_object=image_array.getJSONObject(i);
                                imageSubList.add(image_object.getString("image"));
                                Restro_images.add(imageSubList);
                            }
                        }

                        if (!jsonArray.has("PaymentOption")) {
                            Restro_paymentOptions.clear();
                        } else
                        {
                            JSONArray payment_array = jsonArray.getJSONArray("PaymentOption");
                            for (int i=0;i<payment_array.length();i++)
                            {
                                List<String> paymentSubList=new ArrayList<>();
                                JSONObject payment_object=payment_array.getJSONObject(i);
                                // Layout: 0 id, 1 name, 2 image URL, 3 is_payment_gateway. The
                                // same order is passed on to the database.
                                paymentSubList.add(payment_object.getString("id"));
                                paymentSubList.add(payment_object.getString("name"));
                                paymentSubList.add(payment_object.getString("image"));
                                paymentSubList.add(payment_object.getString("is_payment_gateway"));

                                Restro_paymentOptions.add(paymentSubList);
                            }
                        }


                        if (!jsonArray.has("Review")) {
                            Restro_reviews.clear();
                        } else
                        {
                            JSONArray review_array = jsonArray.getJSONArray("Review");
                            for (int i=0;i<review_array.length();i++)
                            {
                                List<String> reviewSubList=new ArrayList<>();
                                JSONObject review_object=review_array.getJSONObject(i);
                                // Review entry layout: 0 user, 1 image URL, 2 review text, 3
                                // created, 4 review_score. Index 4 is a number; a fractional
                                // score is drawn as its whole part, as the header's star is.
                                reviewSubList.add(review_object.getString("user"));
                                reviewSubList.add(review_object.getString("image"));
                                reviewSubList.add(review_object.getString("review"));
                                reviewSubList.add(review_object.getString("created"));
                                reviewSubList.add(review_object.getString("review_score"));

                                Restro_reviews.add(reviewSubList);
                            }
                        }

                        if (!jsonArray.has("Service")) {
                            Restro_service.clear();
                        } else
                        {
                            JSONArray service_array = jsonArray.getJSONArray("Service");

                            for (int i=0;i<service_array.length();i++)
                            {
                                List<String> servicesSubList=new ArrayList<>();
                                JSONObject service_object=service_array.getJSONObject(i);
                                // Layout: 0 id, 1 image URL, 2 details, 3 name. Index 0 is the key
                                // that joins a service to its working_hrs entry.
                                servicesSubList.add(service_object.getString("id"));
                                servicesSubList.add(service_object.getString("image"));
                                servicesSubList.add(service_object.getString("details"));
                                servicesSubList.add(service_object.getString("name"));
                                Restro_service.add(servicesSubList);
                            }
                        }

                        if (!jsonArray.has("Restaurant_Facilty")) {
                            Resto_facilities.clear();
                        } else
                        {
                            JSONArray service_array = jsonArray.getJSONArray("Restaurant_Facilty");

                            for (int i=0;i<service_array.length();i++)
                            {
                                List<String> Facility_SubList=new ArrayList<>();
                                JSONObject service_object=service_array.getJSONObject(i);
                                // Layout: 0 id, 1 name, 2 icon; only the name is displayed.
                                Facility_SubList.add(service_object.getString("id"));
                                Facility_SubList.add(service_object.getString("name"));
                                Facility_SubList.add(service_object.getString("icon"));
                                Resto_facilities.add(Facility_SubList);
                            }
                        }


                        if (!jsonArray.has("Workinghours")) {
                            Restro_workinghrs.clear();
                        } else
                        {
                            // Each element pairs a Service id with a WorkingHour array. Each day
                            // in that array has a Day {name, holiday_status} and a TimeSlot array.
                            JSONArray working_hrs_array = jsonArray.getJSONArray("Workinghours");
                            List<List<String>> main_working_hrs=new ArrayList<>();

                            for (int i=0;i<working_hrs_array.length();i++)
                            {

                                // Service "3" open on Monday 09:00–14:00 and 18:00–22:00 with
                                // holiday_status "0" becomes working_hrs {"3": [{"Monday":
                                // [["09:00","14:00","0"],["18:00","22:00","0"]]}]}.
                                JSONObject time_per_day = working_hrs_array.getJSONObject(i);
                                JSONObject time_service = time_per_day.getJSONObject("Service");

                                String s_id = time_service.getString("id");
                                JSONArray time = time_per_day.getJSONArray("WorkingHour");

                                List<HashMap<String,List<List<String>>>> service_days = new ArrayList<HashMap<String, List<List<String>>>>();

                                for (int j = 0; j < time.length(); j++) {
                                    // A new map per day, each holding one key, keeps the days in
                                    // JSON order through the list; a single HashMap of days would
                                    // not keep that order.
                                    HashMap<String,List<List<String>>> working_hours_with_day = new HashMap<String, List<List<String>>>();
                                    JSONObject day = time.getJSONObject(j).getJSONObject("Day");

                                    List<String> days = new ArrayList<>();
                                    days.add(day.getString("name"));days.add(day.getString("holiday_status"));
                                    days_main.add(days);


                                    JSONArray time_slot_array = time.getJSONObject(j).getJSONArray("TimeSlot");
                                    List<List<String>> time_slots = new ArrayList<>();
                                    for (int z = 0; z < time_slot_array.length(); z++) {
                                        List<String> perticulaer_time_slot = new ArrayList<>();
                                        perticulaer_time_slot.add(time_slot_array.getJSONObject(z).getString("opening_time"));
                                        perticulaer_time_slot.add(time_slot_array.getJSONObject(z).getString("closing_time"));
                                        // The day's holiday_status is copied into every slot as
                                        // index 2, because the drawing code reads it per slot.
                                        perticulaer_time_slot.add(day.getString("holiday_status"));
                                        time_slots.add(perticulaer_time_slot);

                                    }
                                    working_hours_with_day.put(day.getString("name"), time_slots);
                                    service_days.add(working_hours_with_day);
                                }
                                // working_hrs is a fragment field. A service id that repeats, in
                                // this reply or a later run, replaces the earlier list of days.
                                working_hrs.put(s_id,service_days);

                            }
                            Log.d("working_hrs",working_hrs+"");
                        }

                    }
                    else {
                        // On failure the server's message string becomes the toast text in
                        // onPostExecute.
                        message=jsonObject.getString("RESPONSE_MSG");
                    }


                } catch (JSONException e) {
                    // Parse errors are only printed; the lists keep whatever was added before the
                    // error.
                    e.printStackTrace();
                }
                Log.d("Restro_basic " ,""+Restro_basic);
                Log.d("Restro_rivews " ,""+Restro_reviews);
                Log.d("Restro_images " ,""+Restro_images);
                Log.d("Restro_payments " ,""+Restro_paymentOptions);
                Log.d("Restro_services " ,""+Restro_service);
            }
            else {
                Log.d("Restro_emplty " ,"Empty data");
            }
            return null;
        }

        /**
         * Runs on the main thread. Everything is inside one try, so an exception in any section
         * stops the later sections from drawing and only hides the progress bar.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                // Covers a null reply too, since status then stays empty and the else branch shows
                // an empty message.
                if (status.equals("true")){
                    if(Restro_reviews.size()>0) {
                        for (int i=0;i<Restro_reviews.size();i++) {
                            // Inflated against sv1 without attaching, so the row takes the
                            // container's layout params; it is added once its fields are set.
                            ViewGroup perent = (ViewGroup) LayoutInflater.from(getActivity())
                                    .inflate(R.layout.restraurent_review_list_view, sv1, false);
                            TextView useName = (TextView) perent.findViewById(R.id.Restaurent_profile_review_userNameTextview);
                            ImageView userImage = (ImageView) perent.findViewById(R.id.Restaurent_profile_review_userImageview);
                            TextView cmmentDate = (TextView) perent.findViewById(R.id.Restaurent_profile_review_userComment_dateTextView);
                            TextView comment = (TextView) perent.findViewById(R.id.Restaurent_profile_review_userComment_TextView);
                            ProperRatingBar rating = (ProperRatingBar) perent.findViewById(R.id.Restaurent_profile_review_userRivew_lowerRatingBar);

                            // Picasso loads the avatar asynchronously at the dimension resource's
                            // size and falls back to the default user image on error.
                            Picasso.with(getActivity())
                                    .load(Restro_reviews.get(i).get(1))
                                    .resizeDimen(R.dimen.MyReview_view_Layout_lLayout_width_height, R.dimen.MyReview_view_Layout_lLayout_width_height)
                                    .error(R.drawable.userimage)
                                    .into(userImage);

                            useName.setText(Restro_reviews.get(i).get(0));
                            cmmentDate.setText(Restro_reviews.get(i).get(3));
                            comment.setText(Restro_reviews.get(i).get(2));
                            // A non-numeric score throws NumberFormatException, which skips the
                            // remaining reviews and every later section.
                            rating.setRating((int) Double.parseDouble(Restro_reviews.get(i).get(4)));
                            sv1.addView(perent);
                        }
                    }

                    if(Restro_images.size() >0) {
                        // Final so the click listener can capture it. The URLs are collected in
                        // thumbnail order, so pager position i shows thumbnail i.
                        final List<String> rst_img = new ArrayList<>();
                        rst_img.clear();

                        for (int i=0;i<Restro_images.size();i++){
                            ImageView iv = new ImageView(getActivity());
                            iv.setPadding(2, 2, 0, 2);

                            Picasso.with(getActivity()).load(Restro_images.get(i).get(0))
                                    .resizeDimen(R.dimen.restaurentProfile_info_lLayout_height_width,R.dimen.restaurentProfile_info_lLayout_height_width)
                                    .error(R.drawable.item_defaultlistpic)
                                    .into(iv);
                            rst_img.add(Restro_images.get(i).get(0));
                            sv.addView(iv);
                        }

                        // The listener is on the strip container rather than each thumbnail, so
                        // any tap opens the pager with all the URLs.
                        sv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                imageViewPopup(rst_img);
                            }
                        });
                    } else
                    {
                        // With no images, a centred text takes the strip's place.
                        TextView iv = new TextView(getActivity());
                        iv.setPadding(10, 10, 10, 10);
                        iv.setText(getResources().getString(R.string.image_not_avilable));
                        sv.addView(iv);
                        sv.setGravity(Gravity.CENTER);
                    }

                    // Only latitude and longitude are used from the basic record. An empty record
                    // shows the network-problem toast even though RESPONSE was "true"; the spinner
                    // is hidden in both branches.
                    if(Restro_basic.size()>0) {
                        lati = Restro_basic.get(2);
                        longi = Restro_basic.get(3);


                        progressBar.setVisibility(View.GONE);
                    }
                    else {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(getActivity(),getResources().getString(R.string.natwork_problem),Toast.LENGTH_SHORT).show();

                    }


                    // Cleared right before this restaurant's payment options are stored, so the
                    // info and reviews tabs, loading side by side, leave one copy of them.
                    db.clearPaymentOption();
                    // Each option is both drawn and saved locally, so the table ends up holding
                    // exactly this reply's options.
                    if(Restro_paymentOptions.size()>0) {
                        for (int i=0;i<Restro_paymentOptions.size();i++){
                            ViewGroup perent = (ViewGroup) LayoutInflater.from(getActivity())
                                    .inflate(R.layout.restro_payment_method_view, sv3, false);
                            TextView pamentMethodName = (TextView) perent.findViewById(R.id.restro_payment_methods_name);
                            pamentMethodName.setText(Restro_paymentOptions.get(i).get(1));

                            ImageView paymentIcon = (ImageView) perent.findViewById(R.id.restro_payment_methods_image);

                            // Saved as id, name, image URL, gateway flag.
                            db.setRestroPaymnetInfo(Restro_paymentOptions.get(i).get(0),Restro_paymentOptions.get(i).get(1),Restro_paymentOptions.get(i).get(2),Restro_paymentOptions.get(i).get(3));
                            Picasso.with(getActivity())
                                    .load(Restro_paymentOptions.get(i).get(2))
                                    .resize(100,80)
                                    .error(R.drawable.cashicon)
                                    .into(paymentIcon);

                            sv3.addView(perent);
                        }
                    } else {
                        TextView iv = new TextView(getActivity());
                        iv.setPadding(10, 10, 10, 10);
                        iv.setText(getResources().getString(R.string.payment_option_not_avilable));
                        sv3.addView(iv);
                        sv3.setGravity(Gravity.CENTER);
                    }

                    // Each service row shows its name (index 3), details (index 2) and icon (index
                    // 1), then nests that service's working hours inside.
                    if(Restro_service.size()>0) {
                        for (int i=0;i<Restro_service.size();i++){
                            ViewGroup perent = (ViewGroup) LayoutInflater.from(getActivity())
                                    .inflate(R.layout.restro_services_view, sv2, false);
                            LinearLayout workinghrs = (LinearLayout) perent.findViewById(R.id.restro_service_workinghrs_linearLayout);
                            TextView serviceName = (TextView) perent.findViewById(R.id.restro_service_nameTextView);

                            ImageView serviceIcon = (ImageView) perent.findViewById(R.id.restro_service_image);
                            Picasso.with(getActivity())
                                    .load(Restro_service.get(i).get(1))
                                    .resize(100,80)
                                    .error(R.drawable.takeaway)
                                    .into(serviceIcon);
                            TextView serviceDescription = (TextView) perent.findViewById(R.id.restro_service_description);

                            serviceName.setText(Restro_service.get(i).get(3));
                            serviceDescription.setText(Restro_service.get(i).get(2));

                            // Stored as id, name, image URL, details, which is not the order they
                            // were parsed in.
                            db.setRestroSrviceInfo(Restro_service.get(i).get(0),Restro_service.get(i).get(3),Restro_service.get(i).get(1),Restro_service.get(i).get(2));


                            // A service without its own hours shows the not-available text.
                            if (working_hrs.containsKey(Restro_service.get(i).get(0))) {
                                // Copies the service's list of one-day maps; each map normally
                                // yields one day name in the loop below.
                                List<HashMap<String,List<List<String>>>> service_days = new ArrayList<>();

                                    service_days.addAll(working_hrs.get(Restro_service.get(i).get(0)));

                                    for (int s=0;s<service_days.size();s++) {

                                        HashMap<String, List<List<String>>> working_hrs_map = service_days.get(s);
                                        List<String> days = new ArrayList<>();
                                        days.addAll(working_hrs_map.keySet());

                                        for (int kl = 0; kl < days.size(); kl++) {
                                            List<List<String>> time_slots_list = new ArrayList<>();
                                            time_slots_list.addAll(working_hrs_map.get(days.get(kl)));

                                            // One inflated row per day, holding the day name, an
                                            // open/closed label and a container for its time
                                            // slots.
                                            ViewGroup perent1 = (ViewGroup) LayoutInflater.from(getActivity())
                                                    .inflate(R.layout.working_hrs_view, workinghrs, false);

                                            LinearLayout wrk_time_slt = (LinearLayout) perent1.findViewById(R.id.wrk_time_slt);
                                            TextView day = (TextView) perent1.findViewById(R.id.restro_service_workinghrs_day);
                                            day.setText(days.get(kl));
                                            TextView holiday_status = (TextView) perent1.findViewById(R.id.restro_service_workinghrs_staus);

                                            // One slot view per time slot. The label is reset on
                                            // each pass, but every slot of a day carries the same
                                            // status, so the result is the same. A day with no
                                            // slots keeps the label's layout text.
                                            for (int ic = 0; ic < time_slots_list.size(); ic++) {

                                                ViewGroup perent2 = (ViewGroup) LayoutInflater.from(getActivity())
                                                        .inflate(R.layout.working_slot_view, wrk_time_slt, false);
                                                TextView close = (TextView) perent2.findViewById(R.id.restro_service_workinghrs_close_time);
                                                TextView open = (TextView) perent2.findViewById(R.id.restro_service_workinghrs_opening_time);


                                                open.setText(time_slots_list.get(ic).get(0));
                                                close.setText(time_slots_list.get(ic).get(1));
                                                if (lang_id.equals("1")) {
                                                    // Index 2 equal to "1" marks the day closed, shown
                                                    // in dark red; any other value shows the open text.
                                                    if (time_slots_list.get(ic).get(2).equals("1")) {
                                                        holiday_status.setText(getResources().getString(R.string.close_text));
                                                        holiday_status.setTextColor(getActivity().getResources().getColor(R.color.drakRed));

                                                    } else {
                                                        holiday_status.setText(getResources().getString(R.string.open_text));
                                                        holiday_status.setTextColor(getActivity().getResources().getColor(R.color.atmText));
                                                    }
                                                } else {
                                                    if (time_slots_list.get(ic).get(2).equals("1")) {
                                                        holiday_status.setText(getResources().getString(R.string.close_text));
                                                        holiday_status.setTextColor(getActivity().getResources().getColor(R.color.drakRed));
                                                    } else {
                                                        holiday_status.setText(getResources().getString(R.string.open_text));
                                                        holiday_status.setTextColor(getActivity().getResources().getColor(R.color.atmText));
                                                    }
                                                }
                                                wrk_time_slt.addView(perent2);
                                            }
                                            // The day row is added after its slots are filled, and
                                            // the service row after all its days.
                                            workinghrs.addView(perent1);
                                        }
                                    }
                            }
                            else {
                                TextView iv = new TextView(getActivity());
                                iv.setPadding(10, 10, 10, 10);
                                iv.setText(getResources().getString(R.string.wrkng_hrs_nt_available));
                                workinghrs.addView(iv);
                                workinghrs.setGravity(Gravity.CENTER);
                            }
                            sv2.addView(perent);
                        }
                    } else {
                        TextView iv = new TextView(getActivity());
                        iv.setPadding(10, 10, 10, 10);
                        iv.setText(getResources().getString(R.string.srvs_nt_available));
                        sv2.addView(iv);
                        sv2.setGravity(Gravity.CENTER);
                    }

                    // Only the facility name (index 1) is shown. An empty list reuses the
                    // services-not-available string.
                    if(Resto_facilities.size()>0) {
                        for (int i=0;i<Resto_facilities.size();i++){
                            ViewGroup perent = (ViewGroup) LayoutInflater.from(getActivity())
                                    .inflate(R.layout.facility_view_layout, sv4, false);
                            TextView font_icon_text = (TextView)perent.findViewById(R.id.facility_name);
                            font_icon_text.setText(Resto_facilities.get(i).get(1));

                            sv4.addView(perent);
                        }
                    } else {
                        TextView iv = new TextView(getActivity());
                        iv.setPadding(10, 10, 10, 10);
                        iv.setText(getResources().getString(R.string.srvs_nt_available));
                        sv4.addView(iv);
                        sv4.setGravity(Gravity.CENTER);
                    }
                }
                else {
                    // A server-side failure shows RESPONSE_MSG; a null reply shows an empty toast.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getActivity(),message,Toast.LENGTH_SHORT).show();
                }

            }catch (Exception e) {
                e.printStackTrace();
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the review form, fills the user's name and email read-only from the local user table,
     * and posts on submit. With an empty user table it shows a login toast but still opens the
     * form.
     */
    public void ReviewPopup() {
        dialog1 = new Dialog(getActivity());
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.rivew_popup_layout);
        dialog1.setCanceledOnTouchOutside(false);

        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The user table is queried once for the count and again for the rows.
        int userTable_size = db.getDataFromUserInfo().getCount();
        if (userTable_size > 0) {
            Cursor c = db.getDataFromUserInfo();
            if (c.getCount() > 0) {
                c.moveToFirst();
                // Every row is visited, so with several rows the last one sets user_id and the
                // displayed name and email. Columns used: 0 id, 1 name, 2 email.
                do {
                    user_id = c.getString(0);
                    String UserName = c.getString(1);
                    String mobileNo = c.getString(3);
                    String UserEmail = c.getString(2);
                    String imageUri = c.getString(4);

                    TextView name = (TextView)dialog1.findViewById(R.id.rivew_name);
                    name.setText(UserName);
                    // Not focusable, so the identity fields cannot be edited in the form.
                    name.setFocusable(false);
                    TextView email = (TextView)dialog1.findViewById(R.id.review_email);
                    email.setText(UserEmail);
                    email.setFocusable(false);

                } while (c.moveToNext());
            }
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.please_do_login_First), Toast.LENGTH_SHORT).show();
        }

        // The close icon uses the shared text size and the icon font, and it only dismisses.
        final TextView dialog_remove_icon =(TextView) dialog1.findViewById(R.id.FIRST_custome_dialog_remove_icon);
        dialog_remove_icon.setTextSize(NavigationMainActivity.text_size_remove_dialog_icon);
        applyFontToMenuItem( dialog_remove_icon);
        dialog_remove_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });


        final EditText commnt = (EditText) dialog1.findViewById(R.id.review_userRivew);

        final  ProperRatingBar properRatingBar=(ProperRatingBar) dialog1.findViewById(R.id.review_RatingBar);
        // Kept as a field so SubmitReview can hide it when the post finishes.
        prgb=(ProgressBar)dialog1.findViewById(R.id.submit_rvu_progress);

        Button b1 =(Button) dialog1.findViewById(R.id.review_submitButton);
        b1.setOnClickListener(new View.OnClickListener() {
                                  @Override
                                  public void onClick(View arg0) {
                                      String comment = commnt.getText().toString();
                                      String rating = String.valueOf(properRatingBar.getRating());

                                      if (ConnectionDetector.isConnectingToInternet(getActivity())) {
                                          // Only the comment text is checked; the rating is sent
                                          // as it stands.
                                          if (commnt.getText().toString().isEmpty()) {
                                              Toast.makeText(getActivity(), getResources().getString(R.string.blank_review), Toast.LENGTH_SHORT).show();
                                          } else {
                                              prgb.setVisibility(View.VISIBLE);
                                              SubmitReview submitReview = new SubmitReview();
                                              // The argument order matters: params[0] is the
                                              // comment and params[1] the rating.
                                              submitReview.execute(comment, rating);
                                          }
                                      } else {
                                          Toast.makeText(getActivity(), getResources().getString(R.string.natwork_problem), Toast.LENGTH_SHORT).show();
                                      }
                                  }
                              }
        );
        dialog1.show();
    }

    /**
     * Posts the review as a multipart form and reads back a [{RESPONSE, RESPONSE_MSG}] array. On
     * success it closes the form and reloads the profile screen.
     */
    public class SubmitReview extends AsyncTask<String, String, Void> {

        String response_msg1;
        String status;
        String response_msg;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void   doInBackground(String... params) {

            String url = WebServiceUrl.getWrite_review();
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(url);
            Log.d("URL", url);

            HttpResponse response = null;
            // The listener reports percent sent as (bytes / totalSize) × 100; 512 of 2048 bytes
            // gives 25.
            AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
                    new AndroidMultiPartEntity.ProgressListener() {

                        @Override
                        public void transferred(long num) {
                            publishProgress(""
                                    + (int) ((num / (float) totalSize) * 100));
                        }
                    });

            try {
                // Sends the language id, restaurant id, the user_id set by ReviewPopup, the
                // comment and the rating as text parts.
                entity.addPart("lan_id", new StringBody(lang_id));
                entity.addPart("res_id", new StringBody(id));
                entity.addPart("user_id", new StringBody(user_id));
                entity.addPart("review", new StringBody(params[0]));
                entity.addPart("rscore",new StringBody(params[1]));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            Log.e("params:-", entity.toString());

            // Set before execute so the progress listener's divisor is ready when bytes start
            // flowing.
            totalSize = entity.getContentLength();
            httppost.setEntity(entity);

            try {
                response = httpclient.execute(httppost);

            } catch (IOException e) {
                e.printStackTrace();
            }
            // No response leaves response_msg null. A non-200 code stores error text instead,
            // which fails the JSON parse below and leaves status null.
            if (response != null) {
                HttpEntity r_entity = response.getEntity();

                int statusCode = response.getStatusLine().getStatusCode();
                if (statusCode == 200) {
                    try {
                        response_msg = EntityUtils.toString(r_entity);
                        System.out.print(response_msg);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else
                    response_msg = "Error occurred! Http Status Code: "
                            + statusCode;
            }


            String responseText =response_msg;
            System.out.print(responseText);

            if (responseText != null) {
                try {
                    // On success, the first array element carries the status string and the
                    // message shown to the user.
                    JSONArray jsonArray = new JSONArray(responseText);
                    JSONObject jsonObject=jsonArray.getJSONObject(0);
                    status = jsonObject.getString("RESPONSE");
                    response_msg1=  jsonObject.getString("RESPONSE_MSG");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                System.out.print("Response :  Hello there is no data");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            try {
                // The spinner is hidden first so it goes away on every outcome. A null status then
                // throws into the empty catch, leaving the form open.
                prgb.setVisibility(View.GONE);

                if (status.equals("true")) {
                    Toast.makeText(getActivity(), response_msg1, Toast.LENGTH_SHORT).show();
                    dialog1.dismiss();

                    // After a successful post, the profile screen is replaced by a new
                    // RestaurentProfileFragment on the back stack so it loads again.
                    RestaurentProfileFragment  hoFragment = new RestaurentProfileFragment("RestaurentProfileFragment");
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.container, hoFragment).addToBackStack(null);
                    fragmentTransaction.commit();

                }
                // Runs on every outcome, so a success shows the message a second time.
                Toast.makeText(getActivity(), response_msg1, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Opens a full-size pager over the given photo URLs in a dialog that only the close icon
     * dismisses.
     */
    public void imageViewPopup(final List<String> rst_images){

        dialog2 = new Dialog(getActivity());
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setCanceledOnTouchOutside(false);
        dialog2.setContentView(R.layout.imageview_popup_layout);
        dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        LinearLayout layout =(LinearLayout)dialog2.findViewById(R.id.imageview_popup_imageview);
        ViewPager vp = (ViewPager) dialog2.findViewById(R.id.imageview_viewpager);

        CustomPagerAdapter vpa = new CustomPagerAdapter(getActivity(),rst_images);
        vp.setAdapter(vpa);

        final TextView dialog_remove_icon =(TextView) dialog2.findViewById(R.id.FIRST_custome_dialog_remove_icon);
        dialog_remove_icon.setTextSize(NavigationMainActivity.text_size_remove_dialog_icon);
        applyFontToMenuItem( dialog_remove_icon);
        dialog_remove_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });
        dialog2.show();

    }

    private void  applyFontToMenuItem(TextView mi) {
        // Loads the FontAwesome asset on each call and spans it across the whole current text,
        // inclusive at both ends.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
        SpannableString mNewTitle = new SpannableString(mi.getText());
        mNewTitle.setSpan(new CustomTypeface("1.5f", font) , 0 , mNewTitle.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setText(mNewTitle);
    }

    /**
     * The positive button only dismisses. The negative button opens LoginFragment tagged
     * "Review_to_login" on the back stack.
     */
    private void ForLoginAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.Login_popup_tetx);
        builder.setIcon(R.drawable.logonew);
        builder.setPositiveButton(R.string.ragister_user_cancelButton_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.Login_popup_LogoutText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                LoginFragment hoFragment = new LoginFragment("Review_to_login");
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.container, hoFragment).addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Pages over image URLs, one inflated pager_item per page. The cast in isViewFromObject and
     * destroyItem needs that layout's root to be a LinearLayout.
     */
    public class CustomPagerAdapter extends PagerAdapter {

        Context mContext;
        LayoutInflater mLayoutInflater;
        int[] mResources ;
        List<String> listStorage ;
        String as;

        public CustomPagerAdapter(Context context,List<String> listStorage) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.listStorage=listStorage;
        }

        @Override
        public int getCount() {
            // One page per URL; an empty list gives no pages.
            return listStorage.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);

            ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);


            Picasso.with(mContext)
                    .load(listStorage.get(position))
                    .resizeDimen(R.dimen.restaurentProfile_info_ImageView_popup_layout_width,R.dimen.restaurentProfile_info_ImageView_popup_layout_height)
                    .error(R.drawable.item_defaultlistpic)
                    .error(R.drawable.logonew)
                    .into(imageView);
            // The page is added to the container and the same view is returned as its key, which
            // isViewFromObject and destroyItem compare against.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }
    }
}
