/*
 * Runnable whose every run just calls reconnectIfRequested on the stored manager.
 */
package com.gallevo.sdk.detection;

class TripRunnable implements Runnable {
    final UserActivityManager manager;

    TripRunnable(UserActivityManager userActivityManager) {
        this.manager = userActivityManager;
    }

    @Override
    public void run() {
        this.manager.reconnectIfRequested();
    }
}
