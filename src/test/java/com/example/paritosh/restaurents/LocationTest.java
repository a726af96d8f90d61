/*
 * Robolectric tests of choosing a location: the onboarding "use my location" and manual city
 * paths, and the location search on the home screen. Each test starts the app through TestApp,
 * either at firstLaunch or already at home. It drives views by id and checks what the app stored
 * in the "MyPref" shared preferences. The geocoder and connectivity failure cases switch a static
 * flag or the shadow ConnectivityManager before the click. They then check that a network-problem
 * toast is shown and that no "city" key was written.
 */
package com.example.paritosh.restaurents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    /**
     * Opens the same preference file the app writes, so assertions see its stored keys; mode 0 is
     * Context.MODE_PRIVATE.
     */
    private static SharedPreferences myPref() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0);
    }

    @Test
    public void useMyLocationStoresTheDeviceAddressAndOpensHome() {
        Activity onboarding = TestApp.firstLaunch();

        onboarding.findViewById(R.id.F4_useMyLocation_relativeLayout).performClick();
        // The location is stored only after the reply is handled, so the preferences are read once
        // onboarding finishes.
        TestApp.waitFor(onboarding::isFinishing);

        // The stored parts keep a trailing comma, so the expected values include it; all three
        // keys are read back with "" as the default.
        assertEquals("Shivajinagar,", myPref().getString("area_location", ""));
        assertEquals("Pune,", myPref().getString("city", ""));
        assertEquals("India,", myPref().getString("country", ""));
        NavigationMainActivity home = (NavigationMainActivity) TestApp.next();
        assertTrue(TestApp.page(home) instanceof HomeServices);
    }

    @Test
    public void turningTheScreenRightAfterUseMyLocationKeepsOnboardingAndATapOnTheTurnedScreenGoesOn() {
        Activity onboarding = TestApp.firstLaunch();

        onboarding.findViewById(R.id.F4_useMyLocation_relativeLayout).performClick();
        // Recreating straight after the click, before the location reply lands, checks that the
        // old screen's pending result is dropped: two seconds of main-looper time later, "city" is
        // still absent.
        onboarding.recreate();
        TestApp.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(myPref().contains("city"));

        Activity turned = null;
        // recreate() destroys the old instance, so the replacement is looked up among the resumed
        // activities.
        for (Activity resumed : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (resumed instanceof ViewPagerStyle1Activity) {
                turned = resumed;
            }
        }
        turned.findViewById(R.id.F4_useMyLocation_relativeLayout).performClick();
        TestApp.waitFor(turned::isFinishing);
        assertEquals("Pune,", myPref().getString("city", ""));
        assertTrue(TestApp.next() instanceof NavigationMainActivity);
    }

    @Test
    public void useMyLocationWhenTheGeocoderCannotBeReachedSaysSo() {
        Activity onboarding = TestApp.firstLaunch();
        // The flag is static, so it is cleared in finally; otherwise a failed wait would leave the
        // geocoder unreachable for later tests.
        DeviceGeocoder.unreachable = true;
        try {
            onboarding.findViewById(R.id.F4_useMyLocation_relativeLayout).performClick();
            TestApp.waitFor(onboarding::isFinishing);
        } finally {
            DeviceGeocoder.unreachable = false;
        }

        assertEquals(onboarding.getString(R.string.natwork_problem), TestApp.toast());
        assertFalse(myPref().contains("city"));
    }

    @Test
    public void useMyLocationWithoutAConnectionSaysSoAndStays() {
        Activity onboarding = TestApp.firstLaunch();
        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) onboarding.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        onboarding.findViewById(R.id.F4_useMyLocation_relativeLayout).performClick();
        // The looper is idled for a fixed time instead of waiting for finish, because the screen
        // is expected to stay open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(onboarding.getString(R.string.natwork_problem), TestApp.toast());
        assertFalse(onboarding.isFinishing());
        assertFalse(myPref().contains("city"));
    }

    @Test
    public void choosingACityByHandOpensTheRestaurantListWithThatCity() {
        Activity onboarding = TestApp.firstLaunch();
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS is off, so the city can only come from the spinner choice.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);

        onboarding.findViewById(R.id.fragment4_select_menually_textView).performClick();
        Activity manual = TestApp.next();
        Spinner cities = (Spinner) manual.findViewById(R.id.fragment5_manually_get_Location_city_spinner);
        // The spinner is filled asynchronously; the test waits until it has two entries and uses
        // position 1, which must be Mumbai.
        TestApp.waitFor(() -> cities.getCount() == 2);
        assertEquals("Mumbai", cities.getItemAtPosition(1));
        cities.setSelection(1);
        manual.findViewById(R.id.fragment5_manually_GetStarted_Button).performClick();

        // Picking Mumbai stores its id "2" under "city_id" and finishes onboarding as well as the
        // manual screen.
        assertEquals("2", myPref().getString("city_id", ""));
        assertTrue(onboarding.isFinishing());
        NavigationMainActivity home = (NavigationMainActivity) TestApp.next();
        assertTrue(TestApp.page(home) instanceof HotelListFragment);
        assertEquals("Mumbai", ((TextView) home.findViewById(R.id.fragmentMenu_locationTextView)).getText().toString().trim());
        ListView restaurants = (ListView) home.findViewById(R.id.hotelListview);
        // The restaurant list is loaded after the page opens, so the test waits for at least one
        // row.
        TestApp.waitFor(() -> restaurants.getAdapter() != null && restaurants.getAdapter().getCount() > 0);
    }

    @Test
    public void locationSearchListsTheRestaurantsItFindsAndSaysWhenItFindsNone() {
        NavigationMainActivity home = TestApp.home();
        TestApp.clickItem((ListView) home.findViewById(R.id.home_service_list), 0);
        ListView restaurants = (ListView) home.findViewById(R.id.hotelListview);
        // Three rows are the unfiltered list, kept in before so the failed search can be compared
        // against it.
        TestApp.waitFor(() -> restaurants.getAdapter() != null && restaurants.getAdapter().getCount() == 3);
        List<String> before = TestApp.rows(restaurants);
        TextView bar = (TextView) home.findViewById(R.id.fragmentMenu_locationTextView);
        String barBefore = bar.getText().toString();

        home.findViewById(R.id.locationSerch_imageview).performClick();
        Activity nowhere = TestApp.next();
        ((EditText) nowhere.findViewById(R.id.menual_search_text)).setText("Nagpur");
        nowhere.findViewById(R.id.menual_search_button).performClick();
        // A search with no match only shows a toast. The search screen stays open, and backing out
        // leaves the rows, the location bar and "Restaurent_name" unchanged.
        TestApp.waitFor(() -> "No restaurant found".equals(TestApp.toast()));
        assertFalse(nowhere.isFinishing());
        nowhere.onBackPressed();
        TestApp.resume(home);
        assertEquals(before, TestApp.rows(restaurants));
        assertEquals(barBefore, bar.getText().toString());
        assertFalse(myPref().contains("Restaurent_name"));

        home.findViewById(R.id.locationSerch_imageview).performClick();
        Activity search = TestApp.next();
        ((EditText) search.findViewById(R.id.menual_search_text)).setText("Camp");
        search.findViewById(R.id.menual_search_button).performClick();
        // A search with a match closes the search screen; resume(home) brings the home screen back
        // to the foreground before its list is read.
        TestApp.waitFor(search::isFinishing);
        TestApp.resume(home);

        List<String> rows = TestApp.rows(restaurants);
        // The "Camp" search narrows three rows to one, Biryani House, and puts "Camp" in both the
        // location bar and the preferences.
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("Biryani House"));
        assertEquals("Camp", bar.getText().toString());
        assertEquals("Camp", myPref().getString("Restaurent_name", ""));
    }
}
