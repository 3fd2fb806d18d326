/*
 * Injects the one ApplicationStateManager field of VehicleComplianceFragment: injectMembers pulls
 * a value from the stored provider and the static helper assigns it to the fragment.
 */
package com.rallevik.driver.lite.fragment;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;

import dagger.MembersInjector;
import javax.inject.Provider;


public final class VehicleComplianceFragmentMembersInjector implements MembersInjector<VehicleComplianceFragment> {
    private final Provider<ApplicationStateManager> applicationStateManagerProvider;

    /**
     * Stores the provider without calling get, so nothing is built until injection.
     */
    public VehicleComplianceFragmentMembersInjector(
            Provider<ApplicationStateManager> applicationStateManagerProvider) {
        this.applicationStateManagerProvider = applicationStateManagerProvider;
    }

    public static MembersInjector<VehicleComplianceFragment> create(
            Provider<ApplicationStateManager> applicationStateManagerProvider) {
        return new VehicleComplianceFragmentMembersInjector(applicationStateManagerProvider);
    }

    @Override
    public void injectMembers(VehicleComplianceFragment instance) {
        // Called from MyApplication.getComponent().inject in the fragment's onCreateView, so the
        // field is null before that point.
        injectApplicationStateManager(instance, applicationStateManagerProvider.get());
    }

    public static void injectApplicationStateManager(VehicleComplianceFragment vehicleComplianceFragment, ApplicationStateManager applicationStateManager) {
        vehicleComplianceFragment.applicationStateManager = applicationStateManager;
    }
}
