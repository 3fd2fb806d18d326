/*
 * Connects ComplianceDocumentUploadActivity to its inflated layout. It looks up the document image
 * view and the toolbar by id and routes clicks to pickImage and uploadImage. A lookup fails when a
 * required view is missing or has the wrong type.
 */
package com.rallevik.driver.lite.activities.compliance;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevik.driver.lite.R;

public class ComplianceDocumentUploadActivity_ViewBinding implements Unbinder {
    public ComplianceDocumentUploadActivity_ViewBinding(ComplianceDocumentUploadActivity target, View source) {
        // The same view is stored in documentIv and also receives the click listener, so the image
        // preview doubles as the pick button.
        View view = Utils.findRequiredView(source, R.id.documnet_iv, "field 'documentIv' and method 'pickImage'");
        target.documentIv = Utils.castView(view, R.id.documnet_iv, "field 'documentIv'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.pickImage();
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // DebouncingOnClickListener suppresses rapid repeat taps, so one quick double tap starts a
        // single upload.
        Utils.findRequiredView(source, R.id.upload_bt, "method 'uploadImage'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.uploadImage();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
