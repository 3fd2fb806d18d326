/*
 * Groups runs of samples whose speed exceeds SPEED_THRESHOLD into a GpsWindow. The window's
 * endTimestamp keeps the first sample's time and its startTimestamp the latest. A slower sample
 * parks the window in previousStop, and a faster sample within 15000 ms of the parked window's
 * latest time resumes it. getStop returns the current window if it spans over 3000 ms, else the
 * parked one if it does, else null.
 */
package com.gallevo.sdk.detection;

/**
 * Tracks stop windows from timestamped samples and reports one once it has lasted
 * long enough.
 */
public class StopTracker {
  private static final long STOP_CALLBACK_TIME = 3000;
  private static final long MAX_GAP_FOR_SAME_STOP = 15000;
  private static final double SPEED_THRESHOLD = 0.2;

  private GpsWindow currentStop = null;
  private GpsWindow previousStop = null;

  public GpsWindow getStop() {
    if (currentStop != null && isLongEnough(currentStop)) {
      return currentStop;
    } else if (isLongEnough(previousStop)) {
      return previousStop;
    } else {
      return null;
    }
  }

  public void update(long timestamp, double estimatedSpeed) {
    if (estimatedSpeed > SPEED_THRESHOLD) {
      if (currentStop == null && previousStop == null) {
        // No previous
        currentStop = new GpsWindow();
        currentStop.endTimestamp = timestamp;
      } else if (currentStop == null) {
        // Use the previous stop
        if (timestamp - previousStop.startTimestamp <= MAX_GAP_FOR_SAME_STOP) {
          currentStop = previousStop;
        } else {
          currentStop = new GpsWindow();
          currentStop.endTimestamp = timestamp;
        }
        previousStop = null;
      }
      currentStop.startTimestamp = timestamp;
    } else if (currentStop != null) {
      previousStop = currentStop;
      currentStop = null;
    }
  }

  private boolean isLongEnough(GpsWindow stop) {
    return stop != null && stop.startTimestamp - stop.endTimestamp > STOP_CALLBACK_TIME;
  }

}
