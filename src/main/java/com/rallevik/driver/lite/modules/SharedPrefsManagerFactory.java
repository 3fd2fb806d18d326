/*
 * Offers only a static provider for SharedPrefsManager and does not implement Factory. Because
 * DataModule caches its manager, repeated calls with one module return the same object.
 */
package com.rallevik.driver.lite.modules;

import com.rallevik.driver.lite.datamodels.SharedPrefsManager;

import dagger.internal.Preconditions;

/**
 * Provides the {@link SharedPrefsManager} inside the
 * {@link DataModule dataModule} class.
 *
 * provideSharedPrefsManager(dataModule).
 */
public final class SharedPrefsManagerFactory {
    public static SharedPrefsManager provideSharedPrefsManager(DataModule dataModule) {
        SharedPrefsManager provided = dataModule.provideSharedPrefsManager();
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }
}
