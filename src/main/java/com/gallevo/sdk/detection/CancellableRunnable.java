package com.gallevo.sdk.detection;

/**
 * A runnable that can be cancelled.
 */
public interface CancellableRunnable extends Runnable {
    /**
     * Cancels this runnable.
     */
    void cancel();
}
