/*
 * Drives trip detection by holding one TripStateHandler for the current TripState and replacing it
 * as inputs arrive. GPS, motion, recognized activity, manual stops and mode changes each ask the
 * current handler for a next state. transitionTo hands that state to switchUserState, which builds
 * the new handler, lets the old one finish, runs the new one with the old one's info and
 * broadcasts the transition locally. start must run first: before it, and again after endTrip or
 * teardown, the input methods return without changing state. Every public method except
 * transitionTo is synchronized on the instance.
 */
package com.gallevo.sdk.detection;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.RecognizedActivity;
import com.gallevo.sdk.manager.TripManager2;
import com.gallevo.sdk.manager.TripProcessor;
import com.gallevo.sdk.manager.GallevoScheduler;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.ErrorReporter;
import com.gallevo.sdk.utilities.Logger;

/**
 * TripStateMachine tracks the state of the user's activity from GPS, motion and
 * recognized activity data.
 *
 * <p>UserState's lifetime is limited to the process lifetime. It does not persist
 * through app restarts or service restarts.
 */
public class TripStateMachine {
    private TripManager2 stateListener;
    private Context context;
    /**
     * Listens for the high-accuracy-unavailable action on the local broadcaster. It is registered
     * at construction, unregistered and set to null by endTrip and teardown, and recreated by
     * start when it is null.
     */
    ManagedReceiver accuracyReceiver;

    GallevoDriveDetectionMode driveDetectionMode;
    boolean started = false;
    public TripProcessor eventSink;
    /**
     * Kept from the last start call and handed to each MaybeInDriveState that createState builds.
     */
    private ActivityTransition startInfo;
    /**
     * Shared with every handler through handleState, and given to InDriveState when that state is
     * built.
     */
    ScheduledTaskHolder transitionHandler;

    TripStateHandler userState;

    public TripStateMachine(GallevoDriveDetectionMode driveDetectionMode,
                            TripManager2 trackingEventListener,
                            GallevoScheduler gallevoScheduler,
                            TripProcessor txnLogger,
                            Context context) {
        stateListener = trackingEventListener;
        transitionHandler = new ScheduledTaskHolder(this, gallevoScheduler);
        this.driveDetectionMode = driveDetectionMode;
        eventSink = txnLogger;
        this.context = context;
        accuracyReceiver = new EndReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.gallevo.sdk.HIGH_ACCURACY_UNAVAILABLE");
        accuracyReceiver.register(LocalBroadcaster.getInstance(context), intentFilter);
    }

    public synchronized void stopManualDrive() {
        if (!started) {
            Logger.log("TripStateMachine",
                    "stopManualDrive",
                    "TripStateMachine not started");
            return;
        }
        // Ending a manual drive moves to whichever state the current handler returns for a tick.
        transitionTo(userState.nextStateOnTick());
    }

    /**
     * Calling this a second time without a start in between throws a NullPointerException,
     * because accuracyReceiver has already been set to null.
     */
    public synchronized void endTrip() {
        transitionTo(TripState.END);
        accuracyReceiver.unregister(LocalBroadcaster.getInstance(context));
        accuracyReceiver = null;
        started = false;
    }

    public synchronized void teardown() {
        transitionTo(TripState.TEARDOWN);
        // The null check lets teardown follow endTrip, which has already unregistered and cleared
        // the receiver.
        if (accuracyReceiver != null) {
            accuracyReceiver.unregister(LocalBroadcaster.getInstance(context));
        }
        accuracyReceiver = null;
        started = false;
    }

    /**
     * Returns without change when there is no new state, no current handler, no current state, or
     * when the new state equals the current one. As a result, inputs that keep the same state
     * cause no rebuild and no broadcast.
     */
    private void switchUserState(TripState newState, String previousTripId) {
        if (newState == null) {
            return;
        }

        TripStateHandler currentState = this.userState;
        if (currentState == null) {
            return;
        }

        if (currentState.getState() == null) {
            return;
        }

        if (currentState.getState() == newState){
            return;
        }

        Logger.log("TripStateMachine", "switchUserState",
                MessageBuilder.newStringBuilder("UserState changing from ")
                        .append(currentState.getState().name())
                        .append(" to ")
                        .append(newState.name())
                        .toString());

        // The new handler is built before the old one finishes. This lets the old handler's
        // onStateEntered receive the new handler's info, while the new handler's handleState
        // receives the old info.
        this.userState = createState(newState, previousTripId);

        // On exiting from the current state allow it to finalize whatever it should do
        currentState.onStateEntered(userState.info, stateListener);

        userState.handleState(currentState.info, stateListener, transitionHandler);

        TripState from = currentState.getState();
        TripState to = userState.getState();
        // Other components receive the from and to states through a local broadcast, whose action
        // string also serves as the extra's key.
        StateTransition transition = new StateTransition(from, to);
        Intent intent = new Intent();
        intent.setAction("trip_state_machine_transition_event");
        intent.putExtra("trip_state_machine_transition_event", transition);
        LocalBroadcaster.getInstance(context).sendBroadcast(intent);
    }

    public synchronized void start(TripState initialState, String previousTrip,
                                   ActivityTransition startInfo) {
        // The info given to the first handler always says START, whatever initialState is, and
        // carries the start reason under kTripStartReason.
        TripStateHandler.StateInfo info = new TripStateHandler.StateInfo();
        info.state = TripState.START;
        // Pass the reason the trip state machine was started into the initial state.
        info.tripData.put("kTripStartReason",
                startInfo.getState().value);
        Logger.log("TripStateMachine", "start","UserState starting with %s",
                initialState.name());
        this.startInfo = startInfo;
        if (accuracyReceiver == null) {
            accuracyReceiver = new EndReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.gallevo.sdk.HIGH_ACCURACY_UNAVAILABLE");
            accuracyReceiver.register(LocalBroadcaster.getInstance(context), intentFilter);
        }
        // start sets the handler directly rather than through switchUserState. So no transition is
        // broadcast, and any existing handler is replaced without its onStateEntered call.
        userState = createState(initialState, previousTrip);
        userState.handleState(info, stateListener, transitionHandler);
        started = true;
    }

    public synchronized void processRecognizedActivity(RecognizedActivity ra) {
        if (!started) {
            Logger.log("TripStateMachine",
                    "processRecognizedActivity",
                    "TripStateMachine not started");
            return;
        }

        // If it is more than 2 minutes old
        if (Clock.now() - ra.generatedAtTimestamp > 120000L) {
            return;
        }

        transitionTo(userState.nextStateOnActivity(ra));
    }

    public synchronized void startManualDrive(String previousTrip) {
        if (!started) {
            Logger.log("TripStateMachine",
                    "startManualDrive",
                    "TripStateMachine not started");
            return;
        }

        // The current handler maps previousTrip to a state. previousTrip is also passed on so that
        // a MANUAL_DRIVE handler is built with it.
        switchUserState(userState.stateForName(previousTrip), previousTrip);
    }

    /**
     * Takes no lock of its own. The synchronized methods here call it while holding the instance
     * lock, and it never passes a previous trip id.
     */
    public void transitionTo(TripState newState) {
        switchUserState(newState, null);
    }

    private TripStateHandler createState(TripState newState, String previousTripId) {
        // Each call builds a fresh handler. A TripState without a case is reported to
        // ErrorReporter, and null is returned.
        switch (newState) {
            case START:
                return new InitialState(this);
            case PARTIAL_TRIP:
                return new PartialTripState(this);
            case MAYBE_IN_DRIVE:
                return new MaybeInDriveState(this, context, startInfo, stateListener);
            case HIGH_POWER_READY_FOR_DRIVE:
                return new ReadyForDriveState(this);
            case IN_DRIVE:
                return new InDriveState(this, transitionHandler);
            case DRIVE_ENDING:
                return new DriveEndingState(this);
            case DRIVE_ENDING_BY_WALKING:
                return new WalkingEndDetector(this);
            case MANUAL_DRIVE:
                return new ManualDriveState(previousTripId, this, stateListener);
            case END:
                return new EndDriveState(this);
            case TEARDOWN:
                return new TeardownState(this);
            default:
                ErrorReporter.report(new IllegalStateException(
                        MessageBuilder.newStringBuilder("Cannot transition to state: ")
                        .append(newState.name())
                        .toString())
                );
        }
        return null;
    }

    public synchronized void processGPS(GPS gps) {
        if (!started) {
            Logger.log("TripStateMachine",
                    "processGPS",
                    "TripStateMachine not started");
            return;
        }

        transitionTo(userState.nextStateOnGps(gps));
    }

    public synchronized void processMotion(Motion motion) {
        if (!started) {
            Logger.log("TripStateMachine",
                    "processMotion",
                    "TripStateMachine not started");
            return;
        }

        transitionTo(userState.nextStateOnMotion(motion));
    }

    public synchronized void setDriveDetectionMode(GallevoDriveDetectionMode driveDetectionMode) {
        // Only transition once the state machine has started
        if (driveDetectionMode == this.driveDetectionMode || !started) {
            return;
        }

        this.driveDetectionMode = driveDetectionMode;
        // The next state is chosen from the mode held by the current handler's detector.
        TripState newState = userState.nextStateOnDetectionMode(
                userState.detector.driveDetectionMode);
        transitionTo(newState);
    }
}
