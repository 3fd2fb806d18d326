/*
 * Dagger members injector for DriverBaseFragment that holds one Provider per injected field.
 * injectMembers asks each provider for a value and hands it to a static helper, which assigns it
 * straight to the matching fragment field. The fields are package-private, which is why this class
 * lives in the fragment's package. create is a static factory that does the same as the
 * constructor.
 */
package com.rallevik.driver.lite.fragment;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.FunctionalityManager;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.TextToSpeechConvertor;

import app.injection.AppSettings;

import dagger.MembersInjector;
import javax.inject.Provider;


public final class DriverBaseFragmentMembersInjector implements MembersInjector<DriverBaseFragment> {
    /**
     * Each provider is final and set once; whether get returns a shared or a fresh object depends
     * on the binding's scope, not on this class.
     */
    private final Provider<ApplicationStateManager> applicationStateManagerProvider;
    private final Provider<AppSettings> dataStoreProvider;
    private final Provider<FunctionalityManager> functionalityManagerProvider;
    private final Provider<HealthMonitor> healthMonitorProvider;
    private final Provider<LogManager> logManagerProvider;
    private final Provider<MyApplication> myApplicationProvider;
    private final Provider<TextToSpeechConvertor> textToSpeechConvertorProvider;

    /**
     * Only stores the providers without calling get, so no dependency is built until injectMembers
     * runs.
     */
    public DriverBaseFragmentMembersInjector(
            Provider<ApplicationStateManager> applicationStateManagerProvider,
            Provider<AppSettings> dataStoreProvider,
            Provider<FunctionalityManager> functionalityManagerProvider,
            Provider<HealthMonitor> healthMonitorProvider,
            Provider<LogManager> logManagerProvider,
            Provider<MyApplication> myApplicationProvider,
            Provider<TextToSpeechConvertor> textToSpeechConvertorProvider) {
        this.applicationStateManagerProvider = applicationStateManagerProvider;
        this.dataStoreProvider = dataStoreProvider;
        this.functionalityManagerProvider = functionalityManagerProvider;
        this.healthMonitorProvider = healthMonitorProvider;
        this.logManagerProvider = logManagerProvider;
        this.myApplicationProvider = myApplicationProvider;
        this.textToSpeechConvertorProvider = textToSpeechConvertorProvider;
    }

    /**
     * Passes the seven providers to the constructor in the same order; swapping two of the same
     * shape would not compile, since every provider type differs.
     */
    public static MembersInjector<DriverBaseFragment> create(
            Provider<ApplicationStateManager> applicationStateManagerProvider,
            Provider<AppSettings> dataStoreProvider,
            Provider<FunctionalityManager> functionalityManagerProvider,
            Provider<HealthMonitor> healthMonitorProvider,
            Provider<LogManager> logManagerProvider,
            Provider<MyApplication> myApplicationProvider,
            Provider<TextToSpeechConvertor> textToSpeechConvertorProvider) {
        return new DriverBaseFragmentMembersInjector(applicationStateManagerProvider, dataStoreProvider, functionalityManagerProvider, healthMonitorProvider, logManagerProvider, myApplicationProvider, textToSpeechConvertorProvider);
    }

    @Override
    public void injectMembers(DriverBaseFragment instance) {
        // Fields are filled in declaration order with one get per provider per call; if a provider
        // throws, the fields after it keep their previous values, null on a new fragment.
        injectApplicationStateManager(instance, applicationStateManagerProvider.get());
        injectDataStore(instance, dataStoreProvider.get());
        injectFunctionalityManager(instance, functionalityManagerProvider.get());
        injectHealthMonitor(instance, healthMonitorProvider.get());
        injectLogManager(instance, logManagerProvider.get());
        injectMyApplication(instance, myApplicationProvider.get());
        injectTextToSpeechConvertor(instance, textToSpeechConvertorProvider.get());
    }

    /**
     * The helpers assign without checks, so passing null leaves the field null and the fragment
     * fails later on first use.
     */
    public static void injectApplicationStateManager(DriverBaseFragment driverBaseFragment, ApplicationStateManager applicationStateManager) {
        driverBaseFragment.applicationStateManager = applicationStateManager;
    }

    /**
     * The AppSettings value goes into the field named dataStore.
     */
    public static void injectDataStore(DriverBaseFragment driverBaseFragment, AppSettings appSettings) {
        driverBaseFragment.dataStore = appSettings;
    }

    public static void injectFunctionalityManager(DriverBaseFragment driverBaseFragment, FunctionalityManager functionalityManager) {
        driverBaseFragment.functionalityManager = functionalityManager;
    }

    public static void injectHealthMonitor(DriverBaseFragment driverBaseFragment, HealthMonitor healthMonitor) {
        driverBaseFragment.healthMonitor = healthMonitor;
    }

    public static void injectLogManager(DriverBaseFragment driverBaseFragment, LogManager logManager) {
        driverBaseFragment.logManager = logManager;
    }

    public static void injectMyApplication(DriverBaseFragment driverBaseFragment, MyApplication myApplication) {
        driverBaseFragment.myApplication = myApplication;
    }

    /**
     * Last assignment; textToSpeechConvertor is what OnDutyNoTripFragment uses to speak its block
     * messages.
     */
    public static void injectTextToSpeechConvertor(DriverBaseFragment driverBaseFragment, TextToSpeechConvertor textToSpeechConvertor) {
        driverBaseFragment.textToSpeechConvertor = textToSpeechConvertor;
    }
}
