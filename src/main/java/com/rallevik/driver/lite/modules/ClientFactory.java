/*
 * Supplies the PowerStateHandler from AppModule to Dagger. get() and the static
 * providePowerStateHandler both end in one call to the module's providePowerStateHandler, followed
 * by a null check.
 */
package com.rallevik.driver.lite.modules;

import app.injection.PowerStateHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory creator} for the {@link PowerStateHandler} inside
 * the {@link AppModule utilsModule} class.
 * providePowerStateHandler(utilsModule).
 */
public final class ClientFactory implements Factory<PowerStateHandler> {
    private final AppModule utilsModule;

    public ClientFactory(AppModule utilsModule) {
        this.utilsModule = utilsModule;
    }

    public static ClientFactory create(AppModule utilsModule) {
        return new ClientFactory(utilsModule);
    }

    public static PowerStateHandler providePowerStateHandler(AppModule utilsModule) {
        PowerStateHandler provided = utilsModule.providePowerStateHandler();
        // A null from the module fails here with a NullPointerException carrying this message
        // instead of reaching the injected field.
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    @Override
    public PowerStateHandler get() {
        return providePowerStateHandler(utilsModule);
    }
}
