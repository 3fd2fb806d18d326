/*
 * Binds the nine text views of a completed-trip row to CompletedTripsAdapter.MyViewHolder and
 * clears them again. The constructor runs when the holder calls ButterKnife.bind, which finds this
 * class by name and passes the row view as source. unbind nulls the same nine fields and drops the
 * target, and it may be called only once.
 */
package com.rallevik.driver.lite.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevik.driver.lite.R;

public class CompletedTripsAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private CompletedTripsAdapter.MyViewHolder target;

  public CompletedTripsAdapter$MyViewHolder_ViewBinding(CompletedTripsAdapter.MyViewHolder target,
      View source) {
    this.target = target;
    // Each lookup throws if the id is absent from the layout or is not a TextView, so a layout
    // change fails when the holder is created rather than at bind time. tripIdTv is read from the
    // view with id tripNumberTv.
    target.tripIdTv = Utils.findRequiredViewAsType(source, R.id.tripNumberTv, "field 'tripIdTv'", TextView.class);
    target.tripDateTv = Utils.findRequiredViewAsType(source, R.id.tripDateTv, "field 'tripDateTv'", TextView.class);
    target.pickupTimeTv = Utils.findRequiredViewAsType(source, R.id.pickup_time_tv, "field 'pickupTimeTv'", TextView.class);
    target.dropTimeTv = Utils.findRequiredViewAsType(source, R.id.drop_time_tv, "field 'dropTimeTv'", TextView.class);
    target.pickUpAddressTv = Utils.findRequiredViewAsType(source, R.id.pickup_address_tv, "field 'pickUpAddressTv'", TextView.class);
    target.dropAddressTv = Utils.findRequiredViewAsType(source, R.id.drop_address_tv, "field 'dropAddressTv'", TextView.class);
    target.distanceTv = Utils.findRequiredViewAsType(source, R.id.distanceTv, "field 'distanceTv'", TextView.class);
    target.noOfEmployeesTv = Utils.findRequiredViewAsType(source, R.id.no_of_emp_tv, "field 'noOfEmployeesTv'", TextView.class);
    target.tripStatusTv = Utils.findRequiredViewAsType(source, R.id.trip_status_tv, "field 'tripStatusTv'", TextView.class);
  }

  @Override
  public void unbind() {
    CompletedTripsAdapter.MyViewHolder target = this.target;
    // The target is nulled before the fields, so a repeated unbind throws here instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tripIdTv = null;
    target.tripDateTv = null;
    target.pickupTimeTv = null;
    target.dropTimeTv = null;
    target.pickUpAddressTv = null;
    target.dropAddressTv = null;
    target.distanceTv = null;
    target.noOfEmployeesTv = null;
    target.tripStatusTv = null;
  }
}
