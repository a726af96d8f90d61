/*
 * Robolectric tests of the checkout page. checkout logs in, fills the cart through
 * CartTest.restaurant, copies the restaurant's payment options from its profile answer into
 * DBHelper, then opens the cart and taps its checkout button. The other helpers work the page as a
 * user does: a DatePickerDialog set relative to the earliest delivery the cart stored in
 * "Preparation_time", a TimePickerDialogg, a PIN lookup dialog, the order button and its
 * confirmation. confirmUnanswered uses a loopback socket that accepts the request and never
 * answers, to show the order button stays locked while a request is pending.
 */
package com.example.paritosh.restaurents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    /**
     * The seeded user's cart (see CartTest.restaurant) with the restaurant's payment options stored as
     * its Info tab stores them, and its Checkout button tapped.
     */
    static NavigationMainActivity checkout(int service, String rid, String name, String... items) throws Exception {
        TestApp.loggedIn();
        NavigationMainActivity home = CartTest.restaurant(service, rid, name, items);
        DBHelper db = new DBHelper(home);
        // Options left from an earlier restaurant are cleared so only this one's show.
        db.clearPaymentOption();
        // The options sit at [0].RESPONSE_MSG.PaymentOption in the profile answer; each is stored
        // with its id, name, image and gateway flag.
        JSONArray options = new JSONArray(GetJSON.getJSON(WebServiceUrl.getRestaurent_profileview_url() + rid + "&lan_id=1", 15000))
                .getJSONObject(0).getJSONObject("RESPONSE_MSG").getJSONArray("PaymentOption");
        for (int i = 0; i < options.length(); i++) {
            JSONObject o = options.getJSONObject(i);
            db.setRestroPaymnetInfo(o.getString("id"), o.getString("name"), o.getString("image"), o.getString("is_payment_gateway"));
        }
        CartTest.openCart(home, items.length);
        home.findViewById(R.id.CART_custome_dialog_chooseDeliveryType_textViewLayout).performClick();
        assertTrue(TestApp.page(home) instanceof CheckOut_page);
        return home;
    }

    /** The cart's earliest delivery, as the cart stored it. */
    static LocalDateTime earliest(NavigationMainActivity home) {
        // The cart stores this as "yyyy-MM-dd HH:mm"; until the cart has been opened the stored
        // string is empty and parse throws.
        return LocalDateTime.parse(home.getSharedPreferences("Preparation_time", 0).getString("order_delivery_time", ""),
                DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    /** Picks the date of the cart's earliest delivery, or days later. */
    static void pickDate(NavigationMainActivity home, int daysLater) {
        LocalDate day = earliest(home).toLocalDate().plusDays(daysLater);
        home.findViewById(R.id.etxt_fromdate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months run 0 to 11 while LocalDate's run 1 to 12, hence the minus one.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
    }

    static void pickTime(NavigationMainActivity home, int hour, int minute) {
        home.findViewById(R.id.etxt_time).performClick();
        TimePickerDialogg picker = (TimePickerDialogg) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.idle();
    }

    static void lookUpPin(NavigationMainActivity home, String pin) {
        home.findViewById(R.id.BillingAddress_postal_code).performClick();
        AlertDialog lookup = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) lookup.findViewById(R.id.BillingAddress_postal_code)).setText(pin);
        lookup.findViewById(R.id.Checkout_bill_submit).performClick();
        // The dialog closing marks the lookup as finished and its results filled in.
        TestApp.waitFor(() -> !lookup.isShowing());
    }

    static void placeOrder(NavigationMainActivity home) {
        home.findViewById(R.id.checkout_placeYourOrder_TextView).performClick();
        TestApp.idle();
    }

    /** The confirm button of the order confirmation dialog. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestApp.idle();
    }

    /** Taps a view as a finger does: a view that is not enabled takes no tap. */
    static void touch(View view) {
        // performClick would run the listener even on a disabled view; a dispatched down and up at
        // (1, 1) is ignored by a disabled view, which is what the lock check needs.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        TestApp.idle();
    }

    /**
     * Taps the order button and confirms while the order service takes the request and does not
     * answer: tapping the button again then asks nothing, until the request fails and says so.
     * Then the button asks again.
     */
    static void confirmUnanswered(View button) throws IOException {
        String checkout = WebServiceUrl.getCheckout_process();
        // Port 0 takes any free port, bound to loopback with a backlog of one; accept waits at
        // most 15 seconds and throws if the app never connects.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            silent.setSoTimeout(15000);
            WebServiceUrl.setCheckout_process("http://127.0.0.1:" + silent.getLocalPort() + "/");
            touch(button);
            confirm();
            try (Socket request = silent.accept()) {
                Dialog confirmed = ShadowDialog.getLatestDialog();
                // With the request accepted and unanswered, a second tap must open no new dialog,
                // so the latest dialog stays the same object.
                touch(button);
                assertSame(confirmed, ShadowDialog.getLatestDialog());
            }
        } finally {
            WebServiceUrl.setCheckout_process(checkout);
        }
        // Closing both sockets ends the request without an answer, which must show the network
        // message.
        TestApp.waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.natwork_problem).equals(TestApp.toast()));
        Dialog failed = ShadowDialog.getLatestDialog();
        touch(button);
        // Once the request has failed the button works again and opens a new dialog.
        assertNotSame(failed, ShadowDialog.getLatestDialog());
    }

    static void assertPlaceOrderSays(NavigationMainActivity home, int message) {
        placeOrder(home);
        assertEquals(home.getString(message), TestApp.toast());
    }

    static String text(NavigationMainActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void placingTheOrderTurnsTheCartIntoAnOrder() throws Exception {
        NavigationMainActivity home = checkout(0, "1", "Spice Hub", "&rp_id=102&rpo_id=0");
        assertTrue(TestApp.texts(home).containsAll(Arrays.asList("Spice Hub | Home delivery", "Asha Patil", "9876543210",
                "Cash on delivery", "Credit / debit card", "INR 188.00")));

        pickDate(home, 0);
        pickTime(home, 0, 0);
        // A time before the earliest delivery on its day is replaced by that earliest time, shown
        // on a 12-hour clock with AM or PM; picking 00:00 shows this.
        assertEquals(new SimpleDateFormat("hh:mm a").format(Timestamp.valueOf(earliest(home))), text(home, R.id.etxt_time));
        pickDate(home, 1);
        pickTime(home, 12, 30);
        lookUpPin(home, "411004");
        // The PIN lookup fills the city, state and full address from the PIN.
        assertEquals(Arrays.asList("411004", "Pune", "Maharashtra", "Deccan Gymkhana, Pune, Maharashtra 411004, India"),
                Arrays.asList(text(home, R.id.BillingAddress_postal_code), text(home, R.id.BillingAddress_city),
                        text(home, R.id.BillingAddress_state), text(home, R.id.BillingAddress_Adrress)));
        ((EditText) home.findViewById(R.id.special_request)).setText("Less spicy, please");
        // Leaves a failed attempt behind; the order is then placed by the confirm below, with the
        // date, time and address still filled.
        confirmUnanswered(home.findViewById(R.id.checkout_placeYourOrder_TextView));
        assertEquals(View.GONE, home.findViewById(R.id.checkout_progressbar).getVisibility());
        confirm();

        TestApp.waitFor(() -> TestApp.page(home) instanceof OrderSuccess);
        assertEquals(home.getString(R.string.orderDone), TestApp.toast());
        String order = text(home, R.id.ordersuccess_orderNo_edittext);
        CartTest.drawer(home, R.id.nav_orderStatus);
        assertEquals(order, text(home, R.id.OrderStatus_Orderno_edittext));
        assertEquals("Pending", OrderStatusTest.status(home));
        // The order keeps the chosen day, one after the earliest, at 12:30.
        assertEquals(earliest(home).toLocalDate().plusDays(1) + " 12:30", text(home, R.id.OrderStatus_OrderDate_textview));
        CartTest.drawer(home, R.id.nav_cart);
        // A placed order must leave the cart empty.
        CartTest.assertEmptyCart(home);
    }

    @Test
    public void eachBlankFieldShowsItsMessage() throws Exception {
        // The checks run in order: date, then time, then PIN, then the billing fields.
        NavigationMainActivity home = checkout(0, "1", "Spice Hub", "&rp_id=102&rpo_id=0");
        assertPlaceOrderSays(home, R.string.date_not_blank);
        pickDate(home, 0);
        assertPlaceOrderSays(home, R.string.time_not_blank);
        pickTime(home, 23, 59);
        assertPlaceOrderSays(home, R.string.pin_not_blank);
        lookUpPin(home, "400001");

        int[][] blanks = {{R.id.BillingAddress_name, R.string.name_not_blank}, {R.id.BillingAddress_mobile, R.string.mobile_not_blank},
                {R.id.BillingAddress_city, R.string.city_not_blank}, {R.id.BillingAddress_state, R.string.state__not_blank},
                {R.id.BillingAddress_Adrress, R.string.address_not_blank}};
        // Each billing field is blanked alone and refilled after, so exactly one message is due
        // each time.
        for (int[] blank : blanks) {
            EditText field = (EditText) home.findViewById(blank[0]);
            String filled = field.getText().toString();
            field.setText("");
            assertPlaceOrderSays(home, blank[1]);
            field.setText(filled);
        }
    }

    @Test
    public void aTableAsksForMembersAndTheServiceCanRefuseTheOrder() throws Exception {
        // Service 1 is a table booking: it asks for the number of members, defaulting to 1, and
        // hides the billing address.
        NavigationMainActivity home = checkout(1, "1", "Spice Hub", "&rp_id=104&rpo_id=0");
        EditText members = (EditText) home.findViewById(R.id.total_no_member);
        assertEquals("1", members.getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.checkout_billing_address).getVisibility());
        members.setText("");
        pickDate(home, 0);
        pickTime(home, 23, 59);
        assertPlaceOrderSays(home, R.string.total_member_empty);

        members.setText("4");
        placeOrder(home);
        confirm();
        // The service refuses the order below its minimum, and the page stays on checkout.
        TestApp.waitFor(() -> "The minimum order is 150 INR".equals(TestApp.toast()));
        assertTrue(TestApp.page(home) instanceof CheckOut_page);
    }

    @Test
    public void aClosedRestaurantTakesNoOrder() throws Exception {
        NavigationMainActivity home = checkout(0, "3", "Biryani House", "&rp_id=302&rpo_id=0");
        NavigationMainActivity.Restaurent_open_close_status = "0"; // as the list's row keeps it for a closed restaurant
        pickDate(home, 0);
        pickTime(home, 23, 59);
        // Even with a date and time chosen, the closed status stops the order before any request.
        assertPlaceOrderSays(home, R.string.not_open);
    }

    static Dialog guestForm(NavigationMainActivity home) {
        home.findViewById(R.id.CART_custome_dialog_checkout_as_guest_textViewLayout).performClick();
        return ShadowDialog.getLatestDialog();
    }

    static void submitGuest(Dialog form, String email, String mobile, String name) {
        ((EditText) form.findViewById(R.id.chk_as_guest_email)).setText(email);
        ((EditText) form.findViewById(R.id.chk_as_guest_mobile)).setText(mobile);
        ((EditText) form.findViewById(R.id.chk_as_guest_name)).setText(name);
        form.findViewById(R.id.chk_as_guest_submit_button_layout).performClick();
    }

    @Test
    public void aGuestFillsTheFormAndGetsToCheckout() {
        NavigationMainActivity home = CartTest.restaurant(0, "1", "Spice Hub", "&rp_id=102&rpo_id=0");
        CartTest.openCart(home, 1);
        Dialog form = guestForm(home);
        submitGuest(form, "ravi@example.com", "9822012345", "Ravi Kumar");

        TestApp.waitFor(() -> TestApp.page(home) instanceof CheckOut_page);
        assertFalse(form.isShowing());
        assertEquals(Arrays.asList("Ravi Kumar", "9822012345", "ravi@example.com"), Arrays.asList(text(home, R.id.name_value_textview),
                text(home, R.id.mobile_value_textview), text(home, R.id.email_value_textview)));
    }

    @Test
    public void theGuestFormChecksItsFields() {
        NavigationMainActivity home = CartTest.restaurant(0, "1", "Spice Hub", "&rp_id=102&rpo_id=0");
        CartTest.openCart(home, 1);
        Dialog form = guestForm(home);
        // Each row is email, mobile, name and the expected message: a blank email and one without
        // a dot after the @ get the same message, a blank mobile and an 8-digit one get different
        // ones, and a name of one space counts as blank.
        Object[][] cases = {{"", "9822012345", "Ravi", R.string.crrect_email_error}, {"ravi@example", "9822012345", "Ravi", R.string.crrect_email_error},
                {"ravi@example.com", "", "Ravi", R.string.mobile_not_blank}, {"ravi@example.com", "98220123", "Ravi", R.string.enter_ten_digit_mobile_error},
                {"ravi@example.com", "9822012345", " ", R.string.name_not_blank}};
        for (Object[] c : cases) {
            submitGuest(form, (String) c[0], (String) c[1], (String) c[2]);
            assertEquals(home.getString((Integer) c[3]), TestApp.toast());
        }
        // No rejected row may close the form.
        assertTrue(form.isShowing());
    }
}
