/*
 * Sets the four dependency fields of MISGallevoBroadcastReceiver from Dagger providers.
 * injectMembers fetches and assigns them in this order: application state manager, health monitor,
 * emergency handler, text-to-speech. The static inject methods write the receiver's
 * package-visible fields directly. The receiver treats a non-null healthMonitor as proof that
 * injection has already run, so once this injector sets that field the receiver stops asking its
 * component to inject again.
 */
package com.rallevik.driver.lite.receivers;

import app.injection.EmergencyHandler;
import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.TextToSpeechConvertor;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MISGallevoBroadcastReceiverInjector implements MembersInjector<MISGallevoBroadcastReceiver> {
    private final Provider<ApplicationStateManager> applicationStateManagerProvider;
    private final Provider<HealthMonitor> healthMonitorProvider;
    private final Provider<EmergencyHandler> emergencyHandlerProvider;
    private final Provider<TextToSpeechConvertor> textToSpeechConvertorProvider;

    public MISGallevoBroadcastReceiverInjector(
            Provider<ApplicationStateManager> applicationStateManagerProvider,
            Provider<HealthMonitor> healthMonitorProvider,
            Provider<EmergencyHandler> emergencyHandlerProvider,
            Provider<TextToSpeechConvertor> textToSpeechConvertorProvider) {
        this.applicationStateManagerProvider = applicationStateManagerProvider;
        this.healthMonitorProvider = healthMonitorProvider;
        this.emergencyHandlerProvider = emergencyHandlerProvider;
        this.textToSpeechConvertorProvider = textToSpeechConvertorProvider;
    }

    /**
     * Returns a new injector on each call; it stores the providers and calls none of them until
     * injectMembers.
     */
    public static MembersInjector<MISGallevoBroadcastReceiver> create(
            Provider<ApplicationStateManager> applicationStateManagerProvider,
            Provider<HealthMonitor> healthMonitorProvider,
            Provider<EmergencyHandler> emergencyHandlerProvider,
            Provider<TextToSpeechConvertor> textToSpeechConvertorProvider) {
        return new MISGallevoBroadcastReceiverInjector(applicationStateManagerProvider, healthMonitorProvider, emergencyHandlerProvider, textToSpeechConvertorProvider);
    }

    /**
     * If a provider throws partway, the fields before it stay set. For example, a failure in
     * emergencyHandlerProvider.get() leaves applicationStateManager and healthMonitor set. Because
     * healthMonitor is then non-null, the receiver does not retry injection on later callbacks.
     */
    @Override
    public void injectMembers(MISGallevoBroadcastReceiver instance) {
        injectApplicationStateManager(instance, applicationStateManagerProvider.get());
        injectHealthMonitor(instance, healthMonitorProvider.get());
        injectEmergencyHandler(instance, emergencyHandlerProvider.get());
        injectTextToSpeechConvertor(instance, textToSpeechConvertorProvider.get());
    }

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
