/*
 * Decides, while a possible drive is being evaluated, whether it becomes a real drive, ends, or
 * keeps waiting. Each GPS, activity and motion input is first checked against a timeout measured
 * from when this handler was constructed. It is then checked against trip-validity, walking,
 * displacement, speed or confidence tests, and every exit path sets endReason. The first GPS fix
 * inside the timeout, or an activity with in-vehicle confidence of at least 90, records the trip
 * start once with the trip manager. When another state is entered, onStateEntered broadcasts a
 * detection event. It also reports a false detection unless the new state is IN_DRIVE or TEARDOWN.
 */
package com.gallevo.sdk.detection;

import android.content.Context;
import android.content.Intent;

import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.RecognizedActivity;
import com.gallevo.sdk.manager.TripManager2;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.DeviceQuirks;

public class MaybeInDriveState extends TripStateHandler {
    /**
     * Set once at construction. Both the 125000 timeout and the 25000 no-speed window are measured
     * from it, and so is the duration reported on exit.
     */
    private long startTimestamp;
    private boolean tripStartRecorded;
    private Context context;
    private boolean startLocationLogged;
    private int pointCount;
    /**
     * Counts fixes at 4.0 or more cumulatively, not consecutively.
     */
    private int fastSpeedCount;
    private int speedPointCount;

    /**
     * Starts as TEARDOWN, and each exit path overwrites it. onStateEntered reads it as the reason
     * in the detection event.
     */
    private DriveEventReason endReason;
    private ActivityTransition activityHolder;
    private TripManager2 tripManager;

    public MaybeInDriveState(TripStateMachine owner, Context context,
                             ActivityTransition activityHolder, TripManager2 tripManager) {
        super(TripState.MAYBE_IN_DRIVE, owner, 4);
        startTimestamp = Clock.now();
        tripStartRecorded = false;
        startLocationLogged = false;

        fastSpeedCount = 0;
        speedPointCount = 0;
        endReason = DriveEventReason.TEARDOWN;
        this.context = context;
        pointCount = 0;
        this.activityHolder = activityHolder;
        this.tripManager = tripManager;
    }

    private void recordTripStart(long timestamp) {
        // Only the first call takes effect, so later timestamps never move the recorded trip
        // start.
        if (!tripStartRecorded) {
            info.tripData.put("kMaybeTripStartTimestamp", timestamp);
            tripManager.startMaybeInDriveTrip(timestamp);
            tripStartRecorded = true;
        }
    }

    @Override
    public TripState stateForName(String name) {
        // Every name, whatever its value, leads to manual drive.
        endReason = DriveEventReason.MANUAL_DRIVE_STARTS;
        return TripState.MANUAL_DRIVE;
    }

    @Override
    public void handleState(StateInfo stateInfo, TripManager2 tripManager,
                            ScheduledTaskHolder scheduler) {
        // Cases are the ordinals of the state being left.
        switch (stateInfo.state.ordinal()) {
            case 0:
                // Only arrival from ordinal 0 starts location updates and activity recognition and
                // copies the trip start reason.
                tripManager.startLocationUpdates(100);
                tripManager.startActivityRecognition();
                info.tripData.put("kTripStartReason", stateInfo.tripData.getInt("kTripStartReason").intValue());
                break;

            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                reportIllegalTransition(stateInfo.state);
                break;
            default:
                break;
        }
        // Reset on every entry, so the count reported later covers only fixes since this entry.
        pointCount = 0;
    }

    @Override
    public TripState nextStateOnGps(GPS gps) {
        long timestamp = gps.timestamp;
        // The timeout is checked before anything is counted, so a late fix neither increments
        // pointCount nor records the trip start.
        if (timestamp - startTimestamp > 125000L) {
            endReason = DriveEventReason.TIMEOUT;
            return TripState.END;
        }
        pointCount++;
        recordTripStart(timestamp);
        if (!startLocationLogged) {
            info.tripData.put("kTripStartLocation", gps);
            startLocationLogged = true;
        }
        // The first failing test decides endReason. A trip that is both invalid and walking ends
        // as NOT_VALID.
        if (!detector.eventSink.isValidTrip()) {
            endReason = DriveEventReason.NOT_VALID;
            return TripState.END;
        } else if (detector.eventSink.isWalkingDetected()) {
            endReason = DriveEventReason.WALKING;
            return TripState.END;
        } else if (detector.eventSink.hasLowDisplacement()) {
            endReason = DriveEventReason.LOW_DISPLACEMENT;
            return TripState.END;
        }

        if (gps.estimatedSpeed >= 4.0) {
            fastSpeedCount++;
            // Example: fixes at speeds 5, 0.5, 6 and 7 reach fastSpeedCount 3 on the fourth fix
            // and move to IN_DRIVE.
            if (fastSpeedCount >= 3) {
                endReason = DriveEventReason.AUTO_DRIVE_STARTS;
                return TripState.IN_DRIVE;
            }
        }

        if (gps.estimatedSpeed >= 1.0) {
            speedPointCount++;
        }
        // Fast fixes that did not yet trigger IN_DRIVE also count here, since 4.0 or more implies
        // 1.0 or more. Example: only 0.5-speed fixes, and one arrives 25001 after start, so the
        // state ends.
        if (speedPointCount < 1 && gps.timestamp - startTimestamp > 25000L) {
            endReason = DriveEventReason.NO_SPEED_POINT_GR_MIN_SPEED_THRESHOLD;
            return TripState.END;
        }
        return info.state;
    }

    @Override
    public TripState nextStateOnActivity(RecognizedActivity activity) {
        if (activity.generatedAtTimestamp - startTimestamp > 125000L) {
            endReason = DriveEventReason.TIMEOUT;
            return TripState.END;
        }
        int confidence = activity.getInVehicleConfidence();
        if (confidence >= 90) {
            recordTripStart(activity.generatedAtTimestamp);
        }
        // The state is kept if any one of the three holds. Example: in-vehicle confidence 10 and
        // tilting 50 on another device gives LOW_CONFIDENCE_POINT.
        if (activity.getTiltingConfidence() >= 90 ||
                confidence >= 15 ||
                DeviceQuirks.isHuaweiExcludingNexus6P()) {
            return info.state;
        }
        endReason = DriveEventReason.LOW_CONFIDENCE_POINT;
        return TripState.END;
    }

    @Override
    public TripState nextStateOnTick() {
        // Ticks never end this state. Timeouts are evaluated only against the timestamps of GPS,
        // activity and motion inputs.
        return info.state;
    }

    @Override
    public void onStateEntered(StateInfo state, TripManager2 tripManager) {
        // This handler receives the state being entered. It reports only when the machine moves to
        // some other state.
        if (state.state == TripState.MAYBE_IN_DRIVE) {
            return;
        }
        long duration = Clock.now() - startTimestamp;
        Integer tripStartReason = info.tripData.getInt("kTripStartReason");
        DetectionReason detectionReason;
        // A missing or unrecognised start reason is reported as Auto.
        if (tripStartReason == null) {
            detectionReason = DetectionReason.Auto;
        } else {
            detectionReason = DetectionReason.findByValue(tripStartReason);
            if (detectionReason == null) {
                detectionReason = DetectionReason.Auto;
            }
        }
        if (state.state == TripState.TEARDOWN) {
            endReason = DriveEventReason.TEARDOWN;
        }

        int activityEnterConfidence = -1;
        int activityExitConfidence = -1;
        // Both confidences stay -1 unless both the start and the end activity are present.
        if (activityHolder.getStartActivity() != null && activityHolder.getEndActivity() != null) {
            activityEnterConfidence = activityHolder.getStartActivity().getInVehicleConfidence();
            activityExitConfidence = activityHolder.getEndActivity().getInVehicleConfidence();
        }

        DetectionEvent detectionEvent =
                new DetectionEvent(state.state, duration, detectionReason,
                        pointCount, endReason.name(), activityEnterConfidence, activityExitConfidence);
        Intent intent = new Intent();
        intent.setAction("in_detection_event");
        intent.putExtra("in_detection_event", detectionEvent);
        LocalBroadcaster.getInstance(context).sendBroadcast(intent);

        if (state.state != TripState.IN_DRIVE && state.state != TripState.TEARDOWN) {
            // Report the false in-drive detection.
            GpsUsageEvent.send(context, GpsUsageEvent.DetectionState.falseInDetection,
                    duration, detectionReason.name(), pointCount);
        }
        // Cleared so a later entry does not carry over this count.
        pointCount = 0;
    }

    @Override
    protected TripState nextStateOnDetectionMode(GallevoDriveDetectionMode detectionMode) {
        // Ordinal 1 turns automatic detection off.
        if (detectionMode.ordinal() != 1) {
            return info.state;
        }
        endReason = DriveEventReason.AUTO_DETECTION_OFF;
        return TripState.END;
    }

    @Override
    public TripState nextStateOnMotion(Motion motion) {
        // Walking only ends the state once the trip start has been recorded. Before that, only the
        // timeout applies.
        if (tripStartRecorded && detector.eventSink.isWalkingDetected()) {
            endReason = DriveEventReason.WALKING;
            return TripState.END;
        }
        if (motion.timestamp - startTimestamp > 125000L) {
            endReason = DriveEventReason.TIMEOUT;
            return TripState.END;
        } else {
            return info.state;
        }
    }
}
