package com.rallevik.driver.lite.services;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.HealthMonitor;

import f.b;

/**
 * Sets the injected fields of KmlFileDownloadService one by one, so each inject method can be
 * called on its own.
 */
public final class KmlFileDownloadServiceInjector implements b<KmlFileDownloadService> {
  public static void injectAppStateManager(KmlFileDownloadService instance,
      ApplicationStateManager appState) {
    instance.appState = appState;
  }

  public static void injectHealthMonitor(KmlFileDownloadService instance,
      HealthMonitor healthMonitor) {
    instance.healthMonitor = healthMonitor;
  }

  public static void injectAppUtils(KmlFileDownloadService instance, AppUtils appUtils) {
    instance.appUtils = appUtils;
  }
}
