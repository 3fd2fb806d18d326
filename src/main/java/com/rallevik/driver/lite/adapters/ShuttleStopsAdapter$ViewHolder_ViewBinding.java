/*
 * Looks up the nine views of one shuttle stop row by resource id and stores each in the matching
 * ViewHolder field. ButterKnife.bind in the holder's constructor reaches this class, so all fields
 * are set before that constructor returns.
 */
package com.rallevik.driver.lite.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevik.driver.lite.R;

public class ShuttleStopsAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ShuttleStopsAdapter$ViewHolder_ViewBinding(ShuttleStopsAdapter.ViewHolder holder, View source) {
    // Each lookup throws if the id is missing or the view has another class, and names the field
    // in its message. Unbind clears nothing, so the holder keeps these references.
    holder.addressTv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'addressTv'", TextView.class);
    holder.delayTimeTv = Utils.findRequiredViewAsType(source, R.id.delay_time_tv, "field 'delayTimeTv'", TextView.class);
    holder.navLL = Utils.findRequiredViewAsType(source, R.id.nav_ll, "field 'navLL'", LinearLayout.class);
    // The id buttonsLayout is camel case, unlike the other ids, and must keep that spelling in the
    // layout.
    holder.buttonsLL = Utils.findRequiredViewAsType(source, R.id.buttonsLayout, "field 'buttonsLL'", LinearLayout.class);
    holder.cabReachedBt = Utils.findRequiredViewAsType(source, R.id.cab_reached_bt, "field 'cabReachedBt'", Button.class);
    holder.navBt = Utils.findRequiredViewAsType(source, R.id.nav_bt, "field 'navBt'", Button.class);
    holder.navIv = Utils.findRequiredViewAsType(source, R.id.nav_iv, "field 'navIv'", ImageView.class);
    holder.pickedIv = Utils.findRequiredViewAsType(source, R.id.picked_iv, "field 'pickedIv'", ImageView.class);
    holder.stopRl = Utils.findRequiredViewAsType(source, R.id.stop_rl, "field 'stopRl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {}
}
