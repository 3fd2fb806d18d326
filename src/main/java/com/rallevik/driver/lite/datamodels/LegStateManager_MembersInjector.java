package com.rallevik.driver.lite.datamodels;

import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;

import app.injection.AppSettings;

/**
 * Sets the injected fields of LegStateManager.
 */
public final class LegStateManager_MembersInjector {

  /**
   * appStateManager supplies the buid for every preference read, so leg uuids follow the current
   * buid.
   */
  public static void injectAppStateManager(LegStateManager instance,
      ApplicationStateManager appStateManager) {
    instance.appStateManager = appStateManager;
  }

  public static void injectApplicationContext(LegStateManager instance,
      MyApplication applicationContext) {
    instance.applicationContext = applicationContext;
  }

  public static void injectHealthMonitor(LegStateManager instance, HealthMonitor healthMonitor) {
    instance.healthMonitor = healthMonitor;
  }

  public static void injectLogger(LegStateManager instance, LogManager logger) {
    instance.logger = logger;
  }

  /**
   * mainHandler is used by startDuty, endDuty, onTripRestored and every switch that is sent, so it
   * must be set first.
   */
  public static void injectMainHandler(LegStateManager instance, AppSettings mainHandler) {
    instance.mainHandler = mainHandler;
  }
}
