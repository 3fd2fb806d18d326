package com.rallevik.driver.lite.adapters;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.STW_Gson;
import com.rallevik.driver.lite.utils.TextToSpeechConvertor;

import app.driver.core.base.injection.CallbackType;

import f.b;

/**
 * Sets injected dependencies directly on PassengerExpandableAdapter fields, so those fields must
 * not be private.
 */
public final class DriverScreenInjector implements b<PassengerExpandableAdapter> {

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

    /**
     * The callback passed here is stored as the adapter's handler field.
     */
    public static void injectSupportingDependency(PassengerExpandableAdapter driverScreen, CallbackType
            performAuthenticatedTask) {
        driverScreen.handler = performAuthenticatedTask;
    }
}
