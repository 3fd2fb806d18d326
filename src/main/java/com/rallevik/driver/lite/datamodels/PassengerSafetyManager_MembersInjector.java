package com.rallevik.driver.lite.datamodels;

import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;

/**
 * Sets the injected fields of PassengerSafetyManager.
 */
public final class PassengerSafetyManager_MembersInjector {

  /**
   * appStateManager is read and written on every evaluate, so it must be set before the first
   * initialize call.
   */
  public static void injectAppStateManager(PassengerSafetyManager instance,
      ApplicationStateManager appStateManager) {
    instance.appStateManager = appStateManager;
  }

  public static void injectHealthMonitor(PassengerSafetyManager instance,
      HealthMonitor healthMonitor) {
    instance.healthMonitor = healthMonitor;
  }

  public static void injectLogger(PassengerSafetyManager instance, LogManager logger) {
    instance.logger = logger;
  }
}
