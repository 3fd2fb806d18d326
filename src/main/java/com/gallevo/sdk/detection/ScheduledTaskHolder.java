/*
 * Holds one pending ScheduledFuture and cancels it under the object's lock, then clears the
 * reference.
 */
package com.gallevo.sdk.detection;

import com.gallevo.sdk.manager.GallevoScheduler;

import java.util.concurrent.ScheduledFuture;

public class ScheduledTaskHolder {
    private ScheduledFuture<?> pendingTask;

    public ScheduledTaskHolder(TripStateMachine tripStateMachine, GallevoScheduler scheduler) {}

    public synchronized void cancelTask(int code) {
        if (this.pendingTask != null) {
            // false lets an already running task finish. A second call finds null and does
            // nothing.
            this.pendingTask.cancel(false);
            this.pendingTask = null;
        }
    }
}
