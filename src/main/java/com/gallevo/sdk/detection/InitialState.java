package com.gallevo.sdk.detection;

import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.RecognizedActivity;
import com.gallevo.sdk.manager.TripManager2;

/**
 * The state before detection starts: it starts nothing, every input keeps it, and a named request
 * moves to MANUAL_DRIVE.
 */
public class InitialState extends TripStateHandler {
    public InitialState(TripStateMachine owner) {
        super(TripState.START, owner, 4);
    }

    @Override
    public void handleState(StateInfo stateInfo, TripManager2 tripManager,
                            ScheduledTaskHolder scheduler) {
    }

    @Override
    public TripState stateForName(String name) {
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
    protected TripState nextStateOnDetectionMode(GallevoDriveDetectionMode detectionMode) {
        return info.state;
    }
}
