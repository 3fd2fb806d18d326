package com.rallevik.driver.lite.services;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;

import app.injection.AppSettings;

import f.b;

public final class OverlayServiceInjector implements b<OverlayService> {
  public static void injectAppStateManager(OverlayService instance,
      ApplicationStateManager appStateManager) {
    instance.appStateManager = appStateManager;
  }

  public static void injectTripHelper(OverlayService instance, AppSettings appSettings) {
    instance.tripHelper = appSettings;
  }
}
