/*
 * Checks language switching from the flag on the main screen. The dialog lists three languages,
 * and picking one stores its id, changes the default locale and restarts the main screen in that
 * language. The choice carries over to a later launch on a device without a telephony id, where
 * onboarding runs again. An empty language table makes the flag show an error toast.
 */
package com.example.paritosh.restaurents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Test
    public void choosingALanguageRestartsTheMainScreenInIt() {
        NavigationMainActivity home = TestApp.home();
        home.findViewById(R.id.flag).performClick();
        TestApp.idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Arrays.asList("English", "हिन्दी", "मराठी"), Arrays.asList(shadowOf(dialog).getItems()));

        // Item 1 is Hindi. The choice starts a new main screen instead of updating the current
        // one.
        shadowOf(dialog).clickOnItem(1);
        NavigationMainActivity hindi = (NavigationMainActivity) TestApp.next();

        TestApp.waitFor(() -> ((ListView) hindi.findViewById(R.id.home_service_list)).getCount() == 3);
        // The "language" preferences now hold lang_id "2", matching Hindi's id.
        assertEquals("2", RuntimeEnvironment.getApplication().getSharedPreferences("language", 0).getString("lang_id", ""));
        assertEquals("Hi", ((TextView) hindi.findViewById(R.id.flag)).getText().toString());
        assertEquals("hi", Locale.getDefault().getLanguage());
        assertTrue(TestApp.texts(hindi).containsAll(Arrays.asList("होम डिलीवरी", "टेबल बुक करें", "टेक अवे")));
    }

    @Test
    public void onADeviceWithoutAnIdTheNextLaunchListsTheCitiesInTheChosenLanguage() {
        // a device with no telephony id (a Wi-Fi tablet): every launch starts with onboarding
        TestApp.device();
        Context app = RuntimeEnvironment.getApplication();
        // A null device id sends each launch through onboarding, so the second launch can be
        // checked.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(null);
        TestApp.launch(SplashScreen.class);
        Activity onboarding = TestApp.next();
        onboarding.findViewById(R.id.F4_useMyLocation_relativeLayout).performClick();
        TestApp.waitFor(onboarding::isFinishing);
        NavigationMainActivity home = (NavigationMainActivity) TestApp.next();
        home.findViewById(R.id.flag).performClick();
        TestApp.idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The main looper idles for a second so the delayed work from the choice runs. Clearing
        // the started activities then makes the next TestApp.next return the second launch's
        // screen and not the restarted main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        TestApp.launch(SplashScreen.class);
        Activity again = TestApp.next();
        // With no device id, the second launch goes through onboarding again.
        assertTrue(again instanceof ViewPagerStyle1Activity);
        again.findViewById(R.id.fragment4_select_menually_textView).performClick();
        Activity manual = TestApp.next();
        Spinner cities = (Spinner) manual.findViewById(R.id.fragment5_manually_get_Location_city_spinner);
        // Two entries, where position 1 holds the city name written in Hindi, the language chosen
        // before the relaunch.
        TestApp.waitFor(() -> cities.getCount() == 2);

        assertEquals("मुंबई", cities.getItemAtPosition(1));
        assertEquals("2", app.getSharedPreferences("language", 0).getString("lang_id", ""));
    }

    @Test
    public void withAnEmptyLanguageTableTheFlagShowsTheLanguageError() {
        NavigationMainActivity home = TestApp.home();
        // Every language row is deleted after the main screen has loaded, so the flag tap finds no
        // languages.
        new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().delete("language", null, null);

        home.findViewById(R.id.flag).performClick();

        assertEquals(home.getString(R.string.language_error), TestApp.toast());
    }
}
