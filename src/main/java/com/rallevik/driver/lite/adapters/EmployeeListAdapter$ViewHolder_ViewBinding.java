package com.rallevik.driver.lite.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevik.driver.lite.R;

/**
 * Binds the ten required views of employee_item_view; a missing id or wrong type throws at bind
 * time.
 */
public class EmployeeListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EmployeeListAdapter.ViewHolder target;

  public EmployeeListAdapter$ViewHolder_ViewBinding(EmployeeListAdapter.ViewHolder target,
      View source) {
    this.target = target;
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.emp_name_tv, "field 'nameTv'", TextView.class);
    target.pickupAddressTv = Utils.findRequiredViewAsType(source, R.id.pickup_address_tv, "field 'pickupAddressTv'", TextView.class);
    target.pickupTimeTv = Utils.findRequiredViewAsType(source, R.id.pickup_time_tv, "field 'pickupTimeTv'", TextView.class);
    // delayTimeTv is bound but the adapter never writes to it.
    target.delayTimeTv = Utils.findRequiredViewAsType(source, R.id.delay_time_tv, "field 'delayTimeTv'", TextView.class);
    target.expandedCallBt = Utils.findRequiredViewAsType(source, R.id.call_expanded_bt, "field 'expandedCallBt'", Button.class);
    target.navIv = Utils.findRequiredViewAsType(source, R.id.nav_iv, "field 'navIv'", ImageView.class);
    target.callIv = Utils.findRequiredViewAsType(source, R.id.call_iv, "field 'callIv'", ImageView.class);
    target.employeeIv = Utils.findRequiredViewAsType(source, R.id.emp_ic, "field 'employeeIv'", ImageView.class);
    // cardView takes the passenger dialog click for duty-in-progress trips of type 2.
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'cardView'", CardView.class);
    target.employeeMidLayout = Utils.findRequiredViewAsType(source, R.id.employeeMidLayout, "field 'employeeMidLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    EmployeeListAdapter.ViewHolder target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTv = null;
    target.pickupAddressTv = null;
    target.pickupTimeTv = null;
    target.delayTimeTv = null;
    target.expandedCallBt = null;
    target.navIv = null;
    target.callIv = null;
    target.employeeIv = null;
    target.cardView = null;
    target.employeeMidLayout = null;
  }
}
