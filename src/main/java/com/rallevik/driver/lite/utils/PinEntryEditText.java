package com.rallevik.driver.lite.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * PIN field of the driver verification screen (verify_driver_box_pin); the PIN is read back with
 * getText().
 */
public class PinEntryEditText extends AppCompatEditText {

    public PinEntryEditText(Context context) {
        super(context);
    }

    /**
     * Views declared in XML are built through this two-argument constructor, so it must stay for
     * the layout to inflate.
     */
    public PinEntryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinEntryEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
