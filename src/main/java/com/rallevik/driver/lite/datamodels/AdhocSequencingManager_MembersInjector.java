/*
 * Dagger members injector for AdhocSequencingManager. It holds one Provider for each of the four
 * @Inject fields, and injectMembers takes a value from each and assigns it straight to the field.
 * The static inject methods let generated components set a single field directly, and create is a
 * factory equivalent to the constructor.
 */
package com.rallevik.driver.lite.datamodels;

import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.STW_Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdhocSequencingManager_MembersInjector implements MembersInjector<AdhocSequencingManager> {
  private final Provider<LogManager> loggerProvider;

  private final Provider<STW_Gson> mGSONProvider;

  private final Provider<HealthMonitor> healthMonitorProvider;

  private final Provider<ApplicationStateManager> appStateManagerProvider;

  /**
   * Providers are only stored here; get is called later in injectMembers, so the provider decides
   * whether each injection gets a new or a shared instance.
   */
  public AdhocSequencingManager_MembersInjector(Provider<LogManager> loggerProvider,
      Provider<STW_Gson> mGSONProvider, Provider<HealthMonitor> healthMonitorProvider,
      Provider<ApplicationStateManager> appStateManagerProvider) {
    this.loggerProvider = loggerProvider;
    this.mGSONProvider = mGSONProvider;
    this.healthMonitorProvider = healthMonitorProvider;
    this.appStateManagerProvider = appStateManagerProvider;
  }

  public static MembersInjector<AdhocSequencingManager> create(Provider<LogManager> loggerProvider,
      Provider<STW_Gson> mGSONProvider, Provider<HealthMonitor> healthMonitorProvider,
      Provider<ApplicationStateManager> appStateManagerProvider) {
    return new AdhocSequencingManager_MembersInjector(loggerProvider, mGSONProvider,healthMonitorProvider,appStateManagerProvider);
  }

  /**
   * Writes the package-private field directly, which is why this class must live in the same
   * package as AdhocSequencingManager.
   */
  public static void injectAppStateManager(AdhocSequencingManager instance,
      ApplicationStateManager appStateManager) {
    instance.appStateManager = appStateManager;
  }

  public static void injectHealthMonitor(AdhocSequencingManager instance,
      HealthMonitor healthMonitor) {
    instance.healthMonitor = healthMonitor;
  }

  public static void injectLogger(AdhocSequencingManager instance, LogManager logger) {
    instance.logger = logger;
  }

  public static void injectMGSON(AdhocSequencingManager instance, STW_Gson mGSON) {
    instance.mGSON = mGSON;
  }

  @Override
  public void injectMembers(AdhocSequencingManager instance) {
    // Fields are filled in order logger, mGSON, healthMonitor, appStateManager, calling each
    // provider's get once per injection.
    injectLogger(instance, loggerProvider.get());
    injectMGSON(instance, mGSONProvider.get());
    injectHealthMonitor(instance, healthMonitorProvider.get());
    injectAppStateManager(instance, appStateManagerProvider.get());
  }
}
