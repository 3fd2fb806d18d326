/*
 * Stores a user's verdict on one detected driving event, identified by event and trip timestamps,
 * as a data point with a fixed 32-byte upload size.
 */
package com.gallevo.sdk.data.feedback;

import com.gallevo.sdk.data.DataPoint;
import com.gallevo.sdk.detection.DrivingEventType;

public class EventFeedback extends DataPoint {
    public long eventTimestamp;

    public long tripTimestamp;

    public DrivingEventType eventType;

    public boolean falseEvent;

    @Override
    public String toString() {
        return eventTimestamp + "@" + tripTimestamp + " " + eventType + " " + falseEvent;
    }

    @Override
    public int uploadSizeBytes() {
        return 32;
    }
}
