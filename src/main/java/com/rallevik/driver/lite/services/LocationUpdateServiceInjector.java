package com.rallevik.driver.lite.services;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.Location.LocationHandler;
import com.rallevik.driver.lite.datamodels.SocketClusterManager;
import com.rallevik.driver.lite.utils.LogManager;

import app.injection.AppSettings;

import f.b;

/**
 * Field injector for LocationUpdateService; each method sets one package-visible field.
 */
public final class LocationUpdateServiceInjector implements b<LocationUpdateService> {
  public static void injectLogManager(LocationUpdateService instance, LogManager logManager) {
    instance.logManager = logManager;
  }

  public static void injectAppStateManager(LocationUpdateService instance,
      ApplicationStateManager appState) {
    instance.appState = appState;
  }

  public static void injectSocketClusterManager(LocationUpdateService instance,
      SocketClusterManager socketManager) {
    instance.socketManager = socketManager;
  }

  public static void injectLocationHandler(LocationUpdateService instance,
      LocationHandler locationHandler) {
    instance.locationHandler = locationHandler;
  }

  /**
   * AppSettings is stored in the field named syncManager, not in a field called tripHelper.
   */
  public static void injectTripHelper(LocationUpdateService instance, AppSettings appSettings) {
    instance.syncManager = appSettings;
  }
}
