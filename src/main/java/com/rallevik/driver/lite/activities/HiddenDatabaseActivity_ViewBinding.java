/*
 * Finds the database list, toolbar and search field in the layout and assigns them to
 * HiddenDatabaseActivity's fields, failing if any of them is missing. No click handlers are
 * attached, and unbind leaves the fields in place.
 */
package com.rallevik.driver.lite.activities;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevik.driver.lite.R;

public class HiddenDatabaseActivity_ViewBinding implements Unbinder {

  public HiddenDatabaseActivity_ViewBinding(HiddenDatabaseActivity target, View source) {
    target.databaseRv = Utils.findRequiredViewAsType(source, R.id.database_rv, "field 'databaseRv'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'searchEt'", EditText.class);
  }

  @Override
  public void unbind() {
  }
}
