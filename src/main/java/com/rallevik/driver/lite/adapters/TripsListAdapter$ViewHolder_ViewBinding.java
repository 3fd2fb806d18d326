/*
 * Finds the seventeen views of one trip card by resource id and assigns each to a
 * TripsListAdapter.ViewHolder field. ButterKnife.bind in the holder's constructor reaches this
 * class, so every field is set before the holder reads tripCardRl's background.
 */
package com.rallevik.driver.lite.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevik.driver.lite.R;

public class TripsListAdapter$ViewHolder_ViewBinding implements Unbinder {
  public TripsListAdapter$ViewHolder_ViewBinding(TripsListAdapter.ViewHolder holder, View source) {
    // Each lookup throws if the id is absent or the view has another class, and names the field in
    // its message. Unbind does nothing, so the references stay on the holder.
    holder.pickupTimeTv = Utils.findRequiredViewAsType(source, R.id.pickup_time_tv, "field 'pickupTimeTv'", TextView.class);
    holder.dropTimeTv = Utils.findRequiredViewAsType(source, R.id.drop_time_tv, "field 'dropTimeTv'", TextView.class);
    holder.pickupAddressTv = Utils.findRequiredViewAsType(source, R.id.pickup_address_tv, "field 'pickupAddressTv'", TextView.class);
    holder.dropAddressTv = Utils.findRequiredViewAsType(source, R.id.drop_address_tv, "field 'dropAddressTv'", TextView.class);
    holder.tripIdTv = Utils.findRequiredViewAsType(source, R.id.trip_id_tv, "field 'tripIdTv'", TextView.class);
    holder.tripDateTv = Utils.findRequiredViewAsType(source, R.id.trip_date_tv, "field 'tripDateTv'", TextView.class);
    holder.cancelTripBt = Utils.findRequiredViewAsType(source, R.id.cancel_trip_bt, "field 'cancelTripBt'", Button.class);
    holder.navigateBt = Utils.findRequiredViewAsType(source, R.id.navigate_bt, "field 'navigateBt'", Button.class);
    holder.siteTv = Utils.findRequiredViewAsType(source, R.id.site_tv, "field 'siteTv'", TextView.class);
    holder.escortIv = Utils.findRequiredViewAsType(source, R.id.escort_iv, "field 'escortIv'", ImageView.class);
    // The card_view id binds to tripCv, an androidx CardView, not to tripCardRl.
    holder.tripCv = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'tripCv'", CardView.class);
    // This must succeed before the holder copies tripCardRl's background into
    // defaultCardBackground, which restores rows that have no escort.
    holder.tripCardRl = Utils.findRequiredViewAsType(source, R.id.trip_card_rl, "field 'tripCardRl'", RelativeLayout.class);
    holder.acceptBtLl = Utils.findRequiredViewAsType(source, R.id.accept_bt_layout, "field 'acceptBtLl'", LinearLayout.class);
    holder.acceptBt = Utils.findRequiredViewAsType(source, R.id.accept_bt, "field 'acceptBt'", Button.class);
    holder.rejectBt = Utils.findRequiredViewAsType(source, R.id.reject_bt, "field 'rejectBt'", Button.class);
    holder.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
    // tripDirectionTv is the only camel-case id here, and the layout must keep that spelling.
    holder.tripDirectionTv = Utils.findRequiredViewAsType(source, R.id.tripDirectionTv, "field 'tripDirectionTv'", TextView.class);
  }

  @Override
  public void unbind() {}
}
