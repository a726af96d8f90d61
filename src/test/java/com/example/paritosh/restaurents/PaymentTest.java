/*
 * A Robolectric test of the card payment path, using CheckoutTest to choose a date, a time and a
 * pin code. It places the order, confirms payment on Payment_Getway and checks the OrderSuccess
 * page, also after a recreate. It then goes home from there. The payment screen must finish once
 * the next activity has been started.
 */
package com.example.paritosh.restaurents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    @Test
    public void payNowPlacesTheOrderAndOrderSuccessShowsItAndGoesHome() throws Exception {
        NavigationMainActivity home = CheckoutTest.checkout(0, "1", "Spice Hub", "&rp_id=102&rpo_id=0");
        CheckoutTest.pickDate(home, 0);
        // 23:59 is the latest time of the day.
        CheckoutTest.pickTime(home, 23, 59);
        CheckoutTest.lookUpPin(home, "411001");
        ViewGroup options = (ViewGroup) home.findViewById(R.id.payment_detail_radiogroup_layout);
        ((RadioButton) options.getChildAt(1)).performClick();
        // The second radio button in the payment group is the card option.
        assertEquals("Credit / debit card", ((RadioButton) options.getChildAt(1)).getText().toString());
        CheckoutTest.placeOrder(home);

        Payment_Getway payment = (Payment_Getway) TestApp.next();
        // The gateway shows the order total, INR 188.00.
        assertTrue(TestApp.texts(payment).contains("INR 188.00"));
        CheckoutTest.confirmUnanswered(payment.findViewById(R.id.pay_now_button));
        CheckoutTest.confirm();
        // Waits until the application has an activity start queued, then checks that the payment
        // screen is already finishing.
        TestApp.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertTrue(payment.isFinishing());

        NavigationMainActivity success = (NavigationMainActivity) TestApp.next();
        assertTrue(TestApp.page(success) instanceof OrderSuccess);
        // the success screen is recreated, e.g. on rotation, and shows the same order
        String order = CheckoutTest.text(success, R.id.ordersuccess_orderNo_edittext);
        // The success page is rebuilt, so its order number must be kept across recreation rather
        // than made again; it starts with "ORD".
        success = CartTest.recreated(success);
        assertTrue(TestApp.page(success) instanceof OrderSuccess);
        assertEquals(order, CheckoutTest.text(success, R.id.ordersuccess_orderNo_edittext));
        assertTrue(CheckoutTest.text(success, R.id.ordersuccess_orderNo_edittext).startsWith("ORD"));
        // The fields in order are the total, the preparation time in minutes, the restaurant, the
        // payment method and the service.
        assertEquals(Arrays.asList("188.00", "15", "Spice Hub", "Credit / debit card", "Home delivery"), Arrays.asList(
                CheckoutTest.text(success, R.id.OrderSuccess_TotalPrice_textView), CheckoutTest.text(success, R.id.ordersuccess_preparationTime_TextView),
                CheckoutTest.text(success, R.id.orderSuccess_hotelNametextview), CheckoutTest.text(success, R.id.ordersuccess_payment_TextView),
                CheckoutTest.text(success, R.id.ordersuccess_service_name)));

        success.findViewById(R.id.OrderSuccess_gotoHome).performClick();
        NavigationMainActivity again = (NavigationMainActivity) TestApp.next();
        assertTrue(TestApp.page(again) instanceof HomeServices);
    }
}
