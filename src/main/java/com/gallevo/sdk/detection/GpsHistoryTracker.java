package com.gallevo.sdk.detection;

import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.utilities.DistanceTracker;
import com.gallevo.sdk.utilities.SlidingTimeWindow;

import java.util.List;

/**
 * Tracks distance over a window of sizeInMillis and also keeps a separate 300-unit window of raw
 * GPS points.
 */
public class GpsHistoryTracker extends DistanceTracker {

  private SlidingTimeWindow<GPS> gpsHistory;

  /**
   * Create a new GPS tracker with a history window of `sizeInMillis`.
   * High speed is defined as a spread greater than 500.
   */
  public GpsHistoryTracker(long sizeInMillis) {
    super(sizeInMillis, 5);
    gpsHistory = new SlidingTimeWindow<>(300, GPS.class);
  }

  public List<GPS> getRecentGps() {
    return gpsHistory.getPoints();
  }

  /**
   * High speed means the maximum spread reported by the base tracker is strictly greater than 500.
   */
  public boolean isHighSpeed() {
    return getMaxSpread() > 500.0;
  }

  @Override
  public synchronized void addGps(GPS point) {
    gpsHistory.add(point);
    super.addGps(point);
  }
}
