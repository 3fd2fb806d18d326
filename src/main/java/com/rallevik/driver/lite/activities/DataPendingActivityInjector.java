package com.rallevik.driver.lite.activities;

import app.injection.AppSettings;
import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.DataPacketsManager;
import com.rallevik.driver.lite.datamodels.FileOperationsManager;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected fields of DataPendingActivity; the main handler is its command sender.
 */
public final class DataPendingActivityInjector implements MembersInjector<DataPendingActivity> {
  /**
   * The main handler binding is set as the activity's commandSender, and the devPropManager
   * binding as its sharedPrefs field.
   */
  private final Provider<AppSettings> mainHandlerProvider;
  private final Provider<SharedPrefsManager> devPropManagerProvider;
  private final Provider<DataPacketsManager> dataPacketsManagerProvider;
  private final Provider<FileOperationsManager> fileOperationsManagerProvider;
  private final Provider<ApplicationStateManager> appStateManagerProvider;

  /**
   * Argument order must match create and the fields. All five types differ, so a swap here fails
   * to compile rather than mixing fields.
   */
  public DataPendingActivityInjector(
      Provider<AppSettings> mainHandlerProvider,
      Provider<SharedPrefsManager> devPropManagerProvider,
      Provider<DataPacketsManager> dataPacketsManagerProvider,
      Provider<FileOperationsManager> fileOperationsManagerProvider,
      Provider<ApplicationStateManager> appStateManagerProvider) {
    this.mainHandlerProvider = mainHandlerProvider;
    this.devPropManagerProvider = devPropManagerProvider;
    this.dataPacketsManagerProvider = dataPacketsManagerProvider;
    this.fileOperationsManagerProvider = fileOperationsManagerProvider;
    this.appStateManagerProvider = appStateManagerProvider;
  }

  public static MembersInjector<DataPendingActivity> create(
      Provider<AppSettings> mainHandlerProvider,
      Provider<SharedPrefsManager> devPropManagerProvider,
      Provider<DataPacketsManager> dataPacketsManagerProvider,
      Provider<FileOperationsManager> fileOperationsManagerProvider,
      Provider<ApplicationStateManager> appStateManagerProvider) {
    return new DataPendingActivityInjector(mainHandlerProvider, devPropManagerProvider, dataPacketsManagerProvider, fileOperationsManagerProvider, appStateManagerProvider);
  }

  @Override
  public void injectMembers(DataPendingActivity instance) {
    // Each provider's get() runs once per injectMembers call, and the fields are set in
    // declaration order.
    injectMainHandler(instance, mainHandlerProvider.get());
    injectDevPropManager(instance, devPropManagerProvider.get());
    injectDataPacketsManager(instance, dataPacketsManagerProvider.get());
    injectFileOperationsManager(instance, fileOperationsManagerProvider.get());
    injectAppStateManager(instance, appStateManagerProvider.get());
  }

  /**
   * The static setters let a component set one field without an injector instance. Setter names
   * follow the bindings, not the activity's fields.
   */
  public static void injectMainHandler(DataPendingActivity instance, AppSettings mainHandler) {
    instance.commandSender = mainHandler;
  }

  /**
   * devPropManager lands in the activity's sharedPrefs field.
   */
  public static void injectDevPropManager(DataPendingActivity instance, SharedPrefsManager devPropManager) {
    instance.sharedPrefs = devPropManager;
  }

  public static void injectDataPacketsManager(DataPendingActivity instance, DataPacketsManager dataPacketsManager) {
    instance.packetsManager = dataPacketsManager;
  }

  public static void injectFileOperationsManager(DataPendingActivity instance, FileOperationsManager fileOperationsManager) {
    instance.fileOperations = fileOperationsManager;
  }

  public static void injectAppStateManager(DataPendingActivity instance, ApplicationStateManager appStateManager) {
    instance.appStateManager = appStateManager;
  }
}
