package com.gallevo.sdk.utilities;

import com.gallevo.sdk.data.Timestamped;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

/**
 * Keeps the points of the last {@code windowSeconds} seconds, measured back from the newest
 * point's timestamp, in the order they were added.
 */
public class SlidingTimeWindow<T extends Timestamped> {

  private final long windowMillis;
  private final LinkedList<T> points = new LinkedList<>();

  public SlidingTimeWindow(long windowSeconds, Class<T> type) {
    // Seconds become milliseconds, e.g. 30 becomes 30000.
    this.windowMillis = windowSeconds * 1000L;
  }

  /**
   * Adds a point and drops every point older than the window before it.
   */
  public synchronized void add(T point) {
    points.addLast(point);
    // The window is measured from the added point's timestamp, not the clock. With 10 s and a new
    // point at 25000, points before 15000 go, and a point at exactly 15000 stays.
    long oldestKept = point.getTimestamp() - windowMillis;
    // Trimming stops at the first point inside the window, so an older point added after a newer
    // one can stay behind it.
    while (!points.isEmpty() && points.getFirst().getTimestamp() < oldestKept) {
      points.removeFirst();
    }
  }

  public synchronized void clear() {
    points.clear();
  }

  public synchronized ArrayList<T> getPoints() {
    return new ArrayList<>(points);
  }

  public synchronized ArrayList<T> getPointsReversed() {
    ArrayList<T> reversed = new ArrayList<>(points);
    Collections.reverse(reversed);
    return reversed;
  }

  /**
   * Points with start &lt;= timestamp &lt; end.
   */
  public ArrayList<T> getPointsInRange(long start, long end) {
    return getPointsInRangeInclusive(start, end, true, false);
  }

  /**
   * Points between start and end, each end included or not as asked.
   */
  public synchronized ArrayList<T> getPointsInRangeInclusive(long start, long end,
      boolean includeStart, boolean includeEnd) {
    ArrayList<T> result = new ArrayList<>();
    // Points are scanned in the order they were added, so the result keeps that order rather than
    // time order.
    for (T point : points) {
      long timestamp = point.getTimestamp();
      boolean afterStart = includeStart ? timestamp >= start : timestamp > start;
      boolean beforeEnd = includeEnd ? timestamp <= end : timestamp < end;
      if (afterStart && beforeEnd) {
        result.add(point);
      }
    }
    return result;
  }
}
