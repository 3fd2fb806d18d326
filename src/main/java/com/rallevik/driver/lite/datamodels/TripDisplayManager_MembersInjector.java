/*
 * Dagger members injector that fills eleven fields of a TripDisplayManager from providers. The
 * constructor and the static create factory take the same providers in the same order and store
 * them. injectMembers calls get on each provider once per call and hands the value to a static
 * setter in a fixed order. The static setters can also be called on their own to set a single
 * field. They assign the target's fields directly, so those fields must stay visible to this
 * package.
 */
package com.rallevik.driver.lite.datamodels;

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
 * Each provider field maps to exactly one field of TripDisplayManager; adding an injected field
 * there means adding a provider here, a constructor and create parameter, a setter and a line in
 * injectMembers.
 */
public final class TripDisplayManager_MembersInjector implements MembersInjector<TripDisplayManager> {
    private final Provider<HealthMonitor> mHealthMonitorProvider;
    private final Provider<AppSettings> mainHandlerProvider;
    private final Provider<ApplicationStateManager> appStateManagerProvider;
    private final Provider<STW_Gson> mGSONProvider;
    private final Provider<WebFrontEndManager> mWebRequestManagerProvider;
    private final Provider<TextToSpeechConvertor> textToSpeechConvertorProvider;
    private final Provider<FileOperationsManager> fileManagerProvider;
    private final Provider<AppUtils> appUtilsProvider;
    private final Provider<MyApplication> appContextProvider;
    private final Provider<LogManager> loggerProvider;
    private final Provider<DeviceShutDownNotifier> deviceShutdownNotifierProvider;

    /**
     * Parameter order differs from the field declaration order; create passes its arguments
     * through in this same order, so both signatures must change together or providers of the same
     * type could land in the wrong field.
     */
    public TripDisplayManager_MembersInjector(Provider<HealthMonitor> mHealthMonitorProvider, Provider<ApplicationStateManager> appStateManagerProvider, Provider<AppUtils> appUtilsProvider, Provider<LogManager> loggerProvider, Provider<FileOperationsManager> fileManagerProvider, Provider<DeviceShutDownNotifier> deviceShutdownNotifierProvider, Provider<TextToSpeechConvertor> textToSpeechConvertorProvider, Provider<AppSettings> mainHandlerProvider, Provider<WebFrontEndManager> mWebRequestManagerProvider, Provider<MyApplication> appContextProvider, Provider<STW_Gson> mGSONProvider) {
        this.mHealthMonitorProvider = mHealthMonitorProvider;
        this.appStateManagerProvider = appStateManagerProvider;
        this.appUtilsProvider = appUtilsProvider;
        this.loggerProvider = loggerProvider;
        this.fileManagerProvider = fileManagerProvider;
        this.deviceShutdownNotifierProvider = deviceShutdownNotifierProvider;
        this.textToSpeechConvertorProvider = textToSpeechConvertorProvider;
        this.mainHandlerProvider = mainHandlerProvider;
        this.mWebRequestManagerProvider = mWebRequestManagerProvider;
        this.appContextProvider = appContextProvider;
        this.mGSONProvider = mGSONProvider;
    }

    /**
     * Static factory returning a new injector; it keeps no cache, so each call yields a separate
     * instance holding the given providers.
     */
    public static MembersInjector<TripDisplayManager> create(Provider<HealthMonitor> mHealthMonitorProvider, Provider<ApplicationStateManager> appStateManagerProvider, Provider<AppUtils> appUtilsProvider, Provider<LogManager> loggerProvider, Provider<FileOperationsManager> fileManagerProvider, Provider<DeviceShutDownNotifier> deviceShutdownNotifierProvider, Provider<TextToSpeechConvertor> textToSpeechConvertorProvider, Provider<AppSettings> mainHandlerProvider, Provider<WebFrontEndManager> mWebRequestManagerProvider, Provider<MyApplication> appContextProvider, Provider<STW_Gson> mGSONProvider) {
        return new TripDisplayManager_MembersInjector(mHealthMonitorProvider, appStateManagerProvider, appUtilsProvider, loggerProvider, fileManagerProvider, deviceShutdownNotifierProvider, textToSpeechConvertorProvider, mainHandlerProvider, mWebRequestManagerProvider, appContextProvider, mGSONProvider);
    }

    @Override
    public void injectMembers(TripDisplayManager instance) {
        // get is called on every provider at each injection, so whether the target shares an
        // object with other classes depends on how that type is bound, not on this class.
        injectMHealthMonitor(instance, this.mHealthMonitorProvider.get());
        injectAppStateManager(instance, this.appStateManagerProvider.get());
        injectAppUtils(instance, this.appUtilsProvider.get());
        injectLogger(instance, this.loggerProvider.get());
        injectFileManager(instance, this.fileManagerProvider.get());
        injectDeviceShutdownNotifier(instance, this.deviceShutdownNotifierProvider.get());
        injectTextToSpeechConvertor(instance, this.textToSpeechConvertorProvider.get());
        // The provider for the mainHandler field is typed AppSettings, matching the field's
        // declared type.
        injectMainHandler(instance, this.mainHandlerProvider.get());
        injectMWebRequestManager(instance, this.mWebRequestManagerProvider.get());
        injectAppContext(instance, this.appContextProvider.get());
        injectMGSON(instance, this.mGSONProvider.get());
    }

    /**
     * Plain field assignment with no checks; a null value is stored as is.
     */
    public static void injectAppContext(TripDisplayManager instance, MyApplication appContext) {
        instance.appContext = appContext;
    }

    public static void injectAppStateManager(TripDisplayManager instance, ApplicationStateManager appStateManager) {
        instance.appStateManager = appStateManager;
    }

    public static void injectAppUtils(TripDisplayManager instance, AppUtils appUtils) {
        instance.appUtils = appUtils;
    }

    public static void injectDeviceShutdownNotifier(TripDisplayManager instance, DeviceShutDownNotifier deviceShutdownNotifier) {
        instance.deviceShutdownNotifier = deviceShutdownNotifier;
    }

    public static void injectFileManager(TripDisplayManager instance, FileOperationsManager fileManager) {
        instance.fileManager = fileManager;
    }

    public static void injectLogger(TripDisplayManager instance, LogManager logger) {
        instance.logger = logger;
    }

    /**
     * The Gson wrapper stored here is the STW_Gson type, not a Gson instance.
     */
    public static void injectMGSON(TripDisplayManager instance, STW_Gson mGSON) {
        instance.mGSON = mGSON;
    }

    public static void injectMHealthMonitor(TripDisplayManager instance, HealthMonitor mHealthMonitor) {
        instance.mHealthMonitor = mHealthMonitor;
    }

    public static void injectMWebRequestManager(TripDisplayManager instance, WebFrontEndManager mWebRequestManager) {
        instance.mWebRequestManager = mWebRequestManager;
    }

    /**
     * The main handler type is AppSettings and is stored without any wrapping.
     */
    public static void injectMainHandler(TripDisplayManager instance, AppSettings mainHandler) {
        instance.mainHandler = mainHandler;
    }

    /**
     * Last setter; injectMembers calls it seventh, before mainHandler, web request manager, app
     * context and Gson.
     */
    public static void injectTextToSpeechConvertor(TripDisplayManager instance, TextToSpeechConvertor textToSpeechConvertor) {
        instance.textToSpeechConvertor = textToSpeechConvertor;
    }
}
