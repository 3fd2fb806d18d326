/*
 * Wraps a posted broadcast for the setup thread. run hands the stored context and intent to
 * dispatchIntent, and cancel finishes the PendingResult taken by goAsync, which closes the
 * broadcast when the task is cancelled.
 */
package com.gallevo.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gallevo.sdk.detection.CancellableRunnable;

class ReceiverTask implements CancellableRunnable {
    final BaseReceiver owner;
    final Context appContext;
    final Intent intent;
    final BroadcastReceiver.PendingResult result;

    ReceiverTask(BaseReceiver owner, Context appContext, Intent intent, BroadcastReceiver.PendingResult result) {
        this.owner = owner;
        this.appContext = appContext;
        this.intent = intent;
        this.result = result;
    }

    @Override
    public void run() {
        owner.dispatchIntent(appContext, intent);
    }

    @Override
    public void cancel() {
        result.finish();
    }
}
