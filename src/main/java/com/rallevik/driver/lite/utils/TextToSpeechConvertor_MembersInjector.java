/*
 * Fills the five injected fields of a TextToSpeechConvertor from providers handed in at
 * construction. create is a static factory that does the same as the constructor. injectMembers
 * takes one value from each provider on every call and passes it to the matching static setter.
 * The setters write the fields directly, which works because those fields are package-private and
 * this class is in the same package. They can also be called on their own to set a single field.
 */
package com.rallevik.driver.lite.utils;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.modules.MyApplication;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TextToSpeechConvertor_MembersInjector implements MembersInjector<TextToSpeechConvertor> {
    /**
     * One provider per injected field; whether get returns a shared or a fresh instance depends on
     * how each provider is bound.
     */
    private final Provider<MyApplication> appContextProvider;
    private final Provider<HealthMonitor> healthMonitorProvider;
    private final Provider<ApplicationStateManager> appStateManagerProvider;
    private final Provider<LogManager> loggerProvider;
    private final Provider<AppUtils> appUtilsProvider;

    public TextToSpeechConvertor_MembersInjector(Provider<MyApplication> appContextProvider,
                                                                        Provider<HealthMonitor> healthMonitorProvider,
                                                                        Provider<ApplicationStateManager> appStateManagerProvider,
                                                                        Provider<LogManager> loggerProvider,
                                                                        Provider<AppUtils> appUtilsProvider) {
        // Providers are only stored here; nothing is resolved until injectMembers runs.
        this.appContextProvider = appContextProvider;
        this.healthMonitorProvider = healthMonitorProvider;
        this.appStateManagerProvider = appStateManagerProvider;
        this.loggerProvider = loggerProvider;
        this.appUtilsProvider = appUtilsProvider;
    }

    public static MembersInjector<TextToSpeechConvertor> create(Provider<MyApplication> appContextProvider,
                                                                               Provider<HealthMonitor> healthMonitorProvider, Provider<ApplicationStateManager> appStateManagerProvider,
                                                                               Provider<LogManager> loggerProvider,
                                                                               Provider<AppUtils> appUtilsProvider) {
        return new TextToSpeechConvertor_MembersInjector(appContextProvider,
                healthMonitorProvider, appStateManagerProvider, loggerProvider, appUtilsProvider);
    }

    /**
     * Calls the setters in field declaration order; calling it again replaces every field with
     * what the providers return at that moment.
     */
    @Override
    public void injectMembers(TextToSpeechConvertor instance) {
        injectAppContext(instance, appContextProvider.get());
        injectHealthMonitor(instance, healthMonitorProvider.get());
        injectAppStateManager(instance, appStateManagerProvider.get());
        injectLogger(instance, loggerProvider.get());
        injectAppUtils(instance, appUtilsProvider.get());
    }

    /**
     * Each setter assigns without checks, so a null argument leaves that field null.
     */
    public static void injectAppContext(TextToSpeechConvertor instance, MyApplication appContext) {
        instance.appContext = appContext;
    }

    public static void injectHealthMonitor(TextToSpeechConvertor instance, HealthMonitor healthMonitor) {
        instance.healthMonitor = healthMonitor;
    }

    public static void injectAppStateManager(TextToSpeechConvertor instance, ApplicationStateManager appStateManager) {
        instance.appStateManager = appStateManager;
    }

    public static void injectLogger(TextToSpeechConvertor instance, LogManager logger) {
        instance.logger = logger;
    }

    public static void injectAppUtils(TextToSpeechConvertor instance, AppUtils appUtils) {
        instance.appUtils = appUtils;
    }
}
