/*
 * Connects OtpVerificationActivity to its layout. The constructor looks up each required view by
 * id, casts it into the matching field and wires click handlers. The resend and edit-number views
 * are both fields and click targets, while the verify button is only a click target that calls
 * validateOtp. Each listener is a debouncing one, so a rapid second tap is ignored, and a lookup
 * fails with the quoted description if an id is missing or has another type.
 */
package com.rallevik.driver.lite.activities;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevik.driver.lite.R;
import com.rallevik.driver.lite.utils.OtpEditText;

public class OtpVerificationActivity_ViewBinding implements Unbinder {
  public OtpVerificationActivity_ViewBinding(final OtpVerificationActivity target, View source) {
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mobileNumberTv = Utils.findRequiredViewAsType(source, R.id.mobileNumberTv, "field 'mobileNumberTv'", TextView.class);
    target.toolbarTitleTv = Utils.findRequiredViewAsType(source, R.id.toolbarTitleTv, "field 'toolbarTitleTv'", TextView.class);
    // One lookup serves both the field and the click listener; the view is cast afterwards for the
    // field.
    View view = Utils.findRequiredView(source, R.id.resendOtpTv, "field 'resendOtpTv' and method 'resendOtp'");
    target.resendOtpTv = Utils.castView(view, R.id.resendOtpTv, "field 'resendOtpTv'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.resendOtp();
      }
    });
    view = Utils.findRequiredView(source, R.id.editPhoneNoTv, "field 'editPhoneNoTv' and method 'editPhoneNumber'");
    target.editPhoneNoTv = Utils.castView(view, R.id.editPhoneNoTv, "field 'editPhoneNoTv'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editPhoneNumber();
      }
    });
    target.otpErrorMessage = Utils.findRequiredViewAsType(source, R.id.otp_error_message, "field 'otpErrorMessage'", TextView.class);
    target.otpET = Utils.findRequiredViewAsType(source, R.id.verify_otp_box, "field 'otpET'", OtpEditText.class);
    // The verify button has no field; only its click handler is attached.
    view = Utils.findRequiredView(source, R.id.verifyBt, "method 'validateOtp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.validateOtp();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
