/*
 * Supplies DataPacketsManager to Dagger from a DataModule. Since the module builds a new manager
 * per call, each get() yields a separate DataPacketsManager instance.
 */
package com.rallevik.driver.lite.modules;

import com.rallevik.driver.lite.datamodels.DataPacketsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory creator} for {@link DataPacketsManager} inside
 * the {@link DataModule dataModule} class.
 * provideDataPacketsManager(dataModule).
 */
public final class DataPacketsManagerFactory implements Factory<DataPacketsManager> {
    /**
     * The module that every get() goes through; it is fixed at construction, and create() is only
     * a static way to call the constructor.
     */
    private final DataModule dataModule;

    public DataPacketsManagerFactory(DataModule dataModule) {
        this.dataModule = dataModule;
    }

    public static DataPacketsManagerFactory create(DataModule dataModule) {
        return new DataPacketsManagerFactory(dataModule);
    }

    public static DataPacketsManager provideDataPacketsManager(DataModule dataModule) {
        DataPacketsManager dataPacketsManager = dataModule.provideDataPacketsManager();
        // Rejects a null result with a NullPointerException carrying this message.
        Preconditions.checkNotNull(dataPacketsManager, "Cannot return null from a non-@Nullable @Provides method");
        return dataPacketsManager;
    }

    @Override
    public DataPacketsManager get() {
        return provideDataPacketsManager(dataModule);
    }
}
