package com.gallevo.sdk.detection;

import com.gallevo.sdk.data.RecognizedActivity;

/**
 * Pairs a trip start reason with the activities around it. The one-argument constructor leaves
 * both activities null.
 */
public class ActivityTransition {
    private RecognizedActivity endActivity;
    private TripStartReason state;
    private RecognizedActivity startActivity;

    public ActivityTransition(TripStartReason state, RecognizedActivity endActivity, RecognizedActivity startActivity) {
        this.endActivity = endActivity;
        this.state = state;
        this.startActivity = startActivity;
    }

    public ActivityTransition(TripStartReason state) {
        this.state = state;
        this.startActivity = null;
        this.endActivity = null;
    }

    public RecognizedActivity getEndActivity() {
        return this.endActivity;
    }

    public RecognizedActivity getStartActivity() {
        return this.startActivity;
    }

    public TripStartReason getState() {
        return this.state;
    }
}
