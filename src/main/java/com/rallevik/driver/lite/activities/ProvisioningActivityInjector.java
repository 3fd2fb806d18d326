package com.rallevik.driver.lite.activities;

import app.injection.AppSettings;
import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.STW_Gson;
import com.rallevik.driver.lite.utils.web.WebFrontEndManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected fields of ProvisioningActivity; the main handler is its request executor.
 */
public final class ProvisioningActivityInjector implements MembersInjector<ProvisioningActivity> {
  /**
   * The devPropManager binding lands in the activity's prefsManager field.
   */
  private final Provider<SharedPrefsManager> devPropManagerProvider;
  private final Provider<AppUtils> appUtilsProvider;
  /**
   * There are two MyApplication providers. appContext fills applicationContext, and application
   * fills myApplication.
   */
  private final Provider<MyApplication> appContextProvider;
  private final Provider<ApplicationStateManager> appStateManagerProvider;
  private final Provider<STW_Gson> gsonProvider;
  private final Provider<MyApplication> applicationProvider;
  private final Provider<WebFrontEndManager> webFrontEndManagerProvider;
  /**
   * The main handler binding becomes the activity's requestExecutor.
   */
  private final Provider<AppSettings> mainHandlerProvider;

  /**
   * Argument order must match create. The two MyApplication parameters share a type, so swapping
   * them compiles and exchanges applicationContext and myApplication.
   */
  public ProvisioningActivityInjector(
      Provider<SharedPrefsManager> devPropManagerProvider,
      Provider<AppUtils> appUtilsProvider,
      Provider<MyApplication> appContextProvider,
      Provider<ApplicationStateManager> appStateManagerProvider,
      Provider<STW_Gson> gsonProvider,
      Provider<MyApplication> applicationProvider,
      Provider<WebFrontEndManager> webFrontEndManagerProvider,
      Provider<AppSettings> mainHandlerProvider) {
    this.devPropManagerProvider = devPropManagerProvider;
    this.appUtilsProvider = appUtilsProvider;
    this.appContextProvider = appContextProvider;
    this.appStateManagerProvider = appStateManagerProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
    this.webFrontEndManagerProvider = webFrontEndManagerProvider;
    this.mainHandlerProvider = mainHandlerProvider;
  }

  public static MembersInjector<ProvisioningActivity> create(
      Provider<SharedPrefsManager> devPropManagerProvider,
      Provider<AppUtils> appUtilsProvider,
      Provider<MyApplication> appContextProvider,
      Provider<ApplicationStateManager> appStateManagerProvider,
      Provider<STW_Gson> gsonProvider,
      Provider<MyApplication> applicationProvider,
      Provider<WebFrontEndManager> webFrontEndManagerProvider,
      Provider<AppSettings> mainHandlerProvider) {
    return new ProvisioningActivityInjector(devPropManagerProvider, appUtilsProvider, appContextProvider, appStateManagerProvider, gsonProvider, applicationProvider, webFrontEndManagerProvider, mainHandlerProvider);
  }

  @Override
  public void injectMembers(ProvisioningActivity instance) {
    // Each provider's get() runs once per call, in field declaration order.
    injectDevPropManager(instance, devPropManagerProvider.get());
    injectAppUtils(instance, appUtilsProvider.get());
    injectAppContext(instance, appContextProvider.get());
    injectAppStateManager(instance, appStateManagerProvider.get());
    injectGson(instance, gsonProvider.get());
    injectApplication(instance, applicationProvider.get());
    injectWebFrontEndManager(instance, webFrontEndManagerProvider.get());
    injectMainHandler(instance, mainHandlerProvider.get());
  }

  public static void injectDevPropManager(ProvisioningActivity instance, SharedPrefsManager devPropManager) {
    instance.prefsManager = devPropManager;
  }

  public static void injectAppUtils(ProvisioningActivity instance, AppUtils appUtils) {
    instance.appUtils = appUtils;
  }

  /**
   * The appContext binding goes into applicationContext, not myApplication.
   */
  public static void injectAppContext(ProvisioningActivity instance, MyApplication appContext) {
    instance.applicationContext = appContext;
  }

  public static void injectAppStateManager(ProvisioningActivity instance, ApplicationStateManager appStateManager) {
    instance.stateManager = appStateManager;
  }

  public static void injectGson(ProvisioningActivity instance, STW_Gson gson) {
    instance.gson = gson;
  }

  /**
   * The application binding fills myApplication.
   */
  public static void injectApplication(ProvisioningActivity instance, MyApplication application) {
    instance.myApplication = application;
  }

  public static void injectWebFrontEndManager(ProvisioningActivity instance, WebFrontEndManager webFrontEndManager) {
    instance.webFrontEndManager = webFrontEndManager;
  }

  public static void injectMainHandler(ProvisioningActivity instance, AppSettings mainHandler) {
    instance.requestExecutor = mainHandler;
  }
}
