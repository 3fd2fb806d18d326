package com.gallevo.sdk.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.gallevo.sdk.data.GPS;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class GpsSampleFilterTest {

  private final List<GpsReading> readings = new ArrayList<>();
  private final List<Boolean> smoothed = new ArrayList<>();

  private static GPS fix(long timestamp, double latitude, int accuracy) {
    GPS.Builder builder = new GPS.Builder();
    builder.timestamp = timestamp;
    builder.latitude = latitude;
    builder.longitude = 77.0;
    builder.horizontalAccuracy = accuracy;
    builder.rawSpeed = 10.0;
    return builder.build();
  }

  @Test
  public void inaccurateFixesPassUnsmoothedAndAFullWindowIsSmoothed() {
    GpsSampleFilter filter = new GpsSampleFilter((reading, isSmoothed) -> {
      readings.add(reading);
      smoothed.add(isSmoothed);
    });

    filter.addPoint(fix(1000, 12.0, 100));
    assertEquals(1, readings.size());
    assertFalse(smoothed.get(0));

    // ten accurate fixes make seven filter samples: the first three points and the center come out
    for (int i = 0; i < 10; i++) {
      filter.addPoint(fix(2000 + i * 1000L, 12.0 + i * 0.0001, 10));
    }
    assertEquals(5, readings.size());
    for (int i = 1; i < 5; i++) {
      assertTrue(smoothed.get(i));
      assertEquals(12.0003, readings.get(i).smoothedLatitude, 1e-9);
      assertEquals(10.0, readings.get(i).estimatedSpeed, 1e-9);
    }
    assertEquals(5000, readings.get(4).timestamp);
  }

  @Test
  public void afterResetASecondTrackIsSmoothedLikeTheFirst() {
    GpsSampleFilter filter = new GpsSampleFilter((reading, isSmoothed) -> {
      readings.add(reading);
      smoothed.add(isSmoothed);
    });

    for (long start : new long[] {1000, 100000}) {
      readings.clear();
      filter.reset();
      for (int i = 0; i < 10; i++) {
        filter.addPoint(fix(start + i * 1000L, 12.0 + i * 0.0001, 10));
      }
      // seven filter samples: the first three points and the center come out smoothed
      assertEquals(4, readings.size());
      assertEquals(start, readings.get(0).timestamp);
      assertEquals(12.0003, readings.get(3).smoothedLatitude, 1e-9);
    }
  }
}
