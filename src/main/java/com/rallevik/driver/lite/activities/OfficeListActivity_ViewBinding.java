/*
 * Connects OfficeListActivity's view fields to its layout. The constructor looks up the recycler
 * view and the toolbar by id in the given root view and assigns them, failing if either is absent
 * or of another type.
 */
package com.rallevik.driver.lite.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevik.driver.lite.R;

public class OfficeListActivity_ViewBinding implements Unbinder {
  public OfficeListActivity_ViewBinding(OfficeListActivity target, View source) {
    target.officeListRecyclerView = Utils.findRequiredViewAsType(source, R.id.office_list_rv, "field 'officeListRecyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
  }
}
