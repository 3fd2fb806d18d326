/*
 * Supplies DutyManager to Dagger through DutyModule. Each get() calls provideDutyManager, which
 * constructs a new DutyManager, so repeated calls do not share an instance.
 */
package com.rallevik.driver.lite.modules;

import com.rallevik.driver.lite.datamodels.DutyManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory creator} for the {@link DutyManager} inside
 * the {@link DutyModule dutyModule} class.
 * provideDutyManager(dutyModule).
 */
public final class DutyManagerFactory implements Factory<DutyManager> {
    private final DutyModule dutyModule;

    public DutyManagerFactory(DutyModule dutyModule) {
        this.dutyModule = dutyModule;
    }

    public static DutyManagerFactory create(DutyModule dutyModule) {
        return new DutyManagerFactory(dutyModule);
    }

    public static DutyManager provideDutyManager(DutyModule dutyModule) {
        DutyManager provided = dutyModule.provideDutyManager();
        // A null from the module stops here with a NullPointerException and this message.
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    @Override
    public DutyManager get() {
        return provideDutyManager(dutyModule);
    }
}
