/*
 * Checks the home page's service list: it shows three services, tapping one opens the restaurant
 * list for that service, and a reused row view switches correctly between a loaded picture and the
 * fallback glyph.
 */
package com.example.paritosh.restaurents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeServicesTest {

    @Test
    public void tappingAServiceOpensItsRestaurants() {
        NavigationMainActivity home = TestApp.home();
        assertTrue(TestApp.texts(home).containsAll(Arrays.asList("Home delivery", "Book a table", "Take away")));

        // Position 1 is the second service, so the static selected service id must become "2".
        TestApp.clickItem((ListView) home.findViewById(R.id.home_service_list), 1);

        assertEquals("2", NavigationMainActivity.selected_service_id);
        assertTrue(TestApp.page(home) instanceof HotelListFragment);
        ListView restaurants = (ListView) home.findViewById(R.id.hotelListview);
        TestApp.waitFor(() -> restaurants.getAdapter() != null && restaurants.getAdapter().getCount() > 0);
        List<String> names = new ArrayList<>();
        // Each row's text is split at '|' and only the first field, the name, is kept, so the
        // restaurants' names and their order are asserted.
        for (String row : TestApp.rows(restaurants)) {
            names.add(row.split("\\|")[0]);
        }
        assertEquals(Arrays.asList("Spice Hub", "Biryani House", "Green Leaf Cafe"), names);
    }

    @Test
    public void aRecycledServiceRowShowsItsOwnPictureOrGlyph() {
        NavigationMainActivity home = TestApp.home();
        ListView list = (ListView) home.findViewById(R.id.home_service_list);
        // as if the service sent pictures: one it can't deliver, one it can, and none
        List<List<String>> services = ((HomeServices) TestApp.page(home)).services;
        // The server root is the configured base URL with "webservices/" removed, so the picture
        // paths point at the same server that answers the service calls.
        String server = System.getProperty("webservice.base_url").replace("webservices/", "");
        // Index 3 of a service holds its picture path. Row 0 gets a path that cannot load, row 1
        // one that can, and row 2 keeps its own.
        services.get(0).set(3, server + "missing/service1.png");
        services.get(1).set(3, server + "img/service2.png");

        // The first bind creates the view. Later binds pass it back as convertView, as a scrolling
        // list would, so each step checks that the row clears what the previous service left in
        // it.
        View row = list.getAdapter().getView(0, null, list);
        ImageView picture = (ImageView) row.findViewById(R.id.default_service_icon);
        TextView glyph = (TextView) row.findViewById(R.id.default_service_image);
        TestApp.waitFor(() -> glyph.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, picture.getVisibility());

        list.getAdapter().getView(1, row, list);
        TestApp.waitFor(() -> picture.getDrawable() != null);
        assertEquals(View.VISIBLE, picture.getVisibility());
        assertEquals(View.GONE, glyph.getVisibility());

        // The third service has no picture, so the reused row must drop the second service's
        // picture and show the glyph at once, with no wait.
        list.getAdapter().getView(2, row, list);
        assertEquals(View.GONE, picture.getVisibility());
        assertEquals(View.VISIBLE, glyph.getVisibility());
    }
}
