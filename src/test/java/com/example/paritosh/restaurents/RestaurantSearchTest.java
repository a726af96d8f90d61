/*
 * Robolectric tests that drive the restaurant search screens as a user would. Each test starts
 * from TestApp.home(), which resets the app's shared statics and sets a Pune GPS fix, then taps
 * into the restaurant list and on into the filter, nearby map, cuisine or call flows. Every tap
 * that starts an activity is followed by TestApp.next(), which launches the started intent.
 * Results that depend on background requests are awaited with TestApp.waitFor rather than a single
 * idle. The helpers restaurants, loaded and names turn the home screen into a loaded list, and its
 * rows into one string that can be compared exactly.
 */
package com.example.paritosh.restaurents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class RestaurantSearchTest {

    /** Home, then "Home delivery": the restaurant list, loaded. */
    static ListView restaurants(NavigationMainActivity home) {
        // Row 0 of the home service list is the first service. Passing the result through loaded
        // means callers get a list whose adapter already has rows.
        TestApp.clickItem((ListView) home.findViewById(R.id.home_service_list), 0);
        return loaded(home);
    }

    /**
     * Works on any activity holding the hotel list, such as the one opened after picking a
     * cuisine.
     */
    static ListView loaded(Activity home) {
        ListView list = (ListView) home.findViewById(R.id.hotelListview);
        // getAdapter() is checked for null first, so the count is never read before an adapter has
        // been set.
        TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    static String names(ListView list) {
        StringBuilder names = new StringBuilder();
        // Rows are built fresh from the adapter rather than read from the ListView's children, so
        // rows off screen count too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.hotelGridView_hotelNametextview)).getText()).append(';');
        }
        // Each name ends with ';', so three rows give "Spice Hub;Dragon Wok;Biryani House;" and an
        // empty adapter gives "".
        return names.toString();
    }

    @Test
    public void filterScreenShowsTheSortOptionsAndFilterSwitchesAndKeepsTheSwitchesTurnedOn() {
        NavigationMainActivity home = TestApp.home();
        restaurants(home);
        home.findViewById(R.id.filter_layout).performClick();
        FilterActivity filter = (FilterActivity) TestApp.next();

        RadioGroup sort = (RadioGroup) filter.findViewById(R.id.filter_radio_group);
        // The radio group is filled after the screen opens, so its children are awaited before
        // their labels are compared.
        TestApp.waitFor(() -> sort.getChildCount() > 0);
        assertEquals(Arrays.asList("Rating", "Delivery time", "Minimum order"), TestApp.texts(sort));
        LinearLayout switches = (LinearLayout) filter.findViewById(R.id.near_rest_layout);
        assertEquals(Arrays.asList(filter.getString(R.string.nearest_restaurants), "Veg only", "Offers", "Open now"), TestApp.texts(switches));

        switches.getChildAt(1).performClick(); // Veg only on
        switches.getChildAt(2).performClick(); // Offers on
        switches.getChildAt(1).performClick(); // Veg only off
        // Veg only turned on and then off again leaves a single entry. The list holds one
        // name=value entry per switch that is still on.
        assertEquals(Collections.singletonList("Offers=12"), filter.filter_by_list);
    }

    @Test
    public void offlineTheListAndCuisineSearchBoxesTakeTypingWithNothingToShow() {
        NavigationMainActivity home = TestApp.home();
        // With no active network the app sees no connection, so the service tap shows the
        // network-problem toast instead of loading the list.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TestApp.clickItem((ListView) home.findViewById(R.id.home_service_list), 0);
        assertEquals(home.getString(R.string.natwork_problem), TestApp.toast());

        home.findViewById(R.id.search_layout).performClick();
        ((EditText) home.findViewById(R.id.search_edit_text)).setText("spice");
        TestApp.idle();
        // Typing with nothing loaded must leave the list without child views once the looper has
        // run.
        assertEquals(0, ((ListView) home.findViewById(R.id.hotelListview)).getChildCount());
        // Closing the search first puts the home screen back before the cuisine screen is opened.
        home.findViewById(R.id.cancel_on_search).performClick();

        home.findViewById(R.id.cuisine_layout).performClick();
        Activity cuisines = TestApp.next();
        ((EditText) cuisines.findViewById(R.id.search_cusinie_edit_text)).setText("chin");
        TestApp.idle();
        // The delete icon appears as soon as text is typed, even though no cuisines were loaded.
        assertEquals(View.VISIBLE, cuisines.findViewById(R.id.delete_font_icon).getVisibility());
        assertEquals(0, ((ListView) cuisines.findViewById(R.id.cuisine_list)).getChildCount());
    }

    @Test
    public void nearbyMapSearchesAroundTheDeviceAndOpensTheTappedRestaurant() {
        NavigationMainActivity home = TestApp.home();
        restaurants(home);
        // a restaurant opened earlier is remembered; the map's choice must still win
        home.getSharedPreferences("Restro_id", Context.MODE_PRIVATE).edit().putString("Rest_id", "1").apply();
        home.findViewById(R.id.filter_layout).performClick();
        Activity filter = TestApp.next();
        // On the filter screen the nearest-restaurants row opens the map activity instead of
        // toggling a filter.
        filter.findViewById(R.id.near_rest_layout).performClick();
        Activity map = TestApp.next();
        // More than three texts means the markers have been added. Marker text is the name, then "
        // Type : " and the type, then the open status, each on its own line.
        TestApp.waitFor(() -> TestApp.texts(map).size() > 3);
        String shown = TestApp.texts(map).toString();
        assertTrue(shown, shown.contains("Spice Hub\n Type : Veg\n Open") && shown.contains("Biryani House\n Type : Non-Veg\n Closed"));
        // The first search leaves Dragon Wok out. It only appears after the radius is widened
        // below.
        assertFalse(shown, shown.contains("Dragon Wok"));

        // Opens the radius picker. The spinner selection takes effect once the looper idles, and
        // only then is the search button pressed.
        map.findViewById(R.id.nearestsearch_icon).performClick();
        ((Spinner) map.findViewById(R.id.km_radius_spinner)).setSelection(3); // 5 km
        TestApp.idle();
        map.findViewById(R.id.search_radius_button).performClick();
        TestApp.waitFor(() -> TestApp.texts(map).toString().contains("Dragon Wok"));
        // Markers are the text views inside the map's first child. The one whose text starts with
        // the name is tapped.
        ViewGroup markers = (ViewGroup) ((ViewGroup) map.findViewById(R.id.map)).getChildAt(0);
        for (int i = 0; i < markers.getChildCount(); i++) {
            if (((TextView) markers.getChildAt(i)).getText().toString().startsWith("Dragon Wok")) {
                markers.getChildAt(i).performClick();
                break;
            }
        }
        // The marker tap finishes the map. Resuming the filter screen must then finish it too, so
        // the choice reaches home.
        assertTrue(map.isFinishing());
        TestApp.resume(filter);
        assertTrue(filter.isFinishing());
        TestApp.resume(home);
        TestApp.waitFor(() -> TestApp.texts(home).contains("Dragon Wok"));
        // Home shows the profile of the restaurant tapped on the map, not the one stored in
        // preferences beforehand.
        assertTrue(TestApp.page(home) instanceof RestaurentProfileFragment);
    }

    @Test
    public void nearbyMapWithoutAFixStaysOpenAndMarksTheRestaurantsItCanPlace() throws Exception {
        NavigationMainActivity home = TestApp.home();
        restaurants(home);
        home.findViewById(R.id.filter_layout).performClick();
        Activity filter = TestApp.next();
        LocationManager locationManager = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        // With both providers off there is no fix. The map must still hide its progress bar, stay
        // open and place no markers.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        filter.findViewById(R.id.near_rest_layout).performClick();
        Activity noFix = TestApp.next();
        TestApp.waitFor(() -> noFix.findViewById(R.id.map_prb).getVisibility() == View.GONE);
        assertFalse(noFix.isFinishing());
        assertEquals(0, ((ViewGroup) ((ViewGroup) noFix.findViewById(R.id.map)).getChildAt(0)).getChildCount());
        // The back button leaves the map. The filter screen is resumed by hand, as the user
        // returning to it.
        noFix.findViewById(R.id.map_serch_back).performClick();
        TestApp.resume(filter);

        // GPS back; the service lists a restaurant without coordinates whose address does not
        // geocode, before one it places
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location pune = new Location(LocationManager.GPS_PROVIDER);
        pune.setLatitude(18.5204);
        pune.setLongitude(73.8567);
        // Pune, the same fix that device() gives.
        shadowOf(locationManager).simulateLocation(pune);
        String reply = "[{\"RESPONSE\":\"true\",\"RESPONSE_MSG\":{\"Restaurant\":["
                + "{\"id\":\"9\",\"name\":\"Nowhere Cafe\",\"latitude\":\"\",\"longitude\":\"\",\"restro_type\":\"Veg\",\"address\":\"Nowhere\",\"restro_open_Close_Status\":\"1\",\"restroStatus\":\"Open\"},"
                + "{\"id\":\"2\",\"name\":\"Dragon Wok\",\"latitude\":\"18.5362\",\"longitude\":\"73.894\",\"restro_type\":\"Non-Veg\",\"address\":\"Koregaon Park, Pune\",\"restro_open_Close_Status\":\"1\",\"restroStatus\":\"Open\"}]}}]";
        // The nearby endpoint is pointed at a local server that answers every request with reply.
        // The old URL is kept so finally can restore it, because WebServiceUrl holds it statically
        // for later tests.
        HttpServer service = TestApp.serve(query -> reply);
        String nearby = WebServiceUrl.getAndroid_restaurant_with_Latitute_longitute();
        WebServiceUrl.setAndroid_restaurant_with_Latitute_longitute(TestApp.url(service));
        try {
            filter.findViewById(R.id.near_rest_layout).performClick();
            Activity map = TestApp.next();
            TestApp.waitFor(() -> map.findViewById(R.id.map_prb).getVisibility() == View.GONE);
            ViewGroup markers = (ViewGroup) ((ViewGroup) map.findViewById(R.id.map)).getChildAt(0);
            String shown = TestApp.texts(markers).toString();
            // Only the restaurant with coordinates gets a marker. Nowhere Cafe is skipped rather
            // than stopping the rest.
            assertTrue(shown, shown.contains("Dragon Wok") && !shown.contains("Nowhere Cafe"));
            for (int i = 0; i < markers.getChildCount(); i++) {
                if (((TextView) markers.getChildAt(i)).getText().toString().startsWith("Dragon Wok")) {
                    markers.getChildAt(i).performClick();
                }
            }
            assertTrue(map.isFinishing());
            // The tapped restaurant's id, "2" in the reply, ends up in the shared restaurent_id
            // static.
            assertEquals("2", NavigationMainActivity.restaurent_id);
        } finally {
            WebServiceUrl.setAndroid_restaurant_with_Latitute_longitute(nearby);
            // stop(0) shuts the server down without waiting for open exchanges.
            service.stop(0);
        }
    }

    @Test
    public void pickingACuisineShowsOnlyItsRestaurantsAndClearShowsAll() {
        NavigationMainActivity home = TestApp.home();
        assertEquals("Spice Hub;Dragon Wok;Biryani House;", names(restaurants(home)));
        home.findViewById(R.id.cuisine_layout).performClick();
        Activity cuisines = TestApp.next();
        ListView list = (ListView) cuisines.findViewById(R.id.cuisine_list);
        // Five cuisines are loaded. Typing "chin" then filters the adapter to one row without any
        // looper idling.
        TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        ((EditText) cuisines.findViewById(R.id.search_cusinie_edit_text)).setText("chin");
        assertEquals(1, list.getAdapter().getCount());

        TestApp.clickItem(list, 0);
        Activity chinese = TestApp.next();
        // Picking the cuisine opens a new activity whose list holds only that cuisine's
        // restaurant.
        assertEquals("Dragon Wok;", names(loaded(chinese)));

        chinese.findViewById(R.id.cuisine_layout).performClick();
        Activity again = TestApp.next();
        // Clear on a second cuisine screen opens yet another activity with the full list again.
        again.findViewById(R.id.clear_button).performClick();
        assertEquals("Spice Hub;Dragon Wok;Biryani House;", names(loaded(TestApp.next())));
    }

    @Test
    public void callGlyphDialsTheRestaurantOnceCallPermissionIsGranted() {
        NavigationMainActivity home = TestApp.home();
        ListView list = restaurants(home);
        // CALL_PHONE is denied, undoing the grant made by device().
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        // Row 1 is Dragon Wok. Its view is built once and reused for all three taps.
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.call).performClick();
        assertNotEquals(Intent.ACTION_DIAL, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // While the permission is denied, the tap asks for CALL_PHONE instead of dialling.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        row.findViewById(R.id.call).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the row's number as a tel: URI.
        assertEquals("tel:02026151234", dial.getDataString());

        // a device with no app that dials, such as a tablet: the tap does nothing and the list stays
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        row.findViewById(R.id.call).performClick();
        // After the failed dial, home still shows the list fragment.
        assertTrue(TestApp.page(home) instanceof HotelListFragment);
    }
}
