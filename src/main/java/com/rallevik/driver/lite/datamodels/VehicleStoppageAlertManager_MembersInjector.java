package com.rallevik.driver.lite.datamodels;

import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.DeviceShutDownNotifier;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.STW_Gson;
import com.rallevik.driver.lite.utils.web.WebFrontEndManager;

/**
 * Sets the injected fields of VehicleStoppageAlertManager.
 */
public final class VehicleStoppageAlertManager_MembersInjector {

  /**
   * The manager's constructor is private and only getVehicleStoppageManager creates one, so these
   * setters act on that one shared instance.
   */
  public static void injectAppContext(VehicleStoppageAlertManager instance, MyApplication appContext) {
    instance.appContext = appContext;
  }

  /**
   * appStateManager supplies the buid for the wait-time setting read on each milestone near the
   * anchor.
   */
  public static void injectAppStateManager(VehicleStoppageAlertManager instance,
      ApplicationStateManager appStateManager) {
    instance.appStateManager = appStateManager;
  }

  public static void injectDeviceShutdownNotifier(VehicleStoppageAlertManager instance,
      DeviceShutDownNotifier deviceShutdownNotifier) {
    instance.deviceShutdownNotifier = deviceShutdownNotifier;
  }

  public static void injectFileManager(VehicleStoppageAlertManager instance,
      FileOperationsManager fileManager) {
    instance.fileManager = fileManager;
  }

  /**
   * healthMonitor records the one stoppage alert per stop.
   */
  public static void injectHealthMonitor(VehicleStoppageAlertManager instance,
      HealthMonitor healthMonitor) {
    instance.healthMonitor = healthMonitor;
  }

  public static void injectLogger(VehicleStoppageAlertManager instance, LogManager logger) {
    instance.logger = logger;
  }

  public static void injectMGSON(VehicleStoppageAlertManager instance, STW_Gson mGSON) {
    instance.mGSON = mGSON;
  }

  public static void injectWebRequestManager(VehicleStoppageAlertManager instance,
      WebFrontEndManager webRequestManager) {
    instance.webRequestManager = webRequestManager;
  }
}
