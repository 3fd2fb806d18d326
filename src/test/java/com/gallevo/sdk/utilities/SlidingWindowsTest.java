package com.gallevo.sdk.utilities;

import static org.junit.Assert.assertEquals;

import com.gallevo.sdk.data.GPS;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class SlidingWindowsTest {

  private static GPS gpsAt(long timestamp) {
    GPS.Builder builder = new GPS.Builder();
    builder.timestamp = timestamp;
    return builder.build();
  }

  private static List<Long> times(List<GPS> points) {
    List<Long> times = new ArrayList<>();
    for (GPS point : points) {
      times.add(point.timestamp);
    }
    return times;
  }

  @Test
  public void countWindowKeepsTheLastValuesOldestFirst() {
    // With capacity 3, adding 1 to 5 pushes out 1 and 2.
    SlidingCountWindow<Double> window = new SlidingCountWindow<>(3, Double.class);
    for (double value = 1; value <= 5; value++) {
      window.add(value);
    }
    assertEquals(Arrays.asList(3.0, 4.0, 5.0), window.getPoints());
  }

  @Test
  public void timeWindowDropsPointsOlderThanItsSpanFromTheNewest() {
    SlidingTimeWindow<GPS> window = new SlidingTimeWindow<>(10, GPS.class);
    for (long t : new long[] {0, 6000, 9000, 15000}) {
      window.add(gpsAt(t));
    }
    // 15000 - 10 s = 5000: only the point at 0 is older
    assertEquals(Arrays.asList(6000L, 9000L, 15000L), times(window.getPoints()));
    // Newest first.
    assertEquals(Arrays.asList(15000L, 9000L, 6000L), times(window.getPointsReversed()));
    // The start is included and the end left out, so 15000 is missing.
    assertEquals(Arrays.asList(6000L, 9000L), times(window.getPointsInRange(6000, 15000)));
    // The flags flip that: 6000 is left out and 15000 is included.
    assertEquals(Arrays.asList(9000L, 15000L),
        times(window.getPointsInRangeInclusive(6000, 15000, false, true)));
    window.clear();
    assertEquals(0, window.getPoints().size());
  }
}
