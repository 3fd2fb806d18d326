/*
 * Supplies LogManager to Dagger by delegating every get() to the held AppModule's
 * provideLogManager. The delegation goes through a static method that can also be called without a
 * factory.
 */
package com.rallevik.driver.lite.modules;

import com.rallevik.driver.lite.utils.LogManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory creator} for the {@link LogManager} inside
 * the {@link AppModule utilsModule} class.
 * provideLogManager(utilsModule).
 */
public final class LogManagerFactory implements Factory<LogManager> {
    private final AppModule utilsModule;

    public LogManagerFactory(AppModule utilsModule) {
        this.utilsModule = utilsModule;
    }

    public static LogManagerFactory create(AppModule utilsModule) {
        return new LogManagerFactory(utilsModule);
    }

    public static LogManager provideLogManager(AppModule utilsModule) {
        LogManager provided = utilsModule.provideLogManager();
        // A null from the module throws NullPointerException here with this message.
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    @Override
    public LogManager get() {
        return provideLogManager(utilsModule);
    }
}
