/*
 * Produces wall-clock millisecond timestamps from the monotonic elapsed-realtime counter. Both
 * anchors, a wall time and an elapsed time, are sampled once when the nested source class loads.
 * now() and toWallClock() share those anchors, so later device clock changes do not move their
 * results.
 */
package com.gallevo.sdk.utilities;

import android.os.SystemClock;

import java.util.Date;

public class Clock {
  public interface TimeSource {

  }

  private static TimeSource clockSource = new SystemClockSource();

  public static long now() {
    return ((SystemClockSource) clockSource).getTimestamp();
  }

  public static long toWallClock(long instant) {
    return ((SystemClockSource) clockSource).toWallTime(instant);
  }

  public static void setOffset(long offsetMillis) {
    ((SystemClockSource) clockSource).setWallTime(offsetMillis);
  }

  private static class SystemClockSource implements TimeSource {

    private static final long startWallTime = new Date().getTime();
    private static final long startElapsedTime = SystemClock.elapsedRealtime();

    private SystemClockSource() {
    }

    public long getTimestamp() {
      long elapsedTimeNow = SystemClock.elapsedRealtime();
      return toWallTime(elapsedTimeNow);
    }

    public void setWallTime(long instant) {

    }

    public long toWallTime(long instant) {
      // For example, anchors of 1,000,000 wall and 5,000 elapsed turn elapsed 8,000 into
      // 1,003,000.
      return instant - startElapsedTime + startWallTime;
    }
  }
}
