/*
 * Supplies FileOperationsManager to Dagger from a DataModule. get() delegates to the static
 * provideFileOperationsManager, which can also be called without a factory and returns a new
 * manager per call.
 */
package com.rallevik.driver.lite.modules;

import com.rallevik.driver.lite.datamodels.FileOperationsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory creator} for {@link FileOperationsManager} inside
 * the {@link DataModule dataModule} class.
 * provideFileOperationsManager(dataModule).
 */
public final class FileOperationsManagerFactory implements Factory<FileOperationsManager> {
    private final DataModule dataModule;

    public FileOperationsManagerFactory(DataModule dataModule) {
        this.dataModule = dataModule;
    }

    public static FileOperationsManagerFactory create(DataModule dataModule) {
        return new FileOperationsManagerFactory(dataModule);
    }

    /**
     * Asks the module for the manager, then checks it for null; a null result throws
     * NullPointerException with the message below rather than being returned.
     */
    public static FileOperationsManager provideFileOperationsManager(DataModule dataModule) {
        FileOperationsManager provided = dataModule.provideFileOperationsManager();
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    @Override
    public FileOperationsManager get() {
        return provideFileOperationsManager(dataModule);
    }
}
