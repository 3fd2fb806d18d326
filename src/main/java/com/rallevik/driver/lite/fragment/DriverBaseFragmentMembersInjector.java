package com.rallevik.driver.lite.fragment;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.FunctionalityManager;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.TextToSpeechConvertor;

import app.injection.AppSettings;

import f.b;

/**
 * Static setters that assign each injected dependency to a DriverBaseFragment field; each is plain
 * assignment with no checks.
 */
public final class DriverBaseFragmentMembersInjector implements b<DriverBaseFragment> {
    public static void injectApplicationStateManager(DriverBaseFragment driverBaseFragment, ApplicationStateManager applicationStateManager) {
        driverBaseFragment.applicationStateManager = applicationStateManager;
    }

    public static void injectDataStore(DriverBaseFragment driverBaseFragment, AppSettings appSettings) {
        // The AppSettings instance is stored in the field named dataStore.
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

    public static void injectTextToSpeechConvertor(DriverBaseFragment driverBaseFragment, TextToSpeechConvertor textToSpeechConvertor) {
        driverBaseFragment.textToSpeechConvertor = textToSpeechConvertor;
    }
}
