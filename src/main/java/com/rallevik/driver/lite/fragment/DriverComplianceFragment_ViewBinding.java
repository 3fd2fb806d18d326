/*
 * Assigns the fragment's document list by id. It fails with an error naming the field if the view
 * is absent or is not a RecyclerView, and unbind clears nothing.
 */
package com.rallevik.driver.lite.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevik.driver.lite.R;

public class DriverComplianceFragment_ViewBinding implements Unbinder {
  public DriverComplianceFragment_ViewBinding(DriverComplianceFragment target, View source) {
    target.driverRv = Utils.findRequiredViewAsType(source, R.id.driver_rv, "field 'driverRv'", RecyclerView.class);
  }

  @Override
  public void unbind() {}
}
