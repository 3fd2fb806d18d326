package com.gallevo.sdk.utilities;

import com.gallevo.sdk.data.DataPoint;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.detection.MedianSmoother;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * This class processes a list of raw GPS points and
 * converts them into smoothed speed, latitude and longitude readings. The smoothed
 * speed has two sources:
 *
 * 1. Speed provided by the operating system
 * 2. Speed computed from changes in lat/lng and timestamp, used when the OS speed is negative
 *
 * The smoothing is done in several stages:
 *
 * 1. The longitudes and latitudes are median-smoothed across 5 samples
 * 2. The speeds computed from lat/lng are the median of the speeds between nearby points,
 *    median-smoothed across 7 samples
 * 3. The OS speeds are median-smoothed across 3 samples
 */
@Deprecated
public class GpsPointProcessor {

  private static final int SPEED_SMOOTHING_WINDOW = 7;
  private static final int LAT_LNG_SMOOTHING_WINDOW = 5;
  private static final int LOCATION_HORIZONTAL_ACCURACY_THRESHOLD_METERS = 65;
  private static final double MAX_GPS_SPEED_METERS_PER_SECOND = 70;
  private static final int MIN_MS_BETWEEN_READINGS = 500;

  private List<GPS> points;

  public GpsPointProcessor(List<GPS> points) {
    this.points = points;
  }

  /**
   * Returns smoothed speed, latitude and longitude readings for the given GPS points.
   */
  public List<GpsReading> buildSmoothedPoints() {
    List<GPS> validPoints = new ArrayList<>();
    DataPoint lastValidPoint = null;
    // Skip measurements with a poor horizontal accuracy (in meters) or those that came too soon
    // after the last valid measurement.
    for (GPS point : points) {
      // With a 65 m accuracy limit and 500 ms spacing, for example a point at 1200 ms after one
      // kept at 1000 ms is dropped; the gap is measured from the last kept point, not the last
      // seen one.
      if (point.horizontalAccuracy > LOCATION_HORIZONTAL_ACCURACY_THRESHOLD_METERS ||
          (lastValidPoint != null &&
              point.timestamp - lastValidPoint.timestamp < MIN_MS_BETWEEN_READINGS)) {
        continue;
      }
      lastValidPoint = point;
      validPoints.add(point);
    }

    // Compute the speed of each point as the median of the speeds between nearby points,
    // or -1 if any of those speeds is implausibly high.
    //
    // We then median-smooth these speeds.
    List<Double> speeds = new ArrayList<>();
    for (int i = 0; i < validPoints.size(); i++) {
      List<Double> windowSpeeds = new ArrayList<>();

      // Ten speeds over pairs of up to three steps around i; pairs that reach past either end
      // count as 0, which pulls the median down near the ends of the list.
      windowSpeeds.add(speedBetween(i, i + 1, validPoints));
      windowSpeeds.add(speedBetween(i - 1, i, validPoints));

      windowSpeeds.add(speedBetween(i, i + 2, validPoints));
      windowSpeeds.add(speedBetween(i - 2, i, validPoints));

      windowSpeeds.add(speedBetween(i - 1, i + 1, validPoints));

      windowSpeeds.add(speedBetween(i - 2, i + 1, validPoints));
      windowSpeeds.add(speedBetween(i - 1, i + 2, validPoints));

      windowSpeeds.add(speedBetween(i - 3, i, validPoints));
      windowSpeeds.add(speedBetween(i, i + 3, validPoints));

      windowSpeeds.add(speedBetween(i - 2, i + 2, validPoints));

      // One pair above 70 m/s marks the whole point as -1, instead of letting the median hide the
      // outlier.
      if (Collections.max(windowSpeeds) > MAX_GPS_SPEED_METERS_PER_SECOND) {
        speeds.add(-1d);
        continue;
      }
      double median = MedianSmoother.median(windowSpeeds);
      speeds.add(median);
    }

    // Smoothing runs only with at least 7 points; shorter lists keep the unsmoothed medians.
    if (speeds.size() >= SPEED_SMOOTHING_WINDOW) {
      speeds = new MedianSmoother(SPEED_SMOOTHING_WINDOW).smooth(speeds);
    }


    // Collect the speeds reported by the OS, marking implausible ones as -1.
    List<Double> osVelocities = new ArrayList<>();
    for (GPS p : validPoints) {
      double osVelocity = p.rawSpeed;
      osVelocities.add(osVelocity <= MAX_GPS_SPEED_METERS_PER_SECOND ? osVelocity : -1);
    }
    // Median-smooth the OS speeds across 3 samples.
    if (osVelocities.size() >= 3) {
      osVelocities = new MedianSmoother(3).smooth(osVelocities);
    }

    // Smooth latitudes and longitudes
    List<Double> latitudes = new ArrayList<>();
    List<Double> longitudes = new ArrayList<>();
    for (GPS p : validPoints) {
      latitudes.add(p.latitude);
      longitudes.add(p.longitude);
    }

    MedianSmoother latlngSmoother = new MedianSmoother(LAT_LNG_SMOOTHING_WINDOW);
    List<Double> smoothedLatitudes = latlngSmoother.smooth(latitudes);
    List<Double> smoothedLongitudes = latlngSmoother.smooth(longitudes);

    // GPS speed computed from timestamp + lat/lng is only used when the OS velocity is negative
    List<GpsReading> smoothedPoints = new ArrayList<>();
    for (int i = 0; i < osVelocities.size(); i++) {
      double osVelocity = osVelocities.get(i);
      double speed = osVelocity;
      // The computed speed can itself be -1, so an output speed may still be negative.
      if (osVelocity < 0) {
        speed = speeds.get(i);
      }

      GpsReading point = new GpsReading();
      point.estimatedSpeed = speed;
      point.timestamp = validPoints.get(i).timestamp;
      point.smoothedLatitude = smoothedLatitudes.get(i);
      point.smoothedLongitude = smoothedLongitudes.get(i);
      smoothedPoints.add(point);
    }
    return smoothedPoints;
  }

  /**
   * Returns the 99th percentile speed reading for the list of GPS points this processor
   * was initialized with.
   */
  public double getPercentileSpeed() {
    List<GpsReading> smoothedPoints = buildSmoothedPoints();
    double percentileSpeed = -1;
    if (!smoothedPoints.isEmpty()) {
      Collections.sort(smoothedPoints, new Comparator<GpsReading>() {
        @Override
        public int compare(GpsReading lhs, GpsReading rhs) {
          if (lhs.estimatedSpeed < rhs.estimatedSpeed) {
            return -1;
          } else if (lhs.estimatedSpeed == rhs.estimatedSpeed) {
            return 0;
          }
          return 1;
        }
      });

      // The index is floor(size * 0.99), always below size; for example 150 points give index 148
      // and 50 points give 49, the maximum.
      int index = (int)((double)smoothedPoints.size() * 99/100);
      GpsReading indexPoint = smoothedPoints.get(index);
      percentileSpeed = indexPoint.estimatedSpeed;
    }
    return percentileSpeed;
  }

  /**
   * Returns the speed measured between two points in the given list of GPS points in meters
   * per second.
   */
  private static double speedBetween(int index1, int index2, List<GPS> allPoints) {
    if (Math.min(index1, index2) < 0 || Math.max(index1, index2) >= allPoints.size()) {
      return 0;

    }
    GPS point1 = allPoints.get(index1);
    GPS point2 = allPoints.get(index2);
    double distance = SdkUtilities
          .haversineDistance(point1.latitude, point1.longitude, point2.latitude, point2.longitude);

    // A duration of zero yields -1 rather than dividing by zero.
    double duration = Math.abs(point2.timestamp - point1.timestamp) / 1000.0;
    if (duration > 0) {
      return distance / duration;
    }
    return -1;
  }
}
