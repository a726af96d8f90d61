/*
 * Robolectric tests of a restaurant's profile page, opened from a row of the Home delivery list.
 * They cover its Menu, Info and Reviews tabs, recreation after saved state, the closed-restaurant
 * warning, writing a review and a request that fails after the user has left. profile and tab open
 * pages and wait for their data. profileUrl swaps the static profile URL on WebServiceUrl by
 * reflection so that requests can go through a local server or an unreachable address. Each test
 * that swaps the URL restores it in finally.
 */
package com.example.paritosh.restaurents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.sun.net.httpserver.HttpServer;

import io.techery.properratingbar.ProperRatingBar;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class RestaurantProfileTest {

    /** Opens the restaurant in that row of the Home delivery list; its profile, loaded. */
    static Fragment profile(NavigationMainActivity home, int row) {
        // The profile is ready once its pager has an adapter.
        TestApp.clickItem(RestaurantSearchTest.restaurants(home), row);
        Fragment profile = TestApp.page(home);
        TestApp.waitFor(() -> ((ViewPager) profile.getView().findViewById(R.id.RP_pager)).getAdapter() != null);
        return profile;
    }

    /** Taps a tab of the profile; the page it shows, once it holds the text. */
    static Fragment tab(Fragment profile, int tab, String text) {
        ((TabLayout) profile.getView().findViewById(R.id.RP_tab_layout)).getTabAt(tab).select();
        // Selects the tab, then asks the pager's adapter for the fragment at the current item.
        ViewPager pager = (ViewPager) profile.getView().findViewById(R.id.RP_pager);
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        // Waits until the page has a view whose texts contain text. Callers pass a string that
        // appears only once that tab's data has loaded.
        TestApp.waitFor(() -> page.getView() != null && TestApp.texts(page.getView()).toString().contains(text));
        return page;
    }

    /** Points the restaurant-info requests at url, for the length of a test; returns the URL they had. */
    static String profileUrl(String url) throws ReflectiveOperationException {
        // The field is private and static, hence setAccessible and get/set on null. The old value
        // is returned so the caller can put it back in finally.
        Field field = WebServiceUrl.class.getDeclaredField("Restaurent_profileview_url");
        field.setAccessible(true);
        String old = (String) field.get(null);
        field.set(null, url);
        return old;
    }

    static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void aRowOpensTheRestaurantHeaderAndItsThreeTabsWhichComeBackWhenTheScreenTurns() {
        NavigationMainActivity home = TestApp.home();
        Fragment profile = profile(home, 0);

        assertEquals("Spice Hub", text(profile, R.id.Restaurent_profileName_Textview));
        assertEquals("Veg", text(profile, R.id.Restaurent_profile_catagery_textView));
        // Spice Hub's rating bar shows 4.
        assertEquals(4, ((ProperRatingBar) profile.getView().findViewById(R.id.lowerRatingBar)).getRating());
        ImageView logo = (ImageView) profile.getView().findViewById(R.id.Restaurent_profilePic_imageView);
        ImageView cover = (ImageView) profile.getView().findViewById(R.id.restaurent_profile_coverPic_imageLinearLayout);
        // Waits until both images were no longer created from the default_pic resource, meaning
        // the downloaded pictures replaced the placeholder.
        TestApp.waitFor(() -> shadowOf(logo.getDrawable()).getCreatedFromResId() != R.drawable.default_pic
                && shadowOf(cover.getDrawable()).getCreatedFromResId() != R.drawable.default_pic);
        assertTrue(TestApp.texts(profile.getView()).containsAll(Arrays.asList("Menu", "Info", "Reviews")));
        assertTrue(tab(profile, 0, "Curries") instanceof RestaurentProfileMenuItemFragment);
        assertTrue(tab(profile, 1, "Wi-Fi") instanceof RestaurentProfileInfoFragment);
        // The Reviews tab is a RestaurentProfileInfoFragment too.
        assertTrue(tab(profile, 2, "Great paneer, quick delivery") instanceof RestaurentProfileInfoFragment);

        // The screen turns on the menu: the activity saves its state and a new one is made from it.
        tab(profile, 0, "Curries");
        Bundle state = new Bundle();
        // Saves the activity's state into the bundle, as the framework does before a configuration
        // change.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(home, state);
        // setup(state) passes the bundle as savedInstanceState, so the new activity restores the
        // profile page from it.
        NavigationMainActivity turned = Robolectric.buildActivity(NavigationMainActivity.class, home.getIntent()).setup(state).get();
        Fragment restored = TestApp.page(turned);
        TestApp.waitFor(() -> "Spice Hub".equals(text(restored, R.id.Restaurent_profileName_Textview)));
        assertTrue(tab(restored, 0, "Curries") instanceof RestaurentProfileMenuItemFragment);
    }

    @Test
    public void aClosedRestaurantWarnsBeforeItsProfileOpens() {
        NavigationMainActivity home = TestApp.home();
        TestApp.clickItem(RestaurantSearchTest.restaurants(home), 2);

        // Clicking the closed Biryani House shows a warning and leaves the list showing. The
        // negative button then opens the profile anyway.
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Biryani House is closed right now.", shadowOf(warning).getMessage().toString());
        assertTrue(TestApp.page(home) instanceof HotelListFragment);
        warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Fragment profile = TestApp.page(home);
        TestApp.waitFor(() -> "Biryani House".equals(text(profile, R.id.Restaurent_profileName_Textview)));
    }

    @Test
    public void menuShowsCategoriesThenProductsAndTheCartCount() {
        TestApp.loggedIn();
        NavigationMainActivity home = TestApp.home();
        Fragment menu = tab(profile(home, 0), 0, "Curries");
        ListView categories = (ListView) menu.getView().findViewById(R.id.Restaurent_item_profile_list1);
        // Spice Hub's menu has three categories; Curries is the first row.
        assertEquals(3, categories.getAdapter().getCount());

        View curries = categories.getChildAt(0);
        // The category header toggles its products. The clicks open, close and open again, and
        // after the close the sub-list is hidden and "Dal Tadka" is gone.
        curries.findViewById(R.id.exp_child_LinearView).performClick();
        TestApp.waitFor(() -> TestApp.texts(curries).contains("Dal Tadka"));
        curries.findViewById(R.id.exp_child_LinearView).performClick();
        TestApp.idle();
        assertTrue(!curries.findViewById(R.id.subexp_layout).isShown() && !TestApp.texts(curries).contains("Dal Tadka"));
        curries.findViewById(R.id.exp_child_LinearView).performClick();
        TestApp.waitFor(() -> TestApp.texts(curries).contains("Dal Tadka"));
        List<String> shown = TestApp.texts(curries);
        // The price is the second text after the product name.
        assertEquals("Rs 220", shown.get(shown.indexOf("Paneer Butter Masala") + 2));
        View paneer = ((ViewGroup) curries.findViewById(R.id.subexp_layout)).getChildAt(0);
        CheckBox favourite = (CheckBox) paneer.findViewById(R.id.product_fav_image1);
        assertTrue(favourite.isShown() && !favourite.isChecked());
        // The cart button is hidden while the cart is empty.
        assertTrue(menu.getView().findViewById(R.id.fablayout).getVisibility() != View.VISIBLE);

        paneer.findViewById(R.id.exp_child_LinearView_).performClick();
        ItemActivity item = (ItemActivity) TestApp.next();
        // Raising the first option's quantity on the item screen adds one product to the cart,
        // which shows the cart button there.
        ItemTest.option(item, 0).findViewById(R.id.item_activity_quantityUp).performClick();
        TestApp.waitFor(() -> item.findViewById(R.id.fablayout).isShown());
        item.finish();
        TestApp.resume(home);
        TestApp.waitFor(() -> menu.getView().findViewById(R.id.fablayout).isShown());
        // Back on the profile, the menu's cart button shows the count 1.
        assertEquals("1", text(menu, R.id.floating_text));
    }

    @Test
    public void infoShowsPhotosReviewsPaymentsServicesAndFacilities() {
        NavigationMainActivity home = TestApp.home();
        Fragment info = tab(profile(home, 0), 1, "Wi-Fi");

        // The photo strip holds three images.
        assertEquals(3, ((ViewGroup) info.getView().findViewById(R.id.imgll)).getChildCount());
        List<String> shown = TestApp.texts(info.getView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Asha Patil", "Great paneer, quick delivery",
                "Cash on delivery", "Credit / debit card", "Home delivery", "Take away", "Air conditioned")));
        int tuesday = shown.indexOf("Tuesday");
        // Each day of the working hours is four texts in a row: the day, the opening time, the
        // closing time and the status.
        assertEquals(Arrays.asList("Tuesday", "10:00", "22:30", "Open"), shown.subList(tuesday, tuesday + 4));
        // Loading the info also stores the restaurant's two payment methods in the local database.
        assertEquals(2, new DBHelper(home).getDataFramRestPayment().getCount());
    }

    @Test
    public void infoDrawsEverySectionWhenAServiceHasNoHoursAndAReviewScoreIsFractional() throws Exception {
        NavigationMainActivity home = TestApp.home();
        // The restaurant's replies come through a local server that drops Book a table's working
        // hours and scores each review 4.5, for the length of this test.
        String real = WebServiceUrl.getRestaurent_profileview_url();
        // The app appends the restaurant id to "<server>?rid=", so the query arrives as
        // "rid=<id>". For example, "rid=1" is turned into a request to the real URL followed by
        // "1".
        HttpServer server = TestApp.serve(query -> {
            try (InputStream in = new URL(real + query.substring("rid=".length())).openStream()) {
                JSONArray reply = new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                JSONObject info = reply.getJSONObject(0).getJSONObject("RESPONSE_MSG");
                JSONArray hours = info.getJSONArray("Workinghours");
                // The loop runs backwards so that remove(i) does not shift entries that have not
                // been visited yet.
                for (int i = hours.length() - 1; i >= 0; i--) {
                    if (hours.getJSONObject(i).getJSONObject("Service").getString("id").equals("2")) {
                        hours.remove(i);
                    }
                }
                JSONArray reviews = info.getJSONArray("Review");
                for (int i = 0; i < reviews.length(); i++) {
                    // Every review score becomes "4.5"; the review rating bar then shows 4.
                    reviews.getJSONObject(i).put("review_score", "4.5");
                }
                return reply.toString();
            }
        });
        // From here on, profile requests go to the local server; the real URL and the server are
        // restored and stopped in finally.
        profileUrl(TestApp.url(server) + "?rid=");
        try {
            Fragment info = tab(profile(home, 0), 1, "Air conditioned");

            List<String> shown = TestApp.texts(info.getView());
            // The texts between "Book a table" and "Take away" belong to the service with no
            // hours, and they must include the not-available message.
            assertTrue(shown.toString(), shown.subList(shown.indexOf("Book a table"), shown.indexOf("Take away"))
                    .contains(home.getString(R.string.wrkng_hrs_nt_available)));
            assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Great paneer, quick delivery", "Home delivery", "Take away", "Wi-Fi")));
            int tuesday = shown.indexOf("Tuesday");
            assertEquals(Arrays.asList("Tuesday", "10:00", "22:30", "Open"), shown.subList(tuesday, tuesday + 4));
            assertEquals(4, ((ProperRatingBar) info.getView().findViewById(R.id.Restaurent_profile_review_userRivew_lowerRatingBar)).getRating());
            // A hidden progress bar shows that loading finished even with the edited reply.
            assertTrue(!info.getView().findViewById(R.id.rest_profile_progressBar).isShown());
        } finally {
            profileUrl(real);
            server.stop(0);
        }
    }

    @Test
    public void leavingAProfileWhoseRequestThenFailsKeepsTheRestaurantListShowing() throws Exception {
        NavigationMainActivity home = TestApp.home();
        ListView restaurants = RestaurantSearchTest.restaurants(home);
        // The restaurant's request goes to a closed port and fails. AsyncTask.execute runs one
        // task at a time: this one holds the request back until the user has left the profile.
        String real = profileUrl(TestApp.unreachable() + "&rid=");
        CountDownLatch left = new CountDownLatch(1);
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... none) {
                try {
                    // If interrupted, await throws AssertionError instead of letting the queue run
                    // early.
                    left.await();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                return null;
            }
        }.execute();
        TestApp.clickItem(restaurants, 0);
        assertTrue(TestApp.page(home) instanceof RestaurentProfileFragment);
        // The user leaves the profile while its request is still queued behind the blocking task.
        home.onBackPressed();
        assertTrue(TestApp.page(home) instanceof HotelListFragment);

        left.countDown();
        // A one-element array so the anonymous task can set the flag.
        boolean[] answered = {false};
        // This task runs after the app's failed request on the same serial queue. Once its
        // onPostExecute has set the flag, the app's reply handling has run too.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... none) {
                return null;
            }

            @Override
            protected void onPostExecute(Void none) {
                answered[0] = true;
            }
        }.execute();
        try {
            TestApp.waitFor(() -> answered[0]);
        } finally {
            profileUrl(real);
        }
        // The failure must not replace or alter the list that the user went back to.
        assertTrue(TestApp.page(home) instanceof HotelListFragment);
        assertTrue(TestApp.texts(RestaurantSearchTest.loaded(home)).contains("Spice Hub"));
    }

    @Test
    public void aLoggedInUserWritesAReviewAndSeesItAmongTheRestaurantsReviews() {
        TestApp.loggedIn();
        NavigationMainActivity home = TestApp.home();
        // Row 1's profile, on the Reviews tab.
        Fragment reviews = tab(profile(home, 1), 2, "Write a review");
        reviews.getView().findViewById(R.id.write_rivew_imageview).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        // The review popup is filled in with the logged-in user's name.
        assertEquals("Asha Patil", ((TextView) popup.findViewById(R.id.rivew_name)).getText().toString());

        popup.findViewById(R.id.review_submitButton).performClick();
        assertEquals(home.getString(R.string.blank_review), TestApp.toast());

        // System.nanoTime makes the comment unique, so the wait below cannot match an older review
        // from another run.
        String comment = "Crisp spring rolls " + System.nanoTime();
        ((EditText) popup.findViewById(R.id.review_userRivew)).setText(comment);
        ((ViewGroup) popup.findViewById(R.id.review_RatingBar)).getChildAt(2).performClick();
        popup.findViewById(R.id.review_submitButton).performClick();
        TestApp.waitFor(() -> "Thank you for your review".equals(TestApp.toast()));
        // The page is looked up again, since the profile reloads after the review is posted.
        Fragment reloaded = tab((Fragment) TestApp.page(home), 2, comment);
        View row = (View) reloaded.getView().findViewById(R.id.Restaurent_profile_review_linearLayout);
        // A review row's texts begin with the name, five star glyphs and the comment.
        assertEquals(Arrays.asList("Asha Patil", "★", "★", "★", "★", "★", comment), TestApp.texts(row).subList(0, 7));
        assertEquals(3, ((ProperRatingBar) row.findViewById(R.id.Restaurent_profile_review_userRivew_lowerRatingBar)).getRating());
    }

    @Test
    public void aLoggedOutUserIsSentToLoginToWriteAReview() {
        NavigationMainActivity home = TestApp.home();
        Fragment reviews = tab(profile(home, 0), 2, "Write a review");
        reviews.getView().findViewById(R.id.write_rivew_imageview).performClick();

        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.Login_popup_tetx), shadowOf(ask).getTitle().toString());
        // For a logged-out user, the negative button of the login prompt opens the LoginFragment.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(TestApp.page(home) instanceof LoginFragment);
    }
}
