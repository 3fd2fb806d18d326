/*
 * Base for sensor-driven managers. It registers and unregisters this listener with the system
 * SensorManager, with callbacks delivered on the handler from SensorUpdateHandler. start and stop
 * use a started flag so the subclass hooks run only when the state actually changes.
 */
package com.gallevo.sdk.detection;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;

import com.gallevo.sdk.utilities.Logger;

public abstract class BaseMotionManager implements SensorEventListener {
    private Context appContext;
    private SensorManager sensorManager;
    private boolean started;
    /**
     * 1,000,000, used by subclasses to turn seconds into the microsecond sample periods that
     * registerSensor expects.
     */
    public final static int MICROS_PER_SECOND = (int) Math.pow(10, 6);
    private Handler handler;
    public BaseMotionManager(Context context) {
        appContext = context.getApplicationContext();
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        handler = SensorUpdateHandler.getHandler();
    }

    abstract protected void onStart();
    abstract protected void onStop();

    protected synchronized void unregisterSensors() {
        sensorManager.unregisterListener(this);
    }

    protected Context getAppContext() {
        return appContext;
    }

    /**
     * Returns the framework's registration result. Callers can check hasSensor first, since no
     * default sensor may exist for the type.
     */
    protected synchronized boolean registerSensor(int sensorType, int samplePeriod) {
        return sensorManager.registerListener(
                this,
                sensorManager.getDefaultSensor(sensorType),
                samplePeriod,
                handler);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Ignore
    }

    protected boolean hasSensor(int sensorType) {
        return sensorManager.getDefaultSensor(sensorType) != null;
    }

    public synchronized boolean isStarted() {
        return started;
    }

    public void start() {
        if (isStarted()) {
            return;
        }
        onStart();
        // The flag is set only after onStart returns, so an exception thrown there leaves the
        // manager stopped.
        started = true;
        Logger.log("BaseMotionManager","start", getClass() + ":Started motion updates");
    }

    public void stop() {
        if (!isStarted()) {
            return;
        }
        onStop();
        started = false;
    }

    /**
     * Subclasses use this to drop any sensor reading that has a NaN component.
     */
    protected boolean hasNaN(float[] values) {
        for(float value : values) {
            if (Float.isNaN(value)) {
                return true;
            }
        }
        return false;
    }
}
