/*
 * A Motion subtype for accident data, created only through its nested Builder, which fills a plain
 * Motion from the inherited builder fields and wraps it by copy.
 */
package com.gallevo.sdk.data;

import androidx.annotation.Keep;

public class AccidentMotion extends Motion {

  private AccidentMotion(Motion motion) {
    super(motion);
  }

  @Keep
  public static Class<?> getBuilderClass() {
    return Builder.class;
  }

  public static class Builder extends Motion.MotionBuilder {
    @Override
    public AccidentMotion build() {
      Motion motion = new Motion(
        accelerationX, accelerationY, accelerationZ,
        gyroscopeX, gyroscopeY, gyroscopeZ,
        roll, pitch, yaw,
        quaternionX, quaternionY, quaternionZ, quaternionW,
        proximity, timestamp
      );
      return new AccidentMotion(motion);
    }
  }
}
