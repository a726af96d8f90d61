/*
 * Tests the item screen for a dish with two options: per-option quantities, plus and minus
 * changing both the cart and the floating badge, per-category add-on limits, and what happens when
 * requests get no reply. paneer() walks from home through a restaurant profile, its menu tab and a
 * category to the dish, and returns the opened ItemActivity. It keeps home and the dish row in
 * fields, so a test can reopen the dish or read the cart in home. The helpers locate rows and wait
 * for quantity or list changes, because the screen updates after service replies.
 */
package com.example.paritosh.restaurents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ItemTest {

    /**
     * Set by paneer(); it stays null in a test that has not called it.
     */
    private NavigationMainActivity home;
    private View paneer;

    /** Spice Hub's menu, Curries, then Paneer Butter Masala (options Half and Full). */
    private ItemActivity paneer() {
        home = TestApp.home();
        Fragment menu = RestaurantProfileTest.tab(RestaurantProfileTest.profile(home, 0), 0, "Curries");
        View curries = ((ListView) menu.getView().findViewById(R.id.Restaurent_item_profile_list1)).getChildAt(0);
        curries.findViewById(R.id.exp_child_LinearView).performClick();
        TestApp.waitFor(() -> TestApp.texts(curries).contains("Paneer Butter Masala"));
        // The dish row is the first child of the expanded category's sub-list.
        paneer = ((ViewGroup) curries.findViewById(R.id.subexp_layout)).getChildAt(0).findViewById(R.id.exp_child_LinearView_);
        paneer.performClick();
        return (ItemActivity) TestApp.next();
    }

    /** The row of that option on the item screen, tapped open. */
    static View option(ItemActivity item, int i) {
        ViewGroup options = (ViewGroup) item.findViewById(R.id.product_options_layout);
        TestApp.waitFor(() -> options.getChildCount() > i);
        View row = options.getChildAt(i);
        row.findViewById(R.id.exp_child_LinearView).performClick();
        TestApp.idle();
        return row;
    }

    private static String quantity(View option) {
        return ((TextView) option.findViewById(R.id.item_quantityProduct)).getText().toString();
    }

    /**
     * Clicks the button, then waits until the option's quantity text equals the expected value, so
     * the next step sees the updated count.
     */
    private static void tap(View option, int button, String quantity) {
        option.findViewById(button).performClick();
        TestApp.waitFor(() -> quantity.equals(quantity(option)));
    }

    /**
     * Returns an empty string while the floating cart is hidden, so a wait for a count cannot pass
     * before the badge appears.
     */
    private static String badge(Activity item) {
        return item.findViewById(R.id.fablayout).isShown() ? ((TextView) item.findViewById(R.id.floating_text)).getText().toString() : "";
    }

    @Test
    public void headerShowsThePictureAndOptionsShowTheirQuantityAndPlusMinusChangeTheCartAndTheBadge() {
        ItemActivity item = paneer();
        // the header shows the product's picture (the stand-in's 16-pixel image), not the logo1 fallback
        View header = item.findViewById(R.id.toolbar_layout);
        TestApp.waitFor(() -> header.getBackground() instanceof BitmapDrawable && ((BitmapDrawable) header.getBackground()).getBitmap().getWidth() == 16);
        View half = option(item, 0), full = option(item, 1);
        assertEquals(Arrays.asList("Half", "Rs. 140", "0"), Arrays.asList(TestApp.texts(half).get(1), TestApp.texts(half).get(2), quantity(half)));
        assertEquals(Arrays.asList("Full", "Rs. 220", "0"), Arrays.asList(TestApp.texts(full).get(1), TestApp.texts(full).get(2), quantity(full)));

        // Half twice and Full once makes 3 units, so the badge reads 3. The Half line's total is 2
        // × 140 = 280, shown as "Rs. 280.0".
        tap(half, R.id.item_activity_quantityUp, "1");
        tap(half, R.id.item_activity_quantityUp, "2");
        tap(full, R.id.item_activity_quantityUp, "1");
        TestApp.waitFor(() -> "3".equals(badge(item)));
        assertEquals("Rs. 280.0", ((TextView) half.findViewById(R.id.total_rate_item)).getText().toString());
        // Full back to 0 leaves only Half's 2 units, so the badge reads 2.
        tap(full, R.id.item_activity_quantityBelow, "0");
        TestApp.waitFor(() -> "2".equals(badge(item)));

        // Another minus at 0 is refused with the minimum-quantity toast, and the count stays 0.
        full.findViewById(R.id.item_activity_quantityBelow).performClick();
        assertEquals(item.getString(R.string.minimum_quantity_alert), TestApp.toast());
        assertEquals("0", quantity(full));

        // Reopening the dish must show the quantities kept in the cart: Half 2, Full 0.
        item.finish();
        paneer.performClick();
        ItemActivity again = (ItemActivity) TestApp.next();
        assertEquals("2", quantity(option(again, 0)));
        assertEquals("0", quantity(option(again, 1)));
    }

    @Test
    public void addOnsWithinEachCategoryLimitAreAddedToTheCartLine() {
        ItemActivity item = paneer();
        View half = option(item, 0);
        Activity extras = extras(half);
        ListView categories = (ListView) extras.findViewById(R.id.add_on_list);

        ViewGroup toppings = (ViewGroup) categories.getChildAt(0).findViewById(R.id.list_inside_view_addOn);
        // The first category allows at most 2 picks, so the third click is refused with the
        // over-limit toast and that box stays unchecked.
        addOn(toppings, 0).performClick();
        addOn(toppings, 1).performClick();
        addOn(toppings, 2).performClick();
        assertEquals("Over Limit\n2 item(s) can be selected at most", TestApp.toast());
        assertFalse(addOn(toppings, 2).isChecked());
        // Plus on the first checked topping raises its count to 2, which the cart line later shows
        // next to its name.
        toppings.getChildAt(0).findViewById(R.id.cartProductView_quantityUp).performClick();
        // Clicking the second category's name opens it before its second add-on is chosen.
        categories.getChildAt(1).findViewById(R.id.add_on_cat_name).performClick();
        addOn((ViewGroup) categories.getChildAt(1).findViewById(R.id.list_inside_view_addOn), 1).performClick();
        // as the list scrolls it reuses a row's view for another category: the view then shows that category's add-ons
        View reused = categories.getAdapter().getView(1, categories.getChildAt(0), categories);
        List<String> dips = TestApp.texts(reused);
        assertTrue(dips.toString(), dips.containsAll(Arrays.asList("Dips", "Mint chutney", "Raita")) && !dips.contains("Extra cheese"));
        assertTrue(addOn((ViewGroup) reused.findViewById(R.id.list_inside_view_addOn), 1).isChecked());

        // Done sends the chosen extras. The cart must then list the dip, the first topping with 2
        // and the second topping, and leave out the refused one.
        extras.findViewById(R.id.done_item_add_onbutton).performClick();
        TestApp.waitFor(() -> "Extras added".equals(TestApp.toast()));
        item.findViewById(R.id.fablayout).performClick();
        // The floating cart opens the cart page inside home, so home is resumed before that page
        // is read.
        TestApp.resume(home);
        Fragment cart = TestApp.page(home);
        TestApp.waitFor(() -> TestApp.texts(cart.getView()).contains("Raita"));
        List<String> shown = TestApp.texts(cart.getView());
        assertEquals("2", shown.get(shown.indexOf("Extra cheese") + 1));
        assertTrue(shown.toString(), shown.contains("Extra butter") && !shown.contains("Fried onions"));
    }

    @Test
    public void requestsThatGetNoReplyKeepTheCountAndSaySo() throws Exception {
        ItemActivity item = paneer();
        View half = option(item, 0);
        tap(half, R.id.item_activity_quantityUp, "1");
        // the option is closed and opened again while the service does not answer: minus still takes the one off
        half.findViewById(R.id.exp_child_LinearView).performClick();
        // The quantity endpoint is pointed at an address that cannot answer while the option
        // reopens. The finally block puts the real one back, so later steps reach the service
        // again.
        String quantity = WebServiceUrl.getProduct_or_product_op_quantity();
        WebServiceUrl.setProduct_or_product_op_quantity(TestApp.unreachable());
        try {
            half.findViewById(R.id.exp_child_LinearView).performClick();
        } finally {
            WebServiceUrl.setProduct_or_product_op_quantity(quantity);
        }
        // The count of 1 survived the failed reopen, so minus still brings it to 0.
        tap(half, R.id.item_activity_quantityBelow, "0");

        // extras sent while the service does not answer: the user is told
        Activity extras = extras(half);
        ListView categories = (ListView) extras.findViewById(R.id.add_on_list);
        addOn((ViewGroup) categories.getChildAt(0).findViewById(R.id.list_inside_view_addOn), 0).performClick();
        // The add-on endpoint is swapped the same way, so pressing Done must end in the
        // network-problem toast. The real endpoint is restored afterwards.
        String addOns = WebServiceUrl.getAdd_on_add_to_cart();
        WebServiceUrl.setAdd_on_add_to_cart(TestApp.unreachable());
        try {
            extras.findViewById(R.id.done_item_add_onbutton).performClick();
            TestApp.waitFor(() -> extras.getString(R.string.natwork_problem).equals(TestApp.toast()));
        } finally {
            WebServiceUrl.setAdd_on_add_to_cart(addOns);
        }
    }

    /** Takes one of the option and opens its extras, once both add-on categories show. */
    private static Activity extras(View option) {
        tap(option, R.id.item_activity_quantityUp, "1");
        // The link is waited for instead of clicked at once, because it becomes visible only after
        // the quantity change.
        TestApp.waitFor(() -> option.findViewById(R.id.add_extra_link).isShown());
        option.findViewById(R.id.add_extra_link).performClick();
        Activity extras = TestApp.next();
        TestApp.waitFor(() -> ((ListView) extras.findViewById(R.id.add_on_list)).getChildCount() == 2);
        return extras;
    }

    /**
     * Returns the i-th add-on's checkbox in a category's inner layout.
     */
    private static CheckBox addOn(ViewGroup category, int i) {
        return (CheckBox) category.getChildAt(i).findViewById(R.id.AddOnPop_up_item_checkBox_text);
    }
}
