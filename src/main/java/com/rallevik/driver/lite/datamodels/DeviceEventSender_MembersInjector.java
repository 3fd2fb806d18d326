/*
 * Fills the three injected fields of a DeviceEventSender from Dagger providers. injectMembers
 * takes one value from each provider and assigns it through a matching static setter, in the order
 * application, health monitor, state manager.
 */
package com.rallevik.driver.lite.datamodels;

import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.HealthMonitor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeviceEventSender_MembersInjector implements MembersInjector<DeviceEventSender> {
  /**
   * Each provider is asked again on every injectMembers call, so whether instances are shared
   * depends on how each provider is bound.
   */
  private final Provider<MyApplication> myApplicationProvider;

  private final Provider<HealthMonitor> healthMonitorProvider;

  private final Provider<ApplicationStateManager> appStateManagerProvider;

  public DeviceEventSender_MembersInjector(Provider<MyApplication> myApplicationProvider,
      Provider<HealthMonitor> healthMonitorProvider,
      Provider<ApplicationStateManager> appStateManagerProvider) {
    this.myApplicationProvider = myApplicationProvider;
    this.healthMonitorProvider = healthMonitorProvider;
    this.appStateManagerProvider = appStateManagerProvider;
  }

  public static MembersInjector<DeviceEventSender> create(
      Provider<MyApplication> myApplicationProvider, Provider<HealthMonitor> healthMonitorProvider,
      Provider<ApplicationStateManager> appStateManagerProvider) {
    return new DeviceEventSender_MembersInjector(myApplicationProvider, healthMonitorProvider, appStateManagerProvider);
  }

  @Override
  public void injectMembers(DeviceEventSender instance) {
    injectMyApplication(instance, myApplicationProvider.get());
    injectHealthMonitor(instance, healthMonitorProvider.get());
    injectAppStateManager(instance, appStateManagerProvider.get());
  }

  /**
   * These static setters write the package-private fields directly, which needs this class to sit
   * in the same package as DeviceEventSender. They can also be called alone to set one field.
   */
  public static void injectMyApplication(DeviceEventSender instance, MyApplication myApplication) {
    instance.myApplication = myApplication;
  }

  public static void injectHealthMonitor(DeviceEventSender instance, HealthMonitor healthMonitor) {
    instance.healthMonitor = healthMonitor;
  }

  public static void injectAppStateManager(DeviceEventSender instance,
      ApplicationStateManager appStateManager) {
    instance.appStateManager = appStateManager;
  }
}
