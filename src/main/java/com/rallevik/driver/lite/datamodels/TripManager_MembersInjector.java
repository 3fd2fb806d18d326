/*
 * Dagger members injector that fills thirteen fields of a TripManager from providers. The
 * constructor and the static create factory take the providers in one shared order and store them.
 * injectMembers calls get on each provider and passes the value to a matching static setter, in
 * the constructor's parameter order. Each static setter assigns one field of the target directly,
 * so those fields must be visible within this package. A setter can also be used alone to set one
 * field without touching the others.
 */
package com.rallevik.driver.lite.datamodels;

import com.rallevik.driver.lite.datamodels.Location.LocationHandler;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.DeviceShutDownNotifier;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.STW_Gson;
import com.rallevik.driver.lite.utils.TextToSpeechConvertor;
import com.rallevik.driver.lite.utils.web.WebFrontEndManager;

import app.injection.AppSettings;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds one provider per injected TripManager field; the provider field names follow the target
 * field names with a Provider suffix.
 */
public final class TripManager_MembersInjector implements MembersInjector<TripManager> {
    private final Provider<FileOperationsManager> fileManagerProvider;
    private final Provider<HealthMonitor> healthMonitorProvider;
    private final Provider<TextToSpeechConvertor> textToSpeechConvertorProvider;
    private final Provider<ApplicationStateManager> appStateManagerProvider;
    private final Provider<MyApplication> myApplicationProvider;
    private final Provider<AppSettings> mainHandlerProvider;
    private final Provider<AppUtils> appUtilsProvider;
    private final Provider<SharedPrefsManager> devPropManagerProvider;
    private final Provider<LocationHandler> gpsLocationManagerProvider;
    private final Provider<LogManager> loggerProvider;
    private final Provider<WebFrontEndManager> webFrontEndManagerProvider;
    private final Provider<DeviceShutDownNotifier> deviceShutdownNotifierProvider;
    private final Provider<STW_Gson> mGSONProvider;

    /**
     * Parameter order differs from the field declaration order; create forwards its arguments in
     * this order, so the two signatures must stay identical or same-typed providers could be
     * swapped.
     */
    public TripManager_MembersInjector(Provider<HealthMonitor> healthMonitorProvider, Provider<SharedPrefsManager> devPropManagerProvider, Provider<LogManager> loggerProvider, Provider<AppSettings> mainHandlerProvider, Provider<FileOperationsManager> fileManagerProvider, Provider<ApplicationStateManager> appStateManagerProvider, Provider<DeviceShutDownNotifier> deviceShutdownNotifierProvider, Provider<AppUtils> appUtilsProvider, Provider<TextToSpeechConvertor> textToSpeechConvertorProvider, Provider<STW_Gson> mGSONProvider, Provider<WebFrontEndManager> webFrontEndManagerProvider, Provider<MyApplication> myApplicationProvider, Provider<LocationHandler> gpsLocationManagerProvider) {
        this.healthMonitorProvider = healthMonitorProvider;
        this.devPropManagerProvider = devPropManagerProvider;
        this.loggerProvider = loggerProvider;
        this.mainHandlerProvider = mainHandlerProvider;
        this.fileManagerProvider = fileManagerProvider;
        this.appStateManagerProvider = appStateManagerProvider;
        this.deviceShutdownNotifierProvider = deviceShutdownNotifierProvider;
        this.appUtilsProvider = appUtilsProvider;
        this.textToSpeechConvertorProvider = textToSpeechConvertorProvider;
        this.mGSONProvider = mGSONProvider;
        this.webFrontEndManagerProvider = webFrontEndManagerProvider;
        this.myApplicationProvider = myApplicationProvider;
        this.gpsLocationManagerProvider = gpsLocationManagerProvider;
    }

    /**
     * Static factory that builds a new injector each time from the given providers.
     */
    public static MembersInjector<TripManager> create(Provider<HealthMonitor> healthMonitorProvider, Provider<SharedPrefsManager> devPropManagerProvider, Provider<LogManager> loggerProvider, Provider<AppSettings> mainHandlerProvider, Provider<FileOperationsManager> fileManagerProvider, Provider<ApplicationStateManager> appStateManagerProvider, Provider<DeviceShutDownNotifier> deviceShutdownNotifierProvider, Provider<AppUtils> appUtilsProvider, Provider<TextToSpeechConvertor> textToSpeechConvertorProvider, Provider<STW_Gson> mGSONProvider, Provider<WebFrontEndManager> webFrontEndManagerProvider, Provider<MyApplication> myApplicationProvider, Provider<LocationHandler> gpsLocationManagerProvider) {
        return new TripManager_MembersInjector(healthMonitorProvider, devPropManagerProvider, loggerProvider, mainHandlerProvider, fileManagerProvider, appStateManagerProvider, deviceShutdownNotifierProvider, appUtilsProvider, textToSpeechConvertorProvider, mGSONProvider, webFrontEndManagerProvider, myApplicationProvider, gpsLocationManagerProvider);
    }

    @Override
    public void injectMembers(TripManager instance) {
        // Fields are set in constructor parameter order, starting with the health monitor and
        // ending with the location handler; get is called once per field on each injection.
        injectHealthMonitor(instance, this.healthMonitorProvider.get());
        injectDevPropManager(instance, this.devPropManagerProvider.get());
        injectLogger(instance, this.loggerProvider.get());
        injectMainHandler(instance, this.mainHandlerProvider.get());
        injectFileManager(instance, this.fileManagerProvider.get());
        injectAppStateManager(instance, this.appStateManagerProvider.get());
        injectDeviceShutdownNotifier(instance, this.deviceShutdownNotifierProvider.get());
        injectAppUtils(instance, this.appUtilsProvider.get());
        injectTextToSpeechConvertor(instance, this.textToSpeechConvertorProvider.get());
        injectMGSON(instance, this.mGSONProvider.get());
        injectWebFrontEndManager(instance, this.webFrontEndManagerProvider.get());
        injectMyApplication(instance, this.myApplicationProvider.get());
        // The gpsLocationManager field is filled last, from a provider of LocationHandler.
        injectGpsLocationManager(instance, this.gpsLocationManagerProvider.get());
    }

    /**
     * Plain assignment with no checks; a null value is stored unchanged.
     */
    public static void injectAppStateManager(TripManager instance, ApplicationStateManager appStateManager) {
        instance.appStateManager = appStateManager;
    }

    public static void injectAppUtils(TripManager instance, AppUtils appUtils) {
        instance.appUtils = appUtils;
    }

    /**
     * The devPropManager field receives a SharedPrefsManager.
     */
    public static void injectDevPropManager(TripManager instance, SharedPrefsManager devPropManager) {
        instance.devPropManager = devPropManager;
    }

    public static void injectDeviceShutdownNotifier(TripManager instance, DeviceShutDownNotifier deviceShutdownNotifier) {
        instance.deviceShutdownNotifier = deviceShutdownNotifier;
    }

    public static void injectFileManager(TripManager instance, FileOperationsManager fileManager) {
        instance.fileManager = fileManager;
    }

    /**
     * The field named gpsLocationManager is typed LocationHandler, and this setter stores that
     * handler unchanged.
     */
    public static void injectGpsLocationManager(TripManager instance, LocationHandler gpsLocationManager) {
        instance.gpsLocationManager = gpsLocationManager;
    }

    public static void injectHealthMonitor(TripManager instance, HealthMonitor healthMonitor) {
        instance.healthMonitor = healthMonitor;
    }

    public static void injectLogger(TripManager instance, LogManager logger) {
        instance.logger = logger;
    }

    public static void injectMGSON(TripManager instance, STW_Gson mGSON) {
        instance.mGSON = mGSON;
    }

    /**
     * The field named mainHandler holds an AppSettings value, passed through unchanged.
     */
    public static void injectMainHandler(TripManager instance, AppSettings mainHandler) {
        instance.mainHandler = mainHandler;
    }

    /**
     * The application object is stored under myApplication here, while the display injector names
     * the same type appContext.
     */
    public static void injectMyApplication(TripManager instance, MyApplication myApplication) {
        instance.myApplication = myApplication;
    }

    public static void injectTextToSpeechConvertor(TripManager instance, TextToSpeechConvertor textToSpeechConvertor) {
        instance.textToSpeechConvertor = textToSpeechConvertor;
    }

    /**
     * The web front end manager goes into webFrontEndManager; the display and notification
     * injectors store the same type under mWebRequestManager.
     */
    public static void injectWebFrontEndManager(TripManager instance, WebFrontEndManager webFrontEndManager) {
        instance.webFrontEndManager = webFrontEndManager;
    }
}
