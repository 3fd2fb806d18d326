/*
 * Sets the three injected fields of an SMSRequestStorageHelper, which requests injection from its
 * constructor. injectMembers takes one value from each provider, in the order logger, file
 * manager, app utilities. The static setters assign those values straight to the package-visible
 * fields.
 */
package com.rallevik.driver.lite.utils.sms;

import com.rallevik.driver.lite.datamodels.FileOperationsManager;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.LogManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SMSRequestStorageHelper_MembersInjector implements MembersInjector<SMSRequestStorageHelper> {
  private final Provider<LogManager> loggerProvider;

  private final Provider<FileOperationsManager> mFileManagerProvider;

  private final Provider<AppUtils> appUtilsProvider;

  /**
   * The constructor's argument order differs from the order in which the target declares its
   * fields; create uses the same order as this constructor.
   */
  public SMSRequestStorageHelper_MembersInjector(
      Provider<LogManager> loggerProvider,
      Provider<FileOperationsManager> mFileManagerProvider,
      Provider<AppUtils> appUtilsProvider) {
    this.loggerProvider = loggerProvider;
    this.mFileManagerProvider = mFileManagerProvider;
    this.appUtilsProvider = appUtilsProvider;
  }

  public static MembersInjector<SMSRequestStorageHelper> create(Provider<LogManager> loggerProvider,
      Provider<FileOperationsManager> mFileManagerProvider,
      Provider<AppUtils> appUtilsProvider) {
    return new SMSRequestStorageHelper_MembersInjector(loggerProvider, mFileManagerProvider, appUtilsProvider);
  }

  @Override
  public void injectMembers(SMSRequestStorageHelper instance) {
    // If a provider throws here, the fields after it are left unset.
    injectLogger(instance, loggerProvider.get());
    injectMFileManager(instance, mFileManagerProvider.get());
    injectAppUtils(instance, appUtilsProvider.get());
  }

  public static void injectLogger(SMSRequestStorageHelper instance, LogManager logger) {
    instance.logger = logger;
  }

  /**
   * Each setter can also be called alone to replace a single dependency.
   */
  public static void injectAppUtils(SMSRequestStorageHelper instance, AppUtils appUtils) {
    instance.appUtils = appUtils;
  }

  public static void injectMFileManager(SMSRequestStorageHelper instance,
      FileOperationsManager mFileManager) {
    instance.mFileManager = mFileManager;
  }
}
