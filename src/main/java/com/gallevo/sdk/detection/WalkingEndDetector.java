/*
 * State handler for DRIVE_ENDING_BY_WALKING that decides whether the trip returns to IN_DRIVE or
 * moves to END. It returns to driving after three fast GPS samples or three activity reports with
 * in-vehicle confidence of at least 90. It ends the trip on an invalid or low-displacement trip,
 * on a timeout, or on detection-mode ordinal 1, writing the reason under kTripEndReason. Manual
 * start by name goes to MANUAL_DRIVE. lastMotionTime is set only in the constructor, so the
 * timeout counts from when this handler was created.
 */
package com.gallevo.sdk.detection;

import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.RecognizedActivity;
import com.gallevo.sdk.manager.TripManager2;
import com.gallevo.sdk.utilities.Clock;

import java.util.ArrayList;

class WalkingEndDetector extends TripStateHandler {
  private ArrayList<Double> speedSamples;
  private GPS lastGps;
  private int inVehicleCount;
  private long lastMotionTime;

  WalkingEndDetector(TripStateMachine tripStateMachine) {
    super(TripState.DRIVE_ENDING_BY_WALKING, tripStateMachine, 4);
    speedSamples = new ArrayList<>(32);
    inVehicleCount = 0;
    lastMotionTime = Clock.now();
  }

  private TripState checkTimeout(long timestamp) {
    // maxTime is multiplied by 1000 before the comparison. With the fallback of 60 and creation at
    // t=0, a sample at 59999 keeps the current state and one at 60000 ends the trip.
    long maxTime = detector.eventSink.hasConfiguredTimeout() ? SensorConstants.windowMillis : 60;
    if ((timestamp - lastMotionTime) >= (maxTime * 1000)) {
      info.tripData.put("kTripEndReason", "WalkingDetector");
      return TripState.END;
    }
    return info.state;
  }

  @Override
  public TripState stateForName(String name) {
    // The name argument is ignored; any manual start ends this state with reason ManualStart.
    info.tripData.put("kTripEndReason", "ManualStart");
    return TripState.MANUAL_DRIVE;
  }

  @Override
  public void handleState(StateInfo state, TripManager2 tripManager2, ScheduledTaskHolder tasks) {
    // The switch is on the ordinal: the listed ordinals are reported as illegal transitions, 4 and
    // 5 cancel task 60, and all others do nothing.
    switch (state.state.ordinal()) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 7:
      case 8:
      case 9:
        reportIllegalTransition(state.state);
        break;
      case 4:
      case 5:
        tasks.cancelTask(60);
        break;
      default:
        break;
    }
  }

  @Override
  public TripState nextStateOnGps(GPS gps) {
    if (!detector.eventSink.isValidTrip()) {
      info.tripData.put("kTripEndReason", "InvalidTrip");
      return TripState.END;
    }
    if (detector.eventSink.hasLowDisplacement()) {
      info.tripData.put("kTripEndReason", "LowDisplacement");
      return TripState.END;
    }
    lastGps = gps;
    // speedSamples is never cleared, so the three fast samples need not be consecutive. For
    // example, fast, slow, fast, fast returns IN_DRIVE on the fourth sample.
    speedSamples.add(gps.estimatedSpeed);
    int fastEnough = 0;
    for (Double speed: speedSamples) {
      if (speed >= 2.2351999282836914) {
        fastEnough++;
      }
    }
    return fastEnough >= 3 ? TripState.IN_DRIVE : checkTimeout(lastGps.timestamp);
  }

  @Override
  public TripState nextStateOnActivity(RecognizedActivity recognizedActivity) {
    // inVehicleCount is reset only when it reaches 3, so qualifying reports also accumulate across
    // low-confidence ones.
    if (recognizedActivity.getInVehicleConfidence() >= 90) {
      inVehicleCount++;
    }
    if (inVehicleCount >= 3) {
      inVehicleCount = 0;
      return TripState.IN_DRIVE;
    } else {
      return checkTimeout(recognizedActivity.generatedAtTimestamp);
    }
  }

  @Override
  public TripState nextStateOnTick() {
    return info.state;
  }

  @Override
  protected TripState nextStateOnDetectionMode(GallevoDriveDetectionMode mode) {
    switch (mode.ordinal()) {
      // Only ordinal 1 ends the trip, with reason AutoOff; every other mode keeps the current
      // state.
      case 1:
        info.tripData.put("kTripEndReason", "AutoOff");
        return TripState.END;
      default:
        return info.state;
    }
  }

  @Override
  public TripState nextStateOnMotion(Motion motion) {
    return checkTimeout(motion.timestamp);
  }
}
