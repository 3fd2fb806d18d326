/*
 * Lists the driver's compliance documents. onCreateView inflates and binds the layout, injects the
 * state manager, gets the ComplianceViewModel scoped to the host activity and starts its data
 * fetch. Each emission that carries a driver document list is sorted, with DocumentDTO serving as
 * the comparator, and passed to populateDocuments. That method builds a fresh adapter from the
 * list, the driver guid read from preferences opened with getBuid(), and the same getBuid() value.
 */
package com.rallevik.driver.lite.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.activities.compliance.ComplianceStatusActivity;
import com.rallevik.driver.lite.adapters.ComplianceDocumentStatusAdapter;
import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager;
import com.rallevik.driver.lite.models.DocumentDTO;
import com.rallevik.driver.lite.modules.MyApplication;

import app.trip.ComplianceViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class DriverComplianceFragment extends Fragment {

    RecyclerView driverRv;

    @Inject
    ApplicationStateManager appStateManager;
    private List<DocumentDTO> documents = new ArrayList<DocumentDTO>();
    private ComplianceDocumentStatusAdapter adapter;
    private Context context;

    public DriverComplianceFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onCreateView casts this context to ComplianceStatusActivity, so only that activity can
        // host the fragment.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_driver_compliance, container, false);
        ButterKnife.bind(this, view);
        // appStateManager stays null until this call, and populateDocuments reads it.
        MyApplication.getComponent().inject(this);
        ComplianceViewModel complianceViewModel = ViewModelProviders.of((ComplianceStatusActivity) context).get(ComplianceViewModel.class);
        complianceViewModel.createDataFetcher();
        complianceViewModel.getDocuments().observe(this, documents -> {
            if (documents != null && documents.getDriverDocuments() != null) {
                // Sorts the emitted list in place, so the view model's own list is reordered.
                Collections.sort(documents.getDriverDocuments(), new DocumentDTO());
                populateDocuments(documents.getDriverDocuments());
            }
        });
        return view;
    }

    private void populateDocuments(List<DocumentDTO> driverDocuments) {
        if (driverDocuments == null) {
            return;
        }
        // Each emission replaces both the layout manager and the adapter instead of updating the
        // existing adapter.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        driverRv.setLayoutManager(linearLayoutManager);
        SharedPrefsManager prefs = new SharedPrefsManager(appStateManager.getBuid());
        String driverGuid = prefs.getString(SharedPrefsManager.Key.DRIVER_GUID);
        adapter = new ComplianceDocumentStatusAdapter(driverDocuments, context, "DRIVER", driverGuid, appStateManager.getBuid());
        driverRv.setAdapter(adapter);
    }

}
