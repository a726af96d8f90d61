/*
 * Shows one restaurant's profile. The restaurant id comes from the "Restro_id" preferences, or
 * from NavigationMainActivity.restaurent_id when that entry is empty. LoginCradantial fetches the
 * profile by id and language, parses it into a positional list and a star count, and onPostExecute
 * fills the name, type, phone text, rating and two images. On success it also saves latitude,
 * longitude and address into the "lat_long" preferences, and only then attaches a
 * ResaurentTabPagerAdapter to the ViewPager and links it to the three tabs added in onCreateView.
 * Any other reply shows a toast with the server message or "No data".
 */
package com.example.paritosh.restaurents;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import io.techery.properratingbar.ProperRatingBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestaurentProfileFragment extends Fragment {
    TabLayout tabLayout;
    ViewPager viewPager;
    String lati, longi;
    String Id, rest_Name, lang_id;
    ImageView rest_profile_pic, rest_Cover_pic;
    TextView rest_profile_name, rest_profile_type;
    TextView rest_profile_mobileNo, rest_profile_mobileNoicon;
    ProperRatingBar ratingBar;
    SharedPreferences latiLongi, restid_with_sesid_sharedPreference;
    ProgressBar progressBar;
    ImageView mapView;
    String location;
    ListView listView, listView1;
    TextView locationAddress;
    GPSTracker gps;
    String addressCurrentLocation;
    String callgetLocation;
    String citys;
    DBHelper db;
    /**
     * Written by the background thread and read in onPostExecute, which runs after doInBackground
     * returns.
     */
    int star;

    public RestaurentProfileFragment() {
    }


    /**
     * Construction writes the screen name into the shared static NavigationMainActivity.strs.
     */
    public RestaurentProfileFragment(String hotelProfile) {
        NavigationMainActivity.strs = hotelProfile;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.restaurent_profile_fragment, container, false);
        db = new DBHelper(getActivity());
        String mystring = getResources().getString(R.string.tablayout_text1);
        String mystring1 = getResources().getString(R.string.tablayout_text);
        String mystring2 = getResources().getString(R.string.tablayout_text2);
        // Tab order follows this array, so tab 0 shows tablayout_text1, tab 1 shows tablayout_text
        // and tab 2 shows tablayout_text2.
        String[] tabs = {mystring, mystring1, mystring2};
        latiLongi = getActivity().getSharedPreferences("lat_long", Context.MODE_PRIVATE);
        viewPager = (ViewPager) v.findViewById(R.id.RP_pager);
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Restro_id", Context.MODE_PRIVATE);
        Id = sharedPreferences.getString("Rest_id", "");
        rest_Name = sharedPreferences.getString("Rest_name", "");
        lang_id = getActivity().getSharedPreferences("language", Context.MODE_PRIVATE).getString("lang_id", "");
        // An empty stored id means none was saved, so the id kept in the activity's static field
        // is used instead.
        if (Id.equals("")) {
            Id = NavigationMainActivity.restaurent_id;

        }
        progressBar = (ProgressBar) v.findViewById(R.id.rest_profile_progressBar);
        // The bar stays up until onPostExecute runs or the no-connection branch below hides it.
        progressBar.setVisibility(View.VISIBLE);
        rest_Cover_pic = (ImageView) v.findViewById(R.id.restaurent_profile_coverPic_imageLinearLayout);
        rest_profile_pic = (ImageView) v.findViewById(R.id.Restaurent_profilePic_imageView);
        rest_profile_name = (TextView) v.findViewById(R.id.Restaurent_profileName_Textview);
        rest_profile_type = (TextView) v.findViewById(R.id.Restaurent_profile_catagery_textView);
        ratingBar = (ProperRatingBar) v.findViewById(R.id.lowerRatingBar);
        Typeface fontAwesomeFont = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
        rest_profile_mobileNo = (TextView) v.findViewById(R.id.Restaurent_Profile_mobileNo);
        rest_profile_mobileNoicon = (TextView) v.findViewById(R.id.mobileIconImage);
        // The icon view draws its glyph with the Font Awesome asset rather than the default font.
        rest_profile_mobileNoicon.setTypeface(fontAwesomeFont);
        // Both start hidden. onPostExecute sets the number's text but does not change its
        // visibility.
        rest_profile_mobileNo.setVisibility(View.GONE);
        rest_profile_mobileNoicon.setVisibility(View.GONE);
        // Without a connection the task never runs, so the progress bar shown above is hidden.
        if (ConnectionDetector.isConnectingToInternet(getActivity())) {
            // The id is passed as the first task argument and read back as args[0].
            new LoginCradantial().execute(Id);
        } else {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(getActivity(), getResources().getString(R.string.natwork_problem), Toast.LENGTH_SHORT).show();
        }

        tabLayout = (TabLayout) v.findViewById(R.id.RP_tab_layout);
        // The tabs exist before the pager has an adapter. Their count, 3, is what onPostExecute
        // passes to the adapter.
        tabLayout.addTab(tabLayout.newTab().setText(tabs[0]));
        tabLayout.addTab(tabLayout.newTab().setText(tabs[1]));
        tabLayout.addTab(tabLayout.newTab().setText(tabs[2]));
        return v;
    }

    public class LoginCradantial extends AsyncTask<String, String, Void> {
        /**
         * Starting empty means onPostExecute's "true" check fails unless the parse below succeeds.
         */
        String status = "";
        String msg = "";
        List<String> restprofileList = new ArrayList<String>();
        List<Address> address = null;
        String address1;
        String country;
        String province;
        String knownName;
        String postalCode;
        Geocoder geocoder;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(String... args) {
            String URL_wo_param = WebServiceUrl.getRestaurent_profileview_url();
            // The id and language are appended as they stand. For example, id "12" and lang_id "1"
            // give the base address followed by "12&lan_id=1".
            String urlString = URL_wo_param + args[0] + "&lan_id=" + lang_id;
            String response = GetJSON.getJSON(urlString, 15 * 1000);
            System.out.print(response);
            // A null response is treated as no data, and msg is set so the toast has text.
            if (response != null) {
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    System.out.println("Response " + jsonArray);
                    JSONObject jsonObject2 = jsonArray.getJSONObject(0);
                    status = jsonObject2.getString("RESPONSE");
                    if (status.equals("true")) {
                        // On success RESPONSE_MSG is an object holding "Restaurant". On failure
                        // the else branch reads it as a plain string.
                        JSONObject jsonObjectSchoolArray = jsonObject2.getJSONObject("RESPONSE_MSG");
                        JSONObject itemdetail = jsonObjectSchoolArray.getJSONObject("Restaurant");
                        // The list is positional: 0 id, 1 name, 2 restro_type, 3 mobile, 4
                        // latitude, 5 longitude, 6 profile_image, 7 banner_image, 8 star, 9
                        // address. onPostExecute reads by these indices, so the order must not
                        // change. If a key is missing, the catch below reports the reply as no data.
                        restprofileList.add(itemdetail.getString("id"));
                        restprofileList.add(itemdetail.getString("name"));
                        restprofileList.add(itemdetail.getString("restro_type"));
                        restprofileList.add(itemdetail.getString("mobile"));
                        restprofileList.add(itemdetail.getString("latitude"));
                        restprofileList.add(itemdetail.getString("longitude"));
                        restprofileList.add(itemdetail.getString("profile_image"));
                        restprofileList.add(itemdetail.getString("banner_image"));
                        restprofileList.add(itemdetail.getString("star"));
                        restprofileList.add(itemdetail.getString("address"));
                        // star is read again as an int for the rating bar. A non-numeric value
                        // throws JSONException and the reply is treated as no data.
                        star = itemdetail.getInt("star");
                    } else {
                        msg = jsonObject2.getString("RESPONSE_MSG");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    status = "";
                    msg = "No data";
                }

                System.out.print("ListItem=" + restprofileList);
            } else {
                msg = "No data";
                System.out.print("Response :  Hello there is no data");
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The user left the profile before the reply came: there is no screen to fill.
            if (!isAdded()) {
                return;
            }
            // The bar is hidden on both success and failure, but only once the fragment is still
            // attached.
            progressBar.setVisibility(View.GONE);
            try {
                // Putting the literal first avoids a null check, though status is never null here.
                if ("true".equals(status)) {
                    rest_profile_name.setText(restprofileList.get(1));

                    rest_profile_type.setText(restprofileList.get(2));
                    rest_profile_mobileNo.setText(restprofileList.get(3));
                    ratingBar.setVisibility(View.VISIBLE);
                    ratingBar.setRating(star);
                    // Each edit().apply() is a separate write, and all three use the keys "lat",
                    // "long" and "add".
                    latiLongi.edit().putString("lat", restprofileList.get(4)).apply();
                    latiLongi.edit().putString("long", restprofileList.get(5)).apply();
                    latiLongi.edit().putString("add", restprofileList.get(9)).apply();
                    // Index 7, the banner, goes to the cover view and index 6, the profile image,
                    // to the round picture. The default picture shows while loading and on error.
                    Picasso.with(getActivity())
                            .load(restprofileList.get(7))
                            .placeholder(R.drawable.default_pic)
                            .error(R.drawable.default_pic)
                            .into(rest_Cover_pic);
                    Picasso.with(getActivity())
                            .load(restprofileList.get(6))
                            .placeholder(R.drawable.default_pic)
                            .error(R.drawable.default_pic)
                            .into(rest_profile_pic);
                    // The adapter is built only on success, so after a failed load the tabs have
                    // no pages behind them.
                    ResaurentTabPagerAdapter adapter = new ResaurentTabPagerAdapter(getFragmentManager(), tabLayout.getTabCount(), Id);
                    viewPager.setAdapter(adapter);
                    // Both listeners are needed: swiping the pager moves the tab indicator, and
                    // tapping a tab moves the pager.
                    viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
                    tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            viewPager.setCurrentItem(tab.getPosition());
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {

                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {

                        }
                    });


                } else {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Any error while filling the screen, such as a missing list index, falls back to
                // a toast of msg and a log line.
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                Log.e("exception_", "" + e);
            }
        }
    }

}
