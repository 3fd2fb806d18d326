package com.rallevik.driver.lite.activities;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.Location.LocationHandler;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.LogManager;

import f.b;

/**
 * Each static method writes one injected dependency straight into a field of the given
 * SplashActivity, so those fields must stay non-private and keep these names. Nothing here checks
 * for null.
 */
public final class SplashActivityInjector implements b<SplashActivity> {
    public static void injectApplicationStateManager(SplashActivity instance, ApplicationStateManager appStateManager) {
        instance.appStateManager = appStateManager;
    }

    public static void injectLogManager(SplashActivity instance, LogManager logManager) {
        instance.logManager = logManager;
    }

    public static void injectLocationHandler(SplashActivity instance, LocationHandler locationHandler) {
        instance.locationHandler = locationHandler;
    }

    public static void injectAppUtils(SplashActivity instance, AppUtils appUtils) {
        instance.appUtils = appUtils;
    }

    public static void injectSharedPrefsManager(SplashActivity instance, SharedPrefsManager prefsManager) {
        instance.prefsManager = prefsManager;
    }
}
