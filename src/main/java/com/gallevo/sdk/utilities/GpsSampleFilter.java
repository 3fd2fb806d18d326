/*
 * Smooths a stream of GPS fixes in two stages and reports each result to a FilterListener. process
 * drops fixes with accuracy worse than 65 m, or less than 500 ms after the last accepted one. Once
 * seven accepted fixes are held, it derives a speed for the centre fix. That result goes as a
 * FilterSample to addSample, whose own seven-slot windows median-smooth speed and position before
 * emit, so smoothed readings trail their input. reset clears all windows and flags.
 */
package com.gallevo.sdk.utilities;

import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.detection.MedianSmoother;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GpsSampleFilter {

  private FilterListener listener;
  private SlidingCountWindow<GPS> gpsWindow;
  private SlidingCountWindow<Double> rawSpeeds;
  /**
   * Filled in lockstep by addSample, so one index in each window refers to the same sample.
   */
  private SlidingCountWindow<Double> speeds;
  private SlidingCountWindow<Double> latitudes;
  private SlidingCountWindow<Double> longitudes;
  private SlidingCountWindow<Double> averageSpeeds;
  private SlidingCountWindow<GPS> gpsHistory;
  private boolean initialized = false;
  private boolean warmedUp = false;
  private static final int MIN_TIME_SPACING = 500;
  private static final int MAX_ACCURACY = 65;
  private static final double MAX_GPS_SPEED_METERS_PER_SECOND = 70;
  private static final int WINDOW_SIZE = 7;
  /**
   * Last accepted fix, used for the spacing check; rejected fixes never replace it.
   */
  private GPS lastGps;

  public void reset() {
    this.rawSpeeds = new SlidingCountWindow<>(WINDOW_SIZE, Double.class);
    this.gpsWindow = new SlidingCountWindow<>(WINDOW_SIZE, GPS.class);
    this.speeds = new SlidingCountWindow<>(WINDOW_SIZE, Double.class);
    this.latitudes = new SlidingCountWindow<>(WINDOW_SIZE, Double.class);
    this.longitudes = new SlidingCountWindow<>(WINDOW_SIZE, Double.class);
    this.averageSpeeds = new SlidingCountWindow<>(WINDOW_SIZE, Double.class);
    this.gpsHistory = new SlidingCountWindow<>(WINDOW_SIZE, GPS.class);
    this.initialized = false;
    this.warmedUp = false;
    this.lastGps = null;
  }

  /**
   * Feeds one fix six times with the spacing check bypassed, since identical timestamps would fail
   * it, so the next accepted fix completes the first window; a fix worse than 65 m is still
   * rejected all six times.
   */
  public void prime(GPS firstGps) {
    for (int i = 0; i < WINDOW_SIZE - 1; i++) {
      process(firstGps, true);
    }
  }

  public GpsSampleFilter(FilterListener listener) {
    this.listener = listener;
    this.reset();
  }

  private static class FilterSample {
    double speed;
    GPS gps;
    double averageSpeed;
  }

  private void addSample(FilterSample sample) {
    speeds.add(sample.speed);
    latitudes.add(sample.gps.latitude);
    longitudes.add(sample.gps.longitude);
    averageSpeeds.add(sample.averageSpeed);
    gpsHistory.add(sample.gps);

    if (speeds.getPoints().size() < WINDOW_SIZE) {
      return;
    }

    // The centered average raw speed is preferred unless it is negative
    double smoothSpeed = MedianSmoother.median(speeds.getPoints());
    // Index 3 is the centre of seven; its three-reading OS-speed median replaces the median
    // computed speed unless it is negative, e.g. -1 when two of those OS speeds exceeded 70 m/s.
    double centerAverageSpeed = averageSpeeds.getPoints().get((int)WINDOW_SIZE/2);
    if (!(centerAverageSpeed < 0)) {
      smoothSpeed = centerAverageSpeed;
    }
    double smoothLatitude = MedianSmoother.median(latitudes.getPoints());
    double smoothLongitude = MedianSmoother.median(longitudes.getPoints());

    GPS alignedGps = gpsHistory.getPoints().get((int)WINDOW_SIZE/2);

    // On the first full window, the three samples before the centre are emitted too, with the same
    // smoothed values.
    if (!initialized) {
      for (int i = 0; i < WINDOW_SIZE/2; i++) {
        emit(smoothSpeed, gpsHistory.getPoints().get(i), smoothLatitude, smoothLongitude);
      }
      initialized = true;
    }
    emit(smoothSpeed, alignedGps, smoothLatitude, smoothLongitude);
  }

  public void addPoint(GPS gps) {
    process(gps, false);
  }

  private void process(GPS gps, boolean forcePass) {
    boolean pass;
    if (forcePass) {
      pass = gps.horizontalAccuracy <= MAX_ACCURACY;
    } else {
      pass = gps.horizontalAccuracy <= MAX_ACCURACY;
      pass = pass && !(lastGps != null && gps.timestamp - lastGps.timestamp < MIN_TIME_SPACING);
    }

    // Rejected fixes go straight to the listener with smoothed=false and only timestamp and gps
    // set, possibly before the smoothed readings of earlier fixes.
    if (!pass) {
      GpsReading cheatingPoint = new GpsReading();
      cheatingPoint.timestamp = gps.timestamp;
      cheatingPoint.gps = gps;
      listener.onPoint(cheatingPoint, false);
      return;
    }

    gpsWindow.add(gps);

    double rawSpeed = gps.rawSpeed;
    rawSpeed = rawSpeed <= MAX_GPS_SPEED_METERS_PER_SECOND ? rawSpeed : -1;
    rawSpeeds.add(rawSpeed);

    List<GPS> points = gpsWindow.getPoints();
    if (points.size() < WINDOW_SIZE) {
      lastGps = gps;
      return;
    }

    int centerIndex = points.size()/2;
    GPS centerPoint = points.get(centerIndex);

    // Ten pair speeds around the centre, spanning one to four steps; pairs off either end of the
    // window count as 0.
    List<Double> speeds = new ArrayList<>();
    speeds.add(speedBetween(centerIndex, centerIndex + 1, points));
    speeds.add(speedBetween(centerIndex - 1, centerIndex, points));
    speeds.add(speedBetween(centerIndex, centerIndex + 2, points));
    speeds.add(speedBetween(centerIndex - 2, centerIndex, points));
    speeds.add(speedBetween(centerIndex - 1, centerIndex + 1, points));
    speeds.add(speedBetween(centerIndex - 2, centerIndex + 1, points));
    speeds.add(speedBetween(centerIndex - 1, centerIndex + 2, points));
    speeds.add(speedBetween(centerIndex - 3, centerIndex, points));
    speeds.add(speedBetween(centerIndex, centerIndex + 3, points));
    speeds.add(speedBetween(centerIndex - 2, centerIndex + 2, points));

    double maxSpeed = Collections.max(speeds);
    // One pair above 70 m/s marks the centre speed as -1 instead of taking the median.
    double centerSpeed = maxSpeed > MAX_GPS_SPEED_METERS_PER_SECOND
        ? -1 : MedianSmoother.median(speeds);

    List<Double> rawSpeeds = this.rawSpeeds.getPoints();

    // Median of the OS speeds at indices 2, 3 and 4.
    double smoothRawSpeed = MedianSmoother.median(rawSpeeds.subList(centerIndex-1, centerIndex+2));

    // On the first full window, fixes 0-2 also become samples, borrowing the centre's speeds, so
    // they reach the second stage.
    if (!warmedUp) {
      for (int i = 0; i < WINDOW_SIZE/2; i++) {
        FilterSample preWarmupSample = new FilterSample();
        preWarmupSample.speed = centerSpeed;
        preWarmupSample.gps = points.get(i);
        preWarmupSample.averageSpeed = smoothRawSpeed;
        addSample(preWarmupSample);
      }
      warmedUp = true;
    }

    FilterSample sample = new FilterSample();
    sample.speed = centerSpeed;
    sample.gps = centerPoint;
    sample.averageSpeed = smoothRawSpeed;
    addSample(sample);

    lastGps = gps;
  }

  private void emit(double speed, GPS gps, double latitude, double longitude) {
    GpsReading point = new GpsReading();
    point.estimatedSpeed = speed;
    point.smoothedLatitude = latitude;
    point.smoothedLongitude = longitude;
    point.timestamp = gps.timestamp;
    point.gps = gps;
    this.listener.onPoint(point, true);
  }

  /**
   * Great-circle distance over elapsed seconds, e.g. 100 m across 5000 ms gives 20 m/s;
   * out-of-range indices or null fixes give 0, and equal timestamps give -1.
   */
  private static double speedBetween(int index1, int index2, List<GPS> allPoints) {
    if (Math.min(index1, index2) < 0 || Math.max(index1, index2) >= allPoints.size()) {
      return 0;
    }

    GPS point1 = allPoints.get(index1);
    GPS point2 = allPoints.get(index2);

    if (point1 == null || point2 == null) {
      return 0;
    }

    double distance = SdkUtilities.haversineDistance(point1.latitude,
            point1.longitude,
            point2.latitude,
            point2.longitude);

    double duration = Math.abs(point2.timestamp - point1.timestamp) / 1000.0;

    if (duration > 0) {
      return distance / duration;
    }
    return -1;
  }

  public interface FilterListener {
    void onPoint(GpsReading gps, boolean smoothed);
  }
}
