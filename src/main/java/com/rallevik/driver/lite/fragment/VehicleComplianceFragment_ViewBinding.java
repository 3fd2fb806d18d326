/*
 * Binds the vehicle_rv RecyclerView of the inflated layout to VehicleComplianceFragment's
 * vehicleRv field, throwing if the id is missing or of another type.
 */
package com.rallevik.driver.lite.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevik.driver.lite.R;

public class VehicleComplianceFragment_ViewBinding implements Unbinder {
    public VehicleComplianceFragment_ViewBinding(VehicleComplianceFragment vehicleComplianceFragment, View view) {
        vehicleComplianceFragment.vehicleRv = Utils.findRequiredViewAsType(view, R.id.vehicle_rv, "field 'vehicleRv'", RecyclerView.class);
    }

    /**
     * Leaves vehicleRv set when unbinding.
     */
    @Override
    public void unbind() {
    }
}
