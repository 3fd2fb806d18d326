/*
 * Binds the single text view of a HiddenDatabaseAdapter row to its MyViewHolder and clears it
 * again on unbind.
 */
package com.rallevik.driver.lite.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevik.driver.lite.R;

public class HiddenDatabaseAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private HiddenDatabaseAdapter.MyViewHolder target;

  public HiddenDatabaseAdapter$MyViewHolder_ViewBinding(HiddenDatabaseAdapter.MyViewHolder target,
      View source) {
    this.target = target;
    // Throws at bind time if hidden_employee_name_tv is missing from the row layout or is not a
    // TextView.
    target.hiddenEmployeeNameTv = Utils.findRequiredViewAsType(source, R.id.hidden_employee_name_tv, "field 'hiddenEmployeeNameTv'", TextView.class);
  }

  @Override
  public void unbind() {
    HiddenDatabaseAdapter.MyViewHolder target = this.target;
    // Clearing the target first makes any later unbind call throw at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hiddenEmployeeNameTv = null;
  }
}
