/*
 * Stores a user's correction for one trip, identified by its timestamp: the transport mode, an
 * optional traveler role and whether the trip was false. The trip reports a fixed 28-byte upload
 * size.
 */
package com.gallevo.sdk.data.feedback;

import com.gallevo.sdk.data.DataPoint;
import com.gallevo.sdk.detection.TransportMode;
import com.gallevo.sdk.detection.UserRole;

public class TripFeedback extends DataPoint {
    public long tripTimestamp;

    public TransportMode transportationMode;
    // Can be null
    public UserRole travelerMode;

    public boolean falseTrip;

    @Override
    public String toString() {
        // falseTrip is left out of the text, and the "/" role suffix appears only when
        // travelerMode is set.
        String str = tripTimestamp + " - " + transportationMode;
        if (travelerMode != null) {
            str += "/" + travelerMode;
        }
        return str;
    }

    @Override
    public int uploadSizeBytes() {
        return 28;
    }
}
