package com.rallevik.driver.lite.datamodels;

import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.STW_Gson;
import com.rallevik.driver.lite.utils.TextToSpeechConvertor;
import com.rallevik.driver.lite.utils.web.WebFrontEndManager;

/**
 * Sets the injected fields of SpeedingAlertManager.
 */
public final class SpeedingAlertManager_MembersInjector {

  /**
   * Each method assigns one field directly, with no null check; the target fields are
   * package-private, which is why this class sits in the same package.
   */
  public static void injectAppContext(SpeedingAlertManager instance, MyApplication appContext) {
    instance.appContext = appContext;
  }

  public static void injectAppStateManager(SpeedingAlertManager instance,
      ApplicationStateManager appStateManager) {
    instance.appStateManager = appStateManager;
  }

  public static void injectHealthMonitor(SpeedingAlertManager instance, HealthMonitor healthMonitor) {
    instance.healthMonitor = healthMonitor;
  }

  public static void injectLogger(SpeedingAlertManager instance, LogManager logger) {
    instance.logger = logger;
  }

  public static void injectMGSON(SpeedingAlertManager instance, STW_Gson mGSON) {
    instance.mGSON = mGSON;
  }

  public static void injectSpeechManager(SpeedingAlertManager instance,
      TextToSpeechConvertor speechManager) {
    instance.speechManager = speechManager;
  }

  /**
   * The order of these calls does not matter, as none of them reads another field.
   */
  public static void injectWebRequestManager(SpeedingAlertManager instance,
      WebFrontEndManager webRequestManager) {
    instance.webRequestManager = webRequestManager;
  }
}
