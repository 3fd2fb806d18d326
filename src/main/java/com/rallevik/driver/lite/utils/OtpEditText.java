package com.rallevik.driver.lite.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Text field of the OTP screen (verify_otp_box); the code is read back with getText().
 */
public class OtpEditText extends AppCompatEditText {

    public OtpEditText(Context context) {
        super(context);
    }

    /**
     * The layout inflater calls this (Context, AttributeSet) constructor. Without it, the view
     * cannot be declared in XML.
     */
    public OtpEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OtpEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
