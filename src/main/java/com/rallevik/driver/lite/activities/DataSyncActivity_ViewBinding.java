/*
 * Connects the sync layout's message view, progress bar and button to DataSyncActivity's fields.
 * Clicks on the button are routed to close through a debouncing listener, which ignores rapid
 * repeat taps. If a required view is missing from the layout, the lookup throws.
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

public class DataSyncActivity_ViewBinding implements Unbinder {

  public DataSyncActivity_ViewBinding(final DataSyncActivity target, View source) {
    View view;
    // One lookup supplies both the retryBt field and the view that gets the click listener; the
    // description string is used in the error message if the view is missing.
    view = Utils.findRequiredView(source, R.id.retry_bt, "field 'retryBt' and method 'close'");
    target.retryBt = Utils.castView(view, R.id.retry_bt, "field 'retryBt'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.displayMessageTv = Utils.findRequiredViewAsType(source, R.id.display_message_tv, "field 'displayMessageTv'", TextView.class);
  }

  /**
   * Does nothing, so the activity's view fields stay set after unbinding.
   */
  @Override
  public void unbind() {
  }
}
