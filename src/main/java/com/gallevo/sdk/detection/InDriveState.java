/*
 * Handles the in-drive state of the trip state machine. After each GPS fix, motion sample,
 * activity update, detection-mode change or tick, it decides whether the drive goes on or moves to
 * an ending state. handleState does the entry work for the incoming state, such as starting a new
 * active drive and passing it the trip start location. GPS fixes that pass the checks update
 * lastGpsTimestamp, which motion handling compares against to end a drive that has gone without
 * GPS. Transitions to END write their reason under kTripEndReason in the shared trip data.
 */
package com.gallevo.sdk.detection;

import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.RecognizedActivity;
import com.gallevo.sdk.manager.TripManager2;
import com.gallevo.sdk.utilities.Clock;

public class InDriveState extends TripStateHandler {
    /**
     * Milliseconds
     */
    private long lastGpsTimestamp;

    public InDriveState(TripStateMachine stateMachine, ScheduledTaskHolder scheduledTaskHolder) {
        super(TripState.IN_DRIVE, stateMachine, 0);
        // Starting from the current time gives the drive-timeout check a baseline before the first
        // GPS fix arrives.
        this.lastGpsTimestamp = Clock.now();
    }

    @Override
    public TripState stateForName(String stateName) {
        // Any name passed in leads to MANUAL_DRIVE, and ManualStart is recorded as the end reason.
        info.tripData.put("kTripEndReason", "ManualStart");
        return TripState.MANUAL_DRIVE;
    }

    @Override
    public void handleState(StateInfo stateInfo, TripManager2 tripManager2, ScheduledTaskHolder scheduledTaskHolder) {
        // Cases are ordinals of the incoming TripState.
        switch (stateInfo.state.ordinal()) {
            case 0:
            case 7:
            case 8:
            case 9:
                reportIllegalTransition(stateInfo.state);
                break;
            case 1:
                scheduledTaskHolder.cancelTask(SensorConstants.windowMillis);
                tripManager2.resumeActiveDrive();
                break;
            case 2:
            case 3:
                // The drive is backdated to the stored maybe-trip start timestamp when one exists
                // and otherwise starts now. A missing or unrecognized start reason falls back to
                // Auto.
                Long timestamp = stateInfo.tripData.getLong("kMaybeTripStartTimestamp");
                long tripStartTimestamp = timestamp == null ? Clock.now() : timestamp.longValue();

                Integer tripStartReasonValue = stateInfo.tripData.getInt("kTripStartReason");
                DetectionReason tripStartReason;
                if (tripStartReasonValue == null
                        || (tripStartReason = DetectionReason.findByValue(tripStartReasonValue)) == null) {
                    tripStartReason = DetectionReason.Auto;
                }

                // Only a MAYBE_IN_DRIVE predecessor has its tentative trip stopped as InvalidTrip
                // before the new drive starts.
                if (stateInfo.state == TripState.MAYBE_IN_DRIVE) {
                    tripManager2.stopMaybeInDriveTrip(Clock.now(), "InvalidTrip");
                }
                tripManager2.startNewActiveDrive(null, tripStartTimestamp, tripStartReason);
                scheduledTaskHolder.cancelTask(SensorConstants.windowMillis);
                tripManager2.notifyGpsReceived((GPS) stateInfo.tripData.get("kTripStartLocation"));
                break;
            case 5:
            case 6:
                scheduledTaskHolder.cancelTask(SensorConstants.windowMillis);
                break;
            default:
                break;
        }
    }

    @Override
    public TripState nextStateOnGps(GPS gps) {
        // The checks run in priority order: invalid trip, then low displacement, then walking. The
        // fix's timestamp is kept only when all three pass.
        if (!detector.eventSink.isValidTrip()) {
            info.tripData.put("kTripEndReason", "InvalidTrip");
            return TripState.END;
        } else if (detector.eventSink.hasLowDisplacement()) {
            info.tripData.put("kTripEndReason", "LowDisplacement");
            return TripState.END;
        } else if (detector.eventSink.isWalkingDetected()) {
            return TripState.DRIVE_ENDING_BY_WALKING;
        } else {
            this.lastGpsTimestamp = gps.timestamp;
            return info.state;
        }
    }

    @Override
    protected TripState nextStateOnDetectionMode(GallevoDriveDetectionMode detectionMode) {
        if (detectionMode.ordinal() != 1) {
            return info.state;
        }
        info.tripData.put("kTripEndReason", "AutoOff");
        return TripState.END;
    }

    @Override
    public TripState nextStateOnTick() {
        return info.state;
    }

    @Override
    public TripState nextStateOnActivity(RecognizedActivity activity) {
        // The device counts as still in a vehicle only if in-vehicle confidence is above 25 and
        // the most probable activity type is 0, 3, 4 or 5. For example, confidence 40 with type 1
        // leads to DRIVE_ENDING.
        boolean inVehicle = activity.getInVehicleConfidence() > 25;
        if (inVehicle) {
            int type_most_probable = activity.getMostProbableActivity().getType();
            if (type_most_probable != 0 && type_most_probable != 3 && type_most_probable != 4 && type_most_probable != 5) {
                inVehicle = false;
            }
        }
        if (!inVehicle) {
            return TripState.DRIVE_ENDING;
        }
        return info.state;
    }

    @Override
    public TripState nextStateOnMotion(Motion motion) {
        TripState nextState;
        if (!detector.eventSink.isValidTrip()) {
            info.tripData.put("kTripEndReason", "InvalidTrip");
            nextState = TripState.END;
        } else if (detector.eventSink.hasLowDisplacement()) {
            info.tripData.put("kTripEndReason", "LowDisplacement");
            nextState = TripState.END;
        } else if (detector.eventSink.isWalkingDetected()) {
            nextState = TripState.DRIVE_ENDING_BY_WALKING;
        } else if ((motion.timestamp / 1000) - (this.lastGpsTimestamp / 1000) > SensorConstants.windowMillis) {
            info.tripData.put("kTripEndReason", "DriveTimeout");
            nextState = TripState.END;
        } else {
            nextState = info.state;
        }
        return nextState;
    }
}
