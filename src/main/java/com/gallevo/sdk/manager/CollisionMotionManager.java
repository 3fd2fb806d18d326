/*
 * Starts and stops a RawMotionManager built by ComponentFactory, whose readings go to a
 * SensorEventForwarder constructed with this manager and the TripProcessor. The started flag turns
 * a second start, or a stop before any start, into a logged no-op; after a stop, start works
 * again.
 */
package com.gallevo.sdk.manager;

import android.content.Context;

import com.gallevo.sdk.detection.RawMotionManager;
import com.gallevo.sdk.detection.ComponentFactory;
import com.gallevo.sdk.utilities.Logger;

public class CollisionMotionManager {
    private static final String TAG = "CollisionMotionManager";
    private RawMotionManager.MotionListener listener;
    private RawMotionManager sensor;
    private boolean started;

    public CollisionMotionManager(Context context, TripProcessor tripProcessor) {
        listener = new SensorEventForwarder(this, tripProcessor);
        sensor = ComponentFactory.createRawMotionManager(context, listener);
    }

    public void startMotionUpdates() {
        if (started) {
            Logger.log(TAG, "startMotionUpdates", "Cannot restart CollisionMotionManager");
            return;
        }
        // The flag is set only after start returns, so an exception from start leaves the manager
        // marked as stopped.
        sensor.start();
        started = true;
        Logger.log(TAG, "startMotionUpdates", "Started motion updates for accident detection");
    }

    public void stopMotionUpdates() {
        if (!started) {
            Logger.log(TAG, "stopMotionUpdates", "Cannot stop, Accident motion manager not started.");
            return;
        }

        sensor.stop();
        started = false;

        Logger.log(TAG, "stopMotionUpdates", "Stopped motion updates for accident detection");
    }

}
