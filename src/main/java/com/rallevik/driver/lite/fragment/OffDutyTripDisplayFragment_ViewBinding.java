/*
 * Connects the views of an inflated layout to OffDutyTripDisplayFragment fields by looking each
 * one up by resource id and casting it to the expected widget type. findRequiredViewAsType throws
 * if the id is absent or the view has another type, naming the quoted field in the message, so
 * layout edits must keep these ids and types.
 */
package com.rallevik.driver.lite.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevik.driver.lite.R;

public class OffDutyTripDisplayFragment_ViewBinding implements Unbinder {
    public OffDutyTripDisplayFragment_ViewBinding(OffDutyTripDisplayFragment offDutyTripDisplayFragment, View view) {
        // Bound as a RecyclerView here, while OnDutyTripFragment binds the same employee_rv id as
        // an ExpandableListView, so each layout must provide the type its own fragment expects.
        offDutyTripDisplayFragment.employeeRv = Utils.findRequiredViewAsType(view, R.id.employee_rv, "field 'employeeRv'", RecyclerView.class);
        offDutyTripDisplayFragment.escortRequiredLl = Utils.findRequiredViewAsType(view, R.id.escort_layout, "field 'escortRequiredLl'", LinearLayout.class);
        offDutyTripDisplayFragment.escortBackgroundRl = Utils.findRequiredViewAsType(view, R.id.background_rl, "field 'escortBackgroundRl'", RelativeLayout.class);
        offDutyTripDisplayFragment.escortIv = Utils.findRequiredViewAsType(view, R.id.escort_iv, "field 'escortIv'", ImageView.class);
        offDutyTripDisplayFragment.escortTv = Utils.findRequiredViewAsType(view, R.id.escort_tv, "field 'escortTv'", TextView.class);
        offDutyTripDisplayFragment.consentRequiredTv = Utils.findRequiredViewAsType(view, R.id.consent_required_tv, "field 'consentRequiredTv'", TextView.class);
        offDutyTripDisplayFragment.selectMaleBuddyConsentIv = Utils.findRequiredViewAsType(view, R.id.male_buddy_consent_iv, "field 'selectMaleBuddyConsentIv'", ImageView.class);
        // calculationTypeIv uses a camel-case id, unlike the snake-case ids above, so a rename in
        // the layout must match it exactly.
        offDutyTripDisplayFragment.calculationTypeIv = Utils.findRequiredViewAsType(view, R.id.calculationTypeIv, "field 'calculationTypeIv'", ImageView.class);
    }

    /**
     * Leaves the fragment's view fields set, so the fragment keeps these views after unbind.
     */
    @Override
    public void unbind() {
    }
}
