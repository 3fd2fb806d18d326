package com.rallevik.driver.lite.adapters;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.FunctionalityManager;

import f.b;

/**
 * Sets injected managers directly on EmployeeListAdapter fields, so those fields must not be
 * private.
 */
public final class EmployeeListAdapterInjector implements b<EmployeeListAdapter> {

    public static void injectFunctionalityManager(EmployeeListAdapter adapter, FunctionalityManager functionalityManager) {
        adapter.functionalityManager = functionalityManager;
    }

    public static void injectStateManager(EmployeeListAdapter adapter, ApplicationStateManager applicationStateManager) {
        adapter.applicationStateManager = applicationStateManager;
    }
}
