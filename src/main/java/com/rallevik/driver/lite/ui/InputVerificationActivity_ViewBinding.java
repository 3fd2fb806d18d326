/*
 * Butter Knife binding for the verification screen: each required view is looked up in source by
 * id, cast to its field's type and assigned to the target, failing with the quoted field
 * description if a view is missing or has another type. The close icon is also wired to
 * closeActivity, which finishes the screen. unbind is empty, so nothing is cleared.
 */
package com.rallevik.driver.lite.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.utils.PinEntryEditText;

public class InputVerificationActivity_ViewBinding implements Unbinder {
  public InputVerificationActivity_ViewBinding(InputVerificationActivity target, View source) {
    View view = Utils.findRequiredView(source, R.id.close_iv, "field 'closeIv' and method 'closeActivity'");
    target.closeIv = Utils.castView(view, R.id.close_iv, "field 'closeIv'", ImageView.class);
    // Butter Knife's debouncing listener drops rapid repeat clicks, so a double tap does not call
    // closeActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeActivity();
      }
    });
    target.headingText = Utils.findRequiredViewAsType(source, R.id.verificationCodeHeader, "field 'headingText'", TextView.class);
    // Both the plain text box and the PIN box are always bound; the activity then shows only one
    // of them, chosen by the multi-driver setting.
    target.textInputView = Utils.findRequiredViewAsType(source, R.id.verify_driver_box, "field 'textInputView'", EditText.class);
    target.confirmButton = Utils.findRequiredViewAsType(source, R.id.verify_driver_btn, "field 'confirmButton'", Button.class);
    target.warningTv = Utils.findRequiredViewAsType(source, R.id.warning_tv, "field 'warningTv'", TextView.class);
    target.pinEntryEditText = Utils.findRequiredViewAsType(source, R.id.verify_driver_box_pin, "field 'pinEntryEditText'", PinEntryEditText.class);
  }

  @Override
  public void unbind() {
  }
}
