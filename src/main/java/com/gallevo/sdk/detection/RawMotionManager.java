/*
 * Turns raw accelerometer, rotation-vector and pressure events into data objects and hands each
 * one to a MotionListener. onStart registers the three sensors and onStop unregisters them.
 * onSensorChanged converts each valid event's timestamp and builds either an acceleration sample,
 * a heading/pitch/roll motion or a pressure reading. It then posts a task through ZdHandlers that
 * calls the matching listener method, and the conversion and posting are synchronized on the
 * manager.
 */
package com.gallevo.sdk.detection;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;

import com.gallevo.sdk.data.AccidentMotion;
import com.gallevo.sdk.data.Barometer;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.RawAccelerometer;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.Logger;

public class RawMotionManager extends BaseMotionManager {
    public interface MotionListener {
        void onRawAccelerometer(RawAccelerometer motion);
        void onBarometer(Barometer barometer);
        void onAccidentMotion(AccidentMotion motion);
    }
    private MotionListener listener;

    RawMotionManager(Context context, final MotionListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    synchronized protected void onStart() {
        Logger.log("RawMotionManager", "handleStart", "Started motion updates");

        // 0.01 s times 1,000,000 gives 10,000 microseconds, about 100 samples per second. The
        // rotation vector uses the same period.
        int samplePeriodInMicros = (int) (0.01f * (float) BaseMotionManager.MICROS_PER_SECOND);
        final int samplePeriodInMicrosForRotationVector = (int) (0.01f * (float) BaseMotionManager.MICROS_PER_SECOND);
        registerSensor(Sensor.TYPE_ACCELEROMETER, samplePeriodInMicros);
        registerSensor(Sensor.TYPE_ROTATION_VECTOR, samplePeriodInMicrosForRotationVector);
        // 0.2 s gives 200,000 microseconds, about five pressure samples per second.
        registerSensor(Sensor.TYPE_PRESSURE, (int) (0.2f * (float) BaseMotionManager.MICROS_PER_SECOND));
    }

    @Override
    synchronized protected void onStop() {
        unregisterSensors();
        Logger.log("RawMotionManager", "handleStop", "Stopped motion updates");
    }

    @Override
    synchronized public void onSensorChanged(final SensorEvent event) {
        // Events with no values or with any NaN component are dropped before any listener work is
        // done.
        if (event == null || event.values == null || hasNaN(event.values)) {
            return;
        }

        // Sensor timestamps are in nanoseconds. Dividing by 1,000,000 gives milliseconds, which
        // Clock.toWallClock then converts.
        long timestamp = Clock.toWallClock(event.timestamp / 1000000L);
        Runnable task = null;

        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER: {
                final RawAccelerometer accelMotion = new RawAccelerometer();
                accelMotion.accelerationX = event.values[0];
                accelMotion.accelerationY = event.values[1];
                accelMotion.accelerationZ = event.values[2];
                accelMotion.timestamp = timestamp;
                task = new Runnable() {
                    @Override
                    public void run() {
                        listener.onRawAccelerometer(accelMotion);
                    }
                };
                break;
            }
            case Sensor.TYPE_ROTATION_VECTOR: {
                float[] vector = new float[4];

                // When a fourth value is present, it is the scalar part of the rotation
                // quaternion. Otherwise only x, y and z are available.
                if (event.values.length >= 4) {
                    vector[0] = event.values[3];
                } else {
                    // Derive the scalar component from the unit quaternion constraint.
                    vector[0] = 1 - event.values[0] * event.values[0] - event.values[1] * event.values[1] - event.values[2] * event.values[2];
                    // Rounding can push the remainder slightly below zero, and clamping it to 0
                    // avoids a NaN from the square root. Example: x 0.6, y 0.8 and z 0 give 1 -
                    // 0.36 - 0.64 = 0, so the scalar is 0.
                    vector[0] = vector[0] > 0.0 ? (float) Math.sqrt(vector[0]) : 0.0f;
                }

                // The array is reordered to w, x, y, z for the angle formulas below.
                vector[1] = event.values[0];
                vector[2] = event.values[1];
                vector[3] = event.values[2];

                double[] angles = new double[3];
                float sqw = vector[0] * vector[0];
                float sqx = vector[1] * vector[1];
                float sqy = vector[2] * vector[2];
                float sqz = vector[3] * vector[3];

                // Convert the rotation quaternion to heading, pitch and roll.
                angles[0] = Math.atan2(2 * (vector[2] * vector[0] + vector[1] * vector[3]),
                        -sqx - sqy + sqz + sqw);

                // Math.asin returns NaN if rounding pushes its argument past plus or minus 1.
                angles[1] = Math.asin(-2 * (vector[2] * vector[3] - vector[1] * vector[0]));

                angles[2] = Math.atan2(2 * (vector[3] * vector[0] + vector[1] * vector[2]),
                        -sqx + sqy - sqz + sqw);

                Motion.Builder builder = new AccidentMotion.Builder()
                        .withHeading(angles[0])
                        .withPitch(angles[1])
                        .withRoll(angles[2]);
                builder.timestamp = timestamp;
                // The cast holds because the builder was created as an AccidentMotion.Builder.
                final AccidentMotion motion = (AccidentMotion) builder.build();

                task = new Runnable() {
                    @Override
                    public void run() {
                        listener.onAccidentMotion(motion);
                    }
                };

                break;
            }

            case Sensor.TYPE_PRESSURE: {
                final Barometer barometer = new Barometer();
                barometer.pressure = event.values[0];
                barometer.timestamp = timestamp;
                task = new Runnable() {
                    @Override
                    public void run() {
                        listener.onBarometer(barometer);
                    }
                };
                break;
            }
            // Any other sensor type ends the call without posting anything.
            default: {
                return;
            }
        }

        if (task != null) {
            // The listener runs inside the posted task rather than directly in the sensor
            // callback.
            ZdHandlers.postWithContext(getAppContext(), task);
        }
    }


}
