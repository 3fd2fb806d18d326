package com.rallevik.driver.lite.activities;

import app.injection.AppSettings;
import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.FileOperationsManager;
import com.rallevik.driver.lite.datamodels.FunctionalityManager;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.STW_Gson;
import com.rallevik.driver.lite.utils.web.WebFrontEndManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected fields of DataSyncActivity; the main handler is its command manager.
 */
public final class DataSyncActivityInjector implements MembersInjector<DataSyncActivity> {
  /**
   * Two SharedPrefsManager providers feed two different fields. sharedPrefsManagerProvider fills
   * sharedPrefsManager, and devPropManagerProvider fills sharedPrefs.
   */
  private final Provider<ApplicationStateManager> appStateManagerProvider;
  private final Provider<AppUtils> appUtilsProvider;
  private final Provider<MyApplication> appContextProvider;
  private final Provider<SharedPrefsManager> sharedPrefsManagerProvider;
  private final Provider<STW_Gson> gsonProvider;
  private final Provider<FunctionalityManager> functionalityManagerProvider;
  private final Provider<AppSettings> mainHandlerProvider;
  private final Provider<SharedPrefsManager> devPropManagerProvider;
  private final Provider<FileOperationsManager> fileOperationsManagerProvider;
  private final Provider<WebFrontEndManager> webFrontEndManagerProvider;

  /**
   * Arguments must stay in the same order as in create. The two SharedPrefsManager parameters
   * share a type, so swapping them still compiles and silently exchanges the sharedPrefsManager
   * and sharedPrefs fields.
   */
  public DataSyncActivityInjector(
      Provider<ApplicationStateManager> appStateManagerProvider,
      Provider<AppUtils> appUtilsProvider,
      Provider<MyApplication> appContextProvider,
      Provider<SharedPrefsManager> sharedPrefsManagerProvider,
      Provider<STW_Gson> gsonProvider,
      Provider<FunctionalityManager> functionalityManagerProvider,
      Provider<AppSettings> mainHandlerProvider,
      Provider<SharedPrefsManager> devPropManagerProvider,
      Provider<FileOperationsManager> fileOperationsManagerProvider,
      Provider<WebFrontEndManager> webFrontEndManagerProvider) {
    this.appStateManagerProvider = appStateManagerProvider;
    this.appUtilsProvider = appUtilsProvider;
    this.appContextProvider = appContextProvider;
    this.sharedPrefsManagerProvider = sharedPrefsManagerProvider;
    this.gsonProvider = gsonProvider;
    this.functionalityManagerProvider = functionalityManagerProvider;
    this.mainHandlerProvider = mainHandlerProvider;
    this.devPropManagerProvider = devPropManagerProvider;
    this.fileOperationsManagerProvider = fileOperationsManagerProvider;
    this.webFrontEndManagerProvider = webFrontEndManagerProvider;
  }

  public static MembersInjector<DataSyncActivity> create(
      Provider<ApplicationStateManager> appStateManagerProvider,
      Provider<AppUtils> appUtilsProvider,
      Provider<MyApplication> appContextProvider,
      Provider<SharedPrefsManager> sharedPrefsManagerProvider,
      Provider<STW_Gson> gsonProvider,
      Provider<FunctionalityManager> functionalityManagerProvider,
      Provider<AppSettings> mainHandlerProvider,
      Provider<SharedPrefsManager> devPropManagerProvider,
      Provider<FileOperationsManager> fileOperationsManagerProvider,
      Provider<WebFrontEndManager> webFrontEndManagerProvider) {
    return new DataSyncActivityInjector(appStateManagerProvider, appUtilsProvider, appContextProvider, sharedPrefsManagerProvider, gsonProvider, functionalityManagerProvider, mainHandlerProvider, devPropManagerProvider, fileOperationsManagerProvider, webFrontEndManagerProvider);
  }

  @Override
  public void injectMembers(DataSyncActivity instance) {
    // Each provider's get() runs once per call, and the ten fields are set in declaration order.
    injectAppStateManager(instance, appStateManagerProvider.get());
    injectAppUtils(instance, appUtilsProvider.get());
    injectAppContext(instance, appContextProvider.get());
    injectSharedPrefsManager(instance, sharedPrefsManagerProvider.get());
    injectGson(instance, gsonProvider.get());
    injectFunctionalityManager(instance, functionalityManagerProvider.get());
    injectMainHandler(instance, mainHandlerProvider.get());
    injectDevPropManager(instance, devPropManagerProvider.get());
    injectFileOperationsManager(instance, fileOperationsManagerProvider.get());
    injectWebFrontEndManager(instance, webFrontEndManagerProvider.get());
  }

  public static void injectAppStateManager(DataSyncActivity instance, ApplicationStateManager appStateManager) {
    instance.appStateManager = appStateManager;
  }

  public static void injectAppUtils(DataSyncActivity instance, AppUtils appUtils) {
    instance.appUtils = appUtils;
  }

  /**
   * The appContext binding lands in the activity's myApplication field.
   */
  public static void injectAppContext(DataSyncActivity instance, MyApplication appContext) {
    instance.myApplication = appContext;
  }

  public static void injectSharedPrefsManager(DataSyncActivity instance, SharedPrefsManager sharedPrefsManager) {
    instance.sharedPrefsManager = sharedPrefsManager;
  }

  public static void injectGson(DataSyncActivity instance, STW_Gson gson) {
    instance.stwGson = gson;
  }

  public static void injectFunctionalityManager(DataSyncActivity instance, FunctionalityManager functionalityManager) {
    instance.functionalityManager = functionalityManager;
  }

  /**
   * The main handler binding becomes the activity's commandManager.
   */
  public static void injectMainHandler(DataSyncActivity instance, AppSettings mainHandler) {
    instance.commandManager = mainHandler;
  }

  /**
   * devPropManager fills sharedPrefs, which is a separate field from the sharedPrefsManager set by
   * injectSharedPrefsManager.
   */
  public static void injectDevPropManager(DataSyncActivity instance, SharedPrefsManager devPropManager) {
    instance.sharedPrefs = devPropManager;
  }

  public static void injectFileOperationsManager(DataSyncActivity instance, FileOperationsManager fileOperationsManager) {
    instance.fileOperationsManager = fileOperationsManager;
  }

  public static void injectWebFrontEndManager(DataSyncActivity instance, WebFrontEndManager webFrontEndManager) {
    instance.webFrontEndManager = webFrontEndManager;
  }
}
