package com.rallevik.driver.lite.utils;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.FileOperationsManager;
import com.rallevik.driver.lite.utils.web.WebFrontEndManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected fields of HealthMonitor.
 */
public final class HealthMonitor_MembersInjector implements MembersInjector<HealthMonitor> {
  /**
   * One provider for each injected HealthMonitor field, all fetched in injectMembers.
   */
  private final Provider<FileOperationsManager> fileManagerProvider;
  private final Provider<STW_Gson> mGSONProvider;
  private final Provider<DeviceShutDownNotifier> deviceShutDownNotifierProvider;
  private final Provider<ApplicationStateManager> appStateManagerProvider;
  private final Provider<AppUtils> appUtilsProvider;
  private final Provider<WebFrontEndManager> mWebRequestManagerProvider;

  public HealthMonitor_MembersInjector(
      Provider<FileOperationsManager> fileManagerProvider,
      Provider<STW_Gson> mGSONProvider,
      Provider<DeviceShutDownNotifier> deviceShutDownNotifierProvider,
      Provider<ApplicationStateManager> appStateManagerProvider,
      Provider<AppUtils> appUtilsProvider,
      Provider<WebFrontEndManager> mWebRequestManagerProvider) {
    this.fileManagerProvider = fileManagerProvider;
    this.mGSONProvider = mGSONProvider;
    this.deviceShutDownNotifierProvider = deviceShutDownNotifierProvider;
    this.appStateManagerProvider = appStateManagerProvider;
    this.appUtilsProvider = appUtilsProvider;
    this.mWebRequestManagerProvider = mWebRequestManagerProvider;
  }

  /**
   * Static factory with the same arguments as the constructor.
   */
  public static MembersInjector<HealthMonitor> create(
      Provider<FileOperationsManager> fileManagerProvider,
      Provider<STW_Gson> mGSONProvider,
      Provider<DeviceShutDownNotifier> deviceShutDownNotifierProvider,
      Provider<ApplicationStateManager> appStateManagerProvider,
      Provider<AppUtils> appUtilsProvider,
      Provider<WebFrontEndManager> mWebRequestManagerProvider) {
    return new HealthMonitor_MembersInjector(fileManagerProvider, mGSONProvider, deviceShutDownNotifierProvider, appStateManagerProvider, appUtilsProvider, mWebRequestManagerProvider);
  }

  @Override
  public void injectMembers(HealthMonitor instance) {
    // get() runs on every injection. Whether it returns a shared or a new object depends on how
    // each binding is scoped.
    injectFileManager(instance, fileManagerProvider.get());
    injectMGSON(instance, mGSONProvider.get());
    injectDeviceShutDownNotifier(instance, deviceShutDownNotifierProvider.get());
    injectAppStateManager(instance, appStateManagerProvider.get());
    injectAppUtils(instance, appUtilsProvider.get());
    injectMWebRequestManager(instance, mWebRequestManagerProvider.get());
  }

  /**
   * These setters write HealthMonitor's fields directly. The fields must therefore stay
   * non-private and in this package, and a renamed or added field must be matched here.
   */
  public static void injectFileManager(HealthMonitor instance, FileOperationsManager fileManager) {
    instance.fileManager = fileManager;
  }

  public static void injectMGSON(HealthMonitor instance, STW_Gson mGSON) {
    instance.mGSON = mGSON;
  }

  public static void injectDeviceShutDownNotifier(HealthMonitor instance, DeviceShutDownNotifier deviceShutDownNotifier) {
    instance.deviceShutDownNotifier = deviceShutDownNotifier;
  }

  public static void injectAppStateManager(HealthMonitor instance, ApplicationStateManager appStateManager) {
    instance.appStateManager = appStateManager;
  }

  public static void injectAppUtils(HealthMonitor instance, AppUtils appUtils) {
    instance.appUtils = appUtils;
  }

  public static void injectMWebRequestManager(HealthMonitor instance, WebFrontEndManager mWebRequestManager) {
    instance.mWebRequestManager = mWebRequestManager;
  }
}
