/*
 * Dagger members injector that fills the three dependency fields of a KmlFileDownloadService from
 * providers given at construction. create is the factory entry point. injectMembers pulls one
 * value from each provider and hands it to the matching static setter, which writes the service's
 * package-visible field directly, so this class must stay in the same package. Each static setter
 * can also be called alone to set a single field.
 */
package com.rallevik.driver.lite.services;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.HealthMonitor;

import dagger.MembersInjector;
import javax.inject.Provider;


public final class KmlFileDownloadServiceInjector implements MembersInjector<KmlFileDownloadService> {
  private final Provider<ApplicationStateManager> appStateManagerProvider;
  private final Provider<HealthMonitor> healthMonitorProvider;
  private final Provider<AppUtils> appUtilsProvider;

  public KmlFileDownloadServiceInjector(
      Provider<ApplicationStateManager> appStateManagerProvider,
      Provider<HealthMonitor> healthMonitorProvider,
      Provider<AppUtils> appUtilsProvider) {
    this.appStateManagerProvider = appStateManagerProvider;
    this.healthMonitorProvider = healthMonitorProvider;
    this.appUtilsProvider = appUtilsProvider;
  }

  public static MembersInjector<KmlFileDownloadService> create(
      Provider<ApplicationStateManager> appStateManagerProvider,
      Provider<HealthMonitor> healthMonitorProvider,
      Provider<AppUtils> appUtilsProvider) {
    return new KmlFileDownloadServiceInjector(appStateManagerProvider, healthMonitorProvider, appUtilsProvider);
  }

  @Override
  public void injectMembers(KmlFileDownloadService instance) {
    // Each get() asks the provider for a value at injection time, so whether the service gets a
    // shared or a fresh object depends on how that type is bound.
    injectAppStateManager(instance, appStateManagerProvider.get());
    injectHealthMonitor(instance, healthMonitorProvider.get());
    injectAppUtils(instance, appUtilsProvider.get());
  }

  public static void injectAppStateManager(KmlFileDownloadService instance,
      ApplicationStateManager appState) {
    instance.appState = appState;
  }

  public static void injectHealthMonitor(KmlFileDownloadService instance,
      HealthMonitor healthMonitor) {
    instance.healthMonitor = healthMonitor;
  }

  public static void injectAppUtils(KmlFileDownloadService instance, AppUtils appUtils) {
    instance.appUtils = appUtils;
  }
}
