package com.gallevo.sdk.utilities;

/**
 * A span of time in milliseconds, from start to end.
 */
public class TimeRange {
  public final long start;
  public final long end;

  /**
   * Both values are stored as given; start is not checked against end.
   */
  public TimeRange(long start, long end) {
    this.start = start;
    this.end = end;
  }

  @Override
  public String toString() {
    return "TimeRange{start=" + start + ", end=" + end + "}";
  }
}
