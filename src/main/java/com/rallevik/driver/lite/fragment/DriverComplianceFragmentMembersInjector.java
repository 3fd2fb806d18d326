/*
 * Injects the single ApplicationStateManager dependency into DriverComplianceFragment:
 * injectMembers takes one value from the stored provider and the static helper writes it to the
 * fragment's field.
 */
package com.rallevik.driver.lite.fragment;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;

import dagger.MembersInjector;
import javax.inject.Provider;


public final class DriverComplianceFragmentMembersInjector implements MembersInjector<DriverComplianceFragment> {
    private final Provider<ApplicationStateManager> applicationStateManagerProvider;

    /**
     * The provider is kept unresolved until injectMembers is called.
     */
    public DriverComplianceFragmentMembersInjector(
            Provider<ApplicationStateManager> applicationStateManagerProvider) {
        this.applicationStateManagerProvider = applicationStateManagerProvider;
    }

    public static MembersInjector<DriverComplianceFragment> create(
            Provider<ApplicationStateManager> applicationStateManagerProvider) {
        return new DriverComplianceFragmentMembersInjector(applicationStateManagerProvider);
    }

    @Override
    public void injectMembers(DriverComplianceFragment instance) {
        injectApplicationStateManager(instance, applicationStateManagerProvider.get());
    }

    public static void injectApplicationStateManager(DriverComplianceFragment driverComplianceFragment, ApplicationStateManager applicationStateManager) {
        // The target field is appStateManager, not applicationStateManager as in
        // DriverBaseFragment, so this injector never sets the base class field.
        driverComplianceFragment.appStateManager = applicationStateManager;
    }
}
