/*
 * Fills the package-visible dependency fields of EmergencyManager from eight Dagger providers. The
 * constructor and create only keep the providers. injectMembers fetches one value from each
 * provider and assigns it through a static setter, one per field. Fields of EmergencyManager that
 * are not listed here, such as the communication manager, the preference manager and the panic
 * file, are set in its constructor or in initialize instead. initialize uses these collaborators
 * right after its inject call, so they must be filled before the rest of that method runs.
 */
package com.rallevik.driver.lite.datamodels.Emergency;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.FileOperationsManager;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.DeviceShutDownNotifier;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;

import app.injection.AppSettings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EmergencyManager_MembersInjector implements MembersInjector<EmergencyManager> {
  /**
   * Providers are stored, not resolved, so building the injector does no dependency lookups.
   */
  private final Provider<LogManager> loggerProvider;

  private final Provider<HealthMonitor> healthMonitorProvider;

  private final Provider<DeviceShutDownNotifier> deviceShutDownNotifierProvider;

  private final Provider<ApplicationStateManager> appStateManagerProvider;

  private final Provider<FileOperationsManager> fileManagerProvider;

  private final Provider<AppSettings> mainHandlerProvider;

  private final Provider<MyApplication> appContextProvider;

  private final Provider<AppUtils> appUtilsProvider;

  public EmergencyManager_MembersInjector(Provider<LogManager> loggerProvider,
      Provider<HealthMonitor> healthMonitorProvider,
      Provider<DeviceShutDownNotifier> deviceShutDownNotifierProvider,
      Provider<ApplicationStateManager> appStateManagerProvider,
      Provider<FileOperationsManager> fileManagerProvider, Provider<AppSettings> mainHandlerProvider,
      Provider<MyApplication> appContextProvider, Provider<AppUtils> appUtilsProvider) {

    this.loggerProvider = loggerProvider;

    this.healthMonitorProvider = healthMonitorProvider;

    this.deviceShutDownNotifierProvider = deviceShutDownNotifierProvider;

    this.appStateManagerProvider = appStateManagerProvider;

    this.fileManagerProvider = fileManagerProvider;

    this.mainHandlerProvider = mainHandlerProvider;

    this.appContextProvider = appContextProvider;

    this.appUtilsProvider = appUtilsProvider;
  }

  /**
   * Factory that builds the injector from the same eight providers in the same order as the
   * constructor.
   */
  public static MembersInjector<EmergencyManager> create(Provider<LogManager> loggerProvider,
      Provider<HealthMonitor> healthMonitorProvider,
      Provider<DeviceShutDownNotifier> deviceShutDownNotifierProvider,
      Provider<ApplicationStateManager> appStateManagerProvider,
      Provider<FileOperationsManager> fileManagerProvider, Provider<AppSettings> mainHandlerProvider,
      Provider<MyApplication> appContextProvider, Provider<AppUtils> appUtilsProvider) {

    return new EmergencyManager_MembersInjector(loggerProvider, healthMonitorProvider,
        deviceShutDownNotifierProvider, appStateManagerProvider, fileManagerProvider,
        mainHandlerProvider, appContextProvider, appUtilsProvider);
  }

  /**
   * Each static setter writes one field with no check, for callers that already hold the value.
   */
  public static void injectAppContext(EmergencyManager instance, MyApplication appContext) {
    instance.appContext = appContext;
  }

  public static void injectAppStateManager(EmergencyManager instance,
      ApplicationStateManager appStateManager) {
    instance.appStateManager = appStateManager;
  }

  public static void injectAppUtils(EmergencyManager instance, AppUtils appUtils) {
    instance.appUtils = appUtils;
  }

  public static void injectDeviceShutDownNotifier(EmergencyManager instance,
      DeviceShutDownNotifier deviceShutDownNotifier) {
    instance.deviceShutDownNotifier = deviceShutDownNotifier;
  }

  public static void injectFileManager(EmergencyManager instance,
      FileOperationsManager fileManager) {
    instance.fileManager = fileManager;
  }

  public static void injectHealthMonitor(EmergencyManager instance, HealthMonitor healthMonitor) {
    instance.healthMonitor = healthMonitor;
  }

  public static void injectLogger(EmergencyManager instance, LogManager logger) {
    instance.logger = logger;
  }

  public static void injectMainHandler(EmergencyManager instance, AppSettings mainHandler) {
    instance.mainHandler = mainHandler;
  }

  /**
   * Calls get on each provider at injection time and assigns the results in a fixed order; if a
   * provider throws, the fields after it stay unset. Calling it again replaces all eight fields
   * with new provider results.
   */
  public void injectMembers(EmergencyManager instance) {
    injectLogger(instance, loggerProvider.get());
    injectHealthMonitor(instance, healthMonitorProvider.get());
    injectDeviceShutDownNotifier(instance, deviceShutDownNotifierProvider.get());
    injectAppStateManager(instance, appStateManagerProvider.get());
    injectFileManager(instance, fileManagerProvider.get());
    injectMainHandler(instance, mainHandlerProvider.get());
    injectAppContext(instance, appContextProvider.get());
    injectAppUtils(instance, appUtilsProvider.get());
  }
}
