/*
 * Supplies SocketClusterManager objects to Dagger from a ServiceModule. get() delegates to the
 * static provideSocketClusterManager, which can also be called directly with any module.
 */
package com.rallevik.driver.lite.modules;

import com.rallevik.driver.lite.datamodels.SocketClusterManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ServiceModule_SocketClusterManagerFactory implements Factory<SocketClusterManager> {
    private final ServiceModule module;

    public ServiceModule_SocketClusterManagerFactory(ServiceModule serviceModule) {
        this.module = serviceModule;
    }

    @Override
    public SocketClusterManager get() {
        return provideSocketClusterManager(this.module);
    }

    public static SocketClusterManager provideSocketClusterManager(ServiceModule instance) {
        // ServiceModule returns a new SocketClusterManager each time, so two get() calls give two
        // managers. checkNotNull throws NullPointerException if the module returns null.
        SocketClusterManager provided = instance.createSocketClusterManager();
        Preconditions.checkNotNull(provided, "Cannot return null from a non-@Nullable @Provides method");
        return provided;
    }

    public static ServiceModule_SocketClusterManagerFactory create(ServiceModule module) {
        return new ServiceModule_SocketClusterManagerFactory(module);
    }
}
