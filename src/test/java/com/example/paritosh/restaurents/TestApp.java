package com.example.paritosh.restaurents;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.webservice.WebServiceStandIn;

/**
 * Runs the app as the device would: the web-service stand-in on a free local port, image answers
 * read as streams, a device with an id, a location and the permissions granted, and each started
 * activity launched in turn.
 */
final class TestApp {

    static {
        if (System.getProperty("webservice.base_url") == null) {
            try {
                WebServiceStandIn server = WebServiceStandIn.start(0, new File("stubs/webservice-data.json"));
                System.setProperty("webservice.base_url", server.baseUrl());
                System.setProperty("geocode.url", server.geocodeUrl());
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // The device's URLConnection.getContent() hands back an image's body as a stream; the
        // desktop JDK an image producer. Set once per JVM: a second set throws.
        try {
            java.net.URLConnection.setContentHandlerFactory(mimeType -> mimeType.startsWith("image/") ? new java.net.ContentHandler() {
                @Override
                public Object getContent(java.net.URLConnection connection) throws java.io.IOException {
                    return connection.getInputStream();
                }
            } : null);
        } catch (Error alreadySet) {
            // an earlier sandbox of this JVM set it
        }
    }

    /**
     * A device with an id, a GPS fix in Pune and the permissions the app asks for granted, and the
     * app's shared statics as a fresh process has them.
     */
    static void device() {
        NavigationMainActivity.strs = "home";
        NavigationMainActivity.restaurent_id = "";
        NavigationMainActivity.restaurent_name = "";
        NavigationMainActivity.language_id = "";
        NavigationMainActivity.session_id = "";
        NavigationMainActivity.selected_service_id = "";
        NavigationMainActivity.selected_service_name = "";
        NavigationMainActivity.checkout_as_guest = "";
        NavigationMainActivity.is_payment_gateway_available = "";
        NavigationMainActivity.is_home_delivery = "";
        NavigationMainActivity.total_member_allowed = "";
        NavigationMainActivity.cuisine_id = "";
        NavigationMainActivity.cuisine_page_name = "";
        NavigationMainActivity.Restaurent_open_close_status = "";
        NavigationMainActivity.guest_checkout_id = "";
        NavigationMainActivity.guest_checkout_email = "";
        NavigationMainActivity.guest_checkout_mobile = "";
        NavigationMainActivity.guest_checkout_name = "";
        FilterActivity.pag_str = "";
        MenualSearchingActivity.response = "";
        ItemActivity.add_on_page = "page";
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(18.5204);
        location.setLongitude(73.8567);
        shadowOf(locationManager).simulateLocation(location);
    }

    /**
     * A later launch, as the user starts the app again: SplashScreen, then the home screen with
     * its services.
     */
    static NavigationMainActivity home() {
        device();
        RuntimeEnvironment.getApplication().getSharedPreferences("device_id", 0).edit().putString("device_id", "358240051111110").apply();
        launch(SplashScreen.class);
        NavigationMainActivity home = (NavigationMainActivity) next();
        waitFor(() -> ((ListView) home.findViewById(R.id.home_service_list)).getCount() > 0);
        return home;
    }

    /** The seeded user of the stand-in, stored as LoginFragment stores a login. */
    static void loggedIn() {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        db.setUserLoginCredantial("1", "asha@example.com", "secret1");
        db.setUserInfo("1", "Asha Patil", "9876543210", "asha@example.com", "12 FC Road, Pune", "", "asha@example.com");
        RuntimeEnvironment.getApplication().getSharedPreferences("User_id", 0).edit().putString("u_id", "1").apply();
    }

    /**
     * A user newly registered with the stand-in, stored as LoginFragment stores a login (password
     * "secret9"); returns the e-mail, unique per call.
     */
    static String newUser() {
        String email = "user" + System.nanoTime() + "@example.com";
        java.util.HashMap<String, String> form = new java.util.HashMap<>();
        form.put("name", "Ravi Kumar");
        form.put("mobile", "9123456780");
        form.put("email", email);
        form.put("password", "secret9");
        new ConnectionBuilder().methodPost(WebServiceUrl.getRagister_url(), form);
        form.put("username", email);
        try {
            org.json.JSONObject u = new org.json.JSONArray(new ConnectionBuilder().methodPost(WebServiceUrl.getLogin_url(), form))
                    .getJSONObject(0).getJSONObject("RESPONSE_MSG");
            DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
            db.setUserLoginCredantial(u.getString("id"), email, "secret9");
            db.setUserInfo(u.getString("id"), u.getString("name"), u.getString("mobile"), u.getString("email"), u.getString("address"), u.getString("icon"), u.getString("username"));
            RuntimeEnvironment.getApplication().getSharedPreferences("User_id", 0).edit().putString("u_id", u.getString("id")).apply();
        } catch (org.json.JSONException e) {
            throw new AssertionError(e);
        }
        return email;
    }

    /** The page shown in NavigationMainActivity's container. */
    static Fragment page(NavigationMainActivity activity) {
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Taps a row of a list, as the user does. */
    static void clickItem(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        idle();
    }

    static String toast() {
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    static <T extends Activity> T launch(Class<T> activityClass) {
        return launch(activityClass, new Intent(RuntimeEnvironment.getApplication(), activityClass));
    }

    static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        T activity = Robolectric.buildActivity(activityClass, intent).setup().get();
        idle();
        return activity;
    }

    /** Launches the activity the app starts next, as Android would, once the app has started it. */
    static Activity next() {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            throw new AssertionError("no activity was started: " + intent);
        }
        try {
            return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The user comes back to an activity left open under others: it pauses and resumes. */
    static void resume(Activity activity) {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
        idle();
    }

    /** A URL on a local port where nothing listens, as for a server that cannot be reached. */
    static String unreachable() throws java.io.IOException {
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + closed.getLocalPort() + "/?way=a";
        }
    }

    /** How a local server answers a request, from its query. */
    interface Reply {
        String to(String query) throws Exception;
    }

    /** A local server, started, that answers every request with reply; its URL is url(server). */
    static com.sun.net.httpserver.HttpServer serve(Reply reply) throws java.io.IOException {
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
                new java.net.InetSocketAddress(java.net.InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try {
                exchange.getRequestBody().readAllBytes();
                byte[] body = reply.to(exchange.getRequestURI().getRawQuery()).getBytes(java.nio.charset.StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            } catch (Exception e) {
                throw new java.io.IOException(e);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    static String url(com.sun.net.httpserver.HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, its clock moving with real time, as the
     * background requests answer in real time.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The texts the screen shows, in the order they are laid out. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** A first launch: SplashScreen on a fresh device, then the onboarding it opens. */
    static Activity firstLaunch() {
        device();
        launch(SplashScreen.class);
        return next();
    }

    /** The texts of every row of a list, as its adapter shows them. */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(String.join("|", texts(list.getAdapter().getView(i, null, list))));
        }
        return rows;
    }
}
