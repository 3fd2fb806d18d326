/*
 * Finds the office name text and the navigate icon by id in an office row view and assigns them to
 * the holder fields. Nothing is released on unbind.
 */
package com.rallevik.driver.lite.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevik.driver.lite.R;

public class OfficeListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public OfficeListAdapter$MyViewHolder_ViewBinding(OfficeListAdapter.MyViewHolder target,
      View source) {
    target.officeNameTv = Utils.findRequiredViewAsType(source, R.id.office_name_tv, "field 'officeNameTv'", TextView.class);
    // The field navigateOfficeIv is filled from the id navigate_iv.
    target.navigateOfficeIv = Utils.findRequiredViewAsType(source, R.id.navigate_iv, "field 'navigateOfficeIv'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
