/*
 * Supplies a ComplianceDataFetcher with its ApplicationStateManager by reading the Provider on
 * each injection and assigning the package-visible field. The fetcher's constructor reads that
 * field right after injecting, to build its service client and preferences manager, so the field
 * must be set before then.
 */
package com.rallevik.driver.lite.datamodels;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ComplianceDataFetcher_MembersInjector implements MembersInjector<ComplianceDataFetcher> {
  private final Provider<ApplicationStateManager> appStateManagerProvider;

  public ComplianceDataFetcher_MembersInjector(
      Provider<ApplicationStateManager> appStateManagerProvider) {
    this.appStateManagerProvider = appStateManagerProvider;
  }

  public static MembersInjector<ComplianceDataFetcher> create(
      Provider<ApplicationStateManager> appStateManagerProvider) {
    return new ComplianceDataFetcher_MembersInjector(appStateManagerProvider);
  }

  @Override
  public void injectMembers(ComplianceDataFetcher instance) {
    injectAppStateManager(instance, appStateManagerProvider.get());
  }

  public static void injectAppStateManager(ComplianceDataFetcher instance,
      ApplicationStateManager appStateManager) {
    instance.appStateManager = appStateManager;
  }
}
