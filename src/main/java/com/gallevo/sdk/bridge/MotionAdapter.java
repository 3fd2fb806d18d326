/*
 * Turns a stored Motion sample into the detector library's CMotion by passing its acceleration,
 * gyroscope, attitude, proximity and timestamp fields to the base constructor.
 */
package com.gallevo.sdk.bridge;

import com.gallevo.sdk.cdetectorlib.CMotion;
import com.gallevo.sdk.data.Motion;

public class MotionAdapter extends CMotion  {

    /**
     * Creates a new CMotion object from a Motion object
     */
    public MotionAdapter(Motion motion) {
        // Argument order must match the CMotion constructor; Motion's quaternion fields are not
        // passed.
        super(motion.accelerationX,
                motion.accelerationY,
                motion.accelerationZ,
                motion.gyroscopeX,
                motion.gyroscopeY,
                motion.gyroscopeZ,
                motion.roll,
                motion.pitch,
                motion.yaw,
                motion.proximity,
                motion.timestamp);
    }
}
