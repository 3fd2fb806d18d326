/*
 * Turns AppModule.provideDeviceShutDownNotifier into a Dagger Factory. Each get() asks the stored
 * module for a notifier and runs it through a null check before returning it.
 */
package com.rallevik.driver.lite.modules;

import com.rallevik.driver.lite.utils.DeviceShutDownNotifier;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_DeviceShutDownNotifierFactory implements Factory<DeviceShutDownNotifier> {
    private final AppModule module;

    public AppModule_DeviceShutDownNotifierFactory(AppModule appModule) {
        this.module = appModule;
    }

    @Override
    public DeviceShutDownNotifier get() {
        return provideDeviceShutDownNotifier(this.module);
    }

    public static DeviceShutDownNotifier provideDeviceShutDownNotifier(AppModule instance) {
        // AppModule constructs a fresh DeviceShutDownNotifier here, so two get() calls return two
        // separate objects; a null result throws NullPointerException.
        DeviceShutDownNotifier provided = instance.provideDeviceShutDownNotifier();
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    public static AppModule_DeviceShutDownNotifierFactory create(AppModule module) {
        return new AppModule_DeviceShutDownNotifierFactory(module);
    }
}
