/*
 * Binds the nine views of a provisioning site row to the holder fields by id: the progress bar,
 * buid text, three step labels, percentage text, selection checkbox, card and refresh icon. Each
 * lookup throws if the id is absent or the view has a different type, so the row layout must
 * contain all nine. unbind releases nothing.
 */
package com.rallevik.driver.lite.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevik.driver.lite.R;

public class ProvisioningStatusAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ProvisioningStatusAdapter$ViewHolder_ViewBinding(ProvisioningStatusAdapter.ViewHolder target,
      View source) {
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.buidTv = Utils.findRequiredViewAsType(source, R.id.buid_tv, "field 'buidTv'", TextView.class);
    // Short field names map to longer ids: platTv to platform_tv, busiTv to business_tv and dataTv
    // to database_tv.
    target.platTv = Utils.findRequiredViewAsType(source, R.id.platform_tv, "field 'platTv'", TextView.class);
    target.busiTv = Utils.findRequiredViewAsType(source, R.id.business_tv, "field 'busiTv'", TextView.class);
    target.dataTv = Utils.findRequiredViewAsType(source, R.id.database_tv, "field 'dataTv'", TextView.class);
    target.percentageTv = Utils.findRequiredViewAsType(source, R.id.percentage_tv, "field 'percentageTv'", TextView.class);
    target.selectionCB = Utils.findRequiredViewAsType(source, R.id.selection_cb, "field 'selectionCB'", CheckBox.class);
    target.provisioningSiteCv = Utils.findRequiredViewAsType(source, R.id.provisioning_site_cv, "field 'provisioningSiteCv'", CardView.class);
    target.refreshIv = Utils.findRequiredViewAsType(source, R.id.refresh_iv, "field 'refreshIv'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
