/*
 * Drives a first launch and then a later launch from SplashScreen through onboarding to home.
 * Native graphics mode lets show() draw real pixels from each screen's decor view.
 */
package com.example.paritosh.restaurents;


import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command (see README): launches the launcher activity, SplashScreen, on a device with
 * the web-service stand-in running, first as a first launch, then as a later one. Prints what each
 * screen shows and writes a picture of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws IOException {
        // device() is called only once, so the later launch finds what the first launch stored and
        // goes straight to home.
        TestApp.device();

        show("1-splash", TestApp.launch(SplashScreen.class));
        Activity onboarding = TestApp.next();
        show("2-onboarding", onboarding);

        onboarding.findViewById(R.id.F4_useMyLocation_relativeLayout).performClick();
        // Tapping use-my-location finishes onboarding and starts home. Home counts as ready once
        // its service list has rows.
        TestApp.waitFor(() -> onboarding.isFinishing());
        Activity home = TestApp.next();
        TestApp.waitFor(() -> ((ListView) home.findViewById(R.id.home_service_list)).getCount() > 0);
        show("3-home", home);

        show("4-later-launch-splash", TestApp.launch(SplashScreen.class));
        Activity later = TestApp.next();
        TestApp.waitFor(() -> ((ListView) later.findViewById(R.id.home_service_list)).getCount() > 0);
        show("5-later-launch-home", later);
    }

    private static void show(String name, Activity activity) throws IOException {
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + "): " + TestApp.texts(activity));
        // The bitmap takes the decor view's laid-out width and height.
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
