/*
 * Sets the two manager fields of an EmployeeListAdapter from Dagger providers. Callers obtain an
 * instance through create, then call injectMembers with an adapter that is already built. Each
 * call asks both providers again and writes the results through the static setters, which can also
 * set one field alone.
 */
package com.rallevik.driver.lite.adapters;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.FunctionalityManager;

import dagger.MembersInjector;
import javax.inject.Provider;


public final class EmployeeListAdapterInjector implements MembersInjector<EmployeeListAdapter> {
    private final Provider<FunctionalityManager> functionalityManagerProvider;
    private final Provider<ApplicationStateManager> stateManagerProvider;

    public EmployeeListAdapterInjector(
            Provider<FunctionalityManager> functionalityManagerProvider,
            Provider<ApplicationStateManager> stateManagerProvider) {
        this.functionalityManagerProvider = functionalityManagerProvider;
        this.stateManagerProvider = stateManagerProvider;
    }

    public static MembersInjector<EmployeeListAdapter> create(
            Provider<FunctionalityManager> functionalityManagerProvider,
            Provider<ApplicationStateManager> stateManagerProvider) {
        return new EmployeeListAdapterInjector(functionalityManagerProvider, stateManagerProvider);
    }

    @Override
    public void injectMembers(EmployeeListAdapter instance) {
        // The functionality manager is fetched and written before the state manager. If the second
        // provider throws, the adapter keeps the first value and gets no state manager.
        injectFunctionalityManager(instance, functionalityManagerProvider.get());
        injectStateManager(instance, stateManagerProvider.get());
    }


    public static void injectFunctionalityManager(EmployeeListAdapter adapter, FunctionalityManager functionalityManager) {
        adapter.functionalityManager = functionalityManager;
    }

    public static void injectStateManager(EmployeeListAdapter adapter, ApplicationStateManager applicationStateManager) {
        adapter.applicationStateManager = applicationStateManager;
    }
}
