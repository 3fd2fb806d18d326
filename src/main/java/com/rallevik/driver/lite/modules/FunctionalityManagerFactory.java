/*
 * Supplies FunctionalityManager to Dagger through DutyModule. Every get() calls the module again,
 * and the module constructs a new FunctionalityManager each time, so no instance is shared between
 * calls.
 */
package com.rallevik.driver.lite.modules;

import com.rallevik.driver.lite.datamodels.FunctionalityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory creator} for the {@link FunctionalityManager} inside
 * the {@link DutyModule dutyModule} class.
 * provideFunctionalityManager(dutyModule).
 */
public final class FunctionalityManagerFactory implements Factory<FunctionalityManager> {
    /**
     * Set once at construction and never reassigned.
     */
    private final DutyModule dutyModule;

    public FunctionalityManagerFactory(DutyModule dutyModule) {
        this.dutyModule = dutyModule;
    }

    public static FunctionalityManagerFactory create(DutyModule dutyModule) {
        return new FunctionalityManagerFactory(dutyModule);
    }

    public static FunctionalityManager provideFunctionalityManager(DutyModule dutyModule) {
        FunctionalityManager provided = dutyModule.provideFunctionalityManager();
        // Throws NullPointerException with this message if the module returns null.
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    @Override
    public FunctionalityManager get() {
        return provideFunctionalityManager(dutyModule);
    }
}
