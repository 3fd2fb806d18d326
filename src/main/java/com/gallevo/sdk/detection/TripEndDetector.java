/*
 * Tracks one trip through a TripValidDetector and a StationaryDetector. start creates both and
 * sets inDrive to true. processGps feeds each fix to both, updating inDrive only when validity
 * yields a verdict and setting tripEnded from the near-stop check. stop takes the final validity
 * and drops both detectors. Calls made before start or after stop do nothing.
 */
package com.gallevo.sdk.detection;

import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.utilities.Logger;

/**
 * Detects the end of a trip from individual position updates and tracks whether the
 * trip still counts as a drive.
 */
public class TripEndDetector {

  private StationaryDetector endDetector;
  private TripValidDetector validDetector;
  private boolean inDrive = true;
  private boolean tripEnded;
  private boolean started;

  public void processGps(GPS gps) {
    if (!started) {
      Logger.log("TripEndDetector", "processGPS",
          "TripEndDetector.processGPS() called when not started");
      return;
    }
    Boolean wasValid = validDetector.addGps(gps);
    if (wasValid != null) {
      inDrive = wasValid;
    }
    endDetector.addLocation(gps);
    tripEnded = endDetector.getNearStop();
  }

  public boolean isTripEnded() {
    return tripEnded;
  }

  public boolean isInDrive() {
    return inDrive;
  }

  public void stop() {
    if (!started) {
      return;
    }
    inDrive = validDetector.finish();
    validDetector = null;
    endDetector = null;
    started = false;
  }

  public void start(long tripStart) {
    validDetector = new TripValidDetector();
    validDetector.start(tripStart);
    endDetector = new StationaryDetector(tripStart);
    started = true;
    inDrive = true;
  }
}
