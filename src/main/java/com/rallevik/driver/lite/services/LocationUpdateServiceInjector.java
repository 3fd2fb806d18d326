/*
 * Dagger members injector for LocationUpdateService that assigns five dependencies (logging, app
 * state, socket cluster manager, location handler and settings) from providers passed to the
 * constructor. create builds the injector. injectMembers reads each provider once per call and
 * forwards the value to a static setter that writes the service's package-visible field. Because
 * the setters are public and static, a caller can set one field without touching the rest.
 */
package com.rallevik.driver.lite.services;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.Location.LocationHandler;
import com.rallevik.driver.lite.datamodels.SocketClusterManager;
import com.rallevik.driver.lite.utils.LogManager;

import app.injection.AppSettings;

import dagger.MembersInjector;
import javax.inject.Provider;


public final class LocationUpdateServiceInjector implements MembersInjector<LocationUpdateService> {
  private final Provider<LogManager> logManagerProvider;
  private final Provider<ApplicationStateManager> appStateManagerProvider;
  private final Provider<SocketClusterManager> socketClusterManagerProvider;
  private final Provider<LocationHandler> locationHandlerProvider;
  /**
   * Holds the AppSettings provider under the tripHelper name. The constructor, create and
   * injectTripHelper all use that name, so a rename has to change all of them together.
   */
  private final Provider<AppSettings> tripHelperProvider;

  public LocationUpdateServiceInjector(
      Provider<LogManager> logManagerProvider,
      Provider<ApplicationStateManager> appStateManagerProvider,
      Provider<SocketClusterManager> socketClusterManagerProvider,
      Provider<LocationHandler> locationHandlerProvider,
      Provider<AppSettings> tripHelperProvider) {
    this.logManagerProvider = logManagerProvider;
    this.appStateManagerProvider = appStateManagerProvider;
    this.socketClusterManagerProvider = socketClusterManagerProvider;
    this.locationHandlerProvider = locationHandlerProvider;
    this.tripHelperProvider = tripHelperProvider;
  }

  public static MembersInjector<LocationUpdateService> create(
      Provider<LogManager> logManagerProvider,
      Provider<ApplicationStateManager> appStateManagerProvider,
      Provider<SocketClusterManager> socketClusterManagerProvider,
      Provider<LocationHandler> locationHandlerProvider,
      Provider<AppSettings> tripHelperProvider) {
    return new LocationUpdateServiceInjector(logManagerProvider, appStateManagerProvider, socketClusterManagerProvider, locationHandlerProvider, tripHelperProvider);
  }

  @Override
  public void injectMembers(LocationUpdateService instance) {
    // Injection follows the order of these five calls, and every provider's get() runs again on
    // each injectMembers call. Injecting the same service twice therefore replaces every field
    // with newly provided values.
    injectLogManager(instance, logManagerProvider.get());
    injectAppStateManager(instance, appStateManagerProvider.get());
    injectSocketClusterManager(instance, socketClusterManagerProvider.get());
    injectLocationHandler(instance, locationHandlerProvider.get());
    injectTripHelper(instance, tripHelperProvider.get());
  }

  /**
   * Each setter is a plain assignment with no null check, so passing null clears that field on the
   * service.
   */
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
   * AppSettings is stored in the field named appSettings, not in a field called tripHelper.
   */
  public static void injectTripHelper(LocationUpdateService instance, AppSettings appSettings) {
    instance.appSettings = appSettings;
  }
}
