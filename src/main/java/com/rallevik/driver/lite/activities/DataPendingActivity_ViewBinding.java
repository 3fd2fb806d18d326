/*
 * Binds DataPendingActivity's message text, progress bar and close button by resource id, and
 * wires a click on the close button to closeActivity. Every lookup is required, so a missing view
 * makes binding fail.
 */
package com.rallevik.driver.lite.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevik.driver.lite.R;

public class DataPendingActivity_ViewBinding implements Unbinder {

  public DataPendingActivity_ViewBinding(final DataPendingActivity target, View source) {

    target.displayMessage = Utils.findRequiredViewAsType(source, R.id.display_message_tv, "field 'displayMessage'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);

    View view = Utils.findRequiredView(source, R.id.close_bt, "field 'closeBt' and method 'closeActivity'");
    target.closeBt = Utils.castView(view, R.id.close_bt, "field 'closeBt'", Button.class);
    // The debouncing listener lets ButterKnife drop rapid repeated clicks, so closeActivity is
    // called once per tap burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.closeActivity();
      }
    });

  }

  @Override
  public void unbind() {

  }
}
