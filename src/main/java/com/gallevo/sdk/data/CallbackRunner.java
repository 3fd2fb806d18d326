/*
 * Runnable that hands a finished fetch's success flag to the owning task's LoadCallback when the
 * posted handler runs it.
 */
package com.gallevo.sdk.data;

class CallbackRunner implements Runnable {
    final GridFetchTask owner;
    final boolean success;
    CallbackRunner(GridFetchTask owner, boolean success) { this.owner = owner; this.success = success; }
    @Override
    public void run() {
      owner.callback.onLoaded(success);
    }
  }
