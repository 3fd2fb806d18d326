/*
 * Wraps AppModule.provideAppUtils as a Dagger Factory. get() calls the module through the static
 * provideAppUtils, which throws NullPointerException with the given message if the module returns
 * null.
 */
package com.rallevik.driver.lite.modules;

import com.rallevik.driver.lite.utils.AppUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_AppUtilsFactory implements Factory<AppUtils> {
    private final AppModule module;

    public AppModule_AppUtilsFactory(AppModule appModule) {
        this.module = appModule;
    }

    @Override
    public AppUtils get() {
        return provideAppUtils(this.module);
    }

    public static AppUtils provideAppUtils(AppModule instance) {
        // AppModule builds a new AppUtils here, so each get() returns a distinct object.
        AppUtils provided = instance.provideAppUtils();
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    public static AppModule_AppUtilsFactory create(AppModule module) {
        return new AppModule_AppUtilsFactory(module);
    }
}
