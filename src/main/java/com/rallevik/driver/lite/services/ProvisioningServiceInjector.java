/*
 * Dagger members injector for ProvisioningService. The constructor stores six providers and create
 * is the factory. injectMembers takes one value from each provider and passes it to a public
 * static setter that assigns the service's package-visible field. The setters can be called one at
 * a time to set a single dependency.
 */
package com.rallevik.driver.lite.services;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.STW_Gson;

import dagger.MembersInjector;
import javax.inject.Provider;


public final class ProvisioningServiceInjector implements MembersInjector<ProvisioningService> {
  private final Provider<LogManager> logManagerProvider;
  private final Provider<SharedPrefsManager> sharedPrefsManagerProvider;
  /**
   * Supplies an STW_Gson, which fills the service field named gson.
   */
  private final Provider<STW_Gson> gsonProvider;
  /**
   * Supplies the MyApplication instance itself, which is stored in the service's application
   * field.
   */
  private final Provider<MyApplication> applicationProvider;
  private final Provider<ApplicationStateManager> appStateManagerProvider;
  private final Provider<HealthMonitor> healthMonitorProvider;

  /**
   * The constructor holds the providers, not their values, so nothing is resolved until
   * injectMembers runs.
   */
  public ProvisioningServiceInjector(
      Provider<LogManager> logManagerProvider,
      Provider<SharedPrefsManager> sharedPrefsManagerProvider,
      Provider<STW_Gson> gsonProvider,
      Provider<MyApplication> applicationProvider,
      Provider<ApplicationStateManager> appStateManagerProvider,
      Provider<HealthMonitor> healthMonitorProvider) {
    this.logManagerProvider = logManagerProvider;
    this.sharedPrefsManagerProvider = sharedPrefsManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
    this.appStateManagerProvider = appStateManagerProvider;
    this.healthMonitorProvider = healthMonitorProvider;
  }

  public static MembersInjector<ProvisioningService> create(
      Provider<LogManager> logManagerProvider,
      Provider<SharedPrefsManager> sharedPrefsManagerProvider,
      Provider<STW_Gson> gsonProvider,
      Provider<MyApplication> applicationProvider,
      Provider<ApplicationStateManager> appStateManagerProvider,
      Provider<HealthMonitor> healthMonitorProvider) {
    return new ProvisioningServiceInjector(logManagerProvider, sharedPrefsManagerProvider, gsonProvider, applicationProvider, appStateManagerProvider, healthMonitorProvider);
  }

  @Override
  public void injectMembers(ProvisioningService instance) {
    // The gets run in the order logging, preferences, Gson, application, app state, health
    // monitor, which differs from the order the service declares its fields. Each get runs once
    // per injection.
    injectLogManager(instance, logManagerProvider.get());
    injectSharedPrefsManager(instance, sharedPrefsManagerProvider.get());
    injectGson(instance, gsonProvider.get());
    injectApplication(instance, applicationProvider.get());
    injectAppStateManager(instance, appStateManagerProvider.get());
    injectHealthMonitor(instance, healthMonitorProvider.get());
  }

  /**
   * Setters assign without checks, so a null value simply clears the field.
   */
  public static void injectLogManager(ProvisioningService instance, LogManager logManager) {
    instance.logManager = logManager;
  }

  public static void injectSharedPrefsManager(ProvisioningService instance,
      SharedPrefsManager sharedPrefsManager) {
    // This is the SharedPrefsManager that ProvisioningService.onHandleIntent reads the site list
    // from.
    instance.sharedPrefsManager = sharedPrefsManager;
  }

  public static void injectGson(ProvisioningService instance, STW_Gson gson) {
    instance.gson = gson;
  }

  public static void injectApplication(ProvisioningService instance, MyApplication application) {
    instance.application = application;
  }

  public static void injectAppStateManager(ProvisioningService instance,
      ApplicationStateManager appStateManager) {
    instance.appStateManager = appStateManager;
  }

  public static void injectHealthMonitor(ProvisioningService instance,
      HealthMonitor healthMonitor) {
    instance.healthMonitor = healthMonitor;
  }
}
