/*
 * Robolectric tests of the drawer's Order status page. lookUp types an order number and submits
 * it, and status waits for the progress bar to stop being visible before reading the result. A
 * known number fills the result views, while a blank or unknown number shows a toast and leaves
 * the result layout hidden.
 */
package com.example.paritosh.restaurents;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class OrderStatusTest {

    /** The drawer's Order status, after a later launch. */
    static NavigationMainActivity orderStatus() {
        NavigationMainActivity home = TestApp.home();
        CartTest.drawer(home, R.id.nav_orderStatus);
        return home;
    }

    static void lookUp(NavigationMainActivity home, String orderNo) {
        ((EditText) home.findViewById(R.id.OrderStatus_Orderno_edittext)).setText(orderNo);
        home.findViewById(R.id.submitButton).performClick();
    }

    static String status(NavigationMainActivity home) {
        // Checking for anything but VISIBLE lets both INVISIBLE and GONE pass. The status is read
        // from the view with id OrderStatus_OrderEmail_textview, which holds the status text as
        // the assertions show.
        TestApp.waitFor(() -> home.findViewById(R.id.orderstatus_progressBar).getVisibility() != View.VISIBLE);
        return CheckoutTest.text(home, R.id.OrderStatus_OrderEmail_textview);
    }

    @Test
    public void anOrderNumberShowsItsStatus() {
        NavigationMainActivity home = orderStatus();
        lookUp(home, "ORD1001");
        assertEquals("Rejected", status(home));
        assertEquals(Arrays.asList("Dragon Wok", "2024-05-25 13:00", "231.00 INR"), Arrays.asList(
                CheckoutTest.text(home, R.id.OrderStatus_OrderName_textview), CheckoutTest.text(home, R.id.OrderStatus_OrderDate_textview),
                CheckoutTest.text(home, R.id.OrderStatus_OrdeAmount_textview)));

        lookUp(home, "ORD1000");
        // waitFor instead of an assert, because the first order's "Rejected" can still show until
        // the second reply replaces it.
        TestApp.waitFor(() -> "Delivered".equals(status(home)));
    }

    @Test
    public void aBlankOrUnknownNumberIsTurnedBack() {
        NavigationMainActivity home = orderStatus();
        lookUp(home, "");
        // A blank number is rejected without a request; an unknown one is answered by the server
        // with "Invalid order number".
        assertEquals(home.getString(R.string.blank_orderno), TestApp.toast());

        lookUp(home, "ORD42");
        TestApp.waitFor(() -> "Invalid order number".equals(TestApp.toast()));
        assertEquals(View.GONE, home.findViewById(R.id.order_layout).getVisibility());
    }
}
