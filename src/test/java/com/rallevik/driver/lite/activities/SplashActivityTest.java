package com.rallevik.driver.lite.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.rallevik.driver.lite.datamodels.SharedPrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher, with the app's own Application (component built, no site yet). */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The splash must finish itself straight away. Returns the screen it started, or null if it
     * started none.
     */
    private Intent launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void freshInstallAsksForTheLanguageFirst() {
        // Robolectric gives each test empty preferences, so no flags are set here.
        assertEquals(LanguagePickerActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void provisionedDeviceOpensHomeOffDuty() {
        SharedPrefsManager prefs = new SharedPrefsManager();
        prefs.put(SharedPrefsManager.Key.IS_LANGUAGE_SELECTED, true);
        prefs.put(SharedPrefsManager.Key.IS_REGISTERED, true);

        Intent next = launch();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The default is true, so a missing extra fails. Only an explicit false passes.
        assertFalse(next.getBooleanExtra("isDutyInProgress", true));
    }

    @Test
    public void languageChosenButNotRegisteredGoesToRegistration() {
        new SharedPrefsManager().put(SharedPrefsManager.Key.IS_LANGUAGE_SELECTED, true);
        assertEquals(RegistrationActivity.class.getName(), launch().getComponent().getClassName());
    }
}
