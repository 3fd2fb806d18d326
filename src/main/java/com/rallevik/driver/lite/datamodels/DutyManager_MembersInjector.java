/*
 * Fills the ten @Inject fields of a DutyManager from Dagger providers. The constructor, or create,
 * keeps one Provider per field. injectMembers asks each provider for a value once per call and
 * hands it to the matching static inject method, which writes the package-private field directly.
 * DutyManager.init asks the component to inject it before it uses any of these fields.
 */
package com.rallevik.driver.lite.datamodels;

import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.DeviceShutDownNotifier;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.STW_Gson;

import app.injection.AppSettings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DutyManager_MembersInjector implements MembersInjector<DutyManager> {
  /**
   * One provider per injected DutyManager field, kept final and read only in injectMembers.
   */
  private final Provider<LogManager> loggerProvider;

  private final Provider<FileOperationsManager> fileManagerProvider;

  private final Provider<DeviceShutDownNotifier> deviceShutdownNotifierProvider;

  private final Provider<ApplicationStateManager> appStateManagerProvider;

  private final Provider<MyApplication> appContextProvider;

  private final Provider<HealthMonitor> healthMonitorProvider;

  private final Provider<STW_Gson> mGSONProvider;

  private final Provider<FunctionalityManager> fManagerProvider;

  private final Provider<AppSettings> mainHandlerProvider;

  private final Provider<AppUtils> appUtilsProvider;

  /**
   * Stores the providers as given; nothing is fetched until injectMembers runs, so values are
   * resolved at injection time.
   */
  public DutyManager_MembersInjector(Provider<LogManager> loggerProvider,
      Provider<FileOperationsManager> fileManagerProvider,
      Provider<DeviceShutDownNotifier> deviceShutdownNotifierProvider,
      Provider<ApplicationStateManager> appStateManagerProvider,
      Provider<MyApplication> appContextProvider,
      Provider<HealthMonitor> healthMonitorProvider, Provider<STW_Gson> mGSONProvider,
      Provider<FunctionalityManager> fManagerProvider,
      Provider<AppSettings> mainHandlerProvider, Provider<AppUtils> appUtilsProvider) {
    this.loggerProvider = loggerProvider;
    this.fileManagerProvider = fileManagerProvider;
    this.deviceShutdownNotifierProvider = deviceShutdownNotifierProvider;
    this.appStateManagerProvider = appStateManagerProvider;
    this.appContextProvider = appContextProvider;
    this.healthMonitorProvider = healthMonitorProvider;
    this.mGSONProvider = mGSONProvider;
    this.fManagerProvider = fManagerProvider;
    this.mainHandlerProvider = mainHandlerProvider;
    this.appUtilsProvider = appUtilsProvider;
  }

  /**
   * Static factory equivalent to the constructor, taking the arguments in the same order.
   */
  public static MembersInjector<DutyManager> create(Provider<LogManager> loggerProvider,
      Provider<FileOperationsManager> fileManagerProvider,
      Provider<DeviceShutDownNotifier> deviceShutdownNotifierProvider,
      Provider<ApplicationStateManager> appStateManagerProvider,
      Provider<MyApplication> appContextProvider,
      Provider<HealthMonitor> healthMonitorProvider, Provider<STW_Gson> mGSONProvider,
      Provider<FunctionalityManager> fManagerProvider,
      Provider<AppSettings> mainHandlerProvider, Provider<AppUtils> appUtilsProvider) {
    return new DutyManager_MembersInjector(loggerProvider, fileManagerProvider, deviceShutdownNotifierProvider, appStateManagerProvider, appContextProvider, healthMonitorProvider, mGSONProvider, fManagerProvider, mainHandlerProvider, appUtilsProvider);
  }

  /**
   * Calls get on each provider in declaration order. A scoped provider may return a shared
   * instance, while an unscoped one builds a new value on each call. If any provider throws,
   * injection stops and the remaining fields stay unset.
   */
  @Override
  public void injectMembers(DutyManager instance) {
    injectLogger(instance, loggerProvider.get());
    injectFileManager(instance, fileManagerProvider.get());
    injectDeviceShutdownNotifier(instance, deviceShutdownNotifierProvider.get());
    injectAppStateManager(instance, appStateManagerProvider.get());
    injectAppContext(instance, appContextProvider.get());
    injectHealthMonitor(instance, healthMonitorProvider.get());
    injectMGSON(instance, mGSONProvider.get());
    injectFManager(instance, fManagerProvider.get());
    injectMainHandler(instance, mainHandlerProvider.get());
    injectAppUtils(instance, appUtilsProvider.get());
  }

  /**
   * Each static setter assigns one field. They work because DutyManager declares these fields
   * without private and this class is in the same package.
   */
  public static void injectLogger(DutyManager instance, LogManager logger) {
    instance.logger = logger;
  }

  public static void injectFileManager(DutyManager instance, FileOperationsManager fileManager) {
    instance.fileManager = fileManager;
  }

  public static void injectDeviceShutdownNotifier(DutyManager instance,
      DeviceShutDownNotifier deviceShutdownNotifier) {
    instance.deviceShutdownNotifier = deviceShutdownNotifier;
  }

  public static void injectAppStateManager(DutyManager instance,
      ApplicationStateManager appStateManager) {
    instance.appStateManager = appStateManager;
  }

  public static void injectAppContext(DutyManager instance, MyApplication appContext) {
    instance.appContext = appContext;
  }

  public static void injectHealthMonitor(DutyManager instance, HealthMonitor healthMonitor) {
    instance.healthMonitor = healthMonitor;
  }

  public static void injectMGSON(DutyManager instance, STW_Gson mGSON) {
    instance.mGSON = mGSON;
  }

  public static void injectFManager(DutyManager instance, FunctionalityManager fManager) {
    instance.fManager = fManager;
  }

  public static void injectMainHandler(DutyManager instance, AppSettings mainHandler) {
    instance.mainHandler = mainHandler;
  }

  public static void injectAppUtils(DutyManager instance, AppUtils appUtils) {
    instance.appUtils = appUtils;
  }
}
