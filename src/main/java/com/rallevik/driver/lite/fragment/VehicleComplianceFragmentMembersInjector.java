package com.rallevik.driver.lite.fragment;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;

import f.b;

/**
 * Assigns the injected ApplicationStateManager to a VehicleComplianceFragment with no checks.
 */
public final class VehicleComplianceFragmentMembersInjector implements b<VehicleComplianceFragment> {
    public static void injectApplicationStateManager(VehicleComplianceFragment vehicleComplianceFragment, ApplicationStateManager applicationStateManager) {
        vehicleComplianceFragment.applicationStateManager = applicationStateManager;
    }
}
