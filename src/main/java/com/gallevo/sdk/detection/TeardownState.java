/*
 * Shuts down trip tracking when the machine enters TEARDOWN, then stays there. handleState calls
 * cancelTask(-1) and then acts on the ordinal of the state being left. It either stops a
 * maybe-in-drive trip or saves the active drive, stops activity recognition and pauses location
 * updates. Every input, including a request by name, returns TEARDOWN.
 */
package com.gallevo.sdk.detection;

import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.RecognizedActivity;
import com.gallevo.sdk.manager.TripManager2;
import com.gallevo.sdk.utilities.Clock;

public class TeardownState extends TripStateHandler {
    public TeardownState(TripStateMachine owner) {
        super(TripState.TEARDOWN, owner, 4);
    }

    @Override
    public TripState stateForName(String name) {
        return info.state;
    }

    @Override
    public void handleState(StateInfo stateInfo, TripManager2 tripManager,
                            ScheduledTaskHolder scheduler) {
        // Runs before the switch, so it happens whichever state is being left, including the
        // illegal one.
        scheduler.cancelTask(-1);
        // Cases are the ordinals of the state being left.
        switch (stateInfo.state.ordinal()) {
            case 1:
                reportIllegalTransition(stateInfo.state);
                break;
            case 2:
                // The maybe-in-drive trip is closed at the current clock time with reason
                // "Teardown".
                tripManager.stopMaybeInDriveTrip(Clock.now(), "Teardown");
                tripManager.stopActivityRecognition();
                tripManager.pauseLocationUpdates();
                break;
            case 3:
                // Only location updates are paused here; no trip is stopped and activity
                // recognition is left as is.
                tripManager.pauseLocationUpdates();
                break;
            case 4:
            case 5:
            case 6:
                // Ordinals 4 to 7 all save the active drive, then stop activity recognition and
                // pause location.
                tripManager.stopAndSaveActiveDrive("Teardown");
                tripManager.stopActivityRecognition();
                tripManager.pauseLocationUpdates();
                break;
            case 7:
                tripManager.stopAndSaveActiveDrive("Teardown");
                tripManager.stopActivityRecognition();
                tripManager.pauseLocationUpdates();
                break;
            // Ordinal 0 and anything above 7 get only the cancel above.
            default:
                break;
        }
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
