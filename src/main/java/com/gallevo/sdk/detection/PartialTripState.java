/*
 * Holds a trip in PARTIAL_TRIP, or another state passed in by a package caller, without reacting
 * to input. Every GPS, activity, motion, tick and detection-mode event returns the current state,
 * and entering or leaving runs no actions.
 */
package com.gallevo.sdk.detection;

import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.RecognizedActivity;
import com.gallevo.sdk.manager.TripManager2;

public class PartialTripState extends TripStateHandler {
    public PartialTripState(TripStateMachine owner) {
        this(TripState.PARTIAL_TRIP, owner);
    }

    /**
     * Package-private, so same-package code can reuse this do-nothing behaviour under a different
     * TripState.
     */
    PartialTripState(TripState state, TripStateMachine owner) {
        super(state, owner, 4);
    }

    @Override
    public void handleState(StateInfo stateInfo, TripManager2 tripManager,
                            ScheduledTaskHolder scheduler) {
    }

    @Override
    public TripState stateForName(String name) {
        // The only way out of this state: any name leads to MANUAL_DRIVE.
        return TripState.MANUAL_DRIVE;
    }

    @Override
    public TripState nextStateOnGps(GPS gps) {
        return info.state;
    }

    @Override
    public TripState nextStateOnActivity(RecognizedActivity activity) {
        return info.state;
    }

    @Override
    public TripState nextStateOnTick() {
        return info.state;
    }

    @Override
    public TripState nextStateOnMotion(Motion motion) {
        return info.state;
    }

    @Override
    public void onStateEntered(StateInfo state, TripManager2 tripManager) {
    }

    @Override
    protected TripState nextStateOnDetectionMode(GallevoDriveDetectionMode detectionMode) {
        return info.state;
    }
}
