/*
 * Handler for HIGH_POWER_READY_FOR_DRIVE that uses GPS spread to decide when a drive has begun.
 * The three-argument handleState creates a fresh GpsHistoryTracker and starts location updates.
 * Each GPS fix is added to that tracker, and once its spread exceeds the threshold the state moves
 * to IN_DRIVE. The two-argument handleState passes the tracker's recent points to the trip
 * manager, and a detection-mode change with ordinal 1 moves to END.
 */
package com.gallevo.sdk.detection;

import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.RecognizedActivity;
import com.gallevo.sdk.manager.TripManager2;
import com.gallevo.sdk.utilities.Clock;

import java.util.List;

public class ReadyForDriveState extends TripStateHandler {
    /**
     * Created only in handleState for ordinal 0. nextStateOnGps and the two-argument handleState
     * both dereference it, so that setup must run first.
     */
    private GpsHistoryTracker displacementEstimator;
    /**
     * Latch that limits the start timestamp and reason to the first crossing of the threshold;
     * nothing in this class clears it.
     */
    private boolean tripStartRecorded = false;

    ReadyForDriveState(TripStateMachine tripStateMachine) {
        super(TripState.HIGH_POWER_READY_FOR_DRIVE, tripStateMachine, 4);
    }

    /**
     * Returns MANUAL_DRIVE whatever name is passed.
     */
    public TripState stateForName(String stateName) {
        return TripState.MANUAL_DRIVE;
    }

    public void handleState(StateInfo stateInfo, TripManager2 tripManager, ScheduledTaskHolder taskHolder) {
        switch (stateInfo.state.ordinal()) {
            case 0:
                tripManager.stopDataRecording();
                this.displacementEstimator = new GpsHistoryTracker(Clock.now());
                tripManager.startLocationUpdates(100);
                return;
            case 1:
            case 2:
            case 4:
            case 7:
            case 8:
            case 9:
                reportIllegalState("Illegal state transition");
                return;
            default:
                return;
        }
    }

    public void handleState(StateInfo stateInfo, TripManager2 tripManager) {
        switch (stateInfo.state.ordinal()) {
            case 4:
                tripManager.storeGpsPoints(this.displacementEstimator.getRecentGps());
                return;
            case 7:
            case 8:
            case 9:
                tripManager.storeGpsPoints((List) null);
                return;
            default:
                return;
        }
    }

    public TripState nextStateOnGps(GPS location) {
        this.displacementEstimator.addGps(location);
        // While the spread is at most 500.0, the state is unchanged; above it, the state moves to
        // IN_DRIVE on every fix.
        if (this.displacementEstimator.getMaxSpread() > 500.0d) {
            long maybeTripStartTimestamp = this.displacementEstimator.getLastWindowStart();
            if (!this.tripStartRecorded) {
                this.tripStartRecorded = true;
                this.info.tripData.put("kMaybeTripStartTimestamp", maybeTripStartTimestamp);
                this.info.tripData.put("kTripStartReason", DetectionReason.NoActivityDisplacement.value);
            }
            return TripState.IN_DRIVE;
        }
        return this.info.state;
    }

    public TripState nextStateOnTick() {
        reportIllegalState(new StringBuilder("Manual Drive end cannot be called in state: ").append(this.info.state.name()).toString());
        return this.info.state;
    }

    public TripState nextStateOnMotion(Motion motion) {
        return this.info.state;
    }

    public TripState nextStateOnActivity(RecognizedActivity activity) {
        return this.info.state;
    }

    protected TripState nextStateOnDetectionMode(GallevoDriveDetectionMode driveDetectionMode) {
        if (driveDetectionMode.ordinal() != 1) {
            return this.info.state;
        }
        return TripState.END;
    }
}
