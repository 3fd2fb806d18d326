/*
 * Builds the detector library's sensor description from the device: it collects DeviceInfo once
 * from the Android context and copies each sensor-presence flag, for accelerometer, gps, gravity,
 * gyroscope, magnetometer and proximity, into the matching setter.
 */
package com.gallevo.sdk.bridge;

import android.content.Context;

import com.gallevo.sdk.cdetectorlib.CSensors;
import com.gallevo.sdk.data.DeviceInfo;

public class SensorsAdapter extends CSensors  {

    public SensorsAdapter(Context context) {
        DeviceInfo deviceInfo = DeviceInfo.collect(context);
        setAccelerometerAvailable(deviceInfo.hasAccelerometer());
        setGpsAvailable(deviceInfo.hasGps());
        setGravityAvailable(deviceInfo.hasGravity());
        setGyroscopeAvailable(deviceInfo.hasGyroscope());
        setMagnetometerAvailable(deviceInfo.hasMagnetometer());
        setProximityAvailable(deviceInfo.hasProximity());
    }
}
