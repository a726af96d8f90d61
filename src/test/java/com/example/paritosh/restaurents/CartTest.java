/*
 * Robolectric tests of the cart page, each filling the session's cart through the add-to-cart
 * request itself rather than through the product screen. restaurant opens a service's restaurant
 * list, sets the static restaurant id and name that a row tap would set, and sends one request per
 * item; openCart then taps the static toolbar cart and waits until the line container has the
 * expected number of children. An empty cart is recognised by two signs together: the background
 * built from empty_cart and the empty-cart toast.
 */
package com.example.paritosh.restaurents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.sun.net.httpserver.HttpServer;

import io.techery.properratingbar.ProperRatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /**
     * Home, the service's restaurant list, restaurant rid chosen as its row and menu do, and the
     * cart filled by the product screen's add-to-cart request for each item ("&rp_id=..&rpo_id=..").
     */
    static NavigationMainActivity restaurant(int service, String rid, String name, String... items) {
        NavigationMainActivity home = TestApp.home();
        // The service index is the row tapped in the home list; the list below loads later, so the
        // wait is for a non-null adapter with at least one row.
        TestApp.clickItem((ListView) home.findViewById(R.id.home_service_list), service);
        ListView list = (ListView) home.findViewById(R.id.hotelListview);
        TestApp.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        NavigationMainActivity.restaurent_id = rid;
        NavigationMainActivity.restaurent_name = name;
        for (String item : items) {
            // Each item string supplies rp_id and rpo_id (and optionally addon); every request
            // must answer with a body containing "true" in quotes, or the setup fails here rather
            // than in the cart.
            assertTrue(GetJSON.getJSON(WebServiceUrl.getAdd_to_cart() + item + "&ses_id=" + NavigationMainActivity.session_id
                    + "&service_id=" + NavigationMainActivity.selected_service_id, 15000).contains("\"true\""));
        }
        return home;
    }

    /** The toolbar cart of the restaurant list, once its lines show. */
    static ViewGroup openCart(NavigationMainActivity home, int lines) {
        // cart is a static view on NavigationMainActivity, so it is tapped without looking it up
        // in this activity.
        NavigationMainActivity.cart.performClick();
        return lines(home, lines);
    }

    static ViewGroup lines(NavigationMainActivity home, int count) {
        TestApp.idle();
        ViewGroup lines = (ViewGroup) home.findViewById(R.id.cart_product_LayoutView1);
        // Waiting for the exact count keeps a half-loaded or stale list from passing.
        TestApp.waitFor(() -> lines.getChildCount() == count);
        return lines;
    }

    /** Taps an item of the drawer. */
    static void drawer(NavigationMainActivity home, int item) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        TestApp.idle();
    }

    /** The activity as Android recreates it, e.g. on rotation: a new instance from its saved state. */
    static NavigationMainActivity recreated(NavigationMainActivity activity) {
        // A copy of the resumed activities taken before recreate; the new instance is the resumed
        // one not in this copy, and finding none fails the test.
        Set<Activity> before = new HashSet<>(ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED));
        activity.recreate();
        TestApp.idle();
        for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (!before.contains(a)) {
                return (NavigationMainActivity) a;
            }
        }
        throw new AssertionError("not recreated");
    }

    static void waitForText(android.app.Activity activity, String text) {
        TestApp.waitFor(() -> TestApp.texts(activity).contains(text));
    }

    static void assertEmptyCart(NavigationMainActivity home) {
        View cart = home.findViewById(R.id.cartviewRelativeLayout);
        TestApp.waitFor(() -> cart.getBackground() != null);
        // The background must be one created from the empty_cart drawable, checked through its
        // shadow.
        assertEquals(R.drawable.empty_cart, shadowOf(cart.getBackground()).getCreatedFromResId());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.empty_cart), TestApp.toast());
    }

    @Test
    public void theCartShowsItsLinesAndPlusMinusAndRemoveChangeThem() {
        NavigationMainActivity home = restaurant(0, "1", "Spice Hub", "&rp_id=101&rpo_id=1012&addon=71:1", "&rp_id=102&rpo_id=0");
        ViewGroup lines = openCart(home, 2);
        assertTrue(TestApp.texts(lines.getChildAt(0)).containsAll(Arrays.asList(
                "Paneer Butter Masala", "Full", "220.00", "250.00", "Packing", "10.00", "Extra cheese", "30.00")));
        assertTrue(TestApp.texts(lines.getChildAt(1)).containsAll(Arrays.asList("Dal Tadka", "1", "160.00")));
        // The item total 420.00 and GST 21.00 show the GST as 5%, and 461.00 is the grand total.
        assertTrue(TestApp.texts(home).containsAll(Arrays.asList("Spice Hub", "INR 420.00", "GST", "21.00", "Delivery charge", "INR 461.00")));

        lines.getChildAt(1).findViewById(R.id.cartProductView_quantityUp).performClick();
        // One more Dal Tadka raises the total from 461.00 to 629.00: 168 more, the extra 160.00
        // plus 8.00 GST on it at 5%.
        waitForText(home, "INR 629.00");
        assertTrue(TestApp.texts(lines.getChildAt(1)).containsAll(Arrays.asList("2", "320.00")));

        lines.getChildAt(1).findViewById(R.id.cartProductView_quantityBelow).performClick();
        waitForText(home, "INR 461.00");
        lines.getChildAt(0).findViewById(R.id.cartProductView_removeOption).performClick();
        lines(home, 1);
        // With only the 160.00 line left the total is 188.00: 160.00, 8.00 GST and the delivery
        // charge.
        waitForText(home, "INR 188.00");
        assertEquals("Dal Tadka", TestApp.texts(lines.getChildAt(0)).get(0));

        lines.getChildAt(0).findViewById(R.id.cartProductView_removeOption).performClick();
        // Removing the last line must show the empty state, not an empty list.
        assertEmptyCart(home);
    }

    @Test
    public void theCartShowsItsLinesWithAHalfStarRatingAndAgainWhenRecreated() throws Exception {
        NavigationMainActivity home = restaurant(0, "1", "Spice Hub", "&rp_id=102&rpo_id=0");
        // the service rates Spice Hub 4.5 stars
        String viewCart = WebServiceUrl.getView_cart();
        // A local server passes each view-cart query on to the real one and turns the rating 4
        // into 4.5, so the cart is shown a fractional rating.
        HttpServer halfStar = TestApp.serve(query -> GetJSON.getJSON(viewCart + query, 15000)
                .replace("\"star\":\"4\"", "\"star\":\"4.5\""));
        WebServiceUrl.setView_cart(TestApp.url(halfStar) + "?");
        try {
            openCart(home, 1);
            // The half star must not break the page: the bar shows 4.
            assertEquals(4, ((ProperRatingBar) home.findViewById(R.id.lowerRatingBar)).getRating());
            assertEquals(View.GONE, home.findViewById(R.id.cart_progressBar).getVisibility());

            // the screen is recreated, e.g. on rotation: the cart shows its line again
            NavigationMainActivity again = recreated(home);
            assertTrue(TestApp.page(again) instanceof CartFragment);
            assertEquals("Dal Tadka", TestApp.texts(lines(again, 1).getChildAt(0)).get(0));
        } finally {
            // The shared static URL is put back and the local server stopped even when an
            // assertion fails.
            WebServiceUrl.setView_cart(viewCart);
            halfStar.stop(0);
        }
    }

    @Test
    public void emptyingTheCartLeavesItEmpty() {
        NavigationMainActivity home = restaurant(2, "4", "Green Leaf Cafe", "&rp_id=401&rpo_id=0");
        openCart(home, 1);

        // delete_cart empties the whole cart at once and must show the empty background right
        // after its toast.
        home.findViewById(R.id.delete_cart).performClick();
        TestApp.waitFor(() -> "Cart deleted".equals(TestApp.toast()));
        View cart = home.findViewById(R.id.cartviewRelativeLayout);
        assertEquals(R.drawable.empty_cart, shadowOf(cart.getBackground()).getCreatedFromResId());

        drawer(home, R.id.nav_cart);
        // Opening the cart again from the drawer must load it as empty, not show the deleted
        // lines.
        assertEmptyCart(home);
    }
}
