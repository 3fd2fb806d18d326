/*
 * Binds ComplianceDocumnetUploadActivity to its layout when ButterKnife.bind runs. It fills
 * documentIv and toolbar by id and sends taps on the image to pickImage and on the upload button
 * to uploadImage.
 */
package com.rallevik.driver.lite.activities.compliance;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rallevik.driver.lite.R;

public class ComplianceDocumnetUploadActivity_ViewBinding implements Unbinder {
    public ComplianceDocumnetUploadActivity_ViewBinding(ComplianceDocumnetUploadActivity target, View source) {
        // One lookup serves both the field and the pick listener, so the image view acts as the
        // pick button; it fails if the id is missing or is not an ImageView.
        View view = Utils.findRequiredView(source, R.id.documnet_iv, "field 'documentIv' and method 'pickImage'");
        target.documentIv = Utils.castView(view, R.id.documnet_iv, "field 'documentIv'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.pickImage();
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // Debouncing suppresses rapid repeat taps, so a quick double tap calls uploadImage once.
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
