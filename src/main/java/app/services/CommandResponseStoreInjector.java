package app.services;

import com.rallevik.driver.lite.datamodels.FileOperationsManager;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.DeviceShutDownNotifier;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.STW_Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected fields of CommandResponseStore.
 */
public final class CommandResponseStoreInjector implements MembersInjector<CommandResponseStore> {
  /**
   * Providers are kept rather than values, so the instances are fetched only when injectMembers
   * runs.
   */
  private final Provider<HealthMonitor> healthMonitorProvider;
  private final Provider<STW_Gson> gsonProvider;
  private final Provider<FileOperationsManager> fileOperationsProvider;
  private final Provider<AppUtils> appUtilsProvider;
  private final Provider<LogManager> logManagerProvider;
  private final Provider<DeviceShutDownNotifier> shutDownNotifierProvider;

  /**
   * Each injector instance keeps its providers for its whole life. It holds no
   * CommandResponseStore.
   */
  public CommandResponseStoreInjector(
      Provider<HealthMonitor> healthMonitorProvider,
      Provider<STW_Gson> gsonProvider,
      Provider<FileOperationsManager> fileOperationsProvider,
      Provider<AppUtils> appUtilsProvider,
      Provider<LogManager> logManagerProvider,
      Provider<DeviceShutDownNotifier> shutDownNotifierProvider) {
    this.healthMonitorProvider = healthMonitorProvider;
    this.gsonProvider = gsonProvider;
    this.fileOperationsProvider = fileOperationsProvider;
    this.appUtilsProvider = appUtilsProvider;
    this.logManagerProvider = logManagerProvider;
    this.shutDownNotifierProvider = shutDownNotifierProvider;
  }

  /**
   * Static factory with the same parameters, in the same order, as the constructor.
   */
  public static MembersInjector<CommandResponseStore> create(
      Provider<HealthMonitor> healthMonitorProvider,
      Provider<STW_Gson> gsonProvider,
      Provider<FileOperationsManager> fileOperationsProvider,
      Provider<AppUtils> appUtilsProvider,
      Provider<LogManager> logManagerProvider,
      Provider<DeviceShutDownNotifier> shutDownNotifierProvider) {
    return new CommandResponseStoreInjector(healthMonitorProvider, gsonProvider, fileOperationsProvider, appUtilsProvider, logManagerProvider, shutDownNotifierProvider);
  }

  /**
   * Each of the six fields is fetched from its provider and set in turn. None depends on another,
   * so the order is free.
   */
  @Override
  public void injectMembers(CommandResponseStore instance) {
    injectHealthMonitor(instance, healthMonitorProvider.get());
    injectGson(instance, gsonProvider.get());
    injectFileOperations(instance, fileOperationsProvider.get());
    injectAppUtils(instance, appUtilsProvider.get());
    injectLogManager(instance, logManagerProvider.get());
    injectShutDownNotifier(instance, shutDownNotifierProvider.get());
  }

  /**
   * Static, so a component can set a single field without an injector instance.
   */
  public static void injectHealthMonitor(CommandResponseStore instance, HealthMonitor healthMonitor) {
    instance.healthMonitor = healthMonitor;
  }

  public static void injectGson(CommandResponseStore instance, STW_Gson gson) {
    instance.gson = gson;
  }

  public static void injectFileOperations(CommandResponseStore instance, FileOperationsManager fileOperations) {
    instance.fileOperations = fileOperations;
  }

  public static void injectAppUtils(CommandResponseStore instance, AppUtils appUtils) {
    instance.appUtils = appUtils;
  }

  public static void injectLogManager(CommandResponseStore instance, LogManager logManager) {
    instance.logManager = logManager;
  }

  public static void injectShutDownNotifier(CommandResponseStore instance, DeviceShutDownNotifier shutDownNotifier) {
    instance.shutDownNotifier = shutDownNotifier;
  }
}
