/*
 * Provides EmergencyHandler through Dagger's Factory interface by calling
 * AppModule.provideEmergencyHandler on the module given at construction.
 */
package com.rallevik.driver.lite.modules;

import app.injection.EmergencyHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_EmergencyHandlerFactory implements Factory<EmergencyHandler> {
    private final AppModule module;

    public AppModule_EmergencyHandlerFactory(AppModule appModule) {
        this.module = appModule;
    }

    @Override
    public EmergencyHandler get() {
        // Nothing is cached here; each get() repeats the module call.
        return provideEmergencyHandler(this.module);
    }

    public static EmergencyHandler provideEmergencyHandler(AppModule instance) {
        // AppModule builds a new EmergencyHandler on each call; checkNotNull throws
        // NullPointerException instead of returning null.
        EmergencyHandler provided = instance.provideEmergencyHandler();
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    public static AppModule_EmergencyHandlerFactory create(AppModule module) {
        return new AppModule_EmergencyHandlerFactory(module);
    }
}
