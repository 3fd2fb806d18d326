/*
 * Lists the vehicle's compliance documents by observing the documents live data of the
 * ComplianceViewModel owned by the hosting ComplianceStatusActivity, sorting the vehicle documents
 * and showing them through a new adapter. Because the view model is fetched from the activity, any
 * fragment asking that activity gets the same instance and data. The host must be a
 * ComplianceStatusActivity, since onCreateView casts the context to it.
 */
package com.rallevik.driver.lite.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.activities.compliance.ComplianceStatusActivity;
import com.rallevik.driver.lite.adapters.ComplianceDocumentStatusAdapter;
import com.rallevik.driver.lite.datamodels.ApplicationStateManager;
import com.rallevik.driver.lite.models.DocumentDTO;
import com.rallevik.driver.lite.modules.MyApplication;

import app.trip.ComplianceViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class VehicleComplianceFragment extends Fragment {

    @Inject
    ApplicationStateManager applicationStateManager;
    /**
     * Set in onAttach; used as the adapter's context and cast to ComplianceStatusActivity to get
     * the view model.
     */
    private Context context;
    private ComplianceDocumentStatusAdapter documentStatusAdapter;
    RecyclerView vehicleRv;
    private List<DocumentDTO> documentList = new ArrayList<>();

    /**
     * A null list keeps whatever is shown; otherwise each call installs a new layout manager and a
     * new adapter instead of updating the old ones, passing "VEHICLE", the cab registration for
     * the current buid and the buid itself.
     */
    private void showDocuments(List<DocumentDTO> list) {
        if (list == null) {
            return;
        }
        this.vehicleRv.setLayoutManager(new LinearLayoutManager(this.context));
        this.documentStatusAdapter = new ComplianceDocumentStatusAdapter(list, this.context, "VEHICLE", this.applicationStateManager.getCabRegNo(this.applicationStateManager.getBuid()), this.applicationStateManager.getBuid());
        this.vehicleRv.setAdapter(this.documentStatusAdapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_vehicle_compliance, viewGroup, false);
        ButterKnife.bind(this, inflate);
        // Must run before the observer can fire, because showDocuments reads
        // applicationStateManager.
        MyApplication.getComponent().inject(this);
        // Observes with the fragment itself as lifecycle owner, not its view, so this subscription
        // lasts until the fragment is destroyed.
        androidx.lifecycle.ViewModelProviders.of((ComplianceStatusActivity) this.context).get(ComplianceViewModel.class).getDocuments().observe(this, complianceDocumentsDTO -> {
            // A missing DTO or missing vehicle list leaves the current display unchanged.
            if (complianceDocumentsDTO == null || complianceDocumentsDTO.getVehicleDocuments() == null) {
                return;
            }
            // Sorts in place with a DocumentDTO used as the comparator, so the list held by the
            // view model is reordered as well.
            Collections.sort(complianceDocumentsDTO.getVehicleDocuments(), new DocumentDTO());
            showDocuments(complianceDocumentsDTO.getVehicleDocuments());
        });
        return inflate;
    }
}
