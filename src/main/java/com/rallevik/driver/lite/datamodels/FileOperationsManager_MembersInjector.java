/*
 * Sets FileOperationsManager's logger and appUtils fields from providers, calling get() on each
 * provider once per injectMembers call. Only these two fields are injected; the Gson instance is
 * built by FileOperationsManager's own constructor instead. The static helpers write the
 * package-private fields directly, so this class must stay in the same package.
 */
package com.rallevik.driver.lite.datamodels;

import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.LogManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FileOperationsManager_MembersInjector implements MembersInjector<FileOperationsManager> {
  private final Provider<LogManager> loggerProvider;

  private final Provider<AppUtils> appUtilsProvider;

  public FileOperationsManager_MembersInjector(Provider<LogManager> loggerProvider,
      Provider<AppUtils> appUtilsProvider) {
    this.loggerProvider = loggerProvider;
    this.appUtilsProvider = appUtilsProvider;
  }

  public static MembersInjector<FileOperationsManager> create(Provider<LogManager> loggerProvider,
      Provider<AppUtils> appUtilsProvider) {
    return new FileOperationsManager_MembersInjector(loggerProvider, appUtilsProvider);
  }

  /**
   * Resolves the logger before appUtils on every call, so injecting the same instance again may
   * replace both.
   */
  @Override
  public void injectMembers(FileOperationsManager instance) {
    injectLogger(instance, loggerProvider.get());
    injectAppUtils(instance, appUtilsProvider.get());
  }

  public static void injectLogger(FileOperationsManager instance, LogManager logger) {
    instance.logger = logger;
  }

  public static void injectAppUtils(FileOperationsManager instance, AppUtils appUtils) {
    instance.appUtils = appUtils;
  }
}
