/*
 * Forwards a completion to the main thread by posting it to the handler from
 * SdkUtilities.getMainHandler(); when the wrapped callback is null, completions are dropped.
 */
package com.gallevo.sdk.detection;

import android.os.Handler;

import com.gallevo.sdk.CompletionListener;
import com.gallevo.sdk.ErrorBatch;
import com.gallevo.sdk.utilities.SdkUtilities;

class MainThreadListener implements CompletionListener {

    private CompletionListener callback;
    private Handler handler;

    MainThreadListener(CompletionListener callback) {

        this.callback = callback;
        handler = SdkUtilities.getMainHandler();
    }

    @Override
    public void onComplete(final ErrorBatch errorBatch) {
        if (callback == null) {
            return;
        }
        // The callback runs later on the main thread, so onComplete returns before the callback
        // has seen the batch.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onComplete(errorBatch);
            }
        });
    }

}
