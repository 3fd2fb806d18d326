/*
 * Fills CPULockManager's four @Inject fields from Dagger providers. The constructor, or create,
 * only stores one Provider per field. injectMembers then calls get on each provider in turn and
 * passes the value to the matching static setter, which assigns the package-private field
 * directly. Each setter can also be called alone to set a single field.
 */
package com.rallevik.driver.lite.datamodels;

import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CPULockManager_MembersInjector implements MembersInjector<CPULockManager> {
  private final Provider<LogManager> loggerProvider;

  private final Provider<HealthMonitor> mHealthMonitorProvider;

  private final Provider<MyApplication> applicationContextProvider;

  private final Provider<ApplicationStateManager> appStateManagerProvider;

  public CPULockManager_MembersInjector(
      Provider<LogManager> loggerProvider,
      Provider<HealthMonitor> mHealthMonitorProvider,
      Provider<MyApplication> applicationContextProvider,
      Provider<ApplicationStateManager> appStateManagerProvider) {
    this.loggerProvider = loggerProvider;
    this.mHealthMonitorProvider = mHealthMonitorProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.appStateManagerProvider = appStateManagerProvider;
  }

  public static MembersInjector<CPULockManager> create(
      Provider<LogManager> loggerProvider,
      Provider<HealthMonitor> mHealthMonitorProvider,
      Provider<MyApplication> applicationContextProvider,
      Provider<ApplicationStateManager> appStateManagerProvider) {
    return new CPULockManager_MembersInjector(
        loggerProvider, mHealthMonitorProvider, applicationContextProvider, appStateManagerProvider);
  }

  @Override
  public void injectMembers(CPULockManager instance) {
    // Providers are asked once per injection, in this order. If a get throws, the fields after it
    // stay unset.
    injectLogger(instance, loggerProvider.get());
    injectMHealthMonitor(instance, mHealthMonitorProvider.get());
    injectApplicationContext(instance, applicationContextProvider.get());
    injectAppStateManager(instance, appStateManagerProvider.get());
  }

  /**
   * Each setter writes one field with no check, overwriting any earlier value.
   */
  public static void injectLogger(CPULockManager instance, LogManager logger) {
    instance.logger = logger;
  }

  public static void injectMHealthMonitor(
      CPULockManager instance, HealthMonitor mHealthMonitor) {
    instance.mHealthMonitor = mHealthMonitor;
  }

  public static void injectApplicationContext(
      CPULockManager instance, MyApplication applicationContext) {
    instance.applicationContext = applicationContext;
  }

  public static void injectAppStateManager(
      CPULockManager instance, ApplicationStateManager appStateManager) {
    instance.appStateManager = appStateManager;
  }
}
