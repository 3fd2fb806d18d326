/*
 * Copies a LogManager and an ApplicationStateManager from their Providers into
 * SocketClusterManager's package-visible fields. Each injectMembers call fetches one value from
 * each provider and passes it to a static setter, logger first. The setters can also assign either
 * field on its own.
 */
package com.rallevik.driver.lite.datamodels;

import com.rallevik.driver.lite.utils.LogManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SocketClusterManager_MembersInjector implements MembersInjector<SocketClusterManager> {
  private final Provider<LogManager> loggerProvider;

  private final Provider<ApplicationStateManager> appStateManagerProvider;

  public SocketClusterManager_MembersInjector(Provider<LogManager> loggerProvider,
      Provider<ApplicationStateManager> appStateManagerProvider) {
    this.loggerProvider = loggerProvider;
    this.appStateManagerProvider = appStateManagerProvider;
  }

  public static MembersInjector<SocketClusterManager> create(Provider<LogManager> loggerProvider,
      Provider<ApplicationStateManager> appStateManagerProvider) {
    return new SocketClusterManager_MembersInjector(loggerProvider, appStateManagerProvider);
  }

  /**
   * Asks each provider on every call, so injecting twice may store different objects, depending on
   * the providers.
   */
  public void injectMembers(SocketClusterManager instance) {
    injectLogger(instance, loggerProvider.get());
    injectAppStateManager(instance, appStateManagerProvider.get());
  }

  /**
   * Writes the field directly, which works only because the target class is in the same package.
   */
  public static void injectLogger(SocketClusterManager instance, LogManager logger) {
    instance.logger = logger;
  }

  public static void injectAppStateManager(SocketClusterManager instance,
      ApplicationStateManager appStateManager) {
    instance.appStateManager = appStateManager;
  }
}
