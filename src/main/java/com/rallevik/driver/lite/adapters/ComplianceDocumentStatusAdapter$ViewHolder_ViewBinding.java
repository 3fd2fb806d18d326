/*
 * Connects the views of a compliance document row to ComplianceDocumentStatusAdapter.ViewHolder:
 * the clickable container, the name, action and status texts, and the icon. unbind releases all
 * five.
 */
package com.rallevik.driver.lite.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevik.driver.lite.R;

public class ComplianceDocumentStatusAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ComplianceDocumentStatusAdapter.ViewHolder target;

  public ComplianceDocumentStatusAdapter$ViewHolder_ViewBinding(ComplianceDocumentStatusAdapter.ViewHolder target,
      View source) {
    this.target = target;
    // Every lookup is required: a missing id or a view of another class throws during holder
    // creation, so the holder never starts with a null field. The error message names the field.
    target.itemLL = Utils.findRequiredViewAsType(source, R.id.item_ll, "field 'itemLL'", LinearLayout.class);
    target.docNameTv = Utils.findRequiredViewAsType(source, R.id.doc_name_tv, "field 'docNameTv'", TextView.class);
    target.docActionTv = Utils.findRequiredViewAsType(source, R.id.doc_action_tv, "field 'docActionTv'", TextView.class);
    target.docStatusTv = Utils.findRequiredViewAsType(source, R.id.doc_status_tv, "field 'docStatusTv'", TextView.class);
    target.docIv = Utils.findRequiredViewAsType(source, R.id.doc_iv, "field 'docIv'", ImageView.class);
  }

  @Override
  public void unbind() {
    ComplianceDocumentStatusAdapter.ViewHolder target = this.target;
    // The first unbind clears the target reference, so a second call throws instead of nulling
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemLL = null;
    target.docNameTv = null;
    target.docActionTv = null;
    target.docStatusTv = null;
    target.docIv = null;
  }
}
