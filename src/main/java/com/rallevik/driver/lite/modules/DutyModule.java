/*
 * Builds duty-related managers; each of its three methods returns a newly constructed object per
 * call, and the module itself keeps no state.
 */
package com.rallevik.driver.lite.modules;

import com.rallevik.driver.lite.datamodels.DutyManager;
import com.rallevik.driver.lite.datamodels.FunctionalityManager;
import com.rallevik.driver.lite.datamodels.TripDisplayManager;

public class DutyModule {
    public DutyModule() {
    }

    public DutyManager provideDutyManager() {
        return new DutyManager();
    }

    public FunctionalityManager provideFunctionalityManager() {
        return new FunctionalityManager();
    }

    public TripDisplayManager provideTripDisplayManager() {
        return new TripDisplayManager();
    }
}
