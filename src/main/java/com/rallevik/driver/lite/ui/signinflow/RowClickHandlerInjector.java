package com.rallevik.driver.lite.ui.signinflow;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;

import f.b;

/**
 * Assigns DialogView's injected fields. They are package-private, so this class must stay in the
 * same package for the assignments to compile.
 */
public final class RowClickHandlerInjector implements b<DialogView> {

  public static void injectLogManager(DialogView dialogView,
                                      LogManager logManager) {
    dialogView.logger = logManager;
  }

  public static void injectHealthMonitor(DialogView dialogView,
                                         HealthMonitor healthMonitor) {
    dialogView.health = healthMonitor;
  }

  public static void injectApplicationStateManager(DialogView dialogView,
                                                   ApplicationStateManager applicationStateManager) {
    dialogView.appState = applicationStateManager;
  }

}
