/*
 * A Robolectric test of the Home delivery restaurant list. It checks one row's texts and its
 * rating. It then types into the search box and checks the narrowed list, and cancels the search
 * and refreshes to get all three rows back.
 */
package com.example.paritosh.restaurents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import io.techery.properratingbar.ProperRatingBar;

@RunWith(RobolectricTestRunner.class)
public class RestaurantListTest {

    @Test
    public void showsRatingStatusAndFeesSearchNarrowsAndRefreshReloads() {
        NavigationMainActivity home = TestApp.home();
        TestApp.clickItem((ListView) home.findViewById(R.id.home_service_list), 0);
        ListView restaurants = (ListView) home.findViewById(R.id.hotelListview);
        // The list loads asynchronously; three rows is the full list for this city.
        TestApp.waitFor(() -> restaurants.getAdapter() != null && restaurants.getAdapter().getCount() == 3);

        // getView builds row 2, Biryani House, on its own, so its texts can be read even if it is
        // not laid out.
        View biryani = restaurants.getAdapter().getView(2, null, restaurants);
        // The fee texts carry a leading space, as the row shows them.
        assertTrue(TestApp.texts(biryani).containsAll(Arrays.asList("Biryani House", "Closed", " 40", " 250", "45 min")));
        assertEquals(5, ((ProperRatingBar) biryani.findViewById(R.id.lowerRatingBar)).getRating());

        home.findViewById(R.id.search_layout).performClick();
        ((EditText) home.findViewById(R.id.search_edit_text)).setText("BIRYANI");
        TestApp.idle();
        List<String> rows = TestApp.rows(restaurants);
        assertEquals(1, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("Biryani House"));
        // The offer view of the remaining row is GONE.
        assertEquals(View.GONE, restaurants.getChildAt(0).findViewById(R.id.offer).getVisibility());

        home.findViewById(R.id.cancel_on_search).performClick();
        home.findViewById(R.id.refresh).performClick();
        // After cancel and refresh, the list is loaded again with all three rows.
        TestApp.waitFor(() -> restaurants.getAdapter().getCount() == 3);
    }
}
