/*
 * A Dagger MembersInjector for WebFrontEndManager. It holds one Provider for each injected field,
 * and injectMembers pulls a value from each and assigns it straight to the package-private fields.
 * This direct assignment works only because both classes share a package and the fields are not
 * private. The static helpers let a single field be set on its own.
 */
package com.rallevik.driver.lite.utils.web;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.DutyManager;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.datamodels.TripDisplayManager;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.STW_Gson;

import app.injection.AppSettings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebFrontEndManager_MembersInjector
    implements MembersInjector<WebFrontEndManager> {
  private final Provider<LogManager> loggerProvider;

  private final Provider<HealthMonitor> healthMonitorProvider;

  private final Provider<SharedPrefsManager> appPropManagerProvider;

  private final Provider<STW_Gson> mGSONProvider;

  private final Provider<ApplicationStateManager> appStateManagerProvider;

  /**
   * mainHandlerProvider and dataHandlerProvider share the type AppSettings and are matched only by
   * their position in the constructor. Swapping those arguments would silently swap mainHandler
   * and dataHandler.
   */
  private final Provider<AppSettings> mainHandlerProvider;

  private final Provider<MyApplication> applicationContextProvider;

  private final Provider<AppUtils> appUtilsProvider;

  private final Provider<AppSettings> dataHandlerProvider;

  private final Provider<TripDisplayManager> tripDisplayManagerProvider;

  private final Provider<DutyManager> dutyManagerProvider;

  /**
   * Only stores the providers; no value is resolved until injectMembers calls get().
   */
  public WebFrontEndManager_MembersInjector(Provider<LogManager> loggerProvider,
      Provider<HealthMonitor> healthMonitorProvider,
      Provider<SharedPrefsManager> appPropManagerProvider, Provider<STW_Gson> mGSONProvider,
      Provider<ApplicationStateManager> appStateManagerProvider,
      Provider<AppSettings> mainHandlerProvider,
      Provider<MyApplication> applicationContextProvider, Provider<AppUtils> appUtilsProvider,
      Provider<AppSettings> dataHandlerProvider,
      Provider<TripDisplayManager> tripDisplayManagerProvider,
      Provider<DutyManager> dutyManagerProvider) {
    this.loggerProvider = loggerProvider;
    this.healthMonitorProvider = healthMonitorProvider;
    this.appPropManagerProvider = appPropManagerProvider;
    this.mGSONProvider = mGSONProvider;
    this.appStateManagerProvider = appStateManagerProvider;
    this.mainHandlerProvider = mainHandlerProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.appUtilsProvider = appUtilsProvider;
    this.dataHandlerProvider = dataHandlerProvider;
    this.tripDisplayManagerProvider = tripDisplayManagerProvider;
    this.dutyManagerProvider = dutyManagerProvider;
  }

  /**
   * Takes the same arguments in the same order as the constructor.
   */
  public static MembersInjector<WebFrontEndManager> create(Provider<LogManager> loggerProvider,
      Provider<HealthMonitor> healthMonitorProvider,
      Provider<SharedPrefsManager> appPropManagerProvider, Provider<STW_Gson> mGSONProvider,
      Provider<ApplicationStateManager> appStateManagerProvider,
      Provider<AppSettings> mainHandlerProvider,
      Provider<MyApplication> applicationContextProvider, Provider<AppUtils> appUtilsProvider,
      Provider<AppSettings> dataHandlerProvider,
      Provider<TripDisplayManager> tripDisplayManagerProvider,
      Provider<DutyManager> dutyManagerProvider) {
    return new WebFrontEndManager_MembersInjector(loggerProvider, healthMonitorProvider,
        appPropManagerProvider, mGSONProvider, appStateManagerProvider, mainHandlerProvider, applicationContextProvider, appUtilsProvider, dataHandlerProvider, tripDisplayManagerProvider, dutyManagerProvider);
  }

  /**
   * Calls get() on each provider once per call, so an unscoped binding gives each injected object
   * its own instance. A null instance fails on the first assignment with a NullPointerException.
   */
  @Override
  public void injectMembers(WebFrontEndManager instance) {
    injectLogger(instance, loggerProvider.get());
    injectHealthMonitor(instance, healthMonitorProvider.get());
    injectAppPropManager(instance, appPropManagerProvider.get());
    injectMGSON(instance, mGSONProvider.get());
    injectAppStateManager(instance, appStateManagerProvider.get());
    injectMainHandler(instance, mainHandlerProvider.get());
    injectApplicationContext(instance, applicationContextProvider.get());
    injectAppUtils(instance, appUtilsProvider.get());
    injectDataHandler(instance, dataHandlerProvider.get());
    injectTripDisplayManager(instance, tripDisplayManagerProvider.get());
    injectDutyManager(instance, dutyManagerProvider.get());
  }

  /**
   * Each helper overwrites whatever value the field held before.
   */
  public static void injectLogger(WebFrontEndManager instance, LogManager logger) {
    instance.logger = logger;
  }

  public static void injectHealthMonitor(WebFrontEndManager instance,
      HealthMonitor healthMonitor) {
    instance.healthMonitor = healthMonitor;
  }

  public static void injectAppPropManager(WebFrontEndManager instance,
      SharedPrefsManager appPropManager) {
    instance.appPropManager = appPropManager;
  }

  public static void injectMGSON(WebFrontEndManager instance, STW_Gson mGSON) {
    instance.mGSON = mGSON;
  }

  public static void injectAppStateManager(WebFrontEndManager instance,
      ApplicationStateManager appStateManager) {
    instance.appStateManager = appStateManager;
  }

  public static void injectMainHandler(WebFrontEndManager instance, AppSettings mainHandler) {
    instance.mainHandler = mainHandler;
  }

  public static void injectApplicationContext(WebFrontEndManager instance,
      MyApplication applicationContext) {
    instance.applicationContext = applicationContext;
  }

  public static void injectAppUtils(WebFrontEndManager instance, AppUtils appUtils) {
    instance.appUtils = appUtils;
  }

  public static void injectDataHandler(WebFrontEndManager instance, AppSettings dataHandler) {
    instance.dataHandler = dataHandler;
  }

  public static void injectTripDisplayManager(WebFrontEndManager instance,
      TripDisplayManager tripDisplayManager) {
    instance.tripDisplayManager = tripDisplayManager;
  }

  public static void injectDutyManager(WebFrontEndManager instance, DutyManager dutyManager) {
    instance.dutyManager = dutyManager;
  }
}
