/*
 * Butter Knife binding that finds the view with id header in the given root and assigns it to
 * headerL as a ConstraintLayout, failing if it is missing or has another type; unbind clears
 * nothing.
 */
package com.rallevik.driver.lite.ui;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevik.driver.lite.R;

public class DriverPaymentWebViewActivity_ViewBinding implements Unbinder {
  public DriverPaymentWebViewActivity_ViewBinding(DriverPaymentWebViewActivity activity,
      View view) {
    activity.headerL = Utils.findRequiredViewAsType(view, R.id.header, "field 'headerL'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
  }
}
