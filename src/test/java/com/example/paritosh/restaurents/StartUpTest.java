/*
 * Checks what SplashScreen does on start. On a fresh device it stores the languages and opens
 * onboarding, and a second launch then opens home with its services. With no network it shows the
 * no-internet dialog, starts nothing and stores no languages.
 */
package com.example.paritosh.restaurents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Test
    public void firstLaunchStoresTheLanguagesAndOpensOnboardingLaterLaunchOpensTheServices() {
        Activity onboarding = TestApp.firstLaunch();

        assertTrue(onboarding instanceof ViewPagerStyle1Activity);
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        assertEquals(3, db.getLanguage().getCount());
        Cursor selected = db.getSelectedLanguageDetail();
        // The cursor must be moved onto its first row before any column is read. Column 1 holds
        // the language name.
        selected.moveToFirst();
        assertEquals("English", selected.getString(1));

        // In the same test the languages are already stored, so this launch opens
        // NavigationMainActivity instead of onboarding.
        TestApp.launch(SplashScreen.class);
        Activity later = TestApp.next();
        assertTrue(later instanceof NavigationMainActivity);
        TestApp.waitFor(() -> ((ListView) later.findViewById(R.id.home_service_list)).getCount() == 3);
        assertTrue(TestApp.texts(later).containsAll(Arrays.asList("Home delivery", "Book a table", "Take away")));
    }

    @Test
    public void withoutAConnectionTheNoInternetDialogShows() {
        TestApp.device();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        TestApp.launch(SplashScreen.class);
        // Advances the main looper's clock by three seconds, so work the splash schedules within
        // that time gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No Internet connection.", shadowOf(dialog).getTitle());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // With no connection nothing was fetched, so the language table stays empty.
        assertEquals(0, new DBHelper(app).getLanguage().getCount());
    }
}
