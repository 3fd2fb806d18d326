/*
 * Supplies GeoFenceManager to Dagger from a LocationModule. get() and the static
 * provideGeoFenceManager share one path, a module call then a null check, and each call yields a
 * new GeoFenceManager.
 */
package com.rallevik.driver.lite.modules;

import com.rallevik.driver.lite.datamodels.GeoFenceManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory creator} for the {@link GeoFenceManager} inside
 * the {@link LocationModule locationModule} class.
 * provideGeoFenceManager(locationModule).
 */
public final class GeoFenceManagerFactory implements Factory<GeoFenceManager> {
    private final LocationModule locationModule;

    public GeoFenceManagerFactory(LocationModule locationModule) {
        this.locationModule = locationModule;
    }

    public static GeoFenceManagerFactory create(LocationModule locationModule) {
        return new GeoFenceManagerFactory(locationModule);
    }

    public static GeoFenceManager provideGeoFenceManager(LocationModule locationModule) {
        GeoFenceManager provided = locationModule.provideGeoFenceManager();
        // A null from the module surfaces here as a NullPointerException with this message.
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    @Override
    public GeoFenceManager get() {
        return provideGeoFenceManager(locationModule);
    }
}
