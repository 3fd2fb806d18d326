/*
 * Adapts ServiceModule.createWebFrontEndManager to Dagger's Factory interface. The module is fixed
 * at construction and asked again on every get().
 */
package com.rallevik.driver.lite.modules;

import com.rallevik.driver.lite.utils.web.WebFrontEndManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceModule_WebFrontEndManagerFactory implements Factory<WebFrontEndManager> {
    private final ServiceModule module;

    public ServiceModule_WebFrontEndManagerFactory(ServiceModule serviceModule) {
        this.module = serviceModule;
    }

    @Override
    public WebFrontEndManager get() {
        return provideWebFrontEndManager(this.module);
    }

    public static WebFrontEndManager provideWebFrontEndManager(ServiceModule instance) {
        // ServiceModule builds a fresh WebFrontEndManager on each call. A null result makes
        // checkNotNull throw NullPointerException with the given message instead of returning
        // null.
        WebFrontEndManager provided = instance.createWebFrontEndManager();
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    public static ServiceModule_WebFrontEndManagerFactory create(ServiceModule module) {
        return new ServiceModule_WebFrontEndManagerFactory(module);
    }
}
