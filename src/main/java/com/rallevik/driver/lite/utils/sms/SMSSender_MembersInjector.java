/*
 * Sets the five injected fields of an SMSSender: logger, application context, health monitor, app
 * utilities and shared preferences. SMSSender requests injection only in initialize, so none of
 * these fields can be used before that call. injectMembers takes one value from each provider in
 * declaration order, and each static setter writes one package-visible field directly.
 */
package com.rallevik.driver.lite.utils.sms;

import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SMSSender_MembersInjector implements MembersInjector<SMSSender> {
  private final Provider<LogManager> loggerProvider;

  /**
   * The application object serves as the Context that SMSSender uses to register receivers and
   * build PendingIntents.
   */
  private final Provider<MyApplication> appContextProvider;

  private final Provider<HealthMonitor> mHealthMonitorProvider;

  private final Provider<AppUtils> appUtilsProvider;

  /**
   * Gives SMSSender the preferences store it reads the disable-SMS flag from.
   */
  private final Provider<SharedPrefsManager> appPropManagerProvider;

  public SMSSender_MembersInjector(Provider<LogManager> loggerProvider,
      Provider<MyApplication> appContextProvider,
      Provider<HealthMonitor> mHealthMonitorProvider, Provider<AppUtils> appUtilsProvider,
      Provider<SharedPrefsManager> appPropManagerProvider) {
    this.loggerProvider = loggerProvider;
    this.appContextProvider = appContextProvider;
    this.mHealthMonitorProvider = mHealthMonitorProvider;
    this.appUtilsProvider = appUtilsProvider;
    this.appPropManagerProvider = appPropManagerProvider;
  }

  /**
   * Static factory that mirrors the constructor's arguments and order.
   */
  public static MembersInjector<SMSSender> create(Provider<LogManager> loggerProvider,
      Provider<MyApplication> appContextProvider,
      Provider<HealthMonitor> mHealthMonitorProvider, Provider<AppUtils> appUtilsProvider,
      Provider<SharedPrefsManager> appPropManagerProvider) {
    return new SMSSender_MembersInjector(loggerProvider, appContextProvider, mHealthMonitorProvider, appUtilsProvider, appPropManagerProvider);
  }

  @Override
  public void injectMembers(SMSSender instance) {
    // The order is fixed; if a provider throws, the fields after it stay unset.
    injectLogger(instance, loggerProvider.get());
    injectAppContext(instance, appContextProvider.get());
    injectMHealthMonitor(instance, mHealthMonitorProvider.get());
    injectAppUtils(instance, appUtilsProvider.get());
    injectAppPropManager(instance, appPropManagerProvider.get());
  }

  public static void injectLogger(SMSSender instance, LogManager logger) {
    instance.logger = logger;
  }

  public static void injectAppContext(SMSSender instance, MyApplication appContext) {
    instance.appContext = appContext;
  }

  public static void injectMHealthMonitor(SMSSender instance, HealthMonitor mHealthMonitor) {
    instance.mHealthMonitor = mHealthMonitor;
  }

  public static void injectAppUtils(SMSSender instance, AppUtils appUtils) {
    instance.appUtils = appUtils;
  }

  /**
   * Like the other setters, it can be called alone to replace one dependency without running the
   * others.
   */
  public static void injectAppPropManager(SMSSender instance,
      SharedPrefsManager appPropManager) {
    instance.appPropManager = appPropManager;
  }
}
