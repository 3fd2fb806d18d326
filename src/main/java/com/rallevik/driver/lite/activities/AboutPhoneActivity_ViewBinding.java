/*
 * Assigns the activity's three view fields by looking up rfid_text, android_id_text and toolbar in
 * the source view. findRequiredViewAsType fails if any id is missing or of the wrong type, so the
 * layout must contain all three.
 */
package com.rallevik.driver.lite.activities;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rallevik.driver.lite.R;

public class AboutPhoneActivity_ViewBinding implements Unbinder {
    public AboutPhoneActivity_ViewBinding(AboutPhoneActivity target, View source) {
        target.rfidTv = Utils.findRequiredViewAsType(source, R.id.rfid_text, "field 'rfidTv'", TextView.class);
        target.androidIdTv = Utils.findRequiredViewAsType(source, R.id.android_id_text, "field 'androidIdTv'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
    }
}
