package com.rallevik.driver.lite.activities;

import app.injection.AppSettings;
import app.injection.EmergencyHandler;
import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.FileOperationsManager;
import com.rallevik.driver.lite.datamodels.FunctionalityManager;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.STW_Gson;
import com.rallevik.driver.lite.utils.TextToSpeechConvertor;
import com.rallevik.driver.lite.utils.web.WebFrontEndManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the members every CommonActivity screen shares.
 */
public final class CommonActivityInjector implements MembersInjector<CommonActivity> {
  /**
   * There is one provider for each member that CommonActivity declares under "Set by
   * CommonActivityInjector".
   */
  private final Provider<ApplicationStateManager> appStateManagerProvider;
  private final Provider<HealthMonitor> healthMonitorProvider;
  private final Provider<LogManager> loggerProvider;
  private final Provider<AppSettings> mainHandlerProvider;
  private final Provider<FunctionalityManager> functionalityManagerProvider;
  private final Provider<MyApplication> appContextProvider;
  private final Provider<TextToSpeechConvertor> textToSpeechConvertorProvider;
  private final Provider<AppUtils> appUtilsProvider;
  private final Provider<SharedPrefsManager> devPropManagerAppLevelProvider;
  private final Provider<FileOperationsManager> fileOperationsManagerProvider;
  private final Provider<WebFrontEndManager> webFrontEndManagerProvider;
  private final Provider<EmergencyHandler> emergencyHandlerProvider;
  private final Provider<STW_Gson> gsonProvider;

  /**
   * Every parameter has a different type, so a call with two of them swapped fails to compile
   * rather than wiring the wrong member.
   */
  public CommonActivityInjector(
      Provider<ApplicationStateManager> appStateManagerProvider,
      Provider<HealthMonitor> healthMonitorProvider,
      Provider<LogManager> loggerProvider,
      Provider<AppSettings> mainHandlerProvider,
      Provider<FunctionalityManager> functionalityManagerProvider,
      Provider<MyApplication> appContextProvider,
      Provider<TextToSpeechConvertor> textToSpeechConvertorProvider,
      Provider<AppUtils> appUtilsProvider,
      Provider<SharedPrefsManager> devPropManagerAppLevelProvider,
      Provider<FileOperationsManager> fileOperationsManagerProvider,
      Provider<WebFrontEndManager> webFrontEndManagerProvider,
      Provider<EmergencyHandler> emergencyHandlerProvider,
      Provider<STW_Gson> gsonProvider) {
    this.appStateManagerProvider = appStateManagerProvider;
    this.healthMonitorProvider = healthMonitorProvider;
    this.loggerProvider = loggerProvider;
    this.mainHandlerProvider = mainHandlerProvider;
    this.functionalityManagerProvider = functionalityManagerProvider;
    this.appContextProvider = appContextProvider;
    this.textToSpeechConvertorProvider = textToSpeechConvertorProvider;
    this.appUtilsProvider = appUtilsProvider;
    this.devPropManagerAppLevelProvider = devPropManagerAppLevelProvider;
    this.fileOperationsManagerProvider = fileOperationsManagerProvider;
    this.webFrontEndManagerProvider = webFrontEndManagerProvider;
    this.emergencyHandlerProvider = emergencyHandlerProvider;
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<CommonActivity> create(
      Provider<ApplicationStateManager> appStateManagerProvider,
      Provider<HealthMonitor> healthMonitorProvider,
      Provider<LogManager> loggerProvider,
      Provider<AppSettings> mainHandlerProvider,
      Provider<FunctionalityManager> functionalityManagerProvider,
      Provider<MyApplication> appContextProvider,
      Provider<TextToSpeechConvertor> textToSpeechConvertorProvider,
      Provider<AppUtils> appUtilsProvider,
      Provider<SharedPrefsManager> devPropManagerAppLevelProvider,
      Provider<FileOperationsManager> fileOperationsManagerProvider,
      Provider<WebFrontEndManager> webFrontEndManagerProvider,
      Provider<EmergencyHandler> emergencyHandlerProvider,
      Provider<STW_Gson> gsonProvider) {
    // create only wraps the constructor, so its parameter order must stay the same as the
    // constructor's.
    return new CommonActivityInjector(appStateManagerProvider, healthMonitorProvider, loggerProvider, mainHandlerProvider, functionalityManagerProvider, appContextProvider, textToSpeechConvertorProvider, appUtilsProvider, devPropManagerAppLevelProvider, fileOperationsManagerProvider, webFrontEndManagerProvider, emergencyHandlerProvider, gsonProvider);
  }

  @Override
  public void injectMembers(CommonActivity instance) {
    // Each provider is asked on every injection. Whether activities share a member depends on that
    // provider's scope. No member reads another, so the order of these calls does not matter.
    injectAppStateManager(instance, appStateManagerProvider.get());
    injectHealthMonitor(instance, healthMonitorProvider.get());
    injectLogger(instance, loggerProvider.get());
    injectMainHandler(instance, mainHandlerProvider.get());
    injectFunctionalityManager(instance, functionalityManagerProvider.get());
    injectAppContext(instance, appContextProvider.get());
    injectTextToSpeechConvertor(instance, textToSpeechConvertorProvider.get());
    injectAppUtils(instance, appUtilsProvider.get());
    injectDevPropManagerAppLevel(instance, devPropManagerAppLevelProvider.get());
    injectFileOperationsManager(instance, fileOperationsManagerProvider.get());
    injectWebFrontEndManager(instance, webFrontEndManagerProvider.get());
    injectEmergencyHandler(instance, emergencyHandlerProvider.get());
    injectGson(instance, gsonProvider.get());
  }

  /**
   * These setters are public and static, so a single member can be set without the providers. Each
   * writes the CommonActivity field of the same name, which must stay visible in this package.
   */
  public static void injectAppStateManager(CommonActivity instance, ApplicationStateManager appStateManager) {
    instance.appStateManager = appStateManager;
  }

  public static void injectHealthMonitor(CommonActivity instance, HealthMonitor healthMonitor) {
    instance.healthMonitor = healthMonitor;
  }

  public static void injectLogger(CommonActivity instance, LogManager logger) {
    instance.logger = logger;
  }

  public static void injectMainHandler(CommonActivity instance, AppSettings mainHandler) {
    instance.mainHandler = mainHandler;
  }

  public static void injectFunctionalityManager(CommonActivity instance, FunctionalityManager functionalityManager) {
    instance.functionalityManager = functionalityManager;
  }

  public static void injectAppContext(CommonActivity instance, MyApplication appContext) {
    instance.appContext = appContext;
  }

  public static void injectTextToSpeechConvertor(CommonActivity instance, TextToSpeechConvertor textToSpeechConvertor) {
    instance.textToSpeechConvertor = textToSpeechConvertor;
  }

  public static void injectAppUtils(CommonActivity instance, AppUtils appUtils) {
    instance.appUtils = appUtils;
  }

  public static void injectDevPropManagerAppLevel(CommonActivity instance, SharedPrefsManager devPropManagerAppLevel) {
    // This is the app-wide preferences. The per-site devPropManager is not injected but built in
    // CommonActivity.onCreate from appStateManager.
    instance.devPropManagerAppLevel = devPropManagerAppLevel;
  }

  public static void injectFileOperationsManager(CommonActivity instance, FileOperationsManager fileOperationsManager) {
    instance.fileOperationsManager = fileOperationsManager;
  }

  public static void injectWebFrontEndManager(CommonActivity instance, WebFrontEndManager webFrontEndManager) {
    instance.webFrontEndManager = webFrontEndManager;
  }

  public static void injectEmergencyHandler(CommonActivity instance, EmergencyHandler emergencyHandler) {
    instance.emergencyHandler = emergencyHandler;
  }

  public static void injectGson(CommonActivity instance, STW_Gson gson) {
    // CommonActivity.onCreate copies this into mGSON, so setting gson again after onCreate leaves
    // mGSON on the old instance.
    instance.gson = gson;
  }
}
