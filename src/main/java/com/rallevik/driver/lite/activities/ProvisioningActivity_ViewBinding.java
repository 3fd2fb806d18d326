/*
 * Connects ProvisioningActivity to its layout. The constructor assigns the recycler view, toolbar,
 * start button, title and id text views to their fields and attaches debounced click handlers. The
 * start button calls startInstaller, and the refresh button, which has no field, calls
 * refreshSites. A missing or mistyped id makes the lookup fail with the quoted description.
 */
package com.rallevik.driver.lite.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevik.driver.lite.R;

public class ProvisioningActivity_ViewBinding implements Unbinder {
  public ProvisioningActivity_ViewBinding(final ProvisioningActivity target, View source) {
    target.provisioningRv = Utils.findRequiredViewAsType(source, R.id.provision_status_rv, "field 'provisioningRv'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // One lookup serves both as startBt, which onStop makes visible again, and as the click target
    // for startInstaller.
    View view = Utils.findRequiredView(source, R.id.start_bt, "field 'startBt' and method 'startInstaller'");
    target.startBt = Utils.castView(view, R.id.start_bt, "field 'startBt'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startInstaller();
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    target.androidIdTv = Utils.findRequiredViewAsType(source, R.id.androidIdTv, "field 'androidIdTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.refresh_bt, "method 'refreshSites'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refreshSites();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
