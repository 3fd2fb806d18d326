/*
 * Finds the language list and toolbar in the layout and stores them in LanguagePickerActivity's
 * fields, failing if either is missing. It adds no click listeners, and unbind leaves the fields
 * set.
 */
package com.rallevik.driver.lite.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevik.driver.lite.R;

public class LanguagePickerActivity_ViewBinding implements Unbinder {

  public LanguagePickerActivity_ViewBinding(LanguagePickerActivity target, View source) {
    target.languagePickerRv = Utils.findRequiredViewAsType(source, R.id.language_picker_rv, "field 'languagePickerRv'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
  }
}
