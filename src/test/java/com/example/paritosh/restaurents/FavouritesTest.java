/*
 * Drives the favourites features against the web service: marking a dish from a restaurant's menu,
 * listing favourite restaurants and dishes in the drawer page and opening them, removing the last
 * favourite dish, and calling a restaurant on a device with no dialer. favourites() makes a fresh
 * user and registers marks with the service before the screens open, so each test starts from
 * known service state. Assertions wait on conditions because lists and toasts fill in after
 * service replies.
 */
package com.example.paritosh.restaurents;

import static com.example.paritosh.restaurents.AccountTest.awaitToast;
import static com.example.paritosh.restaurents.AccountTest.drawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Test
    public void theMenuHeartMarksAndUnmarksADish() {
        TestApp.newUser();
        NavigationMainActivity home = TestApp.home();
        AccountTest.openRestaurant(home);
        ListView categories = (ListView) home.findViewById(R.id.Restaurent_item_profile_list1);
        // The category list fills only after the menu loads. Clicking the first category's header
        // expands it so the dish row with its heart appears.
        TestApp.waitFor(() -> categories.getChildCount() > 0);
        categories.getChildAt(0).findViewById(R.id.exp_child_LinearView).performClick();
        TestApp.waitFor(() -> home.findViewById(R.id.product_fav_image1) != null);
        CheckBox heart = (CheckBox) home.findViewById(R.id.product_fav_image1);
        assertEquals(View.VISIBLE, heart.getVisibility());
        assertFalse(heart.isChecked());

        heart.performClick();
        // A second click on the same checkbox toggles it back. Each toast is awaited so the first
        // change is done before the next click.
        awaitToast("Added to favourites");
        heart.performClick();
        awaitToast("Removed from favourites");
    }

    @Test
    public void favouritesListRestaurantsAndDishesAndOpenThem() {
        // The first mark is the restaurant that the restaurant list later shows, and the second is
        // dish 102, which the dish grid shows.
        favourites("&r_id=2&rp_id=0", "&r_id=1&rp_id=102");
        NavigationMainActivity home = TestApp.home();
        // A dish in this session's cart, as ItemActivity adds one, so that the floating cart shows.
        GetJSON.getJSON(WebServiceUrl.getAdd_to_cart() + "&rp_id=102&rpo_id=&ses_id=" + NavigationMainActivity.session_id + "&service_id=1", 15000);
        drawer(home, R.id.nav_fav);
        GridView dishes = (GridView) home.findViewById(R.id.Fav_productview_gridview);
        // Exactly one dish tile, with both the restaurant's name and the dish's name on screen.
        TestApp.waitFor(() -> dishes.getChildCount() == 1 && TestApp.texts(home).containsAll(java.util.Arrays.asList("Dragon Wok", "Dal Tadka")));

        // Tapping the dish picture opens the item screen for that dish.
        dishes.getChildAt(0).findViewById(R.id.fragment_foodlist_subfood_list_view_foodImageIcon).performClick();
        assertTrue(TestApp.texts(TestApp.next()).contains("Dal Tadka"));
        View cart = home.findViewById(R.id.fablayout);
        TestApp.waitFor(() -> cart.getVisibility() == View.VISIBLE);
        cart.performClick();
        assertTrue(TestApp.page(home) instanceof CartFragment);
        // Back from the cart must return to the favourites page, not to the home page.
        home.onBackPressed();
        assertTrue(TestApp.page(home) instanceof FavProductsFragment);

        // The drawer item is opened again to reach the restaurant list, and its first row must
        // open that restaurant's profile.
        drawer(home, R.id.nav_fav);
        ListView restaurants = (ListView) home.findViewById(R.id.hotelListview);
        TestApp.waitFor(() -> restaurants.getAdapter() != null);
        TestApp.clickItem(restaurants, 0);
        assertTrue(TestApp.page(home) instanceof RestaurentProfileFragment);
        TestApp.waitFor(() -> TestApp.texts(home).contains("Dragon Wok"));
    }

    @Test
    public void unmarkingADishInTheFavouritesRemovesIt() {
        favourites("&r_id=1&rp_id=101");
        NavigationMainActivity home = TestApp.home();
        drawer(home, R.id.nav_fav);
        GridView dishes = (GridView) home.findViewById(R.id.Fav_productview_gridview);
        // One dish tile for the single dish mark, and its heart starts checked.
        TestApp.waitFor(() -> dishes.getChildCount() == 1);
        CheckBox heart = (CheckBox) dishes.getChildAt(0).findViewById(R.id.product_fav_image1);
        assertTrue(heart.isChecked());

        heart.performClick();
        // Removing the only favourite leaves the grid empty, so the empty-state toast comes last.
        // The removal toast came earlier, so it is checked with showedToast and not as the latest
        // toast.
        awaitToast("No favourite products yet");
        assertTrue(ShadowToast.showedToast("Removed from favourites"));
    }

    @Test
    public void callingAFavouriteRestaurantOnADeviceThatCannotDialLeavesTheListUsable() {
        favourites("&r_id=2&rp_id=0");
        NavigationMainActivity home = TestApp.home();
        drawer(home, R.id.nav_fav);
        ListView restaurants = (ListView) home.findViewById(R.id.hotelListview);
        TestApp.waitFor(() -> restaurants.getAdapter() != null);
        // No app on this device answers the dial intent.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The row is built straight from the adapter. Two call taps and then an item click check
        // that the list still responds.
        View row = restaurants.getAdapter().getView(0, null, restaurants);
        row.findViewById(R.id.call).performClick();
        row.findViewById(R.id.call).performClick();

        TestApp.clickItem(restaurants, 0);
        assertTrue(TestApp.page(home) instanceof RestaurentProfileFragment);
    }

    /** A new user with these favourites held by the service (restaurants are marked only there). */
    private static void favourites(String... marks) {
        // The fresh user comes first, so the u_id read from the "User_id" preferences belongs to
        // it. Each mark is appended to the favourites URL along with that id.
        TestApp.newUser();
        String uid = RuntimeEnvironment.getApplication().getSharedPreferences("User_id", 0).getString("u_id", "");
        for (String mark : marks) {
            GetJSON.getJSON(WebServiceUrl.getFavriots() + "&u_id=" + uid + mark, 15000);
        }
    }
}
