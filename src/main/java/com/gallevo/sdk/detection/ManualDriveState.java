/*
 * State handler for a manually started drive. On entry it starts, resumes or restarts an active
 * drive with the stored tracking id, depending on the prior state. The first GPS fix after a fresh
 * start is forwarded once to the drive manager. GPS, activity, motion and detection-mode inputs
 * return info.state, and a tick ends the trip with reason ManualStop.
 */
package com.gallevo.sdk.detection;

import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.RecognizedActivity;
import com.gallevo.sdk.manager.TripManager2;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.Logger;

class ManualDriveState extends TripStateHandler {
  private String trackingId;
  /**
   * Cleared after the first GPS fix is forwarded, or on resume, so notifyGpsReceived runs at most
   * once per instance.
   */
  private boolean firstGpsPending =  true;
  private TripManager2 driveManager;

  public ManualDriveState(String trackingId,
                          TripStateMachine tripStateMachine,
                          TripManager2 driveManager) {
    super(TripState.MANUAL_DRIVE, tripStateMachine, 0);
    this.trackingId = trackingId;
    this.driveManager = driveManager;
  }

  @Override
  public TripState stateForName(String trackingId) {
    Logger.log(
        "ManualDriveState",
        "processStartOfManualDrive",
        "Manual trip with tracking Id " + trackingId + " already in progress",
        new Object[0]);
    return TripState.MANUAL_DRIVE;
  }

  @Override
  public void handleState(StateInfo info, TripManager2 driveManager,
                          ScheduledTaskHolder taskHolder) {
    // Cases are the ordinals of the state carried by the transition info.
    switch (info.state.ordinal()) {
      case 0:
      case 3:
        driveManager.startNewActiveDrive(
            this.trackingId, null, DetectionReason.Manual);
        break;
      case 1:
        driveManager.resumeActiveDrive();
        firstGpsPending = false;
        break;
      case 2:
        // The pending possible trip is closed with reason ManualStart before the manual drive
        // begins.
        driveManager.stopMaybeInDriveTrip(
            Clock.now(), "ManualStart");
        driveManager.startNewActiveDrive(
            this.trackingId, null, DetectionReason.Manual);
        break;
      case 4:
      case 5:
      case 6:
        // The end reason comes from the trip data of the transition info; task -1 is then
        // cancelled before a new manual drive starts.
        driveManager.stopAndSaveActiveDrive(info.tripData.getString("kTripEndReason"));
        taskHolder.cancelTask(-1);
        driveManager.startNewActiveDrive(
            this.trackingId, null, DetectionReason.Manual);
        break;
      case 8:
      case 9:
        reportIllegalTransition(info.state);
        break;
      // Ordinal 7 and any ordinal above 9 leave the drive manager untouched.
      default:
        break;
    }
  }

  @Override
  public TripState nextStateOnGps(GPS gps) {
    if (firstGpsPending) {
      this.driveManager.notifyGpsReceived(gps);
      this.firstGpsPending = false;
    }
    return info.state;
  }

  @Override
  public TripState nextStateOnActivity(RecognizedActivity recognizedActivity) {
    return info.state;
  }

  @Override
  public TripState nextStateOnTick() {
    // Every tick ends the drive; the reason goes into trip data under the same key that
    // handleState reads for an end reason.
    info.tripData.put("kTripEndReason", "ManualStop");
    return TripState.END;
  }

  @Override
  protected TripState nextStateOnDetectionMode(GallevoDriveDetectionMode driveDetectionMode) {
    return info.state;
  }

  @Override
  public TripState nextStateOnMotion(Motion motion) {
    return info.state;
  }
}
