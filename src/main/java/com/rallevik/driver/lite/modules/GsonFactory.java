/*
 * Supplies the STW_Gson instance to Dagger by calling provideSettingsGson on the held AppModule on
 * every get(), then checking the result for null.
 */
package com.rallevik.driver.lite.modules;

import com.rallevik.driver.lite.utils.STW_Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * A {@link Factory creator} for the {@link STW_Gson} inside
 * the {@link AppModule utilsModule} class.
 * provideGson(utilsModule).
 */
public final class GsonFactory implements Factory<STW_Gson> {
    private final AppModule utilsModule;

    public GsonFactory(AppModule utilsModule) {
        this.utilsModule = utilsModule;
    }

    public static GsonFactory create(AppModule utilsModule) {
        return new GsonFactory(utilsModule);
    }

    public static STW_Gson provideGson(AppModule utilsModule) {
        STW_Gson provided = utilsModule.provideSettingsGson();
        // A null from provideSettingsGson throws NullPointerException here with this message.
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    @Override
    public STW_Gson get() {
        return provideGson(utilsModule);
    }
}
