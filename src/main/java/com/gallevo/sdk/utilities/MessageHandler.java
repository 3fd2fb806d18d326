/*
 * Handler that dispatches a message only when its arg1 equals the hash code of the saved user id,
 * then cancels any CancellableRunnable callback.
 */
package com.gallevo.sdk.utilities;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.gallevo.sdk.detection.CancellableRunnable;

final class MessageHandler extends Handler {

  MessageHandler(Looper looper) {
    super(looper);
  }

  @Override
  public void dispatchMessage(Message msg) {
    String currentUserId = SdkUtilities.getSavedUserId();
    if (currentUserId != null) {
      int currentUserHashCode = currentUserId.hashCode();
      // Messages for another user, or sent when no user id is saved, are dropped; the cancel below
      // runs either way.
      if (currentUserHashCode == msg.arg1) {
        super.dispatchMessage(msg);
      }
    }

    Runnable runnable = msg.getCallback();

    if (runnable instanceof CancellableRunnable) {
      CancellableRunnable cancellableRunnable = (CancellableRunnable) runnable;
      cancellableRunnable.cancel();
    }
  }
}
