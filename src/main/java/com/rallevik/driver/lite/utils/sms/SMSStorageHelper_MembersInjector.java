/*
 * Sets the four injected fields of an SMSStorageHelper, whose constructor requests injection
 * before it touches any other state. injectMembers takes one value from each provider in a fixed
 * order, and each static setter assigns one package-visible field directly, with no checks. The
 * static factory create builds the same injector as the constructor.
 */
package com.rallevik.driver.lite.utils.sms;

import com.rallevik.driver.lite.datamodels.FileOperationsManager;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SMSStorageHelper_MembersInjector implements MembersInjector<SMSStorageHelper> {
  private final Provider<LogManager> loggerProvider;

  /**
   * Supplies the health monitor to which initializeRequestQueue reports bad files and the startup
   * count.
   */
  private final Provider<HealthMonitor> healthMonitorProvider;

  private final Provider<FileOperationsManager> fileManagerProvider;

  private final Provider<AppUtils> appUtilsProvider;

  public SMSStorageHelper_MembersInjector(Provider<LogManager> loggerProvider,
      Provider<HealthMonitor> healthMonitorProvider,
      Provider<FileOperationsManager> fileManagerProvider, Provider<AppUtils> appUtilsProvider) {
    this.loggerProvider = loggerProvider;
    this.healthMonitorProvider = healthMonitorProvider;
    this.fileManagerProvider = fileManagerProvider;
    this.appUtilsProvider = appUtilsProvider;
  }

  public static MembersInjector<SMSStorageHelper> create(Provider<LogManager> loggerProvider,
      Provider<HealthMonitor> healthMonitorProvider,
      Provider<FileOperationsManager> fileManagerProvider, Provider<AppUtils> appUtilsProvider) {
    return new SMSStorageHelper_MembersInjector(loggerProvider, healthMonitorProvider, fileManagerProvider, appUtilsProvider);
  }

  @Override
  public void injectMembers(SMSStorageHelper instance) {
    // If a provider throws, the fields after it are left unset.
    injectLogger(instance, loggerProvider.get());
    injectHealthMonitor(instance, healthMonitorProvider.get());
    injectFileManager(instance, fileManagerProvider.get());
    injectAppUtils(instance, appUtilsProvider.get());
  }

  public static void injectLogger(SMSStorageHelper instance, LogManager logger) {
    instance.logger = logger;
  }

  public static void injectHealthMonitor(SMSStorageHelper instance, HealthMonitor healthMonitor) {
    instance.healthMonitor = healthMonitor;
  }

  /**
   * Supplies the file manager that reads and writes the JSON request files.
   */
  public static void injectFileManager(SMSStorageHelper instance,
      FileOperationsManager fileManager) {
    instance.fileManager = fileManager;
  }

  public static void injectAppUtils(SMSStorageHelper instance, AppUtils appUtils) {
    instance.appUtils = appUtils;
  }
}
