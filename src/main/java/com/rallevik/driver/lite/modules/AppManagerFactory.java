/*
 * Supplies AppSettings to Dagger by asking the held AppModule on each get(). The static
 * provideAppManager does the module call and the null check, so it can also be called without a
 * factory instance.
 */
package com.rallevik.driver.lite.modules;

import app.injection.AppSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory creator} for the {@link AppSettings} inside
 * the {@link AppModule utilsModule} class.
 * provideAppManager(utilsModule).
 */
public final class AppManagerFactory implements Factory<AppSettings> {
    private final AppModule utilsModule;

    public AppManagerFactory(AppModule utilsModule) {
        this.utilsModule = utilsModule;
    }

    public static AppManagerFactory create(AppModule utilsModule) {
        return new AppManagerFactory(utilsModule);
    }

    public static AppSettings provideAppManager(AppModule utilsModule) {
        AppSettings provided = utilsModule.provideAppSettings();
        // If provideAppSettings returns null, Preconditions.checkNotNull throws a
        // NullPointerException with this message, so callers never receive null.
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    @Override
    public AppSettings get() {
        return provideAppManager(utilsModule);
    }
}
