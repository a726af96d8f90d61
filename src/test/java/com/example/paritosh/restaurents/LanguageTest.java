package com.example.paritosh.restaurents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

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

        shadowOf(dialog).clickOnItem(1);
        NavigationMainActivity hindi = (NavigationMainActivity) TestApp.next();

        TestApp.waitFor(() -> ((ListView) hindi.findViewById(R.id.home_service_list)).getCount() == 3);
        assertEquals("2", RuntimeEnvironment.getApplication().getSharedPreferences("language", 0).getString("lang_id", ""));
        assertEquals("Hi", ((TextView) hindi.findViewById(R.id.flag)).getText().toString());
        assertEquals("hi", Locale.getDefault().getLanguage());
        assertTrue(TestApp.texts(hindi).containsAll(Arrays.asList("होम डिलीवरी", "टेबल बुक करें", "टेक अवे")));
    }

    @Test
    public void withAnEmptyLanguageTableTheFlagShowsTheLanguageError() {
        NavigationMainActivity home = TestApp.home();
        new DBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase().delete("language", null, null);

        home.findViewById(R.id.flag).performClick();

        assertEquals(home.getString(R.string.language_error), TestApp.toast());
    }
}
