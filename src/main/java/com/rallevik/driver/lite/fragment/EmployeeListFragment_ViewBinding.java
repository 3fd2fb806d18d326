/*
 * Assigns EmployeeListFragment's views by id and wires the back icon. Each lookup is required and
 * fails with an error naming the field or method if the view is absent or of another type; unbind
 * clears nothing.
 */
package com.rallevik.driver.lite.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevik.driver.lite.R;

public class EmployeeListFragment_ViewBinding implements Unbinder {
  public EmployeeListFragment_ViewBinding(final EmployeeListFragment target, View source) {
    View view;
    target.employeeRv = Utils.findRequiredViewAsType(source, R.id.employee_list_rv, "field 'employeeRv'", RecyclerView.class);
    // back_iv is both a field and a click target, so it is found once and then cast to ImageView.
    view = Utils.findRequiredView(source, R.id.back_iv, "field 'backIv' and method 'backPressed'");
    target.backIv = Utils.castView(view, R.id.back_iv, "field 'backIv'", ImageView.class);
    // Debounced: repeat taps before ButterKnife's posted reset runs are ignored, so a quick burst
    // pops one entry.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backPressed();
      }
    });
    target.addressTv = Utils.findRequiredViewAsType(source, R.id.address_tv, "field 'addressTv'", TextView.class);
    target.delayTimeTv = Utils.findRequiredViewAsType(source, R.id.delay_time_tv, "field 'delayTimeTv'", TextView.class);
    target.buttonLL = Utils.findRequiredViewAsType(source, R.id.buttonsLayout, "field 'buttonLL'", LinearLayout.class);
    target.reachedBt = Utils.findRequiredViewAsType(source, R.id.cab_reached_bt, "field 'reachedBt'", Button.class);
    target.navigateBt = Utils.findRequiredViewAsType(source, R.id.nav_bt, "field 'navigateBt'", Button.class);
  }

  @Override
  public void unbind() {}
}
