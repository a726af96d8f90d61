/*
 * Robolectric tests that drive the account screens through real view ids against the web service
 * that WebServiceUrl points at: login, register, forgot password, change password, profile and
 * logout. Each test starts from TestApp.home(), and the helpers at the end wrap the gestures;
 * drawer, tap and the pause/turn helpers call TestApp.idle() after acting, while type only sets
 * text. A successful login or logout restarts NavigationMainActivity, so login, logout and
 * started() hand back the new instance, and later checks must use it. Failure paths point a static
 * WebServiceUrl setter at TestApp.unreachable() inside try/finally, so the shared URL is restored
 * even when an assertion fails.
 */
package com.example.paritosh.restaurents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Blank fields are checked locally, email before password, so their toasts can be read right
     * after the tap; answers from the service arrive later and need awaitToast.
     */
    @Test
    public void loginFromTheDrawerStoresTheUserAndShowsTheAccountItems() {
        NavigationMainActivity home = TestApp.home();
        drawer(home, R.id.nav_Login);
        assertTrue(TestApp.page(home) instanceof LoginFragment);

        tap(home, R.id.LoginButton);
        assertEquals(home.getString(R.string.email_blank), TestApp.toast());
        type(home, R.id.Login_username_EditText, "asha@example.com");
        tap(home, R.id.LoginButton);
        assertEquals(home.getString(R.string.password_blank), TestApp.toast());
        type(home, R.id.Login_Password, "wrong1");
        tap(home, R.id.LoginButton);
        awaitToast("Invalid username or password");

        // The activity passed in is finished by the restart, so every later check reads the
        // instance login returns.
        NavigationMainActivity after = login(home, "asha@example.com", "secret1");
        assertTrue(TestApp.page(after) instanceof HomeServices);
        assertEquals("1", after.getSharedPreferences("User_id", 0).getString("u_id", ""));
        // Exactly one row must be stored for the logged-in user.
        Cursor stored = new DBHelper(after).getLoginInfo();
        assertEquals(1, stored.getCount());
        stored.moveToFirst();
        // Column 2 of that row must be non-empty and must not contain the typed password, so the
        // password is never kept as typed.
        assertFalse(stored.getString(2).isEmpty() || stored.getString(2).contains("secret1"));
        assertFalse(item(after, R.id.nav_Login).isVisible());
        assertTrue(item(after, R.id.nav_Logout).isVisible() && item(after, R.id.nav_profile).isVisible());
    }

    @Test
    public void loginFromTheCartReturnsToTheCart() {
        NavigationMainActivity home = TestApp.home();
        openRestaurant(home);
        // A dish in this session's cart, as ItemActivity adds one.
        GetJSON.getJSON(WebServiceUrl.getAdd_to_cart() + "&rp_id=102&rpo_id=&ses_id=" + NavigationMainActivity.session_id + "&service_id=1", 15000);
        drawer(home, R.id.nav_cart);
        TestApp.waitFor(() -> TestApp.texts(home).contains("Dal Tadka"));
        // Logged out, this checkout button leads to the login page; after logging in, the cart
        // must come back with the line added under this session_id.
        tap(home, R.id.CART_custome_dialog_chooseDeliveryType_textViewLayout);

        NavigationMainActivity after = login(home, "asha@example.com", "secret1");
        assertTrue(TestApp.page(after) instanceof CartFragment);
        TestApp.waitFor(() -> TestApp.texts(after).contains("Dal Tadka"));
    }

    @Test
    public void loginToWriteAReviewReturnsToTheRestaurant() {
        NavigationMainActivity home = TestApp.home();
        openRestaurant(home);
        tap(home, R.id.write_rivew_imageview);
        // While logged out, the review icon shows a dialog whose negative button leads to the
        // login page, which the login call below needs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestApp.idle();

        NavigationMainActivity after = login(home, "asha@example.com", "secret1");
        assertTrue(TestApp.page(after) instanceof RestaurentProfileFragment);
        TestApp.waitFor(() -> TestApp.texts(after).contains("Spice Hub"));
    }

    @Test
    public void aNewAccountCanLogIn() {
        NavigationMainActivity home = TestApp.home();
        drawer(home, R.id.nav_Login);
        tap(home, R.id.Login_signUp_textview);
        // nanoTime gives a new address on each run, so the service does not refuse it as already
        // registered by an earlier run.
        String email = "new" + System.nanoTime() + "@example.com";
        fillRegister(home, "Meera Joshi", email, "9988776655", "meera12");
        tap(home, R.id.RagisterPage_ragisterButton);
        awaitToast("Registration successful, please login");
        // A successful registration stays in this activity and moves to the login page, unlike
        // login, which restarts it.
        assertTrue(TestApp.page(home) instanceof LoginFragment);

        NavigationMainActivity after = login(home, email, "meera12");
        assertFalse(item(after, R.id.nav_Login).isVisible());
    }

    @Test
    public void registerChecksItsFieldsInOrderAndRefusesATakenEmail() {
        NavigationMainActivity home = TestApp.home();
        drawer(home, R.id.nav_Login);
        tap(home, R.id.Login_signUp_textview);
        // Each row is name, email, mobile, password, then the name of the expected string
        // resource. The rows prove the order: every blank check comes before any format check, so
        // the fifth row fails on its email only once all four are filled. The mobile must be 10
        // digits (6 and 11 are refused), and passwords of 5 and of 22 characters are refused.
        String[][] cases = {
                {"", "", "", "", "username_blank"},
                {"Meera", "", "", "", "email_blank"},
                {"Meera", "meera@example.com", "", "", "phone_blank"},
                {"Meera", "meera@example.com", "9988776655", "", "password_blank"},
                {"Meera", "meera@example", "9988776655", "meera12", "invalid_email"},
                {"Meera", "meera@example.com", "998877", "meera12", "phone_no_length"},
                {"Meera", "meera@example.com", "99887766551", "meera12", "phone_no_length"},
                {"Meera", "meera@example.com", "9988776655", "meer1", "password_less_six_digit"},
                {"Meera", "meera@example.com", "9988776655", "meera12345678901234567", "password_greater_six_digit"},
        };
        for (String[] c : cases) {
            fillRegister(home, c[0], c[1], c[2], c[3]);
            tap(home, R.id.RagisterPage_ragisterButton);
            // getIdentifier turns the resource name into its id; the name is also the assertion
            // message, so a failing row names itself.
            assertEquals(c[4], home.getString(home.getResources().getIdentifier(c[4], "string", home.getPackageName())), TestApp.toast());
        }
        // A taken address passes every local check and is refused only by the service, which
        // leaves the register page in place.
        fillRegister(home, "Asha", "asha@example.com", "9988776655", "meera12");
        tap(home, R.id.RagisterPage_ragisterButton);
        awaitToast("This e-mail address is already registered");
        assertTrue(TestApp.page(home) instanceof RegisterFragment);
    }

    @Test
    public void aRegistrationThatFailsOrIsInterruptedTellsTheUserAndDoesNotCrash() throws Exception {
        NavigationMainActivity home = TestApp.home();
        drawer(home, R.id.nav_Login);
        tap(home, R.id.Login_signUp_textview);
        String url = WebServiceUrl.getRagister_url();
        // Any request to this URL fails, which must show the network message.
        WebServiceUrl.setRagister_url(TestApp.unreachable());
        try {
            fillRegister(home, "Meera Joshi", "new" + System.nanoTime() + "@example.com", "9988776655", "meera12");
            tap(home, R.id.RagisterPage_ragisterButton);
            awaitToast(home.getString(R.string.natwork_problem));
        } finally {
            WebServiceUrl.setRagister_url(url);
        }
        // After a failure the progress bar must be hidden again, not left spinning.
        assertEquals(View.GONE, home.findViewById(R.id.login_progressBar).getVisibility());

        // The app goes to the background while the request runs, and comes back.
        PausedExecutorService requests = new PausedExecutorService();
        // From here on, AsyncTask work waits in requests until runAll, so the lifecycle change
        // happens between sending the request and its answer; the override holds for the rest of
        // this test.
        ShadowPausedAsyncTask.overrideExecutor(requests);
        fillRegister(home, "Meera Joshi", "new" + System.nanoTime() + "@example.com", "9988776655", "meera12");
        tap(home, R.id.RagisterPage_ragisterButton);
        // The answer arrives while the activity is stopped with its state saved; the toast and the
        // move to the login page must still happen once it resumes.
        inBackgroundWhile(home, requests);
        awaitToast("Registration successful, please login");
        assertTrue(TestApp.page(home) instanceof LoginFragment);

        // The device turns while the request runs.
        tap(home, R.id.Login_signUp_textview);
        fillRegister(home, "Meera Joshi", "new" + System.nanoTime() + "@example.com", "9988776655", "meera12");
        tap(home, R.id.RagisterPage_ragisterButton);
        // Here the answer reaches an activity already destroyed by the re-creation; the test
        // passes if nothing throws.
        turnedWhile(home, requests);
    }

    @Test
    public void forgotPasswordChecksTheEmailAndReturnsToLogin() throws Exception {
        NavigationMainActivity home = TestApp.home();
        drawer(home, R.id.nav_Login);
        tap(home, R.id.Login_forgatePass_textView);
        tap(home, R.id.ForgatePassword_send_Button);
        assertEquals(home.getString(R.string.email_blank), TestApp.toast());
        type(home, R.id.ForgatePassword_email_editText, "asha@example");
        tap(home, R.id.ForgatePassword_send_Button);
        assertEquals(home.getString(R.string.invalid_email), TestApp.toast());
        String url = WebServiceUrl.getForgetPass_url();
        WebServiceUrl.setForgetPass_url(TestApp.unreachable());
        try {
            type(home, R.id.ForgatePassword_email_editText, "asha@example.com");
            tap(home, R.id.ForgatePassword_send_Button);
            awaitToast(home.getString(R.string.natwork_problem));
        } finally {
            WebServiceUrl.setForgetPass_url(url);
        }
        type(home, R.id.ForgatePassword_email_editText, "nobody@example.com");
        tap(home, R.id.ForgatePassword_send_Button);
        awaitToast("No account found for this e-mail address");
        assertTrue(TestApp.page(home) instanceof ForgetFragment);

        type(home, R.id.ForgatePassword_email_editText, "asha@example.com");
        tap(home, R.id.ForgatePassword_send_Button);
        awaitToast("A new password has been sent to your e-mail");
        assertTrue(TestApp.page(home) instanceof LoginFragment);
    }

    @Test
    public void aChangedPasswordWorksAtTheNextLogin() {
        // The tests below use "secret9" as the current password of the user newUser creates.
        String email = TestApp.newUser();
        NavigationMainActivity home = TestApp.home();
        drawer(home, R.id.nav_changePass);
        fillChange(home, "secret9", "fresh77", "fresh77");
        tap(home, R.id.change_Button);
        awaitToast("Password changed");
        // A changed password returns to the restaurant list page, not to the form.
        assertTrue(TestApp.page(home) instanceof HotelListFragment);

        NavigationMainActivity out = logout(home);
        drawer(out, R.id.nav_Login);
        type(out, R.id.Login_Password, "secret9");
        type(out, R.id.Login_username_EditText, email);
        tap(out, R.id.LoginButton);
        // After the change the old password must be refused at login.
        awaitToast("Invalid username or password");
        assertFalse(item(login(out, email, "fresh77"), R.id.nav_Login).isVisible());
    }

    @Test
    public void changePasswordChecksItsFields() {
        TestApp.newUser();
        NavigationMainActivity home = TestApp.home();
        drawer(home, R.id.nav_changePass);
        // Each row is current, new, confirm and the expected resource name. Length is checked
        // before matching: "abc" against "abd" gets the too-short message, not the mismatch one;
        // the 21-character pair gets the too-long one.
        String[][] cases = {
                {"", "", "", "oldPass_blank"},
                {"secret9", "", "", "newPass_blank"},
                {"secret9", "fresh77", "", "cnfPass_blank"},
                {"secret9", "abc", "abd", "password_less_six_digit"},
                {"secret9", "abcdefghijklmnopqrstu", "abcdefghijklmnopqrstv", "password_greater_six_digit"},
                {"secret9", "fresh77", "fresh78", "password_match"},
        };
        for (String[] c : cases) {
            fillChange(home, c[0], c[1], c[2]);
            tap(home, R.id.change_Button);
            assertEquals(c[3], home.getString(home.getResources().getIdentifier(c[3], "string", home.getPackageName())), TestApp.toast());
        }
        // A wrong current password passes every local check and is refused only by the service, so
        // the form stays.
        fillChange(home, "wrong99", "fresh77", "fresh77");
        tap(home, R.id.change_Button);
        awaitToast("The old password is incorrect");
        assertTrue(TestApp.page(home) instanceof ChangePassword);
    }

    @Test
    public void aPasswordChangeThatFailsOrIsInterruptedTellsTheUserAndDoesNotCrash() throws Exception {
        TestApp.newUser();
        NavigationMainActivity home = TestApp.home();
        drawer(home, R.id.nav_changePass);
        fillChange(home, "secret9", "fresh77", "fresh77");
        String url = WebServiceUrl.getChange_password();
        WebServiceUrl.setChange_password(TestApp.unreachable());
        try {
            tap(home, R.id.change_Button);
            awaitToast(home.getString(R.string.natwork_problem));
        } finally {
            WebServiceUrl.setChange_password(url);
        }

        // The app goes to the background while the request runs, and comes back.
        PausedExecutorService requests = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(requests);
        // The failed attempt left the fields filled, so this tap sends the same change again, now
        // held until runAll.
        tap(home, R.id.change_Button);
        inBackgroundWhile(home, requests);
        awaitToast("Password changed");
        assertTrue(TestApp.page(home) instanceof HotelListFragment);

        // The device turns while the request runs.
        drawer(home, R.id.nav_changePass);
        // The change above succeeded, so the current password is now "fresh77".
        fillChange(home, "fresh77", "fresh88", "fresh88");
        tap(home, R.id.change_Button);
        turnedWhile(home, requests);
    }

    @Test
    public void aChangedProfileIsSavedAndShownAgain() {
        TestApp.newUser();
        NavigationMainActivity home = TestApp.home();
        drawer(home, R.id.nav_profile);
        TestApp.waitFor(() -> TestApp.texts(home).contains("Ravi Kumar"));
        type(home, R.id.profile_name, "Ravi Sharma");
        type(home, R.id.profile_address, "5 MG Road, Pune");
        tap(home, R.id.profile_save_button);
        awaitToast(home.getString(R.string.profile_updated));

        drawer(home, R.id.nav_home);
        drawer(home, R.id.nav_profile);
        TestApp.waitFor(() -> TestApp.texts(home).contains("Ravi Sharma"));
        assertTrue(TestApp.texts(home).contains("5 MG Road, Pune"));
    }

    @Test
    public void logoutClearsTheUserAndTheStoredChoices() {
        TestApp.loggedIn();
        // An order number is stored first so logout can be shown to clear it too.
        RuntimeEnvironment.getApplication().getSharedPreferences("order_no", 0).edit().putString("OrderNo", "ORD1000").apply();
        NavigationMainActivity out = logout(TestApp.home());

        assertTrue(item(out, R.id.nav_Login).isVisible());
        assertFalse(item(out, R.id.nav_Logout).isVisible());
        // Logout must remove the stored login row, the user id and the order number.
        assertEquals(0, new DBHelper(out).getLoginInfo().getCount());
        assertEquals("", out.getSharedPreferences("User_id", 0).getString("u_id", ""));
        assertEquals("", out.getSharedPreferences("order_no", 0).getString("OrderNo", ""));
    }

    /** Opens the first restaurant of the first service, as the user taps them. */
    static void openRestaurant(NavigationMainActivity home) {
        // The restaurant list loads after the service tap, so the wait is for a non-null adapter
        // with at least one row before tapping it.
        TestApp.clickItem((ListView) home.findViewById(R.id.home_service_list), 0);
        ListView restaurants = (ListView) home.findViewById(R.id.hotelListview);
        TestApp.waitFor(() -> restaurants.getAdapter() != null && restaurants.getAdapter().getCount() > 0);
        TestApp.clickItem(restaurants, 0);
        // The review icon appearing marks the restaurant page as shown.
        TestApp.waitFor(() -> home.findViewById(R.id.write_rivew_imageview) != null);
    }

    static NavigationMainActivity login(NavigationMainActivity activity, String email, String password) {
        type(activity, R.id.Login_username_EditText, email);
        type(activity, R.id.Login_Password, password);
        tap(activity, R.id.LoginButton);
        // The caller's activity must not be used after this; the returned one replaces it.
        return started();
    }

    static NavigationMainActivity logout(NavigationMainActivity activity) {
        drawer(activity, R.id.nav_Logout);
        // The negative button of the logout dialog confirms it, as
        // logoutClearsTheUserAndTheStoredChoices asserts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        return started();
    }

    /** Waits for the NavigationMainActivity the app restarts and launches it. */
    static NavigationMainActivity started() {
        return (NavigationMainActivity) TestApp.next();
    }

    static MenuItem item(NavigationMainActivity activity, int id) {
        // Menu items come from the NavigationView, so their visibility reflects what the activity
        // set for the current login state.
        return ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(id);
    }

    static void drawer(NavigationMainActivity activity, int id) {
        // The selection is made by calling the activity's listener directly, with no drawer
        // opened.
        activity.onNavigationItemSelected(item(activity, id));
        TestApp.idle();
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestApp.idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void fillRegister(Activity activity, String name, String email, String mobile, String password) {
        type(activity, R.id.RagisterPage_nameEditText, name);
        type(activity, R.id.RagisterPage_EmailEditText, email);
        type(activity, R.id.RagisterPage_mobileEditText, mobile);
        type(activity, R.id.RagisterPage_passwordEditText, password);
    }

    private static void fillChange(Activity activity, String old, String password, String confirm) {
        type(activity, R.id.change_current_Password, old);
        type(activity, R.id.change_new_Password, password);
        type(activity, R.id.change_confirm_Password, confirm);
    }

    /** The activity is stopped (its state saved) while the held requests run, then resumed. */
    static void inBackgroundWhile(Activity activity, PausedExecutorService requests) {
        // The order mirrors a real move to the background: pause, stop and save state; then the
        // held requests run and their results are handled; then restart, start and resume. A
        // result handled in that window meets an activity past onSaveInstanceState, where
        // committing a fragment transaction is not allowed.
        Instrumentation instrumentation = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(activity);
        instrumentation.callActivityOnStop(activity);
        instrumentation.callActivityOnSaveInstanceState(activity, new Bundle());
        requests.runAll();
        TestApp.idle();
        instrumentation.callActivityOnRestart(activity);
        instrumentation.callActivityOnStart(activity);
        instrumentation.callActivityOnResume(activity);
        TestApp.idle();
    }

    /** The activity is re-created, as when the device turns, while the held requests run. */
    static void turnedWhile(Activity activity, PausedExecutorService requests) {
        // recreate destroys this instance and builds a new one; the held requests then finish
        // against the destroyed one.
        activity.recreate();
        TestApp.idle();
        assertTrue(activity.isDestroyed());
        requests.runAll();
        TestApp.idle();
    }

    /** Waits until the given toast shows; fails showing the last toast otherwise. */
    static void awaitToast(String text) {
        // When waitFor gives up with an AssertionError, assertEquals fails again with the expected
        // and the last toast side by side.
        try {
            TestApp.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError timedOut) {
            assertEquals(text, ShadowToast.getTextOfLatestToast());
        }
    }
}
