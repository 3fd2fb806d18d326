/*
 * Abstract base for one state of a trip state machine. Subclasses decide the next `TripState` for
 * each kind of input (a GPS fix, a motion sample, a recognized activity, a detection-mode change,
 * or a timer tick) and do the state's work in `handleState`. Each handler keeps its current state
 * and a `ValueStore` of trip data in `StateInfo`, along with a reference to the owning
 * `TripStateMachine`.
 */
package com.gallevo.sdk.detection;

import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.RecognizedActivity;
import com.gallevo.sdk.manager.TripManager2;
import com.gallevo.sdk.utilities.ErrorReporter;

public abstract class TripStateHandler {

  public abstract TripState stateForName(String stateName);

  /**
   * Groups a state with its trip data, so both can be passed together as the "old state" to
   * `onStateEntered` and `handleState`.
   */
  public static class StateInfo {
    public TripState state;
    public ValueStore tripData = new ValueStore();
  }

  public TripStateHandler(TripState newState, TripStateMachine newDetector, int priority) {
    // `info` is created by its field initializer, which runs before this constructor body, so it
    // is never null here.
    this.info.state = newState;
    this.detector = newDetector;
  }

  /**
   * No-op by default. Subclasses override it to act when their state becomes active.
   */
  public void onStateEntered(StateInfo oldState, TripManager2 manager2) {
  }

  public abstract void handleState(StateInfo oldStateInfo, TripManager2 manager,
                                   ScheduledTaskHolder taskHolder);

  /**
   * Reports through `ErrorReporter` instead of throwing, so the caller keeps running. The message
   * names this handler's current state.
   */
  protected void reportIllegalState(String name) {
    ErrorReporter.report(new IllegalStateException(
        "Illegal state " + info.state.name() + " msg: " + name));
  }

  protected void reportIllegalTransition(TripState tripState) {
    ErrorReporter.report(new IllegalStateException(
        "Illegal TSM state " + info.state.name() + " from " + tripState.name()));
  }

  public abstract TripState nextStateOnGps(GPS lastGps);

  public abstract TripState nextStateOnMotion(Motion lastMotion);

  protected abstract TripState nextStateOnDetectionMode(GallevoDriveDetectionMode mode);

  public abstract TripState nextStateOnActivity(RecognizedActivity activity);

  public abstract TripState nextStateOnTick();

  public TripState getState() {
    return info.state;
  }

  final protected TripStateMachine detector;
  /**
   * Not final, so a subclass can replace the whole `StateInfo`, and `getState` then reads from the
   * new object.
   */
  protected StateInfo info = new StateInfo();
}
