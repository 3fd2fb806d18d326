/*
 * Feeds smoothed three-axis samples into one StopTracker per axis and combines the three trackers'
 * stops into a candidate window. addSample adopts a candidate only if the new sample lies more
 * than 15000 after the window's start, while update adopts any candidate the combination yields.
 * getInterval returns null until a window is adopted, and afterwards the last one.
 */
package com.gallevo.sdk.detection;

public class LocationIntervalTracker {

  private GpsWindow currentInterval;
  private StopTracker xWindow;
  private StopTracker yWindow;
  private StopTracker zWindow;

  public LocationIntervalTracker() {
    xWindow = new StopTracker();
    yWindow = new StopTracker();
    zWindow = new StopTracker();
  }

  public GpsWindow getInterval() {
    return currentInterval;
  }

  public void update() {
    GpsWindow potentialInterval = intersect(
        xWindow.getStop(), yWindow.getStop(), zWindow.getStop());
    if (potentialInterval != null) {
      currentInterval = potentialInterval;
    }
  }

  /**
   * Builds a span from the earliest start to the latest end of the three stops, and returns it
   * only when its end is not after its start. For example, stops [100,200], [150,250] and
   * [120,220] give 100 to 250 and yield null; a missing stop also yields null.
   */
  private GpsWindow intersect(GpsWindow xStop, GpsWindow yStop, GpsWindow zStop) {
    GpsWindow foundInterval = null;
    if (xStop != null && yStop != null && zStop != null) {
      long maxEndTime =
          Math.max(Math.max(xStop.endTimestamp, yStop.endTimestamp), zStop.endTimestamp);
      long minStartTime =
          Math.min(Math.min(xStop.startTimestamp, yStop.startTimestamp), zStop.startTimestamp);
      foundInterval = new GpsWindow();
      foundInterval.endTimestamp = maxEndTime;
      foundInterval.startTimestamp = minStartTime;
      if (foundInterval.endTimestamp <= foundInterval.startTimestamp) {
        return foundInterval;
      }
    }
    return null;
  }

  public void addSample(long timestamp, double xSmoothed, double ySmoothed, double zSmoothed) {
    xWindow.update(timestamp, xSmoothed);
    yWindow.update(timestamp, ySmoothed);
    zWindow.update(timestamp, zSmoothed);
    GpsWindow interval = intersect(xWindow.getStop(), yWindow.getStop(), zWindow.getStop());
    if (interval != null) {
      // Length is measured from the window start to the new sample's timestamp, not to the window
      // end.
      long intervalLength = timestamp - interval.startTimestamp;
      if (intervalLength > 15000L) {
        currentInterval = interval;
      }
    }
  }
}
