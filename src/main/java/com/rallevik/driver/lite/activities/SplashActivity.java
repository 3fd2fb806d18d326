package com.rallevik.driver.lite.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.Location.LocationHandler;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.ControllerUtil;
import com.rallevik.driver.lite.utils.LogManager;

/**
 * The launcher screen (also reopened after boot, from the overlay head and by the reload
 * broadcast). It shows nothing itself; it picks the first screen and closes:
 * a fresh install (no language chosen yet) goes to LanguagePickerActivity, which leads on to
 * registration; otherwise ControllerUtil sends an unregistered driver to RegistrationActivity and
 * a registered (provisioned) one to HomeActivity with the duty state.
 */
public class SplashActivity extends Activity {
    // Set by SplashActivityInjector.
    ApplicationStateManager appStateManager;
    LogManager logManager;
    LocationHandler locationHandler;
    AppUtils appUtils;
    SharedPrefsManager prefsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before route(), which reads prefsManager, appUtils, appStateManager
        // and logManager.
        MyApplication.getComponent().inject(this);
        route();
        // The activity finishes right after routing, so Back from the next screen does not return
        // to this blank screen.
        finish();
    }

    private void route() {
        // The language flag is checked first, so a device without a chosen language goes to the
        // picker whatever its registration state.
        if (!prefsManager.getBoolean(SharedPrefsManager.Key.IS_LANGUAGE_SELECTED)) {
            logManager.d("Splash: fresh install, asking for the language");
            startActivity(new Intent(this, LanguagePickerActivity.class));
            return;
        }
        logManager.d("Splash: registered=" + prefsManager.getBoolean(SharedPrefsManager.Key.IS_REGISTERED)
                + ", site=" + appUtils.getCurrentBuid() + ", opening the next screen");
        ControllerUtil.decideScreen(this, appStateManager.isDutyInProgress());
    }
}
