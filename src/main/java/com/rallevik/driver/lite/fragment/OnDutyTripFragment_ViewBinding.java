/*
 * Binds eleven views to OnDutyTripFragment fields and attaches a click handler on test_bt that
 * calls the fragment's updateTimer. Each lookup throws if its id is missing from the layout or has
 * the wrong view type, so the layout must supply all of them.
 */
package com.rallevik.driver.lite.fragment;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevik.driver.lite.R;

public class OnDutyTripFragment_ViewBinding implements Unbinder {
    /**
     * The fragment parameter is final because the anonymous click listener below captures it.
     */
    public OnDutyTripFragment_ViewBinding(final OnDutyTripFragment onDutyTripFragment, View view) {
        // Here employee_rv must be an ExpandableListView, unlike the RecyclerView expected under
        // the same id by OffDutyTripDisplayFragment.
        onDutyTripFragment.employeeRv = Utils.findRequiredViewAsType(view, R.id.employee_rv, "field 'employeeRv'", ExpandableListView.class);
        onDutyTripFragment.shuttleStopsRv = Utils.findRequiredViewAsType(view, R.id.shuttle_stops_rv, "field 'shuttleStopsRv'", RecyclerView.class);
        onDutyTripFragment.blockTv = Utils.findRequiredViewAsType(view, R.id.block_tv, "field 'blockTv'", TextView.class);
        onDutyTripFragment.blockScreenRl = Utils.findRequiredViewAsType(view, R.id.block_rl, "field 'blockScreenRl'", RelativeLayout.class);
        onDutyTripFragment.escortRequiredLl = Utils.findRequiredViewAsType(view, R.id.escort_layout, "field 'escortRequiredLl'", LinearLayout.class);
        onDutyTripFragment.escortBackgroundRl = Utils.findRequiredViewAsType(view, R.id.background_rl, "field 'escortBackgroundRl'", RelativeLayout.class);
        onDutyTripFragment.escortIv = Utils.findRequiredViewAsType(view, R.id.escort_iv, "field 'escortIv'", ImageView.class);
        onDutyTripFragment.escortTv = Utils.findRequiredViewAsType(view, R.id.escort_tv, "field 'escortTv'", TextView.class);
        onDutyTripFragment.consentRequiredTv = Utils.findRequiredViewAsType(view, R.id.consent_required_tv, "field 'consentRequiredTv'", TextView.class);
        onDutyTripFragment.selectMaleBuddyConsentIv = Utils.findRequiredViewAsType(view, R.id.male_buddy_consent_iv, "field 'selectMaleBuddyConsentIv'", ImageView.class);
        onDutyTripFragment.calculationTypeIv = Utils.findRequiredViewAsType(view, R.id.calculationTypeIv, "field 'calculationTypeIv'", ImageView.class);
        // DebouncingOnClickListener drops further clicks until the main thread posts its reset, so
        // a rapid double tap calls updateTimer once.
        Utils.findRequiredView(view, R.id.test_bt, "method 'updateTimer'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                onDutyTripFragment.updateTimer();
            }
        });
    }

    /**
     * Neither removes the click listener nor clears the fields, so the view keeps a reference to
     * the fragment.
     */
    @Override
    public void unbind() {
    }
}
