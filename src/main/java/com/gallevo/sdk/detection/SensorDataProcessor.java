/*
 * Merges four time-sorted sensor streams (GPS, motion, screen taps, high-frequency GPS) into one
 * time-ordered pass, handing each point to the matching abstract process method that subclasses
 * implement. Each stream keeps at most one pending point. Every iteration takes the pending point
 * with the smallest timestamp, processes it and clears only that slot. At the end, it logs how
 * many points of each kind were handled.
 */
package com.gallevo.sdk.detection;

import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.HighFreqGps;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.PhoneScreenTap;
import com.gallevo.sdk.utilities.Logger;

/**
 * A class to read sequentially sorted sensor data points from supplied iterators
 * and process them one point at a time.
 */
public abstract class SensorDataProcessor {

  public void process(AccuracyFilteredIterator<GPS> gpsIterator,
                      DataPointIterator<Motion> motionIterator,
                      DataPointIterator<PhoneScreenTap> tapIterator,
                      AccuracyFilteredIterator<HighFreqGps> highFreqGps) {
    GPS gps = null;
    Motion motion = null;
    PhoneScreenTap tap = null;
    HighFreqGps highFreqGpsDP = null;
    int totalGpsDataPoints = 0;
    int totalMotionDataPoints = 0;
    int totalTapPoints = 0;
    int totalHighFreqGpsDataPoints = 0;
    // Loops while any stream has a pending point or its iterator has more points.
    while (gps != null || motion != null || tap != null || highFreqGpsDP != null ||
        hasData(gpsIterator) || hasData(motionIterator) || hasData(tapIterator) ||
        hasData(highFreqGps)) {
      // Long.MAX_VALUE marks an empty stream so that it never wins the comparison below.
      long minGpsTimestamp = Long.MAX_VALUE;
      long minMotionTimestamp = Long.MAX_VALUE;
      long minTapTimestamp = Long.MAX_VALUE;
      long minHighFreqGpsTimestamp = Long.MAX_VALUE;

      // A pending point is reused instead of reading again, so points not yet chosen are not lost.
      if (gps != null || hasData(gpsIterator)) {
        if (gps == null) {
          gps = gpsIterator.next();
          minGpsTimestamp = gps.timestamp;
        } else {
          minGpsTimestamp = gps.timestamp;
        }
      }
      if (motion != null || hasData(motionIterator)) {
        if (motion == null) {
          motion = motionIterator.next();
          minMotionTimestamp = motion.timestamp;
        } else {
          minMotionTimestamp = motion.timestamp;
        }
      }
      if (tap != null || hasData(tapIterator)) {
        if (tap == null) {
          tap = tapIterator.next();
          minTapTimestamp = tap.timestamp;
        } else {
          minTapTimestamp = tap.timestamp;
        }
      }
      if (highFreqGpsDP != null || hasData(highFreqGps)) {
        if (highFreqGpsDP == null) {
          highFreqGpsDP = highFreqGps.next();
          minHighFreqGpsTimestamp = highFreqGpsDP.timestamp;
        } else {
          minHighFreqGpsTimestamp = highFreqGpsDP.timestamp;
        }
      }

      // Comparisons are strict, so on equal timestamps later branches win: high-frequency GPS
      // beats taps, taps beat motion, and motion beats GPS. Example: GPS 100 and motion 100, with
      // the other streams empty, processes motion first, then GPS on the next pass.
      if (minGpsTimestamp < minMotionTimestamp && minGpsTimestamp < minTapTimestamp &&
          minGpsTimestamp < minHighFreqGpsTimestamp) {
        ++totalGpsDataPoints;
        processGps(gps);
        gps = null;
      } else if (minMotionTimestamp < minTapTimestamp
          && minMotionTimestamp < minHighFreqGpsTimestamp) {
        ++totalMotionDataPoints;
        processMotion(motion);
        motion = null;
      } else if (minTapTimestamp < minHighFreqGpsTimestamp) {
        ++totalTapPoints;
        processTap(tap);
        tap = null;
      } else {
        ++totalHighFreqGpsDataPoints;
        processHighFreqGps(highFreqGpsDP);
        highFreqGpsDP = null;
      }


    }
    Logger.log("SensorDataProcessor", "process",
        "Number of gps, motion, tap and high freq gps points processed: %d, %d, %d and %d resp.",
        totalGpsDataPoints,
        totalMotionDataPoints,
        totalTapPoints,
        totalHighFreqGpsDataPoints);
  }

  /**
   * Raw type lets this accept both AccuracyFilteredIterator and DataPointIterator arguments.
   */
  private boolean hasData(DataPointIterator iterator) {
    // The null check comes first, so callers can omit a stream by passing null.
    return iterator != null && iterator.hasNext();
  }

  protected abstract void processGps(GPS gps);
  protected abstract void processHighFreqGps(HighFreqGps highFreqGps);
  protected abstract void processMotion(Motion motion);
  protected abstract void processTap(PhoneScreenTap phoneScreenTap);

}
