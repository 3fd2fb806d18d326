/*
 * Sets three fields on an AppUtils instance from Dagger providers: the shared preferences manager,
 * the application object and the application state manager. The field assignments are direct, so
 * those fields on AppUtils must not be private. The providers are read only when injectMembers
 * runs, not when the injector is built.
 */
package com.rallevik.driver.lite.utils;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.modules.MyApplication;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppUtils_MembersInjector implements MembersInjector<AppUtils> {
  private final Provider<SharedPrefsManager> appPropManagerProvider;

  private final Provider<MyApplication> myApplicationProvider;

  private final Provider<ApplicationStateManager> appStateManagerProvider;

  public AppUtils_MembersInjector(Provider<SharedPrefsManager> appPropManagerProvider,
      Provider<MyApplication> myApplicationProvider,
      Provider<ApplicationStateManager> appStateManagerProvider) {
    this.appPropManagerProvider = appPropManagerProvider;
    this.myApplicationProvider = myApplicationProvider;
    this.appStateManagerProvider = appStateManagerProvider;
  }

  /**
   * Factory used in place of the constructor; it stores the providers and calls none of them.
   */
  public static MembersInjector<AppUtils> create(
      Provider<SharedPrefsManager> appPropManagerProvider,
      Provider<MyApplication> myApplicationProvider,
      Provider<ApplicationStateManager> appStateManagerProvider) {
    return new AppUtils_MembersInjector(appPropManagerProvider, myApplicationProvider, appStateManagerProvider);
  }

  /**
   * Calls get() on each provider at this point, in order: preferences, then application, then
   * state manager. Each injection therefore receives whatever instance the provider returns at
   * that time.
   */
  @Override
  public void injectMembers(AppUtils instance) {
    injectAppPropManager(instance, appPropManagerProvider.get());
    injectMyApplication(instance, myApplicationProvider.get());
    injectAppStateManager(instance, appStateManagerProvider.get());
  }

  /**
   * The static setters let a caller set a single field with an instance it already has, bypassing
   * the providers.
   */
  public static void injectAppPropManager(AppUtils instance, SharedPrefsManager appPropManager) {
    instance.appPropManager = appPropManager;
  }

  public static void injectMyApplication(AppUtils instance, MyApplication myApplication) {
    instance.myApplication = myApplication;
  }

  public static void injectAppStateManager(AppUtils instance,
      ApplicationStateManager appStateManager) {
    instance.appStateManager = appStateManager;
  }
}
