package com.gallevo.sdk.utilities;

import com.gallevo.sdk.LocationPointWithTimestamp;

import java.util.Comparator;

/**
 * Orders waypoints by time, earliest first.
 */
public class WaypointComparator implements Comparator<LocationPointWithTimestamp> {
  @Override
  public int compare(LocationPointWithTimestamp lhs, LocationPointWithTimestamp rhs) {
    // Long.compare cannot overflow the way a subtraction cast to int could. Equal timestamps
    // compare as 0.
    return Long.compare(lhs.timestamp, rhs.timestamp);
  }
}
