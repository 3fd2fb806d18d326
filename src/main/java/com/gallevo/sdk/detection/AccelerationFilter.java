package com.gallevo.sdk.detection;

import android.hardware.SensorManager;

import com.gallevo.sdk.utilities.SlidingCountWindow;

/**
 * This class implements a symmetric low pass FIR filter with an odd number
 * of taps to filter raw accelerations.
 */
public class AccelerationFilter {

  /** Filter kernel - taps */
  private static final float[] weights = new float[]{
      -0.005104f, -0.0064924f,
      -0.0089983f, -0.0104089f, -0.009615f,
      -0.0055349f, 0.0026414f, 0.0152066f,
      0.0317737f, 0.0512001f, 0.0717052f,
      0.0910687f, 0.1069919f, 0.1174646f,
      0.1211156f, 0.1174646f, 0.1069919f,
      0.0910687f, 0.0717052f, 0.0512001f,
      0.0317737f, 0.0152066f, 0.0026414f,
      -0.0055349f, -0.009615f, -0.0104089f,
      -0.0089983f, -0.0064924f, -0.005104f
  };

  /** Constants - number of taps of the filter */
  private static final int numOfWeights = 29;
  /**
   * With 29 taps the delay line spans 28 steps, so index i pairs with 28 - i.
   */
  private static final int delayLength = numOfWeights - 1;
  /**
   * Center tap index is 14, the only tap with no mirror partner, so the loop runs i = 0..14.
   */
  private static final int centerWeight = (delayLength / 2);

  /** Sliding count window to hold values */
  private SlidingCountWindow<Float> xWindow;
  private SlidingCountWindow<Float> yWindow;
  private SlidingCountWindow<Float> zWindow;

  /** Timestamp (millis) of the last filtered output */
  private long lastTimestamp;

  public AccelerationFilter() {
    // A value of -1 means no output has been produced yet, so the gap check is skipped until the
    // first filtered result.
    lastTimestamp = -1;
    initWindows();
  }

  /**
   * Method to take the latest acceleration values along with the timestamp
   * and return a smoothed values of x, y and z.
   *
   * @param accelerations value of the accelerometer x,y,z
   * @param timestamp (millis)
   * @return filtered x,y,z values of acceleration, scaled to a magnitude of
   *     standard gravity in m/s^2
   */
  public float[] filter(float[] accelerations, long timestamp) {

    /** If there is a big time lapse, reset window */
    if (lastTimestamp != -1 && (timestamp - lastTimestamp) > 5 * 1000) {
      // The gap is measured from the last filtered output, not the last input. After a reset, 29
      // new samples are needed before output resumes.
      initWindows();
    }

    // The sample is only pushed when all three axes are present, which keeps the three windows the
    // same length.
    if (accelerations != null && accelerations.length == 3) {
      xWindow.add(accelerations[0]);
      yWindow.add(accelerations[1]);
      zWindow.add(accelerations[2]);
    } else {
      return null;
    }

    /** Convolution representation */
    float x_filt = 0;
    float y_filt = 0;
    float z_filt = 0;

    // Output starts only once the window holds a full 29 samples. Until then the method returns
    // null.
    if (xWindow.getPoints().size() >= numOfWeights) {
      // i & j are symmetric parts of the weights, i+j = delayLength
      for (int i = 0; i <= centerWeight; ++i) {
        // Pairing mirrored samples, such as 0 with 28 or 1 with 27, halves the multiplications
        // because the kernel is symmetric.
        int j = delayLength - i;
        float weight = weights[i];
        if (i == j) {
          /** This is the weight at the center */
          x_filt += weight * xWindow.getPoints().get(i);
          y_filt += weight * yWindow.getPoints().get(i);
          z_filt += weight * zWindow.getPoints().get(i);

        } else {
          /** Symmetric parts of the FIR weights */
          x_filt += weight * (xWindow.getPoints().get(i) + xWindow.getPoints().get(j));
          y_filt += weight * (yWindow.getPoints().get(i) + yWindow.getPoints().get(j));
          z_filt += weight * (zWindow.getPoints().get(i) + zWindow.getPoints().get(j));
        }
      }

      // The filtered vector is rescaled so its length equals standard gravity. Only its direction
      // is kept.
      float scaleUp = (float) Math.sqrt(x_filt*x_filt + y_filt*y_filt + z_filt*z_filt);

      float[] result = new float[] {
          SensorManager.GRAVITY_EARTH * x_filt / scaleUp,
          SensorManager.GRAVITY_EARTH * y_filt / scaleUp,
          SensorManager.GRAVITY_EARTH * z_filt / scaleUp
      };
      // This is updated only when a result is returned, so inputs that return null do not move it.
      lastTimestamp = timestamp;
      return result;
    }

    return null;
  }

  private void initWindows() {
    xWindow = new SlidingCountWindow<>(numOfWeights, Float.class);
    yWindow = new SlidingCountWindow<>(numOfWeights, Float.class);
    zWindow = new SlidingCountWindow<>(numOfWeights, Float.class);
  }
}
