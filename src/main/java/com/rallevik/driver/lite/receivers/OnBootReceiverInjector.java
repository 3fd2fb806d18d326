/*
 * Sets OnBootReceiver's single deviceShutDownNotifier field from a Dagger provider each time
 * injectMembers is called.
 */
package com.rallevik.driver.lite.receivers;

import com.rallevik.driver.lite.utils.DeviceShutDownNotifier;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class OnBootReceiverInjector implements MembersInjector<OnBootReceiver> {
    private final Provider<DeviceShutDownNotifier> deviceShutDownNotifierProvider;

    public OnBootReceiverInjector(
            Provider<DeviceShutDownNotifier> deviceShutDownNotifierProvider) {
        this.deviceShutDownNotifierProvider = deviceShutDownNotifierProvider;
    }

    public static MembersInjector<OnBootReceiver> create(
            Provider<DeviceShutDownNotifier> deviceShutDownNotifierProvider) {
        return new OnBootReceiverInjector(deviceShutDownNotifierProvider);
    }

    @Override
    public void injectMembers(OnBootReceiver instance) {
        // The provider is asked on every call, so a receiver injected once per broadcast gets
        // whatever its binding returns that time. AppModule's provideDeviceShutDownNotifier, for
        // instance, builds a new notifier per call.
        injectDeviceShutDownNotifier(instance, deviceShutDownNotifierProvider.get());
    }

    /**
     * Assigns directly, with no null check and no other side effect.
     */
    public static void injectDeviceShutDownNotifier(OnBootReceiver receiver, DeviceShutDownNotifier deviceShutDownNotifier) {
        receiver.deviceShutDownNotifier = deviceShutDownNotifier;
    }
}
