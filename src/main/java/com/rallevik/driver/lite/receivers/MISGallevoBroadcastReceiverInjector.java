package com.rallevik.driver.lite.receivers;

import app.injection.EmergencyHandler;
import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.TextToSpeechConvertor;

/**
 * Assigns the receiver's four dependencies, which the constructor requests through inject(this).
 */
public final class MISGallevoBroadcastReceiverInjector implements f.b<MISGallevoBroadcastReceiver> {
    public static void injectApplicationStateManager(MISGallevoBroadcastReceiver receiver, ApplicationStateManager applicationStateManager) {
        receiver.applicationStateManager = applicationStateManager;
    }

    public static void injectHealthMonitor(MISGallevoBroadcastReceiver receiver, HealthMonitor healthMonitor) {
        receiver.healthMonitor = healthMonitor;
    }

    public static void injectEmergencyHandler(MISGallevoBroadcastReceiver receiver, EmergencyHandler emergencyHandler) {
        receiver.emergencyHandler = emergencyHandler;
    }

    public static void injectTextToSpeechConvertor(MISGallevoBroadcastReceiver receiver, TextToSpeechConvertor textToSpeechConvertor) {
        receiver.textToSpeechConvertor = textToSpeechConvertor;
    }
}
