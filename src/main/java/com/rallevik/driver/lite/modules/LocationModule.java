/*
 * Builds location objects; each call to provideLocationHandler or provideGeoFenceManager
 * constructs a new instance.
 */
package com.rallevik.driver.lite.modules;

import com.rallevik.driver.lite.datamodels.GeoFenceManager;
import com.rallevik.driver.lite.datamodels.Location.LocationHandler;

public class LocationModule {
    private GeoFenceManager geoFenceManager;

    public LocationModule() {
        geoFenceManager = geoFenceManager;
    }

    /**
     * No caching: each call returns a separate handler.
     */
    public LocationHandler provideLocationHandler() {
        return new LocationHandler();
    }

    public GeoFenceManager provideGeoFenceManager() {
        return new GeoFenceManager();
    }
}
