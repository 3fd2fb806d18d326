/*
 * Dagger members injector that fills the six @Inject fields of a TripNotificationManager from
 * providers. The constructor and the static create factory take the providers in the same order
 * and store them. injectMembers calls get on each provider and assigns the result through a
 * matching static setter. TripNotificationManager's constructor reads appStateManager right after
 * requesting injection, so that field must be set by the time injection returns. Each setter
 * writes the target field directly, which needs those fields to stay package-visible.
 */
package com.rallevik.driver.lite.datamodels;

import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.STW_Gson;
import com.rallevik.driver.lite.utils.sms.SMSCommunicationManager;
import com.rallevik.driver.lite.utils.web.WebFrontEndManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TripNotificationManager_MembersInjector implements MembersInjector<TripNotificationManager> {
    private final Provider<STW_Gson> mGSONProvider;
    private final Provider<ApplicationStateManager> appStateManagerProvider;
    private final Provider<LogManager> loggerProvider;
    private final Provider<HealthMonitor> healthMonitorProvider;
    private final Provider<SMSCommunicationManager> smsRequestManagerProvider;
    private final Provider<WebFrontEndManager> mWebRequestManagerProvider;

    /**
     * Parameter order matches create's, which forwards its arguments unchanged; both must be
     * edited together.
     */
    public TripNotificationManager_MembersInjector(Provider<LogManager> loggerProvider, Provider<SMSCommunicationManager> smsRequestManagerProvider, Provider<WebFrontEndManager> mWebRequestManagerProvider, Provider<ApplicationStateManager> appStateManagerProvider, Provider<STW_Gson> mGSONProvider, Provider<HealthMonitor> healthMonitorProvider) {
        this.loggerProvider = loggerProvider;
        this.smsRequestManagerProvider = smsRequestManagerProvider;
        this.mWebRequestManagerProvider = mWebRequestManagerProvider;
        this.appStateManagerProvider = appStateManagerProvider;
        this.mGSONProvider = mGSONProvider;
        this.healthMonitorProvider = healthMonitorProvider;
    }

    public static MembersInjector<TripNotificationManager> create(Provider<LogManager> loggerProvider, Provider<SMSCommunicationManager> smsRequestManagerProvider, Provider<WebFrontEndManager> mWebRequestManagerProvider, Provider<ApplicationStateManager> appStateManagerProvider, Provider<STW_Gson> mGSONProvider, Provider<HealthMonitor> healthMonitorProvider) {
        return new TripNotificationManager_MembersInjector(loggerProvider, smsRequestManagerProvider, mWebRequestManagerProvider, appStateManagerProvider, mGSONProvider, healthMonitorProvider);
    }

    @Override
    public void injectMembers(TripNotificationManager instance) {
        // Fields are set in the target's declaration order, and get is called once per field on
        // each injection.
        injectLogger(instance, this.loggerProvider.get());
        injectSmsRequestManager(instance, this.smsRequestManagerProvider.get());
        injectMWebRequestManager(instance, this.mWebRequestManagerProvider.get());
        injectAppStateManager(instance, this.appStateManagerProvider.get());
        injectMGSON(instance, this.mGSONProvider.get());
        injectHealthMonitor(instance, this.healthMonitorProvider.get());
    }

    /**
     * Plain assignment with no checks; a null value would leave TripNotificationManager's
     * constructor failing when it reads buid.
     */
    public static void injectAppStateManager(TripNotificationManager instance, ApplicationStateManager appStateManager) {
        instance.appStateManager = appStateManager;
    }

    public static void injectHealthMonitor(TripNotificationManager instance, HealthMonitor healthMonitor) {
        instance.healthMonitor = healthMonitor;
    }

    public static void injectLogger(TripNotificationManager instance, LogManager logger) {
        instance.logger = logger;
    }

    public static void injectMGSON(TripNotificationManager instance, STW_Gson mGSON) {
        instance.mGSON = mGSON;
    }

    public static void injectMWebRequestManager(TripNotificationManager instance, WebFrontEndManager mWebRequestManager) {
        instance.mWebRequestManager = mWebRequestManager;
    }

    /**
     * Stores the SMS manager used by the critical trip and employee methods.
     */
    public static void injectSmsRequestManager(TripNotificationManager instance, SMSCommunicationManager smsRequestManager) {
        instance.smsRequestManager = smsRequestManager;
    }
}
