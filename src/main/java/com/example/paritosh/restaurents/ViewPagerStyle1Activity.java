package com.example.paritosh.restaurents;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

/**
 * First-launch onboarding: its page lets the user use the device's location or choose a city by
 * hand. The location permission that choice needs is asked here.
 */
public class ViewPagerStyle1Activity extends AppCompatActivity {

    /**
     * Once a location has been stored (by the page itself or by ManualLocation, which opens the
     * main screen without closing this one), onboarding is over and must not stay behind it.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener locationChosen =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                    finish();
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager_style1);
        ViewPager pager = (ViewPager) findViewById(R.id.intro_pager);
        OfferPagerAdapter adapter = new OfferPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(IntroScreen2SetLocation.newInstance(this), "");
        pager.setAdapter(adapter);
        getSharedPreferences("MyPref", MODE_PRIVATE).registerOnSharedPreferenceChangeListener(locationChosen);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
    }

    @Override
    protected void onDestroy() {
        getSharedPreferences("MyPref", MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(locationChosen);
        super.onDestroy();
    }
}
