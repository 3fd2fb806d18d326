/*
 * Dialog button handler that retries an upload by calling uploadImage on the activity it was
 * given, whichever button of the dialog fired it.
 */
package com.rallevik.driver.lite.activities.compliance;

import android.content.DialogInterface;

class RetryUploadListener implements DialogInterface.OnClickListener {

    final ComplianceDocumnetUploadActivity activity;

    RetryUploadListener(ComplianceDocumnetUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.uploadImage();
    }
}
