/*
 * Adapts AppModule.provideApplicationStateManager to Dagger's Factory interface. create() and the
 * constructor only store the module; the work happens in get(). get() delegates to the static
 * provideApplicationStateManager, which can also be called directly with any module.
 */
package com.rallevik.driver.lite.modules;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ApplicationStateManagerFactory implements Factory<ApplicationStateManager> {
    private final AppModule module;

    public AppModule_ApplicationStateManagerFactory(AppModule appModule) {
        this.module = appModule;
    }

    @Override
    public ApplicationStateManager get() {
        return provideApplicationStateManager(this.module);
    }

    public static ApplicationStateManager provideApplicationStateManager(AppModule instance) {
        // AppModule returns a new ApplicationStateManager on each call; a null would make
        // checkNotNull throw NullPointerException.
        ApplicationStateManager provided = instance.provideApplicationStateManager();
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    public static AppModule_ApplicationStateManagerFactory create(AppModule module) {
        return new AppModule_ApplicationStateManagerFactory(module);
    }
}
