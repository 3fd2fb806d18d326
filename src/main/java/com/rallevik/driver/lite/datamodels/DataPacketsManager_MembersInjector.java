/*
 * Sets every @Inject field of DataPacketsManager from one Provider per dependency. The
 * constructor, or create, stores the nine providers; injectMembers calls get on each and passes
 * the result to the matching static inject method, which writes the field directly. The writes
 * need package access, so the target fields in DataPacketsManager cannot be private.
 */
package com.rallevik.driver.lite.datamodels;

import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.STW_Gson;
import com.rallevik.driver.lite.utils.web.WebFrontEndManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DataPacketsManager_MembersInjector implements MembersInjector<DataPacketsManager> {
  /**
   * Each provider is asked for its value only when injectMembers runs, not when the injector is
   * built.
   */
  private final Provider<com.rallevik.driver.lite.utils.HealthMonitor> healthMonitorProvider;

  private final Provider<com.rallevik.driver.lite.datamodels.SharedPrefsManager> appPropManagerProvider;

  private final Provider<com.rallevik.driver.lite.datamodels.ApplicationStateManager> appStateManagerProvider;

  private final Provider<STW_Gson> mGSONProvider;

  private final Provider<LogManager> loggerProvider;

  private final Provider<MyApplication> appContextProvider;

  private final Provider<FileOperationsManager> fileManagerProvider;

  private final Provider<AppUtils> appUtilsProvider;

  private final Provider<WebFrontEndManager> webFrontEndManagerProvider;

  /**
   * Stores the providers without calling any of them.
   */
  public DataPacketsManager_MembersInjector(
      Provider<com.rallevik.driver.lite.utils.HealthMonitor> healthMonitorProvider,
      Provider<com.rallevik.driver.lite.datamodels.SharedPrefsManager> appPropManagerProvider,
      Provider<com.rallevik.driver.lite.datamodels.ApplicationStateManager> appStateManagerProvider,
      Provider<STW_Gson> mGSONProvider, Provider<LogManager> loggerProvider,
      Provider<MyApplication> appContextProvider,
      Provider<FileOperationsManager> fileManagerProvider, Provider<AppUtils> appUtilsProvider,
      Provider<WebFrontEndManager> webFrontEndManagerProvider) {
    this.healthMonitorProvider = healthMonitorProvider;
    this.appPropManagerProvider = appPropManagerProvider;
    this.appStateManagerProvider = appStateManagerProvider;
    this.mGSONProvider = mGSONProvider;
    this.loggerProvider = loggerProvider;
    this.appContextProvider = appContextProvider;
    this.fileManagerProvider = fileManagerProvider;
    this.appUtilsProvider = appUtilsProvider;
    this.webFrontEndManagerProvider = webFrontEndManagerProvider;
  }

  /**
   * Returns a new injector, with the providers given in the same order as the constructor's.
   */
  public static MembersInjector<DataPacketsManager> create(
      Provider<com.rallevik.driver.lite.utils.HealthMonitor> healthMonitorProvider,
      Provider<com.rallevik.driver.lite.datamodels.SharedPrefsManager> appPropManagerProvider,
      Provider<com.rallevik.driver.lite.datamodels.ApplicationStateManager> appStateManagerProvider,
      Provider<STW_Gson> mGSONProvider, Provider<LogManager> loggerProvider,
      Provider<MyApplication> appContextProvider,
      Provider<FileOperationsManager> fileManagerProvider, Provider<AppUtils> appUtilsProvider,
      Provider<WebFrontEndManager> webFrontEndManagerProvider) {
    return new DataPacketsManager_MembersInjector(healthMonitorProvider, appPropManagerProvider, appStateManagerProvider, mGSONProvider, loggerProvider, appContextProvider, fileManagerProvider, appUtilsProvider, webFrontEndManagerProvider);
  }

  /**
   * Each static setter writes a single field directly and can be used without an injector
   * instance.
   */
  public static void injectAppContext(DataPacketsManager instance, MyApplication appContext) {
    instance.appContext = appContext;
  }

  public static void injectAppPropManager(DataPacketsManager instance,
      SharedPrefsManager appPropManager) {
    instance.appPropManager = appPropManager;
  }

  public static void injectAppStateManager(DataPacketsManager instance,
      ApplicationStateManager appStateManager) {
    instance.appStateManager = appStateManager;
  }

  public static void injectAppUtils(DataPacketsManager instance, AppUtils appUtils) {
    instance.appUtils = appUtils;
  }

  public static void injectFileManager(DataPacketsManager instance,
      FileOperationsManager fileManager) {
    instance.fileManager = fileManager;
  }

  public static void injectHealthMonitor(DataPacketsManager instance,
      HealthMonitor healthMonitor) {
    instance.healthMonitor = healthMonitor;
  }

  public static void injectLogger(DataPacketsManager instance, LogManager logger) {
    instance.logger = logger;
  }

  public static void injectMGSON(DataPacketsManager instance, STW_Gson mGSON) {
    instance.mGSON = mGSON;
  }

  public static void injectWebFrontEndManager(DataPacketsManager instance,
      WebFrontEndManager webFrontEndManager) {
    instance.webFrontEndManager = webFrontEndManager;
  }

  /**
   * Pulls the dependencies in a fixed order, health monitor first and web front end last; if a
   * provider throws, the fields later in that order stay unset.
   */
  @Override
  public void injectMembers(DataPacketsManager instance) {
    injectHealthMonitor(instance, healthMonitorProvider.get());
    injectAppPropManager(instance, appPropManagerProvider.get());
    injectAppStateManager(instance, appStateManagerProvider.get());
    injectMGSON(instance, mGSONProvider.get());
    injectLogger(instance, loggerProvider.get());
    injectAppContext(instance, appContextProvider.get());
    injectFileManager(instance, fileManagerProvider.get());
    injectAppUtils(instance, appUtilsProvider.get());
    injectWebFrontEndManager(instance, webFrontEndManagerProvider.get());
  }
}
