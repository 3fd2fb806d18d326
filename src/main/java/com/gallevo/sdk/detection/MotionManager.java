/*
 * Collects Android motion sensor readings into one shared Motion builder and emits a snapshot at a
 * fixed period. onStart registers the sensors and schedules MotionSampler on a single-thread
 * executor. As events arrive, onSensorChanged updates the orientation, acceleration, quaternion,
 * gyroscope and proximity fields. Each sampler tick builds a Motion, stamps it and posts it
 * through ZdHandlers to the MotionForwarder, which saves it. Builder access is synchronized on
 * this object, so readings and snapshots do not interleave. onStop unregisters the sensors, clears
 * cached readings and cancels sampling.
 */
package com.gallevo.sdk.detection;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.gallevo.sdk.data.DataConfig;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.ScheduledExecutor;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Provides a mechanism to get filtered and resampled motion sensor data.
 */
public class MotionManager extends BaseMotionManager {

  /**
   * Receiver of processed motion samples.
   */
  public interface MotionCallback {
  }

  private class MotionSampler implements Runnable {

    @Override
    public void run() {
      // The snapshot is taken under the manager's lock and timestamped at sampling time, not at
      // sensor event time; delivery happens later on the handler.
      final Motion sample = buildMotion();
      sample.timestamp = Clock.now();
      ZdHandlers.postWithContext(
          getAppContext(), new Runnable() {
            @Override
            public void run() {
              ((MotionForwarder) listener).onMotion(sample);
            }
          });
    }
  }

  private MotionCallback listener;
  private AccelerationFilter filter;
  private ScheduledExecutor executorService;
  private ScheduledFuture<?> scheduledTask;
  /**
   * Latest gravity and magnetic readings; orientation is recomputed only when both are set.
   */
  private float[] gravity = null;
  private float[] geomagnetic = null;
  /**
   * Last successful rotation matrix, stored as a row-major 3x3. It is kept when a later
   * computation fails and is not cleared by onStop.
   */
  private float[] rotationMatrix = null;
  private Motion.MotionBuilder motionBuilder = new Motion.MotionBuilder();
  private int accelerometerFrequency;

  private MotionManager(
      Context context, MotionCallback listener,
      int accelerometerFrequency) {
    super(context);
    this.listener = listener;
    this.accelerometerFrequency = accelerometerFrequency;
    this.executorService =
        new ScheduledExecutor(1, new NamedThreadFactory("ZDExecService2"));
    this.filter = new AccelerationFilter();
  }

  private synchronized Motion buildMotion() {
    return this.motionBuilder.build();
  }

  private void updateOrientation() {
    if (gravity != null && geomagnetic != null) {
      // A temporary array keeps a failed getRotationMatrix call from overwriting the last good
      // matrix.
      float[] tempRotationMatrix = new float[9];
      boolean success =
          SensorManager
              .getRotationMatrix(tempRotationMatrix, null, gravity, geomagnetic);
      if (success) {
        rotationMatrix = tempRotationMatrix;
      }
    }

    if (rotationMatrix != null) {
      // Angles are in radians, taken from the row-major matrix elements; with the identity matrix,
      // pitch, roll and yaw are all 0.
      motionBuilder.pitch = Math.asin(-rotationMatrix[5]);
      motionBuilder.roll = Math.atan2(rotationMatrix[2], rotationMatrix[8]);
      motionBuilder.yaw = Math.atan2(rotationMatrix[3], rotationMatrix[4]);
    }
  }

  @Override
  protected synchronized void onStart() {
    // The period is derived from the frequency: if MICROS_PER_SECOND is 1,000,000 and the
    // frequency is 50, the period is 20,000 µs. A frequency of 0 yields Infinity, which the int
    // cast clamps to Integer.MAX_VALUE.
    int dataPeriodMicros =
        (int) (BaseMotionManager.MICROS_PER_SECOND * (1.0F / accelerometerFrequency));

    if (!this.hasSensor(Sensor.TYPE_MAGNETIC_FIELD)) {
      // Without a magnetometer, geomagnetic is preset to a fixed vector so updateOrientation can
      // still build a rotation matrix once gravity arrives.
      geomagnetic = new float[]{11, 54, -21};
    }

    // Registering proximity sensor
    this.registerSensor(
        Sensor.TYPE_PROXIMITY, dataPeriodMicros);

    // Registering linear acceleration sensor
    this.registerSensor(
        Sensor.TYPE_LINEAR_ACCELERATION, dataPeriodMicros);

    // Registering accelerometer sensor
    if (!hasSensor(Sensor.TYPE_LINEAR_ACCELERATION)) {
      // Without a linear acceleration sensor, the raw accelerometer is used and split into gravity
      // and linear parts in onSensorChanged.
      registerSensor(Sensor.TYPE_ACCELEROMETER, dataPeriodMicros);
    } else {
      registerSensor(Sensor.TYPE_LINEAR_ACCELERATION, dataPeriodMicros);
    }

    // Registering gyroscope sensor
    this.registerSensor(
        Sensor.TYPE_GYROSCOPE, dataPeriodMicros);

    // Registering magnetic sensor
    this.registerSensor(
        Sensor.TYPE_MAGNETIC_FIELD, dataPeriodMicros / 2);

    // Registering gravity sensor
    this.registerSensor(
        Sensor.TYPE_GRAVITY, dataPeriodMicros / 2);

    // Registering rotation vector sensor
    this.registerSensor(
        Sensor.TYPE_ROTATION_VECTOR, dataPeriodMicros / 2);

    // Scheduling sensor data sampler
    scheduledTask = executorService.scheduleWithFixedDelay(new MotionSampler(), dataPeriodMicros,
        dataPeriodMicros, TimeUnit.MICROSECONDS);
    Logger.log("MotionManager", "handleStart", "Started motion updates");
  }

  @Override
  protected synchronized void onStop() {
    // Clearing gravity and geomagnetic stops orientation from being rebuilt from the previous
    // run's readings; rotationMatrix is kept.
    unregisterSensors();
    gravity = null;
    geomagnetic = null;
    // Wait up to five seconds for a running sample to finish.
    scheduledTask.cancel(false);
    try {
      scheduledTask.get(5, TimeUnit.SECONDS);
    } catch (CancellationException | ExecutionException | InterruptedException e) {
      // ignore
    } catch (TimeoutException e) {
      // ignore
    }

    if (!scheduledTask.isDone()) {
      // If the task still has not finished, it is cancelled again with interruption.
      scheduledTask.cancel(true);
    }

    Logger.log("MotionManager", "handleStop", "Stopped motion updates");
  }

  /**
   * Called on every sensor data point. Mutliple such values are resampled and reported periodically.
   *
   * @param event A single data point.
   */
  @Override
  public synchronized void onSensorChanged(SensorEvent event) {
    // Null events and events with any NaN component are dropped before they reach the builder.
    if (event == null || event.values == null || hasNaN(event.values)) {
      return;
    }

    switch (event.sensor.getType()) {
      case Sensor.TYPE_LINEAR_ACCELERATION:
        updateAcceleration(event.values);
        break;
      case Sensor.TYPE_ACCELEROMETER:
        // The filtered value is used as gravity; the remainder is the linear acceleration.
        if (filter != null) {
          final float[] linearAcceleration = filter.filter(event.values, Clock.now());
          if (linearAcceleration != null) {
            // Example: raw (0, 0, 9.8) with filter output (0, 0, 9.7) sets gravity to (0, 0, 9.7)
            // and passes linear acceleration (0, 0, 0.1).
            gravity = linearAcceleration;
            updateOrientation();
            updateAcceleration(new float[]{
                    event.values[0] - linearAcceleration[0],
                    event.values[1] - linearAcceleration[1],
                    event.values[2] - linearAcceleration[2]});
          }
        }
        break;
      case Sensor.TYPE_MAGNETIC_FIELD:
        // Values are cloned because the sensor framework may reuse the event's array.
        geomagnetic = event.values.clone();
        updateOrientation();
        break;
      case Sensor.TYPE_GRAVITY:
        gravity = event.values.clone();
        updateOrientation();
        break;
      case Sensor.TYPE_ROTATION_VECTOR:
        float[] quaternion = new float[4];
        if (event.values.length >= 4) {
          quaternion[0] = event.values[3];
        } else {
          // When only x, y and z are reported, w is recovered from unit length: x = 0.6 with y = z
          // = 0 gives w = sqrt(0.64) = 0.8. A negative remainder becomes 0.
          quaternion[0] = 1
              - event.values[0] * event.values[0]
              - event.values[1] * event.values[1]
              - event.values[2] * event.values[2];
          quaternion[0] = quaternion[0] > 0 ? (float) Math.sqrt(quaternion[0]) : 0;
        }
        quaternion[1] = event.values[0];
        quaternion[2] = event.values[1];
        quaternion[3] = event.values[2];

        motionBuilder.quaternionX = quaternion[1];
        motionBuilder.quaternionY = quaternion[2];
        motionBuilder.quaternionZ = quaternion[3];
        motionBuilder.quaternionW = quaternion[0];
        break;
      case Sensor.TYPE_GYROSCOPE:
        motionBuilder.gyroscopeX = event.values[0];
        motionBuilder.gyroscopeY = event.values[1];
        motionBuilder.gyroscopeZ = event.values[2];
        break;
      case Sensor.TYPE_PROXIMITY:
        // Proximity is set when the reported distance is at most 2 cm.
        boolean isFar = event.values[0] > 2;
        // A reading of 0 sets proximity to true; a reading of 5 sets it to false.
        motionBuilder.proximity = !isFar;
        break;
      default:
        break;
    }
  }

  private void updateAcceleration(float[] rawValues) {
    if (rawValues == null) {
      return;
    }
    float[] accelerationEnu = null;
    // Rotates the device-frame vector into the world frame (x east, y north, z up) by multiplying
    // it by the rotation matrix. With no matrix yet, the acceleration fields keep their previous
    // values.
    if (rotationMatrix != null) {
      accelerationEnu = new float[3];
      accelerationEnu[0] = rotationMatrix[0] * rawValues[0]
          + rotationMatrix[1] * rawValues[1]
          + rotationMatrix[2] * rawValues[2];
      accelerationEnu[1] = rotationMatrix[3] * rawValues[0]
          + rotationMatrix[4] * rawValues[1]
          + rotationMatrix[5] * rawValues[2];
      accelerationEnu[2] = rotationMatrix[6] * rawValues[0]
          + rotationMatrix[7] * rawValues[1]
          + rotationMatrix[8] * rawValues[2];
    }

    if (accelerationEnu != null) {
      this.motionBuilder.accelerationX = accelerationEnu[0];
      this.motionBuilder.accelerationY = accelerationEnu[1];
      this.motionBuilder.accelerationZ = accelerationEnu[2];
    }
  }

  /**
   * Create a MotionManager object to start getting Motion data.
   */
  static MotionManager create(Context context, DataStore sink) {
    // The sink is wrapped in a MotionForwarder, the type MotionSampler casts the listener to.
    return new MotionManager(
        context, new MotionForwarder(sink),
        DataConfig.getRetryLimit());
  }

}
