/*
 * Lets Dagger obtain ExecutorServiceWrapper objects from a ServiceModule. get() forwards to the
 * static provideExecutorServiceWrapper, which calls createExecutorServiceWrapper and throws
 * NullPointerException if the result is null.
 */
package com.rallevik.driver.lite.modules;

import com.rallevik.driver.lite.utils.ExecutorServiceWrapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceModule_ExecutorServiceWrapperFactory implements Factory<ExecutorServiceWrapper> {
    private final ServiceModule module;

    public ServiceModule_ExecutorServiceWrapperFactory(ServiceModule serviceModule) {
        this.module = serviceModule;
    }

    @Override
    public ExecutorServiceWrapper get() {
        return provideExecutorServiceWrapper(this.module);
    }

    public static ExecutorServiceWrapper provideExecutorServiceWrapper(ServiceModule instance) {
        // ServiceModule makes a new wrapper on each call, so repeated get() calls do not share one
        // wrapper unless the component caches the result.
        ExecutorServiceWrapper provided = instance.createExecutorServiceWrapper();
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    public static ServiceModule_ExecutorServiceWrapperFactory create(ServiceModule module) {
        return new ServiceModule_ExecutorServiceWrapperFactory(module);
    }
}
