/*
 * Supplies LocationHandler to Dagger from a LocationModule. get() passes the stored module to the
 * static provideLocationHandler, which calls the module and rejects null.
 */
package com.rallevik.driver.lite.modules;

import com.rallevik.driver.lite.datamodels.Location.LocationHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory creator} for the {@link LocationHandler} inside
 * the {@link LocationModule locationModule} class.
 * provideLocationHandler(locationModule).
 */
public final class LocationHandlerFactory implements Factory<LocationHandler> {
    private final LocationModule locationModule;

    public LocationHandlerFactory(LocationModule locationModule) {
        this.locationModule = locationModule;
    }

    public static LocationHandlerFactory create(LocationModule locationModule) {
        return new LocationHandlerFactory(locationModule);
    }

    public static LocationHandler provideLocationHandler(LocationModule locationModule) {
        // LocationModule builds a new LocationHandler here on each call, so two get() calls give
        // two handlers.
        LocationHandler provided = locationModule.provideLocationHandler();
        // Throws NullPointerException with this message on a null result.
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    @Override
    public LocationHandler get() {
        return provideLocationHandler(locationModule);
    }
}
