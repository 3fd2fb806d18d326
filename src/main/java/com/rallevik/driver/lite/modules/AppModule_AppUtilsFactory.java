package com.rallevik.driver.lite.modules;

import com.rallevik.driver.lite.utils.AppUtils;

/**
 * Factory for AppUtils. Each get() builds a new instance through the module.
 */
public final class AppModule_AppUtilsFactory implements f.c.b<AppUtils> {
    private final AppModule module;

    public AppModule_AppUtilsFactory(AppModule appModule) {
        this.module = appModule;
    }

    @Override
    public AppUtils get() {
        return provideAppUtils(this.module);
    }

    public static AppUtils provideAppUtils(AppModule instance) {
        AppUtils provided = instance.provideAppUtils();
        // Fails if the module returned null instead of an AppUtils.
        f.c.d_2.a(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    public static AppModule_AppUtilsFactory create(AppModule module) {
        return new AppModule_AppUtilsFactory(module);
    }
}
