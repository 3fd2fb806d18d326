/*
 * Handles the drive-ending phase of a trip state machine. GPS, motion, activity and detection-mode
 * events each lead to one of a few results: the current state, a return to IN_DRIVE, a hand-off to
 * DRIVE_ENDING_BY_WALKING, or END after a reason is written under "kTripEndReason" in
 * info.tripData. GPS speed samples and confident in-vehicle readings build up over the life of the
 * handler. When no other rule decides, the result comes from a shared timeout check measured from
 * construction.
 */
package com.gallevo.sdk.detection;

import com.google.android.gms.location.DetectedActivity;
import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.RecognizedActivity;
import com.gallevo.sdk.manager.TripManager2;
import com.gallevo.sdk.utilities.Clock;

import java.util.ArrayList;

public class DriveEndingState extends TripStateHandler {
  /**
   * Wall-clock seconds at construction; both the drive timeout and the 150-second walking guard
   * are measured from it.
   */
  private long tripStartSeconds = -1;
  private GPS lastGps;
  private int inVehicleCount = 0;
  /**
   * Speeds of GPS fixes with accuracy of 65 or better. The list is never cleared, so the
   * fast-sample count below is cumulative, not consecutive.
   */
  private ArrayList<Double> speedSamples;

  public DriveEndingState(TripStateMachine detector) {
    super(TripState.DRIVE_ENDING, detector, 0);
    speedSamples = new ArrayList<>(32);
    tripStartSeconds = Clock.now() / 1000;
  }

  /**
   * Ignores the name: always records ManualStart as the end reason and switches to MANUAL_DRIVE.
   */
  @Override
  public TripState stateForName(String name) {
    info.tripData.put("kTripEndReason", "ManualStart");
    return TripState.MANUAL_DRIVE;
  }

  @Override
  public void handleState(StateInfo info, TripManager2 tripManager2,
                   ScheduledTaskHolder scheduledTaskHolder) {
    // States with ordinals 0–3 and 6–9 are reported as illegal entries into this handler; any
    // other ordinal passes silently.
    switch (info.state.ordinal()) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 6:
      case 7:
      case 8:
      case 9:
        reportIllegalTransition(info.state);
        break;
      default:
        break;
    }
  }

  private TripState checkDriveTimeout(long timestamp) {
    // Both values are whole seconds, because callers divide by 1000. For example, with a start of
    // 1000, a reading at 1000 + windowMillis + 1 ends the trip, and any earlier reading keeps the
    // current state.
    if (timestamp - tripStartSeconds > SensorConstants.windowMillis) {
      info.tripData.put("kTripEndReason", "DriveTimeout");
      return TripState.END;
    }
    return info.state;
  }

  @Override
  public TripState nextStateOnGps(GPS gps) {
    // Checks run in priority order: an invalid trip or low displacement ends the trip at once,
    // detected walking hands off, and only then is the fix itself examined.
    if (!detector.eventSink.isValidTrip()) {
      info.tripData.put("kTripEndReason", "InvalidTrip");
      return TripState.END;
    }
    if (detector.eventSink.hasLowDisplacement()) {
      info.tripData.put("kTripEndReason", "LowDisplacement");
      return TripState.END;
    }
    if (detector.eventSink.isWalkingDetected()) {
      return TripState.DRIVE_ENDING_BY_WALKING;
    }
    // Fixes with horizontal accuracy worse than 65 are neither stored nor sampled; they only
    // advance the timeout.
    if (gps.horizontalAccuracy > 65) {
      return checkDriveTimeout(gps.timestamp / 1000);
    } else {
      lastGps = gps;
    }
    speedSamples.add(gps.estimatedSpeed);
    int fastSpeeds = 0;
    // Counts samples at or above 2.2351999282836914 across the whole history. For example, fixes
    // at 3, 1, 4, 5, 2.5, 6 reach five fast samples on the sixth fix and return IN_DRIVE.
    for (Double speed : speedSamples) {
      if (speed >= 2.2351999282836914) {
        ++fastSpeeds;
      }
    }
    if (fastSpeeds >= 5) {
      return TripState.IN_DRIVE;
    }
    // lastGps is never null here, because a fix with poor accuracy returned above before this
    // point.
    return checkDriveTimeout(lastGps.timestamp / 1000);
  }

  @Override
  public TripState nextStateOnMotion(Motion motion) {
    if (detector.eventSink.isWalkingDetected()) {
      return TripState.DRIVE_ENDING_BY_WALKING;
    }
    long seconds = motion.timestamp / 1000;
    return checkDriveTimeout(seconds);
  }

  @Override
  public TripState nextStateOnActivity(RecognizedActivity recognizedActivity) {
    long seconds = recognizedActivity.generatedAtTimestamp / 1000;
    DetectedActivity MPA = recognizedActivity.getMostProbableActivity();
    // DetectedActivity types 2 (ON_FOOT) and 1 (ON_BICYCLE) with confidence above 50 end the trip,
    // but only more than 150 s after this handler was created.
    if ((2 == MPA.getType() || 1 == MPA.getType())
        && MPA.getConfidence() > 50 && ((seconds - tripStartSeconds) > 150)) {
      info.tripData.put("kTripEndReason", "WalkingActivity");
      return TripState.END;
    }
    // Weaker readings do not reset the count, so the sequence 95, 40, 92, 91 resumes the drive on
    // the fourth reading.
    if (recognizedActivity.getInVehicleConfidence() >= 90) {
      inVehicleCount++;
    }
    // Several confident in-vehicle readings resume the drive.
    if (inVehicleCount >= 3) {
      inVehicleCount = 0;
      return TripState.IN_DRIVE;
    }
    return checkDriveTimeout(seconds);
  }

  @Override
  protected TripState nextStateOnDetectionMode(GallevoDriveDetectionMode driveDetectionMode) {
    // Only the detection mode with ordinal 1 ends the trip; every other mode leaves the state
    // unchanged.
    if (driveDetectionMode.ordinal() != 1) {
      return info.state;
    }
    info.tripData.put("kTripEndReason", "AutoOff");
    return TripState.END;
  }

  @Override
  public TripState nextStateOnTick() {
    // Ticks never change state here, so a timeout only ends the trip when a sensor event reaches
    // checkDriveTimeout.
    return info.state;
  }
}
