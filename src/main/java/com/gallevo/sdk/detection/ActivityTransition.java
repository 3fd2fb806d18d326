/*
 * Holds one activity transition: a DetectionReason plus the activity that ended and the activity
 * that started. The one-argument constructor leaves both activities null, so getter callers must
 * expect null.
 */
package com.gallevo.sdk.detection;

import com.gallevo.sdk.data.RecognizedActivity;

public class ActivityTransition {
    private RecognizedActivity endActivity;
    private DetectionReason state;
    private RecognizedActivity startActivity;

    /**
     * The argument order is state, then the ending activity, then the starting one.
     */
    public ActivityTransition(DetectionReason state, RecognizedActivity endActivity, RecognizedActivity startActivity) {
        this.endActivity = endActivity;
        this.state = state;
        this.startActivity = startActivity;
    }

    public ActivityTransition(DetectionReason state) {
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

    public DetectionReason getState() {
        return this.state;
    }
}
