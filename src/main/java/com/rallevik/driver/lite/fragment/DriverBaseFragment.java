/*
 * Base fragment whose onCreate fills the injected fields from the application component and then
 * gets a LogLevel view model scoped to this fragment and initializes it. Subclasses can rely on
 * every injected field and on tripViewModel once onCreate has run, which is before onCreateView.
 */
package com.rallevik.driver.lite.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.FunctionalityManager;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.TextToSpeechConvertor;

import app.injection.AppSettings;
import app.trip.LogLevel;

import javax.inject.Inject;

public class DriverBaseFragment extends Fragment {

    @Inject
    public ApplicationStateManager applicationStateManager;

    @Inject
    AppSettings dataStore;

    @Inject
    FunctionalityManager functionalityManager;

    @Inject
    HealthMonitor healthMonitor;

    @Inject
    LogManager logManager;

    @Inject
    MyApplication myApplication;

    @Inject
    TextToSpeechConvertor textToSpeechConvertor;
    /**
     * Null until onCreate runs; ViewModelProviders.of(this) keeps one instance per fragment across
     * configuration changes, yet initialize is called on every onCreate.
     */
    LogLevel tripViewModel;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must come before any subclass code reads the injected fields.
        MyApplication.getComponent().inject(this);
        this.tripViewModel = androidx.lifecycle.ViewModelProviders.of(this).get(LogLevel.class);
        this.tripViewModel.initialize();
    }

    // Instance state is deliberately not saved.
    @Override
    public void onSaveInstanceState(Bundle bundle) {
    }
}
