package com.example.paritosh.restaurents;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * The application object, declared in the manifest. It switches the app's resources to the
 * chosen language.
 */
public class RestaurentApplication extends Application {

    /**
     * Switches resources to the given language code (stored as "En", "Hi", ...). "" changes
     * nothing.
     */
    public void languageChange(String lang) {
        if (lang == null || lang.equals("")) {
            return;
        }
        Locale myLocale = new Locale(lang.toLowerCase(Locale.ENGLISH));
        Locale.setDefault(myLocale);
        Resources res = getBaseContext().getResources();
        Configuration conf = res.getConfiguration();
        conf.locale = myLocale;
        res.updateConfiguration(conf, res.getDisplayMetrics());
    }
}
