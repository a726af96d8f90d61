/*
 * Robolectric tests of the drawer's My orders and My reviews pages, for a user with data and for a
 * freshly stored user with none. open drives the drawer through CartTest.drawer and waits for the
 * page's progress bar to be GONE before returning the list container. hasRow matches the row texts
 * given by TestApp.texts, and back pops the fragment back stack to check that revisited pages do
 * not list rows twice.
 */
package com.example.paritosh.restaurents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    /**
     * item is the drawer menu id, list the container of rows and progress the page's progress bar.
     * The container is only returned once the bar is GONE, which means loading has finished.
     */
    static ViewGroup open(NavigationMainActivity home, int item, int list, int progress) {
        CartTest.drawer(home, item);
        TestApp.waitFor(() -> home.findViewById(progress).getVisibility() == View.GONE);
        return (ViewGroup) home.findViewById(list);
    }

    /** Whether a row of the list shows all these texts. */
    static boolean hasRow(ViewGroup list, String... texts) {
        // All the texts must be found in one child. For example, "ORD1001" in one row and
        // "Delivered" in another does not count as a match. With no texts given, any row matches.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestApp.texts(list.getChildAt(i)).containsAll(Arrays.asList(texts))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theUsersOrdersAndReviewsList() {
        TestApp.loggedIn();
        NavigationMainActivity home = TestApp.home();
        ViewGroup orders = open(home, R.id.nav_myorder, R.id.MyOrders_linearLayout, R.id.myOrderProgressBar);
        // Each row is checked for its order number, status, amount, date, service and payment
        // method together.
        assertTrue(hasRow(orders, "ORD1001", "Rejected", "231.00 INR", "2024-05-25 13:00", "Take away", "UPI"));
        assertTrue(hasRow(orders, "ORD1000", "Delivered", "504.00 INR", "2024-05-18 20:15", "Home delivery", "Cash on delivery"));

        ViewGroup reviews = open(home, R.id.nav_myReview, R.id.Myreviews_linearLayout, R.id.myReviewProgressBar);
        assertTrue(hasRow(reviews, "Spice Hub", "Great paneer, quick delivery", "2024-05-18"));

        // Orders again, then back through the pages kept on the back stack: each lists its rows once.
        int orderRows = orders.getChildCount(), reviewRows = reviews.getChildCount();
        open(home, R.id.nav_myorder, R.id.MyOrders_linearLayout, R.id.myOrderProgressBar);
        assertEquals(reviewRows, back(home, R.id.Myreviews_linearLayout, R.id.myReviewProgressBar).getChildCount());
        assertEquals(orderRows, back(home, R.id.MyOrders_linearLayout, R.id.myOrderProgressBar).getChildCount());
    }

    /** Pops the back stack, as the framework's back handling does, and waits for the page's list. */
    static ViewGroup back(NavigationMainActivity home, int list, int progress) {
        // popBackStackImmediate runs the pop synchronously, so the restored page's views can be
        // looked up straight after it returns.
        home.getSupportFragmentManager().popBackStackImmediate();
        TestApp.waitFor(() -> home.findViewById(progress).getVisibility() == View.GONE);
        return (ViewGroup) home.findViewById(list);
    }

    @Test
    public void aUserWithNoneSeesTheEmptyPages() {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        // The new user 90001 is written straight into the local database, so the app treats them
        // as logged in without a login flow.
        db.setUserLoginCredantial("90001", "nobody@example.com", "secret9");
        db.setUserInfo("90001", "No Body", "9000000001", "nobody@example.com", "", "", "nobody@example.com");
        NavigationMainActivity home = TestApp.home();

        ViewGroup orders = open(home, R.id.nav_myorder, R.id.MyOrders_linearLayout, R.id.myOrderProgressBar);
        assertEquals(home.getString(R.string.empty_orders), TestApp.toast());
        // The empty state is checked both by the toast and by the resource that the background
        // drawable was created from.
        assertEquals(R.drawable.empty_cart, shadowOf(orders.getBackground()).getCreatedFromResId());

        ViewGroup reviews = open(home, R.id.nav_myReview, R.id.Myreviews_linearLayout, R.id.myReviewProgressBar);
        assertEquals(home.getString(R.string.empty_reviews), TestApp.toast());
        assertEquals(R.drawable.emptypage, shadowOf(reviews.getBackground()).getCreatedFromResId());
    }
}
