package com.rallevik.driver.lite.activities;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected field of AboutPhoneActivity.
 */
public final class AboutPhoneActivityInjector implements MembersInjector<AboutPhoneActivity> {
  private final Provider<ApplicationStateManager> appStateManagerProvider;

  public AboutPhoneActivityInjector(
      Provider<ApplicationStateManager> appStateManagerProvider) {
    this.appStateManagerProvider = appStateManagerProvider;
  }

  public static MembersInjector<AboutPhoneActivity> create(
      Provider<ApplicationStateManager> appStateManagerProvider) {
    return new AboutPhoneActivityInjector(appStateManagerProvider);
  }

  @Override
  public void injectMembers(AboutPhoneActivity instance) {
    // The provider is asked once per injection. Whether screens share the instance depends on how
    // the provider is scoped.
    injectAppStateManager(instance, appStateManagerProvider.get());
  }

  public static void injectAppStateManager(AboutPhoneActivity instance, ApplicationStateManager appStateManager) {
    // The field is written directly, so AboutPhoneActivity.stateManager must stay visible in this
    // package under this name.
    instance.stateManager = appStateManager;
  }
}
