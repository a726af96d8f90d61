/*
 * Shows the favourite restaurants for the user id stored in preferences and opens a restaurant's
 * profile when a row is tapped. onCreateView reads the language and user ids and, only when a
 * connection is available, starts LoginCradantial. That task fetches the JSON in the background
 * and parses it on the UI thread in onPostExecute. Parsing builds the HotelListItemObject list for
 * FavHotalListAdapter, plus the itemsId and restList lists whose indexes match the rows of one
 * load. The item click handler uses those indexes to find the tapped restaurant's id and name,
 * stores them in the "Restro_id" preferences, and replaces R.id.container with
 * RestaurentProfileFragment.
 */
package com.example.paritosh.restaurents;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavHotelListFragment extends Fragment {
    GridView gridView;
    ListView listView;
    ProgressBar progressBar;
    SharedPreferences sharedPreferences;
    String lang_id, rest_name, id1;
    String u_id;
    SharedPreferences spf_user, sharedPreferences2;
    List<String> itemsId = new ArrayList<>();
    RelativeLayout rLocation;
    TextView refresh;
    TextView locationAddress, locationManually;
    String location;
    GPSTracker gps;
    String city;
    String callgetLocation;
    String citys;
    String country;
    String addressCurrentLocation;
    String arealocation;
    Bundle b;
    String city_id;

    public FavHotelListFragment() {
    }

    /**
     * Writes the argument into the static NavigationMainActivity.strs; a fragment re-created by
     * the system through the no-argument constructor does not repeat this.
     */
    public FavHotelListFragment(String hotelList) {
        NavigationMainActivity.strs = hotelList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fav_restaurent, container, false);
        progressBar = (ProgressBar) rootView.findViewById(R.id.l_progressBar);
        // Missing keys default to "", and the empty value is then sent in the query string.
        lang_id = getActivity().getSharedPreferences("language", Context.MODE_PRIVATE).getString("lang_id", "");
        spf_user = getActivity().getSharedPreferences("User_id", Context.MODE_PRIVATE);
        u_id = spf_user.getString("u_id", "");
        sharedPreferences2 = getActivity().getSharedPreferences("total_quantity", Context.MODE_PRIVATE);
        gridView = (GridView) rootView.findViewById(R.id.hotelview_gridview);
        listView = (ListView) rootView.findViewById(R.id.hotelListview);

        // When offline, only a toast is shown; no request is made and the list gets no adapter.
        if (ConnectionDetector.isConnectingToInternet(getActivity())) {
            new LoginCradantial().execute();
        } else {
            String msg = getResources().getString(R.string.natwork_problem);
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
        return rootView;
    }

    /**
     * Each execute() needs a new instance; restList and s2 belong to that instance and are filled
     * during that one run.
     */
    public class LoginCradantial extends AsyncTask<Void, String, Void> {
        String s2 = "";
        List<List<String>> restList = new ArrayList<List<String>>();
        boolean status;
        String msg;

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(final Void... param) {
            String get_url1 = WebServiceUrl.getFav_restro();
            // The selected service id comes from static state on NavigationMainActivity; s2 takes
            // whatever GetJSON returns, and onPostExecute checks it for null.
            s2 = GetJSON.getJSON(get_url1 + "&lan_id=" + lang_id + "&u_id=" + u_id + "&ser_id=" + NavigationMainActivity.selected_service_id, 15000);
            System.out.print(s2);


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The outer catch silently swallows anything not caught inside, such as a
            // NumberFormatException from the star value or a failure once the fragment has lost
            // its activity.
            try {

                progressBar.setVisibility(View.GONE);
                if (s2 != null) {
                    try {
                        JSONArray jArray = new JSONArray(s2);
                        System.out.println("Response " + jArray);
                        JSONObject jsonO = jArray.getJSONObject(0);
                        // RESPONSE must be a JSON boolean; on failure the RESPONSE_MSG text is
                        // what gets toasted at the else branch.
                        status = jsonO.getBoolean("RESPONSE");
                        msg = jsonO.getString("RESPONSE_MSG");
                        if (status == true) {
                            List<HotelListItemObject> items = new ArrayList<>();
                            itemsId.clear();
                            JSONArray jsonArray = jsonO.getJSONArray("RESPONSE_MSG");
                            // Every entry must contain all the keys read below, including phone1;
                            // one missing key throws JSONException, and then no adapter is set.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                List<String> resProfile = new ArrayList<>();
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                resProfile.add(jsonObject.getString("id"));
                                resProfile.add(jsonObject.getString("profile_image"));
                                resProfile.add(jsonObject.getString("name"));
                                resProfile.add(jsonObject.getString("star"));
                                resProfile.add(jsonObject.getString("restroStatus"));
                                resProfile.add(jsonObject.getString("Delevery_time"));
                                resProfile.add(jsonObject.getString("min_order"));
                                resProfile.add(jsonObject.getString("Delevery_charge"));
                                resProfile.add(jsonObject.getString("Offer_status"));
                                resProfile.add(jsonObject.getString("restro_open_Close_Status"));
                                resProfile.add(jsonObject.getString("restro_type"));
                                // The star value must be an integer string: "4" gives 4, while
                                // "4.5" throws NumberFormatException, which ends parsing through
                                // the outer catch.
                                items.add(new HotelListItemObject(jsonObject.getString("id"), jsonObject.getString("profile_image"),
                                        jsonObject.getString("name"), Integer.parseInt(jsonObject.getString("star")),
                                        jsonObject.getString("restroStatus"), jsonObject.getString("Delevery_time"),
                                        jsonObject.getString("min_order"), jsonObject.getString("Delevery_charge"), jsonObject.getString("Offer_status"), jsonObject.getString("restro_open_Close_Status"), jsonObject.getString("restro_type"), jsonObject.getString("phone1")));
                                itemsId.add(jsonObject.getString("id"));
                                restList.add(resProfile);

                            }
                            // The adapter casts the activity to NavigationMainActivity and uses
                            // the activity's support fragment manager for its own navigation.
                            FavHotalListAdapter favHotalListAdapter = new FavHotalListAdapter(getActivity(), items, u_id, getActivity().getSupportFragmentManager());
                            listView.setAdapter(favHotalListAdapter);
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {


                                    // The status is read from the row's res_open_close_status
                                    // text, which the adapter fills with the open/close code; this
                                    // path opens the profile without the closed-restaurant dialog.
                                    final TextView tv1 = (TextView) view.findViewById(R.id.res_open_close_status);
                                    NavigationMainActivity.Restaurent_open_close_status = tv1.getText().toString();
                                    SharedPreferences shared = getActivity().getSharedPreferences("Restro_id", Context.MODE_PRIVATE);
                                    shared.edit().putString("Rest_id", "" + itemsId.get(position)).apply();
                                    // Index 2 of each resProfile is the name, following the order
                                    // in which the fields were added during parsing.
                                    shared.edit().putString("Rest_name", "" + restList.get(position).get(2)).apply();
                                    Fragment fr = new RestaurentProfileFragment("RestaurentProfileFragment");
                                    FragmentManager fm = getFragmentManager();
                                    FragmentTransaction fragmentTranslat = fm.beginTransaction();
                                    fragmentTranslat.replace(R.id.container, fr);
                                    fragmentTranslat.commit();
                                }
                            });
                        } else {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                    }

                } else {
                    System.out.print("Response :  Hello there is no data");
                }
            } catch (Exception e) {
            }

        }

    }


}
