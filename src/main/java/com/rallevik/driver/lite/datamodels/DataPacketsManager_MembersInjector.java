package com.rallevik.driver.lite.datamodels;

import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.STW_Gson;
import com.rallevik.driver.lite.utils.web.WebFrontEndManager;

import f.b;

import h.a.a;

/**
 * Sets each injected field of DataPacketsManager from its provider. The order in injectMembers has
 * no dependencies between the fields.
 */
public final class DataPacketsManager_MembersInjector implements b<DataPacketsManager> {
  private final a<com.rallevik.driver.lite.utils.HealthMonitor> healthMonitorProvider;

  private final a<com.rallevik.driver.lite.datamodels.SharedPrefsManager> appPropManagerProvider;

  private final a<com.rallevik.driver.lite.datamodels.ApplicationStateManager> appStateManagerProvider;

  private final a<STW_Gson> mGSONProvider;

  private final a<LogManager> loggerProvider;

  private final a<MyApplication> appContextProvider;

  private final a<FileOperationsManager> fileManagerProvider;

  private final a<AppUtils> appUtilsProvider;

  private final a<WebFrontEndManager> webFrontEndManagerProvider;

  public DataPacketsManager_MembersInjector(
      a<com.rallevik.driver.lite.utils.HealthMonitor> healthMonitorProvider,
      a<com.rallevik.driver.lite.datamodels.SharedPrefsManager> appPropManagerProvider,
      a<com.rallevik.driver.lite.datamodels.ApplicationStateManager> appStateManagerProvider,
      a<STW_Gson> mGSONProvider, a<LogManager> loggerProvider,
      a<MyApplication> appContextProvider,
      a<FileOperationsManager> fileManagerProvider, a<AppUtils> appUtilsProvider,
      a<WebFrontEndManager> webFrontEndManagerProvider) {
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

  public static b<DataPacketsManager> create(
      a<com.rallevik.driver.lite.utils.HealthMonitor> healthMonitorProvider,
      a<com.rallevik.driver.lite.datamodels.SharedPrefsManager> appPropManagerProvider,
      a<com.rallevik.driver.lite.datamodels.ApplicationStateManager> appStateManagerProvider,
      a<STW_Gson> mGSONProvider, a<LogManager> loggerProvider,
      a<MyApplication> appContextProvider,
      a<FileOperationsManager> fileManagerProvider, a<AppUtils> appUtilsProvider,
      a<WebFrontEndManager> webFrontEndManagerProvider) {
    return new DataPacketsManager_MembersInjector(healthMonitorProvider, appPropManagerProvider, appStateManagerProvider, mGSONProvider, loggerProvider, appContextProvider, fileManagerProvider, appUtilsProvider, webFrontEndManagerProvider);
  }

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
   * Each provider's get() is called once per injection, so every instance receives whatever that
   * provider supplies at that moment.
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
