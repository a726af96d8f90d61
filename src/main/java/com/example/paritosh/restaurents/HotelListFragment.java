/*
 * Shows a list of restaurants for the selected service and cuisine, with the user's location
 * address in a header above it. onCreateView wires up the views and checks whether any location
 * provider is on. It then fills the header from saved preferences, starts ServiceBasedRestaurant
 * and geocodes the GPS position into the header. The task's JSON goes to setRestaurant, which
 * builds the adapter and the row-click navigation. State is shared through NavigationMainActivity
 * statics (cart button, ids, strs, service and cuisine ids) and through
 * MenualSearchingActivity.response, which onResume reuses after a manual location search. Picking
 * a restaurant stores its id and name in the "Restro_id" preferences and replaces the container
 * with RestaurentProfileFragment; a closed restaurant first goes through a confirmation dialog.
 */
package com.example.paritosh.restaurents;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotelListFragment extends Fragment {
    /**
     * Static, so every instance writes the same slot; each onCreateView points it at the new
     * layout's header view, which getYourLocation and the watchers then update.
     */
    static TextView locationAddress;
    GridView gridView;
    ListView listView;
    /**
     * Restaurant ids in response order; setRestaurant clears and refills it together with
     * restList, so both lists always hold the same restaurants in the same order.
     */
    List<String> itemsId = new ArrayList<>();
    /**
     * Starts as an empty adapter so the search watcher has something to filter before data
     * arrives; setRestaurant replaces it, and the watcher reads this field on every keystroke, so
     * it always filters the latest adapter.
     */
    HotalListAdapter customAdapter;
    TextView locationManually, refresh, search_font_icon1, delete_font_icon;
    RelativeLayout rLocation, filter_layout, cuisine_layout, search_layout;
    LinearLayout filter_by_location, filter_by_others;
    ProgressBar progressBar;
    LinearLayout progressBar_layout, filter_by_search;
    String u_id, lang_id;
    /**
     * These location parts (arealocation through rest_name) come from "MyPref" and are blanked
     * when the header text becomes empty or on refresh.
     */
    String arealocation;
    String city;
    String city_id;
    String country;
    String rest_name;
    String location, citys, callgetLocation,addressCurrentLocation;
    String id1;
    Bundle b;
    GPSTracker gps;
    SharedPreferences sharedPreferences, spf_user, sharedPreferences2;
    TextView filter_font, cusinie_font, search_font, cancel_on_search, remove_location;
    EditText search_edit_text;
    DBHelper db;
    /**
     * One list of strings per restaurant, with the field order fixed by setRestaurant (index 0 is
     * the id, index 10 is restro_type).
     */
    private List<List<String>> restList;
    TabLayout tabLayout;
    /**
     * Stores the argument in NavigationMainActivity.strs, the shared flag onResume compares with
     * "Menual_search"; the instance itself keeps no copy.
     */
    @SuppressLint("ValidFragment")
    public HotelListFragment(String hotelList) {
        NavigationMainActivity.strs = hotelList;
    }
/**
 * Public no-argument constructor the framework needs to recreate the fragment; unlike the other
 * constructor it leaves strs untouched.
 */
public HotelListFragment()
{

}

    @Override
    public void onDestroy() {
        // Paired with the VISIBLE call in onCreateView, so the shared cart button is shown only
        // while this fragment exists.
        NavigationMainActivity.cart.setVisibility(View.GONE);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hotel_list, container, false);
        db = new DBHelper(getActivity());
restList = new ArrayList<>();
        NavigationMainActivity.cart.setVisibility(View.VISIBLE);

        filter_by_location  = (LinearLayout) view.findViewById(R.id.HotalListFragment_mapAddress_linearLatyout);
        filter_by_others  = (LinearLayout) view.findViewById(R.id.filter_by_others);

        // code for click on cart of restaurent
        NavigationMainActivity.cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If any of the three shared ids is empty, all three are restored from the newest
                // database row: column 1 is the restaurant id, 3 the language id and 2 the session
                // id; with no rows they stay as they are.
                if (NavigationMainActivity.restaurent_id.equals("") || NavigationMainActivity.language_id.equals("") || NavigationMainActivity.session_id.equals("")) {
                    Cursor c1 = db.getLastInsertedRow();
                    if (c1.getCount() > 0) {
                        c1.moveToFirst();
                        NavigationMainActivity.restaurent_id = c1.getString(1);
                        NavigationMainActivity.language_id = c1.getString(3);
                        NavigationMainActivity.session_id = c1.getString(2);
                    }
                    c1.close();
                }
                NavigationMainActivity.toolbar.setVisibility(View.GONE);
                Fragment cart = new CartFragment( "CartFragment_hotallist");
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                // Added to the back stack so Back returns from the cart to this list.
                fragmentTransaction.replace(R.id.container, cart).addToBackStack(null);
                fragmentTransaction.commit();

            }
        });

        lang_id = getActivity().getSharedPreferences("language", Context.MODE_PRIVATE).getString("lang_id", "");

        spf_user = getActivity().getSharedPreferences("User_id", Context.MODE_PRIVATE);
        u_id = spf_user.getString("u_id", "");
        sharedPreferences2 = getActivity().getSharedPreferences("total_quantity", Context.MODE_PRIVATE);
        Typeface fontAwesomeFont = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
        // check whether a location provider is enabled
        LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Both flags start false, so a provider check that throws counts as disabled and still
        // leads to the settings dialog.
        boolean gps_enabled = false;
        boolean network_enabled = false;
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }

        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
        }

        // The dialog appears only when both the GPS and the network providers are off; the cancel
        // button has no action beyond closing the dialog.
        if (!gps_enabled && !network_enabled) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
            dialog.setMessage(R.string.gps_network_not_enabled);
            dialog.setPositiveButton(R.string.open_location_settings, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    getActivity().startActivity(myIntent);
                }
            });
            dialog.setNegativeButton(R.string.ragister_user_cancelButton_text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                }
            });
            dialog.show();
        }

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        // Location parts saved by an earlier selection; missing keys give empty strings, which the
        // header-building step further down relies on.
        arealocation = sharedPreferences.getString("area_location", "");
        city = sharedPreferences.getString("city", "");
        city_id = sharedPreferences.getString("city_id", "");
        country = sharedPreferences.getString("country", "");
        rest_name = sharedPreferences.getString("Restaurent_name", "");


        progressBar = (ProgressBar) view.findViewById(R.id.l_progressBar);
        progressBar_layout = (LinearLayout) view.findViewById(R.id.progressbar_layout);


        // get location
        rLocation = (RelativeLayout) view.findViewById(R.id.location_r_layout);
        locationAddress = (TextView) view.findViewById(R.id.fragmentMenu_locationTextView);
        remove_location = (TextView) view.findViewById(R.id.remove_location);
        remove_location.setTypeface(fontAwesomeFont);
        remove_location.setVisibility(View.GONE);

        remove_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locationAddress.setText("");
            }
        });
        locationManually = (TextView) view.findViewById(R.id.locationSerch_imageview);
        locationManually.setTypeface(fontAwesomeFont);
        refresh = (TextView) view.findViewById(R.id.refresh);
        refresh.setTypeface(fontAwesomeFont);

        listView = (ListView) view.findViewById(R.id.hotelListview);

        filter_layout = (RelativeLayout) view.findViewById(R.id.filter_layout);
        cuisine_layout = (RelativeLayout) view.findViewById(R.id.cuisine_layout);
        search_layout = (RelativeLayout) view.findViewById(R.id.search_layout);
        filter_by_search = (LinearLayout) view.findViewById(R.id.filter_by_search);
        search_font = (TextView) view.findViewById(R.id.search_font_icon);
        filter_font = (TextView) view.findViewById(R.id.filter_font_icon);
        cusinie_font = (TextView) view.findViewById(R.id.cuisine_font_icon);
        cancel_on_search = (TextView) view.findViewById(R.id.cancel_on_search);

        search_edit_text = (EditText) view.findViewById(R.id.search_edit_text);

        customAdapter = new HotalListAdapter(getActivity());
        search_edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Lowercases the text with the device locale and passes it to whichever adapter
                // customAdapter holds at that moment.
                String text = search_edit_text.getText().toString().toLowerCase(Locale.getDefault());
                // Only shows the clear icon; emptying the field does not hide it again in this
                // watcher.
                if (search_edit_text.getText().toString().trim().length() > 0) {
                    delete_font_icon.setVisibility(View.VISIBLE);
                }
                customAdapter.filter(text);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        search_font_icon1 = (TextView) view.findViewById(R.id.search_font_icon1);
        delete_font_icon = (TextView) view.findViewById(R.id.delete_font_icon);

        search_font.setTypeface(fontAwesomeFont);
        filter_font.setTypeface(fontAwesomeFont);
        cusinie_font.setTypeface(fontAwesomeFont);
        search_font_icon1.setTypeface(fontAwesomeFont);
        delete_font_icon.setTypeface(fontAwesomeFont);
        delete_font_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_edit_text.setText("");
            }
        });

        // Runs before this method sets any header text, so it sees the layout's initial text;
        // later changes are handled by the watcher below.
        if (locationAddress.getText().toString().length() > 0) {
            remove_location.setVisibility(View.VISIBLE);
        }else{
            remove_location.setVisibility(View.GONE);
        }


        locationAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Blank or whitespace-only text hides the remove icon and blanks the saved
                // location parts, so a later header rebuild starts from nothing.
                if (locationAddress.getText().toString().trim().length() > 0) {
                    remove_location.setVisibility(View.VISIBLE);
                }else{
                    remove_location.setVisibility(View.GONE);
                    arealocation = "";
                    city = "";
                    city_id = "";
                    country = "";
                    rest_name = "";
                }
                // Checked on every change of the header text, including those made by setText in
                // this class.
                if (!ConnectionDetector.isConnectingToInternet(getActivity())) {
                    String msg = getResources().getString(R.string.natwork_problem);
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing the text fires the header watcher, which already blanks the location
                // parts; the online branch blanks them again, re-geocodes and reloads the list.
                locationAddress.setText("");
                progressBar_layout.setVisibility(View.VISIBLE);
                if (ConnectionDetector.isConnectingToInternet(getActivity())) {
                    arealocation = "";
                    city = "";
                    city_id = "";
                    country = "";
                    rest_name = "";
                    progressBar_layout.setVisibility(View.VISIBLE);
                    getYourLocation();
                    // Reset before the task starts because doInBackground reads cuisine_id when it
                    // builds the request URL.
                    NavigationMainActivity.cuisine_id = "";
                    new ServiceBasedRestaurant().execute();
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.natwork_problem), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // onPostExecute hides the spinner when the list request ends; getYourLocation also hides
        // it after each geocoding attempt.
        progressBar_layout.setVisibility(View.VISIBLE);
        if (ConnectionDetector.isConnectingToInternet(getActivity())) {
            new ServiceBasedRestaurant().execute();
        } else {
            String msg = getResources().getString(R.string.natwork_problem);
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
        // With all four parts present the header reads like "Name, Area, City, Country"; otherwise
        // the parts are joined by single spaces, so with everything empty the text is three
        // spaces, which the watcher trims to empty and treats as no location.
        if (!"".equals(rest_name) && !"".equals(arealocation) && !"".equals(city) && !"".equals(country)) {
            locationAddress.setText(rest_name + ", " + arealocation + ", " + city + ", " + country);
        } else {
            locationAddress.setText(rest_name + " " + arealocation + " " + city + " " + country);
        }

        locationManually.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Setting strs to "Menual_search" before leaving makes onResume load
                // MenualSearchingActivity.response when the user comes back.
                Intent i = new Intent(getActivity(), MenualSearchingActivity.class);
                NavigationMainActivity.strs = "Menual_search";
                startActivity(i);
            }
        });
        rLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), MenualSearchingActivity.class);
                NavigationMainActivity.strs = "Menual_search";
                startActivity(i);
            }
        });

        filter_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NavigationMainActivity) getActivity()).getSupportActionBar().show();
                // The action bar is shown again before the filter screen opens.
                Intent i = new Intent(getActivity(), FilterActivity.class);
                startActivity(i);
            }
        });
        cuisine_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NavigationMainActivity) getActivity()).getSupportActionBar().show();
                // Same as the filter button, but opens the cuisine filter screen.
                Intent i = new Intent(getActivity(), CuisineFilterActivity.class);
                startActivity(i);
            }
        });
        search_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NavigationMainActivity) getActivity()).getSupportActionBar().hide();
                // Swaps the location and filter rows for the search row and hides the action bar;
                // cancel_on_search below restores both.
                filter_by_location.setVisibility(View.GONE);
                filter_by_others.setVisibility(View.GONE);
                filter_by_search.setVisibility(View.VISIBLE);
            }
        });
        cancel_on_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NavigationMainActivity) getActivity()).getSupportActionBar().show();
                filter_by_location.setVisibility(View.VISIBLE);
                filter_by_others.setVisibility(View.VISIBLE);
                filter_by_search.setVisibility(View.GONE);
            }
        });

        // Runs after the header was filled from preferences, so a successful geocode replaces that
        // text with the current address.
        getYourLocation();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only after a manual search (strs set by the location click handlers) and only
        // when that search left a non-empty response; the list is then rebuilt from that text
        // instead of a new request.
        if (NavigationMainActivity.strs.equals("Menual_search") && !MenualSearchingActivity.response.equals("")) {
            setRestaurant(MenualSearchingActivity.response);
        }

    }

    /**
     * Expects a JSON array whose first object has a boolean "RESPONSE" and, when it is true, an
     * array "RESPONSE_MSG" of restaurant objects; a null string only shows the refresh hint.
     */
    public void setRestaurant(String s2) {
        if(s2!=null) {
            try {
                // Both lists are cleared before parsing, so repeated calls (the task result, then
                // a manual search) do not mix entries.
                restList.clear();
                itemsId.clear();
                JSONArray jsonArray = new JSONArray(s2);
                System.out.println("Response " + jsonArray);
                JSONObject jsonObject11 = jsonArray.getJSONObject(0);
                boolean status = jsonObject11.getBoolean("RESPONSE");
                jsonObject11.getString("RESPONSE_MSG");
                // When RESPONSE is false nothing more happens: the lists stay empty and the list
                // view keeps its previous adapter.
                if (status) {
                    List<HotelListItemObject> items = new ArrayList<>();
                    JSONArray jsonArray1 = jsonObject11.getJSONArray("RESPONSE_MSG");
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        List<String> restProfile = new ArrayList<>();
                        JSONObject jsonObject = jsonArray1.getJSONObject(i);
                        // Indices 0 to 9 follow the trailing notes; the last entry, index 10, is
                        // restro_type.
                        restProfile.add(jsonObject.getString("id"));// 0
                        restProfile.add(jsonObject.getString("profile_image"));//1
                        restProfile.add(jsonObject.getString("name"));//2
                        restProfile.add(jsonObject.getString("star"));//3
                        restProfile.add(jsonObject.getString("restroStatus"));//4
                        restProfile.add(jsonObject.getString("Delevery_time"));//5
                        restProfile.add(jsonObject.getString("min_order"));//6
                        restProfile.add(jsonObject.getString("Delevery_charge"));//7
                        restProfile.add(jsonObject.getString("Offer_status"));//8 for offer
                        restProfile.add(jsonObject.getString("restro_open_Close_Status"));//9
                        restProfile.add(jsonObject.getString("restro_type"));
                        // "star" must be an integer string because it goes through
                        // Integer.parseInt; a NumberFormatException is not a JSONException, so it
                        // leaves this method and is stopped only by onPostExecute's catch-all.
                        // "phone1" is read only for the item object, not for restProfile.
                        items.add(new HotelListItemObject(jsonObject.getString("id"), jsonObject.getString("profile_image")
                                , jsonObject.getString("name"), Integer.parseInt(jsonObject.getString("star")), jsonObject.getString("restroStatus")
                                , jsonObject.getString("Delevery_time"), jsonObject.getString("min_order"), jsonObject.getString("Delevery_charge"), jsonObject.getString("Offer_status")
                                , jsonObject.getString("restro_open_Close_Status"), jsonObject.getString("restro_type"),jsonObject.getString("phone1")));
                        //add to list
                        itemsId.add(jsonObject.getString("id"));
                        restList.add(restProfile);
                    }
                    // A new adapter with the full item list and the activity's fragment manager
                    // replaces the earlier one; the search watcher picks it up through the field.
                    customAdapter = new HotalListAdapter(getActivity(), items, getActivity().getSupportFragmentManager());
                    listView.setAdapter(customAdapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Id and open/close status are read back from the row's text views, so
                            // the adapter must fill R.id.res_id and R.id.res_open_close_status for
                            // every row.
                            TextView tv = (TextView) view.findViewById(R.id.res_id);
                            TextView h_name = (TextView) view.findViewById(R.id.hotelGridView_hotelNametextview);
                            String res_id = tv.getText().toString();
                            TextView tv1 = (TextView) view.findViewById(R.id.res_open_close_status);
                            NavigationMainActivity.Restaurent_open_close_status = tv1.getText().toString();
                            ((NavigationMainActivity) getActivity()).getSupportActionBar().show();
                            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                            // Status "0" goes through the confirmation dialog; any other value
                            // opens the profile at once.
                            if (NavigationMainActivity.Restaurent_open_close_status.equals("0")) {
                                createAndShowAlertDialog(res_id, tv1.getText().toString(), h_name.getText().toString());
                            } else {
                                // The restaurant id and name are written to the "Restro_id"
                                // preferences before the profile fragment is created.
                                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Restro_id", Context.MODE_PRIVATE);
                                sharedPreferences.edit().putString("Rest_id", "" + res_id).apply();
                                sharedPreferences.edit().putString("Rest_name", "" + h_name.getText().toString()).apply();
                                NavigationMainActivity.restaurent_name=h_name.getText().toString();
                                Fragment fr = new RestaurentProfileFragment("RestaurentProfileFragment");
                                FragmentManager fragmentManager = getFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                // Not added to the back stack, unlike the cart transaction in
                                // onCreateView.
                                fragmentTransaction.replace(R.id.container, fr);
                                fragmentTransaction.commit();
                            }
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Malformed JSON or a missing key ends here with the refresh hint; entries parsed
                // before the failure stay in restList and itemsId, but no new adapter is set.
                String msg = getResources().getString(R.string.click_on_refresh);
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        }else{
            System.out.print("Response :  "+"Hello there is no data");
String msg=getResources().getString(R.string.click_on_refresh);
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }

    }


    // get location from gps
    public void getYourLocation() {
        // A new GPSTracker is made on each call; when it cannot give a location the method does
        // nothing, leaving the header and spinner as they were.
        gps = new GPSTracker(getActivity());

        // check if GPS enabled
        if (gps.canGetLocation()) {
            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();

            Geocoder gcd = new Geocoder(getActivity(), Locale.getDefault());
            List<Address> addresses;
            try {
                // Asks for at most one address; its sub-locality, locality and country name form
                // the header, e.g. "Area ,City, Country" with the comma spacing as written.
                addresses = gcd.getFromLocation(latitude, longitude, 1);
                if (addresses.size() > 0) {
                    citys = addresses.get(0).getLocality();
                    callgetLocation = addresses.get(0).getCountryName();
                    location = addresses.get(0).getSubLocality();
                    System.out.println(addresses.size() + addresses.get(0).getLocality() + addresses.get(0).getSubLocality());
                    addressCurrentLocation = location + " ," + citys + ", " + callgetLocation;
                    progressBar_layout.setVisibility(View.GONE);
                    locationAddress.setText(addressCurrentLocation);
                } else {
                    // An empty result is handled like a network problem: the spinner is hidden and
                    // the network toast is shown.
                    progressBar_layout.setVisibility(View.GONE);
                    Toast.makeText(getActivity(), getResources().getString(R.string.natwork_problem), Toast.LENGTH_SHORT).show();
                }
            } catch (IOException e) {
                // An IOException from the geocoder (e.g. offline) is logged and handled like an
                // empty result.
                e.printStackTrace();
                progressBar_layout.setVisibility(View.GONE);
                Toast.makeText(getActivity(), getResources().getString(R.string.natwork_problem), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Fetches the restaurant list off the main thread and hands the raw text to setRestaurant on
     * the main thread; each load creates a new instance because an AsyncTask can execute only
     * once.
     */
    public class ServiceBasedRestaurant extends AsyncTask<Void, String, Void> {
        String msg = "";
        String s2 = "";
        boolean status = false;
        Toast toast = new Toast(getActivity());

        protected void onPreExecute() {
            progressBar_layout.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            String url = WebServiceUrl.getServiceBasedRestaurant();
            // lang_id is appended straight after the base URL with no separator, then the service
            // and cuisine parameters; e.g. lang_id "1", service "3" and an empty cuisine give base
            // + "1&services_id=3&cuisine_id=".
            s2 = GetJSON.getJSON(url + lang_id + "&services_id=" + NavigationMainActivity.selected_service_id + "&cuisine_id=" + NavigationMainActivity.cuisine_id, 15000);
            System.out.print(s2);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {

                // The spinner is hidden before parsing so it goes away even when setRestaurant
                // fails; any exception from it is printed and dropped here.
                progressBar_layout.setVisibility(View.GONE);
                setRestaurant(s2);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
    }

    /**
     * Shown for restaurants whose status is "0"; it cannot be cancelled, so the user must pick a
     * button. The button with the cancel text is the positive one and only dismisses; the
     * "continue" button is the negative one and does the navigation.
     */
    private void createAndShowAlertDialog(final String r_id, String open_close_code, final String hotal_name) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getActivity().getResources().getString(R.string.warning_text));
        builder.setMessage(hotal_name + " " + getActivity().getResources().getString(R.string.is_not_open));
        builder.setIcon(R.drawable.logo1);
        builder.setCancelable(false);
        // Specifying a listener allows you to take an action before dismissing the dialog.
        // The dialog is automatically dismissed when a dialog button is clicked.
        builder.setPositiveButton(R.string.ragister_user_cancelButton_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                dialog.dismiss();
            }
        });

        builder.setNegativeButton(R.string.continue_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                // Same steps as the open-restaurant path in setRestaurant's click handler, except
                // that NavigationMainActivity.restaurent_name is not set here.
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Restro_id", Context.MODE_PRIVATE);
                sharedPreferences.edit().putString("Rest_id", "" + r_id).apply();
                sharedPreferences.edit().putString("Rest_name", "" + hotal_name).apply();
                Fragment fr = new RestaurentProfileFragment("RestaurentProfileFragment");
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.container, fr);
                fragmentTransaction.commit();
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

}
