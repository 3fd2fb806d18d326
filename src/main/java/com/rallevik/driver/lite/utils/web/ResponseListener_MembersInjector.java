/*
 * Dagger member injector for ResponseListener. It keeps one Provider per injected field.
 * injectMembers fills an existing instance with the health monitor, logger, settings handler and
 * Gson wrapper by calling get() on each provider. create is a static factory that builds the
 * injector the same way the constructor does.
 */
package com.rallevik.driver.lite.utils.web;

import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.STW_Gson;

import app.injection.AppSettings;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResponseListener_MembersInjector implements MembersInjector<ResponseListener> {
  private final Provider<HealthMonitor> mHealthMonitorProvider;

  private final Provider<LogManager> loggerProvider;

  private final Provider<AppSettings> mainHandlerProvider;

  private final Provider<STW_Gson> mGSONProvider;

  public ResponseListener_MembersInjector(Provider<HealthMonitor> mHealthMonitorProvider,
      Provider<LogManager> loggerProvider, Provider<AppSettings> mainHandlerProvider,
      Provider<STW_Gson> mGSONProvider) {
    this.mHealthMonitorProvider = mHealthMonitorProvider;
    this.loggerProvider = loggerProvider;
    this.mainHandlerProvider = mainHandlerProvider;
    this.mGSONProvider = mGSONProvider;
  }

  public static MembersInjector<ResponseListener> create(Provider<HealthMonitor> mHealthMonitorProvider,
      Provider<LogManager> loggerProvider, Provider<AppSettings> mainHandlerProvider,
      Provider<STW_Gson> mGSONProvider) {
    return new ResponseListener_MembersInjector(mHealthMonitorProvider, loggerProvider,
        mainHandlerProvider, mGSONProvider);
  }

  @Override
  public void injectMembers(ResponseListener instance) {
    // Whether get() returns a shared or a new object depends on how each provider is scoped.
    instance.mHealthMonitor = mHealthMonitorProvider.get();
    instance.logger = loggerProvider.get();
    instance.mainHandler = mainHandlerProvider.get();
    instance.mGSON = mGSONProvider.get();
  }

  /**
   * These static setters assign a single field directly, without going through a provider.
   */
  public static void injectLogger(ResponseListener instance, LogManager logger) {
    instance.logger = logger;
  }

  public static void injectMGSON(ResponseListener instance, STW_Gson mGSON) {
    instance.mGSON = mGSON;
  }

  public static void injectMHealthMonitor(ResponseListener instance, HealthMonitor mHealthMonitor) {
    instance.mHealthMonitor = mHealthMonitor;
  }

  public static void injectMainHandler(ResponseListener instance, AppSettings mainHandler) {
    instance.mainHandler = mainHandler;
  }
}
