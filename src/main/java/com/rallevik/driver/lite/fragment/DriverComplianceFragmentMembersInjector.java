package com.rallevik.driver.lite.fragment;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;

import f.b;

/**
 * Assigns the injected ApplicationStateManager to a DriverComplianceFragment with no checks.
 */
public final class DriverComplianceFragmentMembersInjector implements b<DriverComplianceFragment> {
    public static void injectApplicationStateManager(DriverComplianceFragment driverComplianceFragment, ApplicationStateManager applicationStateManager) {
        driverComplianceFragment.applicationStateManager = applicationStateManager;
    }
}
