package com.rallevik.driver.lite.datamodels;

import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.STW_Gson;

import app.injection.AppSettings;

/**
 * Sets the injected fields of IndividualFenceManager.
 */
public final class IndividualFenceManager_MembersInjector {

  /**
   * Fields are package-private so this class, in the same package, can assign them; nothing is
   * checked, so null is stored as given.
   */
  public static void injectAppContext(IndividualFenceManager instance, MyApplication appContext) {
    instance.appContext = appContext;
  }

  public static void injectAppStateManager(IndividualFenceManager instance,
      ApplicationStateManager appStateManager) {
    instance.appStateManager = appStateManager;
  }

  /**
   * The constructor assigns geoFenceManager from its own argument afterwards, so a value set here
   * during construction is replaced by that argument.
   */
  public static void injectGeoFenceManager(IndividualFenceManager instance,
      GeoFenceManager geoFenceManager) {
    instance.geoFenceManager = geoFenceManager;
  }

  public static void injectLogger(IndividualFenceManager instance, LogManager logger) {
    instance.logger = logger;
  }

  public static void injectMGSON(IndividualFenceManager instance, STW_Gson mGSON) {
    instance.mGSON = mGSON;
  }

  public static void injectMHealthMonitor(IndividualFenceManager instance,
      HealthMonitor mHealthMonitor) {
    instance.mHealthMonitor = mHealthMonitor;
  }

  public static void injectMainHandler(IndividualFenceManager instance, AppSettings mainHandler) {
    instance.mainHandler = mainHandler;
  }

  public static void injectTripManager(IndividualFenceManager instance,
      TripDisplayManager tripManager) {
    instance.tripManager = tripManager;
  }
}
