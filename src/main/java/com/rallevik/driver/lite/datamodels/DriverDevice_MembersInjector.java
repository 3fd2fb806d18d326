/*
 * Fills the four injected fields of a DriverDevice from Dagger providers. injectMembers takes one
 * value from each provider and assigns it through a matching static setter, in the order AppUtils,
 * STW_Gson, main handler, health monitor.
 */
package com.rallevik.driver.lite.datamodels;

import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.STW_Gson;

import app.injection.AppSettings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DriverDevice_MembersInjector implements MembersInjector<DriverDevice> {
  /**
   * Each provider is asked again on every injectMembers call, so whether DriverDevice instances
   * share an injected object depends on how its provider is bound.
   */
  private final Provider<AppUtils> appUtilsProvider;

  private final Provider<STW_Gson> mGSONProvider;

  private final Provider<AppSettings> mainHandlerProvider;

  private final Provider<HealthMonitor> healthMonitorProvider;

  public DriverDevice_MembersInjector(Provider<AppUtils> appUtilsProvider,
      Provider<STW_Gson> mGSONProvider, Provider<AppSettings> mainHandlerProvider,
      Provider<HealthMonitor> healthMonitorProvider) {
    this.appUtilsProvider = appUtilsProvider;
    this.mGSONProvider = mGSONProvider;
    this.mainHandlerProvider = mainHandlerProvider;
    this.healthMonitorProvider = healthMonitorProvider;
  }

  public static MembersInjector<DriverDevice> create(Provider<AppUtils> appUtilsProvider,
      Provider<STW_Gson> mGSONProvider, Provider<AppSettings> mainHandlerProvider,
      Provider<HealthMonitor> healthMonitorProvider) {
    return new DriverDevice_MembersInjector(appUtilsProvider, mGSONProvider, mainHandlerProvider, healthMonitorProvider);
  }

  @Override
  public void injectMembers(DriverDevice instance) {
    injectAppUtils(instance, appUtilsProvider.get());
    injectMGSON(instance, mGSONProvider.get());
    injectMainHandler(instance, mainHandlerProvider.get());
    injectHealthMonitor(instance, healthMonitorProvider.get());
  }

  /**
   * These static setters assign the package-private fields directly and can be used alone to set
   * or replace one field.
   */
  public static void injectAppUtils(DriverDevice instance, AppUtils appUtils) {
    instance.appUtils = appUtils;
  }

  public static void injectMGSON(DriverDevice instance, STW_Gson mGSON) {
    instance.mGSON = mGSON;
  }

  /**
   * mainHandler is the field DriverDevice checks for null before it sends trip-download messages.
   */
  public static void injectMainHandler(DriverDevice instance, AppSettings mainHandler) {
    instance.mainHandler = mainHandler;
  }

  public static void injectHealthMonitor(DriverDevice instance, HealthMonitor healthMonitor) {
    instance.healthMonitor = healthMonitor;
  }
}
