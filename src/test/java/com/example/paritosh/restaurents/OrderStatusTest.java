package com.example.paritosh.restaurents;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderStatusTest {

    /** Home, with orderNo kept as the last order, as checkout keeps it, and the drawer's Order status. */
    static NavigationMainActivity orderStatus(String orderNo) {
        NavigationMainActivity home = TestApp.home();
        home.getSharedPreferences("order_no", 0).edit().putString("OrderNo", orderNo).commit();
        CartTest.drawer(home, R.id.nav_orderStatus);
        return home;
    }

    static String status(NavigationMainActivity home) {
        TestApp.waitFor(() -> home.findViewById(R.id.orderstatus_progressBar).getVisibility() != android.view.View.VISIBLE);
        return CheckoutTest.text(home, R.id.OrderStatus_OrderEmail_textview);
    }

    @Test
    public void theLastOrderIsFilledInAndItsStatusShows() {
        NavigationMainActivity home = orderStatus("ORD1001");
        assertEquals("ORD1001", CheckoutTest.text(home, R.id.OrderStatus_Orderno_edittext));
        assertEquals("Rejected", status(home));

        ((EditText) home.findViewById(R.id.OrderStatus_Orderno_edittext)).setText("ORD1000");
        home.findViewById(R.id.submitButton).performClick();
        TestApp.waitFor(() -> "Delivered".equals(status(home)));
        assertEquals("504.00 INR", CheckoutTest.text(home, R.id.OrderStatus_OrdeAmount_textview));
    }

    @Test
    public void aBlankOrUnknownNumberIsTurnedBack() {
        NavigationMainActivity home = orderStatus("");
        home.findViewById(R.id.submitButton).performClick();
        assertEquals(home.getString(R.string.blank_orderno), TestApp.toast());

        ((EditText) home.findViewById(R.id.OrderStatus_Orderno_edittext)).setText("ORD42");
        home.findViewById(R.id.submitButton).performClick();
        TestApp.waitFor(() -> "Invalid order number".equals(TestApp.toast()));
        assertEquals(android.view.View.GONE, home.findViewById(R.id.order_layout).getVisibility());
    }
}
