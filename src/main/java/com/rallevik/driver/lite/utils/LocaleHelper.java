package com.rallevik.driver.lite.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Keeps the language the driver picked (a code such as "en", "hi", "kn") and applies it to a
 * context. Activities and the application pass their base context through onAttach, so every
 * resource lookup follows the stored language; before any pick the device language is used.
 */
public class LocaleHelper {
    private static final String SELECTED_LANGUAGE = "Locale.Helper.Selected.Language";

    public static Context onAttach(Context context) {
        return setLocale(context, getLanguage(context));
    }

    /**
     * The device language is used only while nothing is stored. The first onAttach stores it, so
     * later device language changes are no longer followed.
     */
    public static String getLanguage(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString(SELECTED_LANGUAGE, Locale.getDefault().getLanguage());
    }

    /** Stores the language and returns a context whose resources use it. */
    public static Context setLocale(Context context, String language) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(SELECTED_LANGUAGE, language).apply();
        Locale locale = new Locale(language);
        // Default-locale formatting of numbers and dates also follows the picked language.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // Copied so the configuration held by the resources is not altered before
        // updateConfiguration.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        // Updates the resources already handed out (application-wide lookups) as well as the
        // wrapped context returned for attachBaseContext.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context.createConfigurationContext(configuration);
    }
}
