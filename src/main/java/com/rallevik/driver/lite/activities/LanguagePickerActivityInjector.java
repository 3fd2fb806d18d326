package com.rallevik.driver.lite.activities;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected field of LanguagePickerActivity.
 */
public final class LanguagePickerActivityInjector implements MembersInjector<LanguagePickerActivity> {
  /**
   * This is the only binding; it ends up in the activity's appStateManager field.
   */
  private final Provider<ApplicationStateManager> appStateManagerProvider;

  public LanguagePickerActivityInjector(
      Provider<ApplicationStateManager> appStateManagerProvider) {
    this.appStateManagerProvider = appStateManagerProvider;
  }

  public static MembersInjector<LanguagePickerActivity> create(
      Provider<ApplicationStateManager> appStateManagerProvider) {
    return new LanguagePickerActivityInjector(appStateManagerProvider);
  }

  @Override
  public void injectMembers(LanguagePickerActivity instance) {
    // Called once per injection, with a fresh get() from the provider.
    injectAppStateManager(instance, appStateManagerProvider.get());
  }

  /**
   * Static, so a component can set the field without holding an injector.
   */
  public static void injectAppStateManager(LanguagePickerActivity instance, ApplicationStateManager appStateManager) {
    instance.appStateManager = appStateManager;
  }
}
