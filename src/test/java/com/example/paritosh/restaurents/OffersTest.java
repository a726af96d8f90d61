/*
 * A Robolectric test of the offers screen, reached from the home button. It checks that there is
 * one tab per offer type, that the Restaurant offers categories survive a recreate, and that a
 * category leads to its offer list and then to the details of one offer. Tabs and categories are
 * compared as sets, because their order is not fixed. After the recreate, the page is found by the
 * fragment manager's tag and its rows must be in the same order as before.
 */
package com.example.paritosh.restaurents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OffersTest {

    @Test
    public void aTabPerOfferTypeACategoryOpensItsOffersAnOfferItsDetails() {
        NavigationMainActivity home = TestApp.home();
        home.findViewById(R.id.home_offers_button).performClick();
        Activity offers = TestApp.next();

        TabLayout tabs = (TabLayout) offers.findViewById(R.id.offer_tab_layout);
        assertEquals(2, tabs.getTabCount());
        // The tab order is not fixed, so the two labels are compared as a set.
        assertEquals(new HashSet<>(Arrays.asList("Restaurant offers", "Bank offers")),
                new HashSet<>(Arrays.asList(tabs.getTabAt(0).getText().toString(), tabs.getTabAt(1).getText().toString())));
        // Index of the Restaurant offers tab, whichever position it has; it is reused to find the
        // page after recreation.
        int tab = tabs.getTabAt(0).getText().toString().equals("Restaurant offers") ? 0 : 1;
        tabs.getTabAt(tab).select();
        TestApp.idle();
        ViewPager pager = (ViewPager) offers.findViewById(R.id.offer_pager);
        // The category list is read from the page the adapter holds at the chosen tab.
        ListView categories = (ListView) ((OfferPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.dy_Frag_list_view);
        List<String> names = TestApp.rows(categories);
        assertEquals(new HashSet<>(Arrays.asList("Flat discount", "Percentage")), new HashSet<>(names));

        // the user turns the phone: Android re-creates the screen, and the pager shows the pages
        // the fragment manager restored
        offers.recreate();
        TestApp.idle();
        for (Activity resumed : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (resumed instanceof OfferActivity) {
                offers = resumed;
            }
        }
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so this
        // finds the page fragment that the fragment manager restored.
        Fragment page = ((OfferActivity) offers).getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.offer_pager + ":" + tab);
        categories = (ListView) page.getView().findViewById(R.id.dy_Frag_list_view);
        // Compared as lists, so the restored page must keep the same order, not just the same
        // names.
        assertEquals(names, TestApp.rows(categories));

        TestApp.clickItem(categories, names.indexOf("Flat discount"));
        Activity category = TestApp.next();
        ListView list = (ListView) category.findViewById(R.id.perticular_offer_listview);
        // The category holds exactly one offer, WEEKEND50.
        assertEquals(Arrays.asList("WEEKEND50|Rs 50|2024-06-01|2030-12-31"), TestApp.rows(list));

        // getView builds a fresh row view and clicks its li child, which relies on the adapter
        // setting the click listener while binding the row.
        list.getAdapter().getView(0, null, list).findViewById(R.id.li).performClick();
        Activity details = TestApp.next();
        assertTrue(TestApp.texts(details).containsAll(Arrays.asList("WEEKEND50", "Rs 50", "2024-06-01", "2030-12-31", "300",
                "Rs 50 off on orders above Rs 300")));
    }
}
