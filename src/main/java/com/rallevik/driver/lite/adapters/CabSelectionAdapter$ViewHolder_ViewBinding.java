/*
 * ButterKnife binding for the cab holder. The constructor finds the registration text view in the
 * item layout and stores it on the holder. unbind clears that field and the stored target.
 */
package com.rallevik.driver.lite.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevik.driver.lite.R;

public class CabSelectionAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CabSelectionAdapter$ViewHolder target;

  public CabSelectionAdapter$ViewHolder_ViewBinding(CabSelectionAdapter$ViewHolder target,
      View source) {
    this.target = target;
    target.cabRegNoTv = Utils.findRequiredViewAsType(source, R.id.cab_reg_no_tv, "field 'cabRegNoTv'", TextView.class);
  }

  @Override
  public void unbind() {
    CabSelectionAdapter$ViewHolder target = this.target;
    // A second unbind finds the target already null and throws, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cabRegNoTv = null;
  }
}
