/*
 * Sets the seven dependency fields of a GeoFenceManager under Dagger's MembersInjector contract.
 * One Provider per field is stored at construction. injectMembers asks each provider for a value
 * and passes it to the matching static setter, which writes the package-visible field directly.
 * GeoFenceManager.init calls the component's inject on itself and then reads appContext, appUtils,
 * fileManager and the other fields, so they must be in place by the time that call returns.
 */
package com.rallevik.driver.lite.datamodels;

import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.sms.SMSCommunicationManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GeoFenceManager_MembersInjector implements MembersInjector<GeoFenceManager> {
  /**
   * The providers are kept unresolved, and each injectMembers call asks them again, so this class
   * caches no dependency values.
   */
  private final Provider<AppUtils> appUtilsProvider;

  private final Provider<LogManager> loggerProvider;

  private final Provider<FileOperationsManager> fileManagerProvider;

  private final Provider<MyApplication> appContextProvider;

  private final Provider<HealthMonitor> healthMonitorProvider;

  private final Provider<ApplicationStateManager> appStateManagerProvider;

  private final Provider<SMSCommunicationManager> smsCommunicationManagerProvider;

  /**
   * Stores each provider as given. Nothing is resolved until injectMembers runs.
   */
  public GeoFenceManager_MembersInjector(Provider<AppUtils> appUtilsProvider,
      Provider<LogManager> loggerProvider,
      Provider<FileOperationsManager> fileManagerProvider,
      Provider<MyApplication> appContextProvider,
      Provider<HealthMonitor> healthMonitorProvider,
      Provider<ApplicationStateManager> appStateManagerProvider,
      Provider<SMSCommunicationManager> smsCommunicationManagerProvider) {
    this.appUtilsProvider = appUtilsProvider;
    this.loggerProvider = loggerProvider;
    this.fileManagerProvider = fileManagerProvider;
    this.appContextProvider = appContextProvider;
    this.healthMonitorProvider = healthMonitorProvider;
    this.appStateManagerProvider = appStateManagerProvider;
    this.smsCommunicationManagerProvider = smsCommunicationManagerProvider;
  }

  /**
   * Static factory that takes the providers in the same order as the constructor.
   */
  public static MembersInjector<GeoFenceManager> create(Provider<AppUtils> appUtilsProvider,
      Provider<LogManager> loggerProvider, Provider<FileOperationsManager> fileManagerProvider,
      Provider<MyApplication> appContextProvider, Provider<HealthMonitor> healthMonitorProvider,
      Provider<ApplicationStateManager> appStateManagerProvider,
      Provider<SMSCommunicationManager> smsCommunicationManagerProvider) {
    return new GeoFenceManager_MembersInjector(appUtilsProvider, loggerProvider, fileManagerProvider, appContextProvider, healthMonitorProvider, appStateManagerProvider, smsCommunicationManagerProvider);
  }

  /**
   * Stores the MyApplication that init uses to look up the alarm service.
   */
  public static void injectAppContext(GeoFenceManager instance, MyApplication appContext) {
    instance.appContext = appContext;
  }

  public static void injectAppStateManager(GeoFenceManager instance,
      ApplicationStateManager appStateManager) {
    instance.appStateManager = appStateManager;
  }

  public static void injectAppUtils(GeoFenceManager instance, AppUtils appUtils) {
    instance.appUtils = appUtils;
  }

  /**
   * The FileOperationsManager set here performs every JSON read and write of the fence list file.
   */
  public static void injectFileManager(GeoFenceManager instance,
      FileOperationsManager fileManager) {
    instance.fileManager = fileManager;
  }

  public static void injectHealthMonitor(GeoFenceManager instance,
      HealthMonitor healthMonitor) {
    instance.healthMonitor = healthMonitor;
  }

  public static void injectLogger(GeoFenceManager instance, LogManager logger) {
    instance.logger = logger;
  }

  /**
   * init passes the SMSCommunicationManager set here into the GeoFenceNotifier it builds.
   */
  public static void injectSmsCommunicationManager(GeoFenceManager instance,
      SMSCommunicationManager smsCommunicationManager) {
    instance.smsCommunicationManager = smsCommunicationManager;
  }

  @Override
  public void injectMembers(GeoFenceManager instance) {
    // AppUtils is set first and SMSCommunicationManager last. A provider that throws from get()
    // leaves every later field null.
    injectAppUtils(instance, appUtilsProvider.get());
    injectLogger(instance, loggerProvider.get());
    injectFileManager(instance, fileManagerProvider.get());
    injectAppContext(instance, appContextProvider.get());
    injectHealthMonitor(instance, healthMonitorProvider.get());
    injectAppStateManager(instance, appStateManagerProvider.get());
    injectSmsCommunicationManager(instance, smsCommunicationManagerProvider.get());
  }
}
