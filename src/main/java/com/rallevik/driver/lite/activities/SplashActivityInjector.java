/*
 * Copies five dependencies into a SplashActivity, writing each one straight into the matching
 * activity field. The constructor and create only store the providers, and nothing is fetched
 * until injectMembers runs. It calls each provider's get once, in a fixed order, and hands each
 * result to the static setter for that field. The static setters also work on their own, so a
 * single field can be set without any provider.
 */
package com.rallevik.driver.lite.activities;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.Location.LocationHandler;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.LogManager;

import dagger.MembersInjector;
import javax.inject.Provider;


public final class SplashActivityInjector implements MembersInjector<SplashActivity> {
    private final Provider<ApplicationStateManager> applicationStateManagerProvider;
    private final Provider<LogManager> logManagerProvider;
    private final Provider<LocationHandler> locationHandlerProvider;
    private final Provider<AppUtils> appUtilsProvider;
    private final Provider<SharedPrefsManager> sharedPrefsManagerProvider;

    public SplashActivityInjector(
            Provider<ApplicationStateManager> applicationStateManagerProvider,
            Provider<LogManager> logManagerProvider,
            Provider<LocationHandler> locationHandlerProvider,
            Provider<AppUtils> appUtilsProvider,
            Provider<SharedPrefsManager> sharedPrefsManagerProvider) {
        this.applicationStateManagerProvider = applicationStateManagerProvider;
        this.logManagerProvider = logManagerProvider;
        this.locationHandlerProvider = locationHandlerProvider;
        this.appUtilsProvider = appUtilsProvider;
        this.sharedPrefsManagerProvider = sharedPrefsManagerProvider;
    }

    /**
     * Returns a new injector over the given providers, without checking them for null or calling
     * any of them.
     */
    public static MembersInjector<SplashActivity> create(
            Provider<ApplicationStateManager> applicationStateManagerProvider,
            Provider<LogManager> logManagerProvider,
            Provider<LocationHandler> locationHandlerProvider,
            Provider<AppUtils> appUtilsProvider,
            Provider<SharedPrefsManager> sharedPrefsManagerProvider) {
        return new SplashActivityInjector(applicationStateManagerProvider, logManagerProvider, locationHandlerProvider, appUtilsProvider, sharedPrefsManagerProvider);
    }

    @Override
    public void injectMembers(SplashActivity instance) {
        // The providers are asked again on every call, so injecting a second activity fetches
        // fresh values. Whether the same object comes back depends on how each provider is scoped.
        injectApplicationStateManager(instance, applicationStateManagerProvider.get());
        injectLogManager(instance, logManagerProvider.get());
        injectLocationHandler(instance, locationHandlerProvider.get());
        injectAppUtils(instance, appUtilsProvider.get());
        injectSharedPrefsManager(instance, sharedPrefsManagerProvider.get());
    }

    /**
     * A direct field write like this compiles only if the SplashActivity field is not private.
     * Because this class shares the activity's package, package-private access is enough.
     */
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
