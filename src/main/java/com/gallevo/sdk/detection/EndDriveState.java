/*
 * Terminal END handler of the trip state machine. On entry it stops recording according to the
 * state held in StateInfo, then flushes data through GallevoImpl. When that instance is running,
 * it also adds the post-trip geofence and schedules an upload. Every nextStateOn method returns
 * the current state, so no GPS, tick, activity, motion or detection-mode input leaves END.
 */
package com.gallevo.sdk.detection;

import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.RecognizedActivity;
import com.gallevo.sdk.manager.TripManager2;
import com.gallevo.sdk.utilities.Clock;

public class EndDriveState extends TripStateHandler {
    public EndDriveState(TripStateMachine tripStateMachine) {
        super(TripState.END, tripStateMachine, 4);
    }

    public TripState stateForName(String stateName) {
        return this.info.state;
    }

    public void handleState(StateInfo stateInfo, TripManager2 tripManager, ScheduledTaskHolder taskHolder) {
        // Read from the trip data; it is passed on only when an active drive is stopped and saved.
        String reason = stateInfo.tripData.getString("kTripEndReason");
        taskHolder.cancelTask(-1);
        switch (stateInfo.state.ordinal()) {
            // Ordinal 1 has no break: the partial trip is discarded, and then the same
            // stop-and-save steps as ordinals 4 to 7 run.
            case 1:
                tripManager.discardPartialTrip();
            case 4:
            case 5:
            case 6:
            case 7:
                tripManager.stopAndSaveActiveDrive(reason);
                tripManager.stopActivityRecognition();
                tripManager.stopLocationUpdates();
                break;
            case 2:
                tripManager.stopMaybeInDriveTrip(Clock.now(), "FalseDetection");
                tripManager.stopActivityRecognition();
                tripManager.stopLocationUpdates();
                break;
            case 3:
                tripManager.stopLocationUpdates();
                break;
            // Ordinals 0 and 9 are reported as illegal. Unlisted ordinals such as 8 do nothing
            // here, and the flush below still runs in every case.
            case 0:
            case 9:
                reportIllegalTransition(stateInfo.state);
                break;
        }
        // If getInstance returns null, flushing and upload scheduling are skipped.
        GallevoImpl internal = GallevoImpl.getInstance();
        if (internal != null) {
            internal.flushData();
            if (internal.isRunning()) {
                internal.getSyncManager().addGeofenceAfterTripEnd();
                UploadScheduler.scheduleUpload(internal.getAppContext(), internal.getScheduler());
            }
        }
    }

    public TripState nextStateOnGps(GPS location) {
        return this.info.state;
    }

    public TripState nextStateOnTick() {
        return this.info.state;
    }

    public TripState nextStateOnActivity(RecognizedActivity activity) {
        return this.info.state;
    }

    public TripState nextStateOnMotion(Motion motion) {
        return this.info.state;
    }

    protected TripState nextStateOnDetectionMode(GallevoDriveDetectionMode driveDetectionMode) {
        return this.info.state;
    }
}
