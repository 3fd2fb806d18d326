package com.gallevo.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.gallevo.sdk.detection.DrivingEventType;

/**
 * A driving event found by a detector: type, time span, start and end position, severity, the
 * detector's id and version, detector-specific data as JSON text, and whether it comes from a
 * production detector.
 */
public class Event extends DataPoint implements Parcelable {

  public DrivingEventType eventType;
  public long timestampEnd;
  public double latitudeStart;
  public double longitudeStart;
  public double latitudeEnd;
  public double longitudeEnd;
  public int severity;
  public String eventDetectorId;
  public String data;
  public boolean prod;

  public Event() {
  }

  protected Event(Parcel in) {
    this.timestamp = in.readLong();
    // valueOf throws on a name this DrivingEventType lacks, so both sides of the parcel need the
    // same enum.
    this.eventType = DrivingEventType.valueOf(in.readString());
    this.timestampEnd = in.readLong();
    this.latitudeStart = in.readDouble();
    this.longitudeStart = in.readDouble();
    this.latitudeEnd = in.readDouble();
    this.longitudeEnd = in.readDouble();
    this.severity = in.readInt();
    this.eventDetectorId = in.readString();
    this.data = in.readString();
    this.prod = in.readInt() != 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(timestamp);
    // eventType must be set: name() on a null type throws.
    dest.writeString(eventType.name());
    dest.writeLong(timestampEnd);
    dest.writeDouble(latitudeStart);
    dest.writeDouble(longitudeStart);
    dest.writeDouble(latitudeEnd);
    dest.writeDouble(longitudeEnd);
    dest.writeInt(severity);
    dest.writeString(eventDetectorId);
    dest.writeString(data);
    // prod travels as an int, 1 or 0, and is read back as != 0.
    dest.writeInt(prod ? 1 : 0);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>() {
    public Event createFromParcel(Parcel source) {
      return new Event(source);
    }

    public Event[] newArray(int size) {
      return new Event[size];
    }
  };

  /**
   * Bytes of the fixed fields, the detector id and the data text.
   */
  @Override
  public int uploadSizeBytes() {
    // Detector id "abc" and 10 chars of data: 4 + 16 + 32 + 4 + 1 + 3 = 60, plus 10 = 70.
    return uploadSizeBytesForAccident() + (data == null ? 0 : data.length());
  }

  /**
   * Accident uploads leave the detector data out, so only the fixed fields and the detector id
   * count.
   */
  public int uploadSizeBytesForAccident() {
    // type, two timestamps, four coordinates, severity and prod flag
    return 4 + 2 * 8 + 4 * 8 + 4 + 1 + (eventDetectorId == null ? 0 : eventDetectorId.length());
  }

  public static class Builder extends DataPointBuilder<Event> {
    public final DrivingEventType eventType;
    public final String eventDetectorId;
    public final long timestamp;
    public final boolean prod;
    public long timestampEnd;
    public double latitudeStart;
    public double longitudeStart;
    public double latitudeEnd;
    public double longitudeEnd;
    public int severity;
    public String data;

    /**
     * Type, detector id, start time and prod are fixed at construction; the other fields may be
     * set before build().
     */
    public Builder(DrivingEventType eventType, String eventDetectorId, long timestamp, boolean prod) {
      this.eventType = eventType;
      this.eventDetectorId = eventDetectorId;
      this.timestamp = timestamp;
      // The end defaults to the start, so a builder that never sets timestampEnd yields a
      // zero-length event.
      this.timestampEnd = timestamp;
      this.prod = prod;
    }

    public Builder setStartLocation(double latitude, double longitude) {
      this.latitudeStart = latitude;
      this.longitudeStart = longitude;
      return this;
    }

    public Builder setEndLocation(double latitude, double longitude) {
      this.latitudeEnd = latitude;
      this.longitudeEnd = longitude;
      return this;
    }

    @Override
    public Event build() {
      // Each call makes a new Event, so one builder can yield several independent events.
      Event event = new Event();
      event.eventType = eventType;
      event.eventDetectorId = eventDetectorId;
      event.timestamp = timestamp;
      event.timestampEnd = timestampEnd;
      event.latitudeStart = latitudeStart;
      event.longitudeStart = longitudeStart;
      event.latitudeEnd = latitudeEnd;
      event.longitudeEnd = longitudeEnd;
      event.severity = severity;
      event.data = data;
      event.prod = prod;
      return event;
    }
  }
}
