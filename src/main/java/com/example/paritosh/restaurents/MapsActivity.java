/*
 * Shows the device position and nearby restaurants on a Google map and lets the user choose one of
 * them. onCreate reads a GPS fix into lati and longi, requests the map asynchronously and starts
 * GetNearestRestro. That task posts the position, the radius and the selected service to a web
 * service off the main thread. Its onPostExecute parses the JSON reply into rows of strings, turns
 * them into StoreLocation entries and draws coloured markers on the map field that onMapReady
 * assigns. Tapping a marker's info window stores the restaurant id in
 * NavigationMainActivity.restaurent_id and finishes; when the open code is "0", a dialog asks
 * first.
 */
package com.example.paritosh.restaurents;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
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
import org.json.JSONObject;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {

    /**
     * Each row holds eight strings in a fixed order: id, name, latitude, longitude, restro_type,
     * address, restro_open_Close_Status and restroStatus. Later code reads them by index 0 to 7.
     * The list is static, so every instance of this activity shares it, and onPreExecute clears it
     * before each search.
     */
    static List<List<String>> near_restro_list = new ArrayList<List<String>>();
    SupportMapFragment mapView1;
    GoogleMap map;
    GPSTracker gps;
    /**
     * Static and shared across instances. getYourLocation sets it from the GPS fix, and
     * onPostExecute resets it from lati and longi before moving the camera.
     */
    private static LatLng map_centre = null;
    String addressCurrentLocation;
    private GoogleApiClient client;
    private Sensor accelerometer;
    private SensorManager sensorManager;
    private float last_x, last_y, last_z;
    long lastUpdate = 0;
    /**
     * Built from near_restro_list after each reply with one entry per row, and cleared with it in
     * onPreExecute.
     */
    List<StoreLocation> sd = new ArrayList<StoreLocation>();
    Spinner km_radius_spinner;
    /**
     * Coordinates are kept as decimal strings because they are sent as form fields and parsed back
     * when needed. getLocationFromAddress also overwrites lati and longi with the last address it
     * geocodes, so later camera moves and searches use that position. add1 is written only by
     * getRestaurentLocation.
     */
    String lati, longi, add1;
    /**
     * The radius sent as the third task parameter; the first search in onCreate uses this default
     * of "3" before the user picks anything.
     */
    String staring_radious = "3";
    TextView back;
    LinearLayout radius_layout;
    Button search;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    ProgressBar prb;

    Typeface fontAwesomeFont;
    TextView nearestsearch_icon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        Toolbar toolbar = (Toolbar) findViewById(R.id.maptoolbar);
        // Loads the icon font from assets so the toolbar search TextView renders a glyph instead
        // of plain text.
        fontAwesomeFont = Typeface.createFromAsset(getAssets(),
                "fontawesome-webfont.ttf");
        nearestsearch_icon = (TextView) toolbar.findViewById(R.id.nearestsearch_icon);
        nearestsearch_icon.setTypeface(fontAwesomeFont);
        back = (TextView) toolbar.findViewById(R.id.map_serch_back);

        km_radius_spinner = (Spinner) findViewById(R.id.km_radius_spinner);
        search = (Button) findViewById(R.id.search_radius_button);
        radius_layout = (LinearLayout) findViewById(R.id.radius_layout);
        prb = (ProgressBar) findViewById(R.id.map_prb);

        mapView1 = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);

        // Initilize google map
        MapsInitializer.initialize(MapsActivity.this);
        // onMapReady runs later on the main thread; until then map stays null.
        mapView1.getMapAsync(MapsActivity.this);
        // Runs synchronously before the task below, so the first request already carries the GPS
        // fix. If no fix is available, lati and longi remain null.
        getYourLocation();
         new GetNearestRestro().execute(lati, longi, staring_radious);

        km_radius_spinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        // Position 0 counts as no choice and sends "0". Any other item sends its
                        // own text; for example, picking an entry showing "5" sends "5".
                        if (position > 0) {
                            staring_radious = km_radius_spinner
                                    .getSelectedItem().toString();

                        } else {
                            staring_radious = "0";
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }

                });

        search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A fresh task is created on each click because an AsyncTask instance can be
                // executed only once. It uses whatever lati, longi and radius hold at click time.
                new GetNearestRestro().execute(lati, longi, staring_radious);
            }
        });
        nearestsearch_icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reveals the radius controls; onPostExecute hides them again once a reply parses.
                radius_layout.setVisibility(View.VISIBLE);

            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        setUpMapIfNeeded();
        // Passes the lifecycle call on to the map fragment.
        mapView1.onResume();
    }

    private void setUpMapIfNeeded() {
        if (map == null) {
            if (map != null) {
            }
        }
    }

    private void setUpMap() {
        map.setMapType(GoogleMap.MAP_TYPE_HYBRID);

    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        // Keeps the map so that GetNearestRestro.onPostExecute can add markers to it later.
        map = googleMap;

        map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
        map.setMyLocationEnabled(true);
        map.setTrafficEnabled(true);
        map.setIndoorEnabled(true);
        map.setBuildingsEnabled(true);
        map.getUiSettings().setZoomControlsEnabled(true);

        // getYourLocation runs in onCreate before this callback can fire, so lati and longi
        // already hold the device position here. They stay null only if GPS could not give a
        // location; then the map is left without the position marker and camera move.
        if (lati == null) {
            return;
        }
        map.addMarker(new MarkerOptions().position(
                new LatLng(Double.parseDouble(lati), Double.parseDouble(longi)))
                .title(addressCurrentLocation));
        // Zoom 14.9 centres on the device position; search results later re-centre at 13 or 15.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(
                new LatLng(Double.parseDouble(lati), Double.parseDouble(longi)),
                14.9F));


    }

    // Call for getting location for a Latitude and longitude
    public void getRestaurentLocation(Double latitude, Double longitude) {
        // Reverse-geocodes one coordinate pair and asks for at most one match.
        Geocoder geocoder = new Geocoder(getApplicationContext(), Locale
                .getDefault());

        try {
            List<Address> addresses = geocoder.getFromLocation(latitude,
                    longitude, 1);
            String address = addresses.get(0).getAddressLine(0);
            String city = addresses.get(0).getLocality();
            String state = addresses.get(0).getAdminArea();
            String country = addresses.get(0).getCountryName();
            String postalCode = addresses.get(0).getPostalCode();
            // Any part the geocoder leaves null becomes empty, so the concatenation below never
            // prints "null".
            address = address == null ? "" : address;
            city = city == null ? "" : city;
            state = state == null ? "" : state;
            country = country == null ? "" : country;
            postalCode = postalCode == null ? "" : postalCode;

            // Parts are joined without separators between city and state or between country and
            // postal code. For example, "12 Main St", "Pune", "MH", "India" and "411001" give "12
            // Main St,PuneMH, India411001".
            add1 = address + "," + city + state + ", " + country + postalCode;
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Forward-geocodes an address to a LatLng, or returns null if nothing could be resolved. As a
     * side effect it replaces lati and longi with the first match.
     */
    public LatLng getLocationFromAddress(Context context, String strAddress) {

        Geocoder coder = new Geocoder(context);
        List<Address> address;
        LatLng p1 = null;

        try {
            // May throw an IOException
            address = coder.getFromLocationName(strAddress, 5);
            // A null list returns early. An empty list makes get(0) throw, and the catch below
            // turns that into a null return because p1 is still null.
            if (address == null) {
                return null;
            }

            Address location = address.get(0);
            lati = String.valueOf(location.getLatitude());
            longi = String.valueOf(location.getLongitude());
            p1 = new LatLng(location.getLatitude(), location.getLongitude());

        } catch (Exception ex) {

            ex.printStackTrace();
        }

        return p1;
    }

    // For getting your current location
    public void getYourLocation() {
        // Only a GPS fix updates lati, longi and map_centre; when canGetLocation is false, all
        // three keep their earlier values.
        gps = new GPSTracker(getApplicationContext());

        // check if GPS enabled
        if (gps.canGetLocation()) {

            double latitude = gps.getLatitude();
            double longitude = gps.getLongitude();
            lati = String.valueOf(latitude);
            longi = String.valueOf(longitude);
            map_centre = new LatLng(latitude, longitude);
            /**
             * Geocoder class is used for converting latitude and longitude to
             * user understandable form
             **/
            Geocoder gcd = new Geocoder(getApplicationContext(), Locale.getDefault());
            List<Address> addresses;
            try {
                // The reverse lookup here is used only for logging, and for a toast when it finds
                // no address.
                addresses = gcd.getFromLocation(latitude, longitude, 1);

                // addresses is a list.
                if (addresses.size() > 0) {
                    System.out.println(addresses.size() + addresses.get(0).getLocality() + addresses.get(0).getSubLocality());
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.natwork_problem), Toast.LENGTH_SHORT).show();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * One marker's data. onPostExecute uses mId as the marker title, r_type to choose the colour,
     * and r_status in the snippet. The click handler finds the row again through the title.
     */
    static class StoreLocation {
        public String getmId() {
            return mId;
        }

        public void setmId(String mId) {
            this.mId = mId;
        }

        public LatLng getmLatLng() {
            return mLatLng;
        }

        public void setmLatLng(LatLng mLatLng) {
            this.mLatLng = mLatLng;
        }

        public String getR_open_code() {
            return r_open_code;
        }

        public void setR_open_code(String r_open_code) {
            this.r_open_code = r_open_code;
        }

        public String getR_status() {
            return r_status;
        }

        public void setR_status(String r_status) {
            this.r_status = r_status;
        }

        public String getR_id() {
            return r_id;
        }

        public void setR_id(String r_id) {
            this.r_id = r_id;
        }

        public String mId;
        public String r_id;
        public LatLng mLatLng;
        String r_status;
        String r_open_code;
        public String getR_add() {
            return r_add;
        }

        public void setR_add(String r_add) {
            this.r_add = r_add;
        }

        public String r_add;
        public String getR_type() {
            return r_type;
        }

        public void setR_type(String r_type) {
            this.r_type = r_type;
        }

        String r_type;
        /**
         * Argument order is position, id, re_id, address, type, open code, status. The callers
         * pass the name as id, the server id as re_id, restro_open_Close_Status as the open code
         * and restroStatus as the status.
         */
        StoreLocation(LatLng latlng, String id,String re_id,String _r_add,String _r_type,String _r_open_code,String _r_status){
            this.mLatLng = latlng; this.mId = id;this.r_id = re_id;this.r_add =_r_add;this.r_type = _r_type;this.r_open_code = _r_open_code;this.r_status = _r_status;
        }
    }

    /**
     * Request body size in bytes. It is set before execute so the progress callback can compute a
     * percentage; for example, 500 of 2000 bytes gives 25.
     */
    private long totalSize = 0;

    /**
     * Expects three parameters in order: latitude, longitude and radius. The reply is kept in
     * statusValue for onPostExecute.
     */
    public class GetNearestRestro extends AsyncTask<String, String, Void> {
        String email, address, id, image, name, mobile;
        boolean b1;
        String statusValue;
        String status, msg;
        @Override
        protected void onPreExecute() {
            // Both lists are emptied so a repeated search does not mix in the rows from the
            // previous reply.
            prb.setVisibility(View.VISIBLE);
            near_restro_list.clear();
            sd.clear();

        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                String url = WebServiceUrl.getAndroid_restaurant_with_Latitute_longitute();
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(url);
                Log.d("URL", url);

                AndroidMultiPartEntity entity = new AndroidMultiPartEntity(new AndroidMultiPartEntity.ProgressListener() {

                            @Override
                            public void transferred(long num) {
                                publishProgress(String
                                        .valueOf((int) ((num / (float) totalSize) * 100)));
                            }
                        });

                // The language id is fixed at "1"; the service id comes from a static field on
                // NavigationMainActivity.
                entity.addPart("lan_id", new StringBody("1"));
                entity.addPart("latitude", new StringBody(params[0]));
                entity.addPart("longitude", new StringBody(params[1]));
                entity.addPart("radius", new StringBody(params[2]));
                entity.addPart("service_id", new StringBody(NavigationMainActivity.selected_service_id));
                Log.e("params:-", entity.toString());
                // Must be read before execute, because the transferred callback divides by it
                // while the body is being written.
                totalSize = entity.getContentLength();
                httppost.setEntity(entity);

                // Making server call
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();

                int statusCode = response.getStatusLine().getStatusCode();
                // A non-200 reply stores a plain-text message. That text is not a JSON array, so
                // parsing it in onPostExecute throws, the exception is caught, and nothing is
                // drawn.
                if (statusCode == 200) {
                    // Server response
                    try {
                        statusValue = EntityUtils.toString(r_entity);
                        System.out.print(statusValue);

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    statusValue = "Error occurred! Http Status Code: "
                            + statusCode;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Keyed by restaurant name, which is also the marker title, so the info-window
            // listener can recover the full row from a tapped marker.
            final HashMap<String, List<String>> map_data;
            try
            {
                map_data  = new HashMap<String, List<String>>();
                prb.setVisibility(View.GONE);

                // Null means the request or the reading of the body threw, because neither path
                // assigned a value.
                if (statusValue == null) {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.natwork_problem),
                            Toast.LENGTH_SHORT).show();
                    return;
                } else {

                    try {

                        JSONArray jsonArray = new JSONArray(statusValue);
                        System.out.println("Response " + jsonArray);

                        // Only the first array element is read. RESPONSE is compared as the string
                        // "true".
                        JSONObject jsonObj = jsonArray.getJSONObject(0);
                        status = jsonObj.getString("RESPONSE");
                        msg = jsonObj.getString("RESPONSE_MSG");
                        radius_layout.setVisibility(View.GONE);
                        // Any other RESPONSE value shows the server message and marks only the
                        // current position at zoom 13.
                        if(!jsonObj.getString("RESPONSE").equals("true"))
                        {

                            Toast.makeText(getApplicationContext(),jsonObj.getString("RESPONSE_MSG"),Toast.LENGTH_SHORT).show();
                            map_centre = new LatLng(Double.valueOf(lati), Double.valueOf(longi));
                            map.addMarker(new MarkerOptions().position(map_centre).title("Your location"));
                            map.moveCamera(CameraUpdateFactory.newLatLngZoom(map_centre, 13.0f));
                            return;

                        }
                        else {
                            // On success, RESPONSE_MSG is an object rather than a string, and it
                            // holds the Restaurant array.
                            JSONObject jsonObject1 = jsonObj.getJSONObject("RESPONSE_MSG");

                            JSONArray json_ar = jsonObject1.getJSONArray("Restaurant");
                            for (int i = 0; i < json_ar.length(); i++) {

                                JSONObject jsb = json_ar.getJSONObject(i);
                                final List<String> restro = new ArrayList<>();
                                restro.add(jsb.getString("id"));
                                restro.add(jsb.getString("name"));
                                restro.add(jsb.getString("latitude"));
                                restro.add(jsb.getString("longitude"));
                                restro.add(jsb.getString("restro_type"));
                                restro.add(jsb.getString("address"));
                                restro.add(jsb.getString("restro_open_Close_Status"));
                                restro.add(jsb.getString("restroStatus"));
                                // A second restaurant with the same name replaces the first in
                                // map_data. Its marker is still drawn, but tapping either marker
                                // resolves to the later row.
                                map_data.put(jsb.getString("name"), restro);
                                near_restro_list.add(restro);
                            }

                            for (int j = 0; j < near_restro_list.size(); j++) {
                                // Only when both coordinates are empty is the address (index 5)
                                // geocoded. If just one is empty, Double.valueOf("") throws, the
                                // exception is caught below, and drawing stops.
                                if (near_restro_list.get(j).get(2).equals("")&&near_restro_list.get(j).get(3).equals("")) {
                                    sd.add(new StoreLocation(getLocationFromAddress(getApplicationContext(), near_restro_list.get(j).get(5)), new String(near_restro_list.get(j).get(1)),new String(near_restro_list.get(j).get(0)),new String(near_restro_list.get(j).get(5)),new String(near_restro_list.get(j).get(4)),new String(near_restro_list.get(j).get(6)),new String(near_restro_list.get(j).get(7))));
                                } else {
                                    sd.add(new StoreLocation(new LatLng(Double.valueOf(near_restro_list.get(j).get(2)), Double.valueOf(near_restro_list.get(j).get(3))), new String(near_restro_list.get(j).get(1)),new String(near_restro_list.get(j).get(0)),new String(near_restro_list.get(j).get(5)),new String(near_restro_list.get(j).get(4)),new String(near_restro_list.get(j).get(6)),new String(near_restro_list.get(j).get(7))));
                                }
                            }
                            Log.d("sdSize", sd.size() + "");
                            Log.d("Restyer", near_restro_list.toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }

                }

            }

            catch (Exception e) {
                e.printStackTrace();
                return;
            }

            // Exceptions while drawing are swallowed by the empty catch below. Markers added so
            // far stay, and the click listener may not be set.
            try {

                if(sd.size()>0)
                {

                    // The camera centres on lati and longi at zoom 15, not on the restaurants
                    // themselves.
                    map_centre = new LatLng(Double.valueOf(lati), Double.valueOf(longi));
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(map_centre, 15.0f));
                    for (int i = 0; i < sd.size(); i++) {

                        // An address that could not be geocoded leaves no position to mark.
                        if (sd.get(i).getmLatLng() == null) {
                            // Null comes from getLocationFromAddress when the address could not be
                            // resolved.
                            continue;
                        }
                        // "veg" in any letter case gives a green marker and every other type gives
                        // red. Google Maps shows one info window at a time, so the last marker
                        // added keeps its window open.
                        if(sd.get(i).getR_type().equalsIgnoreCase("veg"))
                        {
                            map.addMarker(new MarkerOptions().position(sd.get(i).getmLatLng()).title(sd.get(i).getmId()).snippet(" Type : " +sd.get(i).getR_type()+"\n "+sd.get(i).getR_status()).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN))).showInfoWindow();
                        }
                        else {
                            map.addMarker(new MarkerOptions().position(sd.get(i).getmLatLng()).title(sd.get(i).getmId()).snippet(" Type : " +sd.get(i).getR_type()+"\n "+sd.get(i).getR_status()).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))).showInfoWindow();
                        }
                    }

                }
                else {



                    // With no restaurants, only the current position is marked.
                    map.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(lati), Double.parseDouble(longi))).title("Your location"));
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(lati),Double.parseDouble(longi)),15.0F));
                }

                // Each run sets a new listener, replacing the previous one, and the listener
                // captures that run's map_data.
                map.setOnInfoWindowClickListener
                        (new GoogleMap.OnInfoWindowClickListener() {
                             @Override
                             public void onInfoWindowClick(Marker marker) {
                                 Log.d("Marker_id",marker.getId());
                                 Log.d("Marker_id",marker.getTitle());
                                 // Markers that are not restaurants have no entry
                                 if (map_data.get(marker.getTitle()) == null) {
                                     return;
                                 }
                                 // Index 6 is restro_open_Close_Status. The value "0" leads to the
                                 // confirmation dialog; any other value selects the restaurant
                                 // directly.
                                 if(map_data.get(marker.getTitle()).get(6).equals("0"))
                                 {
                                     createAndShowAlertDialog(map_data.get( marker.getTitle()).get(0),map_data.get( marker.getTitle()).get( 1 ));
                                 }
                                 else {

                                     // The choice is handed back through static fields before the
                                     // activity finishes.
                                     NavigationMainActivity.restaurent_id = map_data.get( marker.getTitle() ).get( 0 );
                                     FilterActivity.pag_str = "Map Activity";
                                     finish();

                                 }
                             }
                         });

            }
            catch (Exception e)
            {

            }

        }

    }

    /**
     * The dialog is not cancelable, so the user must press a button. The positive button only
     * dismisses, while the negative "continue" button selects the restaurant just as the open path
     * does.
     */
    private void createAndShowAlertDialog(final String r_id,final String hotal_name) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getApplicationContext().getResources().getString(R.string.warning_text));
        // The message is the restaurant name followed by the localized not-open text.
        builder.setMessage(hotal_name+" "+getApplicationContext().getResources().getString(R.string.is_not_open));
        builder.setIcon(R.drawable.logo1);
        builder.setCancelable(false);
        builder.setPositiveButton(
                R.string.ragister_user_cancelButton_text,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(
                R.string.continue_text,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        NavigationMainActivity.restaurent_id = r_id;

                        FilterActivity.pag_str = "Map Activity";
                        dialog.dismiss();
                        finish();


                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Passes the low-memory signal on to the map fragment.
        mapView1.onLowMemory();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
