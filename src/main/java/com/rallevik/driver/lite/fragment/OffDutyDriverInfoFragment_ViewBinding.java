/*
 * Finds the trips RecyclerView and the no-trips layout in the inflated view and assigns them to
 * the fragment's fields. findRequiredViewAsType throws if either id is missing from the view or
 * the view is not of the expected type, so both views must exist in the layout.
 */
package com.rallevik.driver.lite.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevik.driver.lite.R;

public class OffDutyDriverInfoFragment_ViewBinding implements Unbinder {
    public OffDutyDriverInfoFragment_ViewBinding(OffDutyDriverInfoFragment target, View source) {
        target.tripListRv = Utils.findRequiredViewAsType(
                source, R.id.trips_rv,
                "field 'tripListRv'",
                RecyclerView.class
        );
        target.noTripMessageLv = Utils.findRequiredViewAsType(
                source, R.id.noTripsFoundLayout,
                "field 'noTripMessageLv'",
                RelativeLayout.class
        );
    }

    @Override
    public void unbind() {
    }
}
