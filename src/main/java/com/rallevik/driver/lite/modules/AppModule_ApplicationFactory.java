/*
 * Exposes the MyApplication held by an AppModule as a Dagger Factory. Both get() and the static
 * provideApplication go through AppModule.provideApplication and throw NullPointerException on a
 * null result.
 */
package com.rallevik.driver.lite.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ApplicationFactory implements Factory<MyApplication> {
    private final AppModule module;

    public AppModule_ApplicationFactory(AppModule appModule) {
        this.module = appModule;
    }

    @Override
    public MyApplication get() {
        return provideApplication(this.module);
    }

    public static AppModule_ApplicationFactory create(AppModule module) {
        return new AppModule_ApplicationFactory(module);
    }

    public static MyApplication provideApplication(AppModule instance) {
        // Returns the instance passed to the AppModule constructor, so every get() gives back the
        // same object.
        MyApplication application = instance.provideApplication();
        Preconditions.checkNotNull(application, "Cannot return null from a non-@Nullable @Provides method");
        return application;
    }
}
