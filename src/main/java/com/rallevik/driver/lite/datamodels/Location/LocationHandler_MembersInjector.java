/*
 * Dagger MembersInjector that fills the four @Inject fields of LocationHandler from Providers. The
 * constructor and create only store the providers. injectMembers calls get on each provider and
 * assigns the results through the static inject methods in a fixed order: application, state
 * manager, health monitor, then settings. The static methods write the fields directly, so those
 * fields must stay non-private and this class must stay in the same package as LocationHandler.
 */
package com.rallevik.driver.lite.datamodels.Location;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.HealthMonitor;

import app.injection.AppSettings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocationHandler_MembersInjector implements MembersInjector<LocationHandler> {
  private final Provider<MyApplication> appContextProvider;

  private final Provider<ApplicationStateManager> appStateManagerProvider;

  private final Provider<HealthMonitor> healthMonitorProvider;

  private final Provider<AppSettings> mainHandlerProvider;

  public LocationHandler_MembersInjector(Provider<MyApplication> appContextProvider,
      Provider<ApplicationStateManager> appStateManagerProvider,
      Provider<HealthMonitor> healthMonitorProvider,
      Provider<AppSettings> mainHandlerProvider) {
    this.appContextProvider = appContextProvider;
    this.appStateManagerProvider = appStateManagerProvider;
    this.healthMonitorProvider = healthMonitorProvider;
    this.mainHandlerProvider = mainHandlerProvider;
  }

  public static MembersInjector<LocationHandler> create(Provider<MyApplication> appContextProvider,
      Provider<ApplicationStateManager> appStateManagerProvider,
      Provider<HealthMonitor> healthMonitorProvider,
      Provider<AppSettings> mainHandlerProvider) {
    return new LocationHandler_MembersInjector(appContextProvider, appStateManagerProvider, healthMonitorProvider, mainHandlerProvider);
  }

  @Override
  public void injectMembers(LocationHandler instance) {
    // Each get follows its provider's scope, so it may return a shared instance or a new one.
    injectAppContext(instance, appContextProvider.get());
    injectAppStateManager(instance, appStateManagerProvider.get());
    injectHealthMonitor(instance, healthMonitorProvider.get());
    injectMainHandler(instance, mainHandlerProvider.get());
  }

  /**
   * Direct field write: renaming or making the field private in LocationHandler breaks this
   * method.
   */
  public static void injectAppContext(LocationHandler instance, MyApplication appContext) {
    instance.appContext = appContext;
  }

  public static void injectAppStateManager(LocationHandler instance,
      ApplicationStateManager appStateManager) {
    instance.appStateManager = appStateManager;
  }

  public static void injectHealthMonitor(LocationHandler instance, HealthMonitor healthMonitor) {
    instance.healthMonitor = healthMonitor;
  }

  public static void injectMainHandler(LocationHandler instance, AppSettings mainHandler) {
    instance.mainHandler = mainHandler;
  }
}
