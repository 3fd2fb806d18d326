/*
 * Supplies TripDisplayManager to Dagger through DutyModule. Each get() calls
 * provideTripDisplayManager, which constructs a new TripDisplayManager, so calls never share an
 * instance.
 */
package com.rallevik.driver.lite.modules;

import com.rallevik.driver.lite.datamodels.TripDisplayManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory creator} for the {@link TripDisplayManager} inside
 * the {@link DutyModule dutyModule} class.
 * provideTripDisplayManager(dutyModule).
 */
public final class TripDisplayManagerFactory implements Factory<TripDisplayManager> {
    private final DutyModule dutyModule;

    public TripDisplayManagerFactory(DutyModule dutyModule) {
        this.dutyModule = dutyModule;
    }

    public static TripDisplayManagerFactory create(DutyModule dutyModule) {
        return new TripDisplayManagerFactory(dutyModule);
    }

    public static TripDisplayManager provideTripDisplayManager(DutyModule dutyModule) {
        TripDisplayManager provided = dutyModule.provideTripDisplayManager();
        // A null result throws NullPointerException here with this message.
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    @Override
    public TripDisplayManager get() {
        return provideTripDisplayManager(dutyModule);
    }
}
