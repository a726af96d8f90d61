package com.example.paritosh.restaurents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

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

        TestApp.clickItem((ListView) home.findViewById(R.id.home_service_list), 1);

        assertEquals("2", NavigationMainActivity.selected_service_id);
        assertTrue(TestApp.page(home) instanceof HotelListFragment);
        ListView restaurants = (ListView) home.findViewById(R.id.hotelListview);
        TestApp.waitFor(() -> restaurants.getAdapter() != null && restaurants.getAdapter().getCount() > 0);
        List<String> names = new ArrayList<>();
        for (String row : TestApp.rows(restaurants)) {
            names.add(row.split("\\|")[0]);
        }
        assertEquals(Arrays.asList("Spice Hub", "Biryani House", "Green Leaf Cafe"), names);
    }
}
