package com.rallevik.driver.lite.services;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.STW_Gson;

import f.b;

public final class ProvisioningServiceInjector implements b<ProvisioningService> {
  public static void injectLogManager(ProvisioningService instance, LogManager logManager) {
    instance.logManager = logManager;
  }

  public static void injectSharedPrefsManager(ProvisioningService instance,
      SharedPrefsManager sharedPrefsManager) {
    instance.sharedPrefsManager = sharedPrefsManager;
  }

  public static void injectGson(ProvisioningService instance, STW_Gson gson) {
    instance.gson = gson;
  }

  public static void injectApplication(ProvisioningService instance, MyApplication application) {
    instance.application = application;
  }

  public static void injectAppStateManager(ProvisioningService instance,
      ApplicationStateManager appStateManager) {
    instance.appStateManager = appStateManager;
  }

  public static void injectHealthMonitor(ProvisioningService instance,
      HealthMonitor healthMonitor) {
    instance.healthMonitor = healthMonitor;
  }
}
