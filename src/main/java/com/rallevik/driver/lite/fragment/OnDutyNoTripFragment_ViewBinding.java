/*
 * Looks up the four views that OnDutyNoTripFragment uses by id and assigns them to its fields;
 * ButterKnife.bind in the fragment's onCreateView invokes this constructor, so they are set before
 * the fragment touches them.
 */
package com.rallevik.driver.lite.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevik.driver.lite.R;

public class OnDutyNoTripFragment_ViewBinding implements Unbinder {
    public OnDutyNoTripFragment_ViewBinding(OnDutyNoTripFragment onDutyNoTripFragment, View view) {
        onDutyNoTripFragment.tripListRv = Utils.findRequiredViewAsType(view, R.id.trip_list_rv, "field 'tripListRv'", RecyclerView.class);
        onDutyNoTripFragment.noTripsRl = Utils.findRequiredViewAsType(view, R.id.noTripsFoundLayout, "field 'noTripsRl'", RelativeLayout.class);
        onDutyNoTripFragment.blockTv = Utils.findRequiredViewAsType(view, R.id.block_tv, "field 'blockTv'", TextView.class);
        onDutyNoTripFragment.blockScreenRl = Utils.findRequiredViewAsType(view, R.id.block_rl, "field 'blockScreenRl'", RelativeLayout.class);
    }

    /**
     * Leaves the fields set when unbinding.
     */
    @Override
    public void unbind() {
    }
}
