package com.gallevo.sdk.detection;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A detection event, holding the trip state it resulted in, the time it happened,
 * its reason, confidence, source, priority and severity.
 */
public class DetectionEvent implements Parcelable {

    private TripState status;
    private long timestamp;
    private DetectionReason reason;
    private int confidence;
    private String source;
    private int priority;
    private int severity;

    /**
     * <p>Constructor method to create a DetectionEvent with the provided set of parameters
     * </p>
     *
     * @param status The trip state that the event resulted in
     * @param timestamp The time of the event
     * @param reason The DetectionReason instance to be associated with this drive detection event
     */
    public DetectionEvent(TripState status, long timestamp, DetectionReason reason,
                          int confidence, String source, int priority, int severity) {
        this.status = status;
        this.timestamp = timestamp;
        this.reason = reason;
        this.confidence = confidence;
        this.source = source;
        this.priority = priority;
        this.severity = severity;
    }

    public int getConfidence() {
        return confidence;
    }

    public int getSeverity() {
        return severity;
    }

    public String getSource() {
        return source;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Throws NullPointerException if the event was built with a null reason.
     */
    public String getReasonName() {
        return this.reason.name();
    }

    public long getTimestamp() {
        return timestamp;
    }

    public TripState getStatus() {
        return this.status;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Enums are written by name; a null is written as a null string.
        dest.writeString(status == null ? null : status.name());
        dest.writeLong(timestamp);
        dest.writeString(reason == null ? null : reason.name());
        dest.writeInt(confidence);
        dest.writeString(source);
        dest.writeInt(priority);
        dest.writeInt(severity);
    }

    DetectionEvent(Parcel in) {
        // Field order must match writeToParcel exactly. A null name is read back as a null
        // status or reason.
        String name = in.readString();
        status = name == null ? null : TripState.valueOf(name);
        timestamp = in.readLong();
        name = in.readString();
        reason = name == null ? null : DetectionReason.valueOf(name);
        confidence = in.readInt();
        source = in.readString();
        priority = in.readInt();
        severity = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DetectionEvent> CREATOR = new Creator() {

        @Override
        public DetectionEvent createFromParcel(Parcel in) {
            return new DetectionEvent(in);
        }

        @Override
        public DetectionEvent[] newArray(int size) {
            return new DetectionEvent[size];
        }

    };

}
