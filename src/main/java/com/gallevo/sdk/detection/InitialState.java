package com.gallevo.sdk.detection;

/**
 * The state before detection starts: like PartialTripState it starts nothing, every input keeps
 * it, and a named request moves to MANUAL_DRIVE.
 */
public class InitialState extends PartialTripState {
    public InitialState(TripStateMachine owner) {
        // Differs from PartialTripState only in reporting START.
        super(TripState.START, owner);
    }
}
