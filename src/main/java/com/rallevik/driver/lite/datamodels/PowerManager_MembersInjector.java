package com.rallevik.driver.lite.datamodels;

import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;

/**
 * Sets the injected fields of PowerManager.
 */
public final class PowerManager_MembersInjector {

  /**
   * appStateManager receives every battery reading.
   */
  public static void injectAppStateManager(PowerManager instance,
      ApplicationStateManager appStateManager) {
    instance.appStateManager = appStateManager;
  }

  /**
   * applicationContext registers the battery receiver in startPowerManagement, so it must be set
   * before that call.
   */
  public static void injectApplicationContext(PowerManager instance,
      MyApplication applicationContext) {
    instance.applicationContext = applicationContext;
  }

  public static void injectLogger(PowerManager instance, LogManager logger) {
    instance.logger = logger;
  }

  public static void injectMHealthMonitor(PowerManager instance, HealthMonitor mHealthMonitor) {
    instance.mHealthMonitor = mHealthMonitor;
  }
}
