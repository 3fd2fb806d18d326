/*
 * Fills fifteen dependency fields of an already constructed MyApplication, acting as Dagger's
 * MembersInjector for it. The constructor or create() stores one Provider per dependency.
 * injectMembers then asks each provider for a value and writes it into the matching field through
 * the static inject methods. Each injectMembers call invokes every provider's get() once, in a
 * fixed order, so whether a field receives a shared or a new object depends on the provider bound
 * to it. The static inject methods assign the fields directly, so those fields must be visible
 * from this package.
 */
package com.rallevik.driver.lite.modules;

import app.injection.AppSettings;
import app.injection.EmergencyHandler;
import app.injection.PowerStateHandler;
import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.DataPacketsManager;
import com.rallevik.driver.lite.datamodels.DutyManager;
import com.rallevik.driver.lite.datamodels.FunctionalityManager;
import com.rallevik.driver.lite.datamodels.GeoFenceManager;
import com.rallevik.driver.lite.datamodels.Location.LocationHandler;
import com.rallevik.driver.lite.datamodels.SocketClusterManager;
import com.rallevik.driver.lite.datamodels.TripDisplayManager;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.TextToSpeechConvertor;
import com.rallevik.driver.lite.utils.sms.SMSSender;
import com.rallevik.driver.lite.utils.web.WebFrontEndManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MyApplicationInjector implements MembersInjector<MyApplication> {
    /**
     * One provider per injected field. The providers are read only inside injectMembers and cannot
     * be replaced after construction.
     */
    private final Provider<TextToSpeechConvertor> textToSpeechConvertorProvider;
    private final Provider<FunctionalityManager> functionalityManagerProvider;
    private final Provider<WebFrontEndManager> webFrontEndManagerProvider;
    private final Provider<DataPacketsManager> dataPacketsManagerProvider;
    private final Provider<SocketClusterManager> socketClusterManagerProvider;
    private final Provider<LocationHandler> locationHandlerProvider;
    private final Provider<SMSSender> sMSSenderProvider;
    private final Provider<EmergencyHandler> emergencyHandlerProvider;
    private final Provider<HealthMonitor> healthMonitorProvider;
    private final Provider<TripDisplayManager> tripDisplayManagerProvider;
    private final Provider<GeoFenceManager> geoFenceManagerProvider;
    private final Provider<AppSettings> appSettingsProvider;
    private final Provider<PowerStateHandler> powerStateHandlerProvider;
    private final Provider<ApplicationStateManager> applicationStateManagerProvider;
    private final Provider<DutyManager> dutyManagerProvider;

    /**
     * Stores the fifteen providers without calling them, so nothing is built until injectMembers
     * runs. A null provider is accepted here and only throws NullPointerException when
     * injectMembers calls get() on it.
     */
    public MyApplicationInjector(
            Provider<TextToSpeechConvertor> textToSpeechConvertorProvider,
            Provider<FunctionalityManager> functionalityManagerProvider,
            Provider<WebFrontEndManager> webFrontEndManagerProvider,
            Provider<DataPacketsManager> dataPacketsManagerProvider,
            Provider<SocketClusterManager> socketClusterManagerProvider,
            Provider<LocationHandler> locationHandlerProvider,
            Provider<SMSSender> sMSSenderProvider,
            Provider<EmergencyHandler> emergencyHandlerProvider,
            Provider<HealthMonitor> healthMonitorProvider,
            Provider<TripDisplayManager> tripDisplayManagerProvider,
            Provider<GeoFenceManager> geoFenceManagerProvider,
            Provider<AppSettings> appSettingsProvider,
            Provider<PowerStateHandler> powerStateHandlerProvider,
            Provider<ApplicationStateManager> applicationStateManagerProvider,
            Provider<DutyManager> dutyManagerProvider) {
        this.textToSpeechConvertorProvider = textToSpeechConvertorProvider;
        this.functionalityManagerProvider = functionalityManagerProvider;
        this.webFrontEndManagerProvider = webFrontEndManagerProvider;
        this.dataPacketsManagerProvider = dataPacketsManagerProvider;
        this.socketClusterManagerProvider = socketClusterManagerProvider;
        this.locationHandlerProvider = locationHandlerProvider;
        this.sMSSenderProvider = sMSSenderProvider;
        this.emergencyHandlerProvider = emergencyHandlerProvider;
        this.healthMonitorProvider = healthMonitorProvider;
        this.tripDisplayManagerProvider = tripDisplayManagerProvider;
        this.geoFenceManagerProvider = geoFenceManagerProvider;
        this.appSettingsProvider = appSettingsProvider;
        this.powerStateHandlerProvider = powerStateHandlerProvider;
        this.applicationStateManagerProvider = applicationStateManagerProvider;
        this.dutyManagerProvider = dutyManagerProvider;
    }

    /**
     * Returns a new injector over the given providers, typed as MembersInjector<MyApplication>.
     * Nothing is cached, so each call gives a separate injector.
     */
    public static MembersInjector<MyApplication> create(
            Provider<TextToSpeechConvertor> textToSpeechConvertorProvider,
            Provider<FunctionalityManager> functionalityManagerProvider,
            Provider<WebFrontEndManager> webFrontEndManagerProvider,
            Provider<DataPacketsManager> dataPacketsManagerProvider,
            Provider<SocketClusterManager> socketClusterManagerProvider,
            Provider<LocationHandler> locationHandlerProvider,
            Provider<SMSSender> sMSSenderProvider,
            Provider<EmergencyHandler> emergencyHandlerProvider,
            Provider<HealthMonitor> healthMonitorProvider,
            Provider<TripDisplayManager> tripDisplayManagerProvider,
            Provider<GeoFenceManager> geoFenceManagerProvider,
            Provider<AppSettings> appSettingsProvider,
            Provider<PowerStateHandler> powerStateHandlerProvider,
            Provider<ApplicationStateManager> applicationStateManagerProvider,
            Provider<DutyManager> dutyManagerProvider) {
        // Arguments are passed in declared order. Every parameter has a different Provider type
        // argument, so swapping two of them fails to compile.
        return new MyApplicationInjector(textToSpeechConvertorProvider, functionalityManagerProvider, webFrontEndManagerProvider, dataPacketsManagerProvider, socketClusterManagerProvider, locationHandlerProvider, sMSSenderProvider, emergencyHandlerProvider, healthMonitorProvider, tripDisplayManagerProvider, geoFenceManagerProvider, appSettingsProvider, powerStateHandlerProvider, applicationStateManagerProvider, dutyManagerProvider);
    }

    /**
     * Fields are fetched and assigned one at a time, text-to-speech first and the duty manager
     * last. If any get() throws, the earlier fields stay set and the later ones keep their
     * previous values. For example, a failure in dutyManagerProvider.get() leaves the first
     * fourteen fields assigned and dutyManager untouched. A null instance throws
     * NullPointerException at the first assignment, after the first provider has already been
     * called.
     */
    @Override
    public void injectMembers(MyApplication instance) {
        injectTextToSpeechConvertor(instance, textToSpeechConvertorProvider.get());
        injectFunctionalityManager(instance, functionalityManagerProvider.get());
        injectWebFrontEndManager(instance, webFrontEndManagerProvider.get());
        injectDataPacketsManager(instance, dataPacketsManagerProvider.get());
        injectSocketClusterManager(instance, socketClusterManagerProvider.get());
        injectLocationHandler(instance, locationHandlerProvider.get());
        injectSMSSender(instance, sMSSenderProvider.get());
        injectEmergencyHandler(instance, emergencyHandlerProvider.get());
        injectHealthMonitor(instance, healthMonitorProvider.get());
        injectTripDisplayManager(instance, tripDisplayManagerProvider.get());
        injectGeoFenceManager(instance, geoFenceManagerProvider.get());
        injectAppSettings(instance, appSettingsProvider.get());
        injectPowerStateHandler(instance, powerStateHandlerProvider.get());
        injectApplicationStateManager(instance, applicationStateManagerProvider.get());
        injectDutyManager(instance, dutyManagerProvider.get());
    }

    /**
     * Each static inject method writes one field and does nothing else. Any of them can be called
     * alone to set or replace a single dependency. None checks for null, so passing null leaves
     * that field null.
     */
    public static void injectTextToSpeechConvertor(MyApplication application, TextToSpeechConvertor textToSpeechConvertor) {
        application.textToSpeechConvertor = textToSpeechConvertor;
    }

    public static void injectFunctionalityManager(MyApplication application, FunctionalityManager functionalityManager) {
        application.functionalityManager = functionalityManager;
    }

    public static void injectWebFrontEndManager(MyApplication application, WebFrontEndManager webFrontEndManager) {
        application.webFrontEndManager = webFrontEndManager;
    }

    public static void injectDataPacketsManager(MyApplication application, DataPacketsManager dataPacketsManager) {
        application.dataPacketsManager = dataPacketsManager;
    }

    public static void injectSocketClusterManager(MyApplication application, SocketClusterManager socketClusterManager) {
        application.socketClusterManager = socketClusterManager;
    }

    public static void injectLocationHandler(MyApplication application, LocationHandler locationHandler) {
        application.locationHandler = locationHandler;
    }

    public static void injectSMSSender(MyApplication application, SMSSender smsSender) {
        application.smsSender = smsSender;
    }

    public static void injectEmergencyHandler(MyApplication application, EmergencyHandler emergencyHandler) {
        application.emergencyHandler = emergencyHandler;
    }

    public static void injectHealthMonitor(MyApplication application, HealthMonitor healthMonitor) {
        application.healthMonitor = healthMonitor;
    }

    public static void injectTripDisplayManager(MyApplication application, TripDisplayManager tripDisplayManager) {
        application.tripDisplayManager = tripDisplayManager;
    }

    public static void injectGeoFenceManager(MyApplication application, GeoFenceManager geoFenceManager) {
        application.geoFenceManager = geoFenceManager;
    }

    public static void injectAppSettings(MyApplication application, AppSettings appSettings) {
        // Stores whatever AppSettings object the provider returned; this method itself never calls
        // AppSettings.getInstance().
        application.appSettings = appSettings;
    }

    public static void injectPowerStateHandler(MyApplication application, PowerStateHandler powerStateHandler) {
        application.powerStateHandler = powerStateHandler;
    }

    public static void injectApplicationStateManager(MyApplication application, ApplicationStateManager applicationStateManager) {
        application.applicationStateManager = applicationStateManager;
    }

    public static void injectDutyManager(MyApplication application, DutyManager dutyManager) {
        // This is the last assignment in injectMembers; once it returns, all fifteen fields hold
        // provider results.
        application.dutyManager = dutyManager;
    }
}
