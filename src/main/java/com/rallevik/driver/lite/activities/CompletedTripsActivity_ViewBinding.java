/*
 * Connects CompletedTripsActivity's view fields to views in its inflated layout, and is used when
 * the activity calls ButterKnife.bind. Every lookup is required, so a missing id or a view of the
 * wrong type makes binding fail, with the quoted field name in the error.
 */
package com.rallevik.driver.lite.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevik.driver.lite.R;

public class CompletedTripsActivity_ViewBinding implements Unbinder {
  /**
   * Each line finds one view by resource id under source, casts it to the field's type and assigns
   * it directly to the matching package-visible field of the target.
   */
  public CompletedTripsActivity_ViewBinding(CompletedTripsActivity target, View source) {
    target.officeListRecyclerView = Utils.findRequiredViewAsType(source, R.id.office_list_rv, "field 'officeListRecyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.todaysDateTv = Utils.findRequiredViewAsType(source, R.id.today_date_tv, "field 'todaysDateTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    target.dateSelectorRl = Utils.findRequiredViewAsType(source, R.id.date_selector_rl, "field 'dateSelectorRl'", RelativeLayout.class);
    target.noTripsFoundRl = Utils.findRequiredViewAsType(source, R.id.no_trip_found_rl, "field 'noTripsFoundRl'", RelativeLayout.class);
    target.noTripFindIv = Utils.findRequiredViewAsType(source, R.id.no_trip_found_iv, "field 'noTripFindIv'", ImageView.class);
    target.noTripFoundTv = Utils.findRequiredViewAsType(source, R.id.no_trip_found_tv, "field 'noTripFoundTv'", TextView.class);
    target.noTripFoundTvDesc = Utils.findRequiredViewAsType(source, R.id.no_trip_found_desc, "field 'noTripFoundTvDesc'", TextView.class);
  }

  @Override
  public void unbind() {

  }
}
