/*
 * Sets HardwareManager's three dependency fields, HealthMonitor, LogManager and
 * ApplicationStateManager, under Dagger's MembersInjector contract. injectMembers resolves each
 * stored Provider and writes the value into the package-visible field through a static setter.
 * HardwareManager's constructor triggers this before it builds its power and CPU-lock helpers.
 */
package com.rallevik.driver.lite.datamodels;

import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HardwareManager_MembersInjector implements MembersInjector<HardwareManager> {
  private final Provider<HealthMonitor> mHealthMonitorProvider;

  private final Provider<LogManager> loggerProvider;

  private final Provider<ApplicationStateManager> appStateManagerProvider;

  public HardwareManager_MembersInjector(Provider<HealthMonitor> mHealthMonitorProvider,
      Provider<LogManager> loggerProvider,
      Provider<ApplicationStateManager> appStateManagerProvider) {
    this.mHealthMonitorProvider = mHealthMonitorProvider;
    this.loggerProvider = loggerProvider;
    this.appStateManagerProvider = appStateManagerProvider;
  }

  /**
   * Static factory that takes the providers in the same order as the constructor.
   */
  public static MembersInjector<HardwareManager> create(
      Provider<HealthMonitor> mHealthMonitorProvider, Provider<LogManager> loggerProvider,
      Provider<ApplicationStateManager> appStateManagerProvider) {
    return new HardwareManager_MembersInjector(mHealthMonitorProvider, loggerProvider, appStateManagerProvider);
  }

  public static void injectAppStateManager(HardwareManager instance,
      ApplicationStateManager appStateManager) {
    instance.appStateManager = appStateManager;
  }

  public static void injectLogger(HardwareManager instance, LogManager logger) {
    instance.logger = logger;
  }

  public static void injectMHealthMonitor(HardwareManager instance,
      HealthMonitor mHealthMonitor) {
    instance.mHealthMonitor = mHealthMonitor;
  }

  @Override
  public void injectMembers(HardwareManager instance) {
    // The health monitor is set first and the state manager last. A provider that throws leaves
    // the later fields null, and onPowerConnected and resetState both read appStateManager.
    injectMHealthMonitor(instance, mHealthMonitorProvider.get());
    injectLogger(instance, loggerProvider.get());
    injectAppStateManager(instance, appStateManagerProvider.get());
  }
}
