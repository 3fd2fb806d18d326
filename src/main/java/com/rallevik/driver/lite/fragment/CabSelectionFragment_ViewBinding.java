/*
 * Finds the cab list and the close icon in the source view and fails if either is absent, but
 * keeps only the list in a field.
 */
package com.rallevik.driver.lite.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevik.driver.lite.R;

/**
 * Wires the cab list and the close icon; the click calls onCloseClicked.
 */
public class CabSelectionFragment_ViewBinding implements Unbinder {
  public CabSelectionFragment_ViewBinding(final CabSelectionFragment target, View source) {
    View view;
    target.cabSelectionRv = Utils.findRequiredViewAsType(source, R.id.cab_selection_rv, "field 'cabSelectionRv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.close_iv, "method 'onCloseClicked'");
    // ButterKnife's debouncing listener ignores repeat clicks until the reset it posts runs, so a
    // quick double tap calls onCloseClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseClicked();
      }
    });
  }

  @Override
  public void unbind() {}
}
