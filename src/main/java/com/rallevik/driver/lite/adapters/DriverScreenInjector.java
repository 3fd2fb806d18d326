/*
 * Fills the dependency fields of a PassengerExpandableAdapter from five Dagger providers. Callers
 * get an injector through create or the constructor, then call injectMembers on an adapter that
 * already exists. Each call asks every provider for a fresh value and hands it to a static setter
 * that writes one field of the adapter. The setters can also be called alone to set a single field
 * without any provider. The injector keeps only the provider references, so one instance can serve
 * many adapters.
 */
package com.rallevik.driver.lite.adapters;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.STW_Gson;
import com.rallevik.driver.lite.utils.TextToSpeechConvertor;

import app.injection.AppSettings;

import dagger.MembersInjector;
import javax.inject.Provider;


public final class DriverScreenInjector implements MembersInjector<PassengerExpandableAdapter> {
    private final Provider<HealthMonitor> healthMonitorProvider;
    private final Provider<STW_Gson> gsonProvider;
    private final Provider<ApplicationStateManager> stateManagerProvider;
    private final Provider<TextToSpeechConvertor> textToSpeechProvider;
    /**
     * Supplies the AppSettings value that injectSupportingDependency writes into the adapter's
     * handler field.
     */
    private final Provider<AppSettings> supportingDependencyProvider;

    public DriverScreenInjector(
            Provider<HealthMonitor> healthMonitorProvider,
            Provider<STW_Gson> gsonProvider,
            Provider<ApplicationStateManager> stateManagerProvider,
            Provider<TextToSpeechConvertor> textToSpeechProvider,
            Provider<AppSettings> supportingDependencyProvider) {
        this.healthMonitorProvider = healthMonitorProvider;
        this.gsonProvider = gsonProvider;
        this.stateManagerProvider = stateManagerProvider;
        this.textToSpeechProvider = textToSpeechProvider;
        this.supportingDependencyProvider = supportingDependencyProvider;
    }

    /**
     * Only forwards to the constructor. The five providers have distinct generic types, so passing
     * them in the wrong order fails to compile.
     */
    public static MembersInjector<PassengerExpandableAdapter> create(
            Provider<HealthMonitor> healthMonitorProvider,
            Provider<STW_Gson> gsonProvider,
            Provider<ApplicationStateManager> stateManagerProvider,
            Provider<TextToSpeechConvertor> textToSpeechProvider,
            Provider<AppSettings> supportingDependencyProvider) {
        return new DriverScreenInjector(healthMonitorProvider, gsonProvider, stateManagerProvider, textToSpeechProvider, supportingDependencyProvider);
    }

    @Override
    public void injectMembers(PassengerExpandableAdapter instance) {
        // Each setter runs right after its own get. If a later provider throws, the fields set
        // before it stay set and the rest stay untouched.
        injectHealthMonitor(instance, healthMonitorProvider.get());
        injectGson(instance, gsonProvider.get());
        injectStateManager(instance, stateManagerProvider.get());
        injectTextToSpeech(instance, textToSpeechProvider.get());
        injectSupportingDependency(instance, supportingDependencyProvider.get());
    }


    public static void injectHealthMonitor(PassengerExpandableAdapter driverScreen, HealthMonitor hm) {
        driverScreen.healthMonitor = hm;
    }

    public static void injectGson(PassengerExpandableAdapter driverScreen, STW_Gson gson) {
        driverScreen.gson = gson;
    }

    public static void injectStateManager(PassengerExpandableAdapter driverScreen, ApplicationStateManager stateManager) {
        driverScreen.appStateManager = stateManager;
    }

    public static void injectTextToSpeech(PassengerExpandableAdapter driverScreen, TextToSpeechConvertor textToSpeech) {
        driverScreen.textToSpeech = textToSpeech;
    }

    public static void injectSupportingDependency(PassengerExpandableAdapter driverScreen, AppSettings
            performAuthenticatedTask) {
        // The AppSettings value is stored in the field named handler, so search by type when
        // tracing where it is used.
        driverScreen.handler = performAuthenticatedTask;
    }
}
