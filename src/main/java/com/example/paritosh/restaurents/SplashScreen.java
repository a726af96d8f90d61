/*
 * Runs the launch gate. onCreate wipes the per-order preferences. When the device is offline it
 * shows a dialog. Otherwise it makes sure the local database holds languages before it routes
 * anywhere. If a language row exists, it applies that locale and, after SPLASH_TIME_OUT
 * milliseconds, checks READ_PHONE_STATE. If no row exists, the AllLanguage task downloads the
 * list, stores it through DBHelper and then calls next(). next() chooses the destination from the
 * stored device id, and the permission callback either calls next() again or finishes the
 * activity.
 */
package com.example.paritosh.restaurents;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen extends AppCompatActivity {

    /**
     * Loaded from the "device_id" preferences in onCreate, and an empty string marks a first
     * launch for next(). next() writes a new id only to the preferences, not back into this field,
     * so the field picks it up on a later launch.
     */
    static String device_id;
    /**
     * Read in onCreate for the selected language, and written by AllLanguage.onPostExecute with
     * the downloaded language rows.
     */
    DBHelper db;
    protected RestaurentApplication app;
    List<Fragment> fragmentList;
    /**
     * Kept as a field because next(), which can run later from the permission callback, stores the
     * TelephonyManager device id here.
     */
    SharedPreferences sharedPreferences1;
    TelephonyManager telephonyManager;
    // Splash screen timer
    private static int SPLASH_TIME_OUT = 2000;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // Runs first, so the restaurant, cart and session values from an earlier run are gone even
        // when the activity stops at the offline dialog.
        clear();

        int currentapiVersion = Build.VERSION.SDK_INT;
        Point p = GetScreenSize(SplashScreen.this);
        int x = p.x;
        int y = p.y;


        //---opening db for selecting language--
        db = new DBHelper(getApplicationContext());
        // Needed so that languageChange can apply the stored language code before the next screen
        // inflates.
        app = (RestaurentApplication) getApplication();
        SharedPreferences language_id_shared = getApplicationContext().getSharedPreferences("language", MODE_PRIVATE);

        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        sharedPreferences1 = getApplicationContext().getSharedPreferences("device_id", MODE_PRIVATE);
        device_id = sharedPreferences1.getString("device_id", "");

        //-------checking internet connection---------
        if (!isConnected()) {
            // Offline: nothing else is scheduled, so the activity stays on the splash layout after
            // Ok is pressed.
            AlertDialog.Builder builder = buildDialog();
            AlertDialog alert11 = builder.create();
            alert11.show();
        } else {
            // Rows for the language chosen earlier. When there are none, the language list has not
            // been stored yet.
            Cursor c = db.getSelectedLanguageDetail();

            if (c.getCount() > 0) {

                c.moveToFirst();
                String lang_id = "", lang_code = "";

                // With several rows, each pass overwrites the values, so the id in column 0 and
                // the code in column 3 of the last row win.
                do {

                    lang_id = c.getString(0);
                    lang_code = c.getString(3);

                } while (c.moveToNext());

                // Stored under "lang_id", so the fallback to "1" in next() keeps this id.
                language_id_shared.edit().putString("lang_id", lang_id).apply();
                app.languageChange(lang_code);

            /* Create a Handler */
                new Handler().postDelayed(new Runnable() {
                    int userTable_size = db.getLoginInfo().getCount();

                    // Runnable() is a Interface
                    @Override
                    public void run() {
                        // The permission is checked again when the delay ends, because next()
                        // reads the device id through TelephonyManager.
                        int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
                        if (result == PackageManager.PERMISSION_GRANTED) {
                            next();
                        } else {
                            // Request code 1 is the one onRequestPermissionsResult matches before
                            // resuming in next().
                            ActivityCompat.requestPermissions(SplashScreen.this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
                        }
                    }
                }, SPLASH_TIME_OUT);
            } else {
                // No stored language: the download runs off the main thread and its onPostExecute
                // calls next(). This path skips the delayed permission check and relies on the
                // check inside next().
                AllLanguage thread = new AllLanguage();
                thread.execute();
            }
            // Closed right away, because the Runnable and the task run their own queries and never
            // touch this cursor.
            c.close();

        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only code 1 is handled, and both requestPermissions calls use it.
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Granted: resumes the routing that was waiting on the permission.
                    next();

                } else {
                    // Denied or cancelled (empty arrays): the activity closes instead of
                    // continuing without a device id.
                    finish();

                }
                return;
            }
        }
    }

    /**
     * An empty device_id means a first launch. Without READ_PHONE_STATE the method only asks for
     * it and returns, and onRequestPermissionsResult calls it again. With the permission it saves
     * the device id and opens ViewPagerStyle1Activity. A known device id instead clears "MyPref",
     * saves a new session id as "rndm_no" in "random_Code" and opens NavigationMainActivity. Both
     * branches that navigate also set session_id and finish the splash.
     */
    public void next(){
        if (device_id.equals("")) {

                int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(SplashScreen.this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);

                } else {
                    sharedPreferences1.edit().putString("device_id", telephonyManager.getDeviceId()).apply();
                    SharedPreferences sharedlanguage1 = getApplicationContext().getSharedPreferences("language", MODE_PRIVATE);
                    // Both branches keep the lang_id onCreate stored from the database; "1" only
                    // when none is stored yet.
                    sharedlanguage1.edit().putString("lang_id", sharedlanguage1.getString("lang_id", "1")).apply();
                    // Ten digits from generateRandom, such as 4830172956, turned into a string.
                    // This branch doesn't save the value to "random_Code".
                    NavigationMainActivity.session_id = "" + SplashScreen.generateRandom(10);
                    Intent i = new Intent(SplashScreen.this, ViewPagerStyle1Activity.class);
                    startActivity(i);
                    finish();
                }


        } else {
            SharedPreferences shared11 = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
            // Clears the whole "MyPref" file, which goes further than clear(): that method drops
            // only "area_location".
            shared11.edit().clear().apply();
            NavigationMainActivity.session_id = "" + SplashScreen.generateRandom(10);
            SharedPreferences shared_random_code = getApplicationContext().getSharedPreferences("random_Code", MODE_PRIVATE);
            // Saves the session id in preferences as well, because the static field lives only as
            // long as the process.
            shared_random_code.edit().putString("rndm_no", NavigationMainActivity.session_id).apply();

            SharedPreferences sharedlanguage1 = getApplicationContext().getSharedPreferences("language", MODE_PRIVATE);
            sharedlanguage1.edit().putString("lang_id", sharedlanguage1.getString("lang_id", "1")).apply();
            // Logs a second, freshly drawn number, not the session id that was just stored.
            Log.d("Ran", "" + SplashScreen.generateRandom(10));

            Intent i = new Intent(SplashScreen.this, NavigationMainActivity.class);
            startActivity(i);
            finish();
        }
    }


    /**
     * Builds length decimal digits with SecureRandom and parses them as a long. The first digit
     * comes from nextInt(9) + '1', that is '1' to '9', so the result always has exactly length
     * digits; for example, length 3 gives a value from 100 to 999. A length of 0 fails at
     * digits[0]. From 19 digits up, the value can exceed Long.MAX_VALUE and parseLong throws, so 1
     * to 18 is the range that always works.
     */
    public static long generateRandom(int length) {
        Random random = new SecureRandom();
        char[] digits = new char[length];
        digits[0] = (char) (random.nextInt(9) + '1');
        for (int i = 1; i < length; i++) {
            digits[i] = (char) (random.nextInt(10) + '0');
        }
        return Long.parseLong(new String(digits));

    }

    /**
     * Removes the per-order keys: restaurant id and name, area, preparation time, total price and
     * quantity. It also blanks the session id, which stays empty until next() assigns a new one.
     */
    public void clear() {
       //--------clear shared preference-------
        SharedPreferences shared6 = getApplicationContext().getSharedPreferences("Restro_id", MODE_PRIVATE);
        shared6.edit().remove("Rest_id").apply();
        shared6.edit().remove("Rest_name").apply();

        SharedPreferences shared11 = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        shared11.edit().remove("area_location").apply();

        NavigationMainActivity.session_id = "";

        SharedPreferences shared7 = getApplicationContext().getSharedPreferences("Preparation_time", MODE_PRIVATE);
        shared7.edit().remove("prepation_time").apply();

        SharedPreferences shared8 = getApplicationContext().getSharedPreferences("total_Price", MODE_PRIVATE);
        shared8.edit().remove("total_amount").apply();

        SharedPreferences shared10 = getApplicationContext().getSharedPreferences("total_quantity", MODE_PRIVATE);
        shared10.edit().remove("total_quantity").apply();
    }

    /**
     * Fills a Point with the size of the default display in pixels: width in x and height in y.
     */
    public Point GetScreenSize(Activity activity) {
        Point point = new Point();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getSize(point);
        return point;
    }


    /**
     * True only when an active network is connected or connecting and the Wi-Fi or the mobile
     * network is connected or connecting too. Any other active network type, such as Ethernet
     * alone, gives false.
     */
    public boolean isConnected() {
        boolean result = false;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no network, which is why netinfo is
        // null-checked first.
        NetworkInfo netinfo = cm.getActiveNetworkInfo();

        if (netinfo != null && netinfo.isConnectedOrConnecting()) {
            NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobile != null && mobile.isConnectedOrConnecting() || (wifi != null && wifi.isConnectedOrConnecting()))
                result = true;
        } else {
            result = false;
        }

        return result;
    }

    //------Dialog to set net settings if not available---------
    public AlertDialog.Builder buildDialog() {
        // Ok only dismisses the dialog, so after it closes nothing retries the connection.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("No Internet connection.");
        builder.setMessage("You have no internet connection please check your internet settings");

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        return builder;
    }


    //-------Getting all languages list--------
    public class AllLanguage extends AsyncTask<Void, String, Void> {
        /**
         * Each inner list is one language row in a fixed order: id, name, code with a capital
         * first letter, "1" if the code is en in any case or "0" otherwise, and flag.
         * onPostExecute reads the values by these positions.
         */
        List<List<String>> languagesList;
        /**
         * Both come from the first object of the response, and both stay null if the request or
         * the parsing fails.
         */
        String status, msg;
        ArrayAdapter adapter;

        @Override
        protected void onPreExecute() {

            // Created on the main thread before doInBackground fills it, so onPostExecute finds an
            // empty list rather than null when nothing was parsed.
            languagesList = new ArrayList<List<String>>();

        }

        // execute the slow code in this method


        @Override
        protected Void doInBackground(Void... arg0) {

            String languages_url = WebServiceUrl.getAll_language_list();

            // the doInBackground method use GetJSON class to make a call to the given URL

            String ALL_Languages_JSON = GetJSON.getJSON(languages_url, 15000);
            System.out.print(ALL_Languages_JSON);


            // A null body leaves the list empty and status null. onPostExecute then takes the else
            // branch, writes nothing and still calls next().
            if (ALL_Languages_JSON != null) {

                try {
                    // we convert the JSON response to JSONArray
                    JSONArray json__all_language_list = new JSONArray(ALL_Languages_JSON);
                    System.out.println("Response " + json__all_language_list);
                    // Expects an array whose first object holds RESPONSE and a RESPONSE_MSG
                    // language array. A missing key throws JSONException, which is caught below,
                    // and any rows added before it stay in the list.
                    JSONObject jsonObject11 = json__all_language_list.getJSONObject(0);
                    status = jsonObject11.getString("RESPONSE");
                    msg = jsonObject11.getString("RESPONSE_MSG");

                    JSONArray array = jsonObject11.getJSONArray("RESPONSE_MSG");


                    for (int i = 0; i < array.length(); i++) {

                        List<String> restProfile = new ArrayList<String>();

                        JSONObject jsonObject = array.getJSONObject(i);
                        restProfile.add(jsonObject.getString("id"));
                        restProfile.add(jsonObject.getString("name"));
                        //================
                        String output = jsonObject.getString("code").substring(0, 1).toUpperCase() +
                                jsonObject.getString("code").substring(1);

                        // For example, code "fr" is stored as "Fr".
                        restProfile.add(output);
                        //-----for checking default english-------
                        if (jsonObject.getString("code").equalsIgnoreCase("en")) {
                            // "1" marks English as the default row in the stored languages.
                            restProfile.add("1");
                        } else {
                            restProfile.add("0");
                        }
                        restProfile.add(jsonObject.getString("flag"));

                        languagesList.add(restProfile);

                    }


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
                // The comparison is against the literal, so a null status falls through to the
                // else branch.
                if ("false".equals(status)) {
                    Toast.makeText(getApplicationContext(), msg + " " + getResources().getString(R.string.click_on_refresh), Toast.LENGTH_SHORT).show();
                } else {
                    //-------setting data to db----------------
                    for (int i = 0; i < languagesList.size(); i++) {
                        // The positions are reordered for setLanguage: id, name, flag, code, then
                        // the default marker.
                        db.setLanguage(languagesList.get(i).get(0), languagesList.get(i).get(1),
                                languagesList.get(i).get(4),
                                languagesList.get(i).get(2), languagesList.get(i).get(3));
                    }
                    // Called only after every row is written, so the database is filled before
                    // next() routes on.
                    next();
                }

            } catch (Exception e) {
            }
        }
    }


}
