package com.gallevo.sdk.utilities;

import com.gallevo.sdk.data.GPS;

import java.util.LinkedList;

/**
 * Keeps the GPS points of the last windowMillis and tells how far they spread: the largest
 * distance in meters of any point from the oldest point in the window. With fewer than minPoints
 * points the spread is unknown (-1).
 */
public class DistanceTracker {

  private final long windowMillis;
  private final int minPoints;
  private final LinkedList<GPS> points = new LinkedList<>();

  public DistanceTracker(long windowMillis, int minPoints) {
    this.windowMillis = windowMillis;
    this.minPoints = minPoints;
  }

  public synchronized void addGps(GPS point) {
    points.addLast(point);
    // The window is measured back from the newest point. With a window of 60,000 and a newest
    // point at 100,000, points before 40,000 are dropped and one at exactly 40,000 stays. An added
    // point older than the head trims nothing.
    while (!points.isEmpty() && points.getFirst().timestamp < point.timestamp - windowMillis) {
      points.removeFirst();
    }
  }

  public synchronized double getMaxSpread() {
    if (points.size() < minPoints) {
      return -1;
    }
    // Distances are measured from the oldest point only, not between every pair of points.
    GPS first = points.getFirst();
    double maxDistance = 0;
    for (GPS point : points) {
      double distance = SdkUtilities.haversineDistance(
          first.latitude, first.longitude, point.latitude, point.longitude);
      maxDistance = Math.max(maxDistance, distance);
    }
    return maxDistance;
  }

  /**
   * Time of the oldest point in the window, or -1 when it is empty.
   */
  public synchronized long getLastWindowStart() {
    return points.isEmpty() ? -1 : points.getFirst().timestamp;
  }
}
