/*
 * Dagger members injector that fills CompositeRequestCreator's appStateManager field from a
 * provider. create wraps the provider, and injectMembers asks it for an instance on each call and
 * assigns it through the static injectAppStateManager.
 */
package com.rallevik.driver.lite.utils.sms;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CompositeRequestCreator_MembersInjector implements MembersInjector<CompositeRequestCreator> {
    private final Provider<ApplicationStateManager> appStateManagerProvider;

    public CompositeRequestCreator_MembersInjector(Provider<ApplicationStateManager> appStateManagerProvider) {
        this.appStateManagerProvider = appStateManagerProvider;
    }

    public static MembersInjector<CompositeRequestCreator> create(Provider<ApplicationStateManager> appStateManagerProvider) {
        return new CompositeRequestCreator_MembersInjector(appStateManagerProvider);
    }

    public static void injectAppStateManager(CompositeRequestCreator compositeRequestCreator, ApplicationStateManager applicationStateManager) {
        // Writes the package-private field directly, so this class must share
        // CompositeRequestCreator's package.
        compositeRequestCreator.appStateManager = applicationStateManager;
    }

    public void injectMembers(CompositeRequestCreator compositeRequestCreator) {
        injectAppStateManager(compositeRequestCreator, this.appStateManagerProvider.get());
    }
}
