package com.rallevik.driver.lite.receivers;

import com.rallevik.driver.lite.utils.DeviceShutDownNotifier;

/**
 * Sets the shutdown notifier that the ACTION_SHUTDOWN branch of OnBootReceiver relies on.
 */
public final class OnBootReceiverInjector implements f.b<OnBootReceiver> {
    public static void injectDeviceShutDownNotifier(OnBootReceiver receiver, DeviceShutDownNotifier deviceShutDownNotifier) {
        receiver.deviceShutDownNotifier = deviceShutDownNotifier;
    }
}
