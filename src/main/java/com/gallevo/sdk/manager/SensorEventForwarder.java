package com.gallevo.sdk.manager;

import com.gallevo.sdk.bridge.MotionAdapter;
import com.gallevo.sdk.cdetectorlib.CSensorsBufferedForwarder;
import com.gallevo.sdk.data.AccidentMotion;
import com.gallevo.sdk.data.Barometer;
import com.gallevo.sdk.data.RawAccelerometer;
import com.gallevo.sdk.detection.RawMotionManager;

import java.nio.ByteBuffer;

/**
 * Hands the 100 Hz sensor readings of a CollisionMotionManager to the trip processor, where the
 * collision detector sees them: accelerometer samples through the buffered forwarder, motion
 * samples as motion, air pressure as a metric.
 */
class SensorEventForwarder implements RawMotionManager.MotionListener {

    final CollisionMotionManager owner;
    private final TripProcessor tripProcessor;
    private final CSensorsBufferedForwarder forwarder;

    SensorEventForwarder(CollisionMotionManager owner, TripProcessor tripProcessor) {
        this.owner = owner;
        this.tripProcessor = tripProcessor;
        this.forwarder = new CSensorsBufferedForwarder(tripProcessor);
    }

    @Override
    public void onRawAccelerometer(RawAccelerometer motion) {
        // One accelerometer sample; the two other sample slots of the group are empty.
        forwarder.process100HzData(true, motion.timestamp,
                motion.accelerationX, motion.accelerationY, motion.accelerationZ,
                false, -1, 0, 0, 0,
                false, -1, 0, 0, 0);
    }

    @Override
    public void onBarometer(Barometer barometer) {
        tripProcessor.processData("pressure",
                ByteBuffer.allocate(16).putLong(barometer.timestamp)
                        .putDouble(barometer.pressure).array());
    }

    @Override
    public void onAccidentMotion(AccidentMotion motion) {
        tripProcessor.processMotion(new MotionAdapter(motion));
    }
}
