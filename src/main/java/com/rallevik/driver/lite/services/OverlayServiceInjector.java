/*
 * Dagger members injector for OverlayService. On each injectMembers call it takes one
 * ApplicationStateManager and one AppSettings from its providers and writes them, through public
 * static setters, into the service's package-visible fields.
 */
package com.rallevik.driver.lite.services;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;

import app.injection.AppSettings;

import dagger.MembersInjector;
import javax.inject.Provider;


public final class OverlayServiceInjector implements MembersInjector<OverlayService> {
  private final Provider<ApplicationStateManager> appStateManagerProvider;
  private final Provider<AppSettings> tripHelperProvider;

  public OverlayServiceInjector(
      Provider<ApplicationStateManager> appStateManagerProvider,
      Provider<AppSettings> tripHelperProvider) {
    this.appStateManagerProvider = appStateManagerProvider;
    this.tripHelperProvider = tripHelperProvider;
  }

  public static MembersInjector<OverlayService> create(
      Provider<ApplicationStateManager> appStateManagerProvider,
      Provider<AppSettings> tripHelperProvider) {
    return new OverlayServiceInjector(appStateManagerProvider, tripHelperProvider);
  }

  @Override
  public void injectMembers(OverlayService instance) {
    injectAppStateManager(instance, appStateManagerProvider.get());
    injectTripHelper(instance, tripHelperProvider.get());
  }

  public static void injectAppStateManager(OverlayService instance,
      ApplicationStateManager appStateManager) {
    instance.appStateManager = appStateManager;
  }

  /**
   * The AppSettings value goes into the service field named tripHelper, which matches the
   * provider's name rather than its type.
   */
  public static void injectTripHelper(OverlayService instance, AppSettings appSettings) {
    instance.tripHelper = appSettings;
  }
}
