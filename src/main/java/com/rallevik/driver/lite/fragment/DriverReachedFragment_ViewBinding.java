/*
 * Assigns the six DriverReachedFragment views by id. Each lookup is required and fails with an
 * error naming the field if the view is absent or of another type. The timer is taken as a Button
 * from the id progress, so the layout must put a Button there; unbind clears nothing.
 */
package com.rallevik.driver.lite.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevik.driver.lite.R;

public class DriverReachedFragment_ViewBinding implements Unbinder {
  public DriverReachedFragment_ViewBinding(DriverReachedFragment target, View source) {
    target.genderIv = Utils.findRequiredViewAsType(source, R.id.gender_iv, "field 'genderIv'", ImageView.class);
    target.empName = Utils.findRequiredViewAsType(source, R.id.employee_name, "field 'empName'", TextView.class);
    target.pickUp = Utils.findRequiredViewAsType(source, R.id.pickup_tv, "field 'pickUp'", TextView.class);
    target.timerPb = Utils.findRequiredViewAsType(source, R.id.progress, "field 'timerPb'", Button.class);
    target.closeAct = Utils.findRequiredViewAsType(source, R.id.close_act, "field 'closeAct'", ImageView.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", Button.class);
  }

  @Override
  public void unbind() {}
}
