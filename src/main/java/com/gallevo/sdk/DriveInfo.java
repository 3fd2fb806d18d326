package com.gallevo.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Report of a finished drive, the common part of EstimatedDriveInfo (at drive end) and
 * AnalyzedDriveInfo (after analysis): ids, times, distance and speeds, drive type, user mode,
 * phone position, score, event ratings, events, waypoints and warnings.
 */
public abstract class DriveInfo implements Parcelable {

  /**
   * Something unusual about the drive.
   */
  public enum Warning {
    /** The drive ran to the maximum trip time. */
    UnexpectedTripDuration
  }

  /**
   * The drive's score in percent; -1 when there is none.
   */
  public static class Score {
    /**
     * Kept as -1 through parceling, so readers must treat -1 as no score, not as zero percent.
     */
    public int value = -1;
  }

  public String driveId;
  public String trackingId;
  public String sessionId;
  public GallevoPeriod insurancePeriod;
  public long startTimeMillis;
  public long endTimeMillis;
  public double distanceMeters;
  public double averageSpeed;
  public double maxSpeed;
  public GallevoDriveType driveType;
  public GallevoUserMode userMode;
  public PhonePosition phonePosition;
  /**
   * Field initializers run before the parcel constructor body, so score is non-null when that
   * constructor sets score.value.
   */
  public Score score = new Score();
  public GallevoEventRatings eventRatings = new GallevoEventRatings();
  public List<GallevoEvent> events = new ArrayList<>();
  public List<LocationPointWithTimestamp> waypoints = new ArrayList<>();
  public List<Warning> warnings = new ArrayList<>();

  /**
   * No CREATOR here; each concrete subclass must supply one to be read back from a Parcel.
   */
  public DriveInfo() {
  }

  /**
   * Reads must follow writeToParcel field by field. Enums travel as their names, and a null name
   * means a null value.
   */
  protected DriveInfo(Parcel in) {
    driveId = in.readString();
    trackingId = in.readString();
    sessionId = in.readString();
    String name = in.readString();
    // valueOf throws IllegalArgumentException for a name that is not a current constant.
    insurancePeriod = name == null ? null : GallevoPeriod.valueOf(name);
    startTimeMillis = in.readLong();
    endTimeMillis = in.readLong();
    distanceMeters = in.readDouble();
    averageSpeed = in.readDouble();
    maxSpeed = in.readDouble();
    name = in.readString();
    driveType = name == null ? null : GallevoDriveType.valueOf(name);
    name = in.readString();
    userMode = name == null ? null : GallevoUserMode.valueOf(name);
    name = in.readString();
    phonePosition = name == null ? null : PhonePosition.valueOf(name);
    score.value = in.readInt();
    eventRatings = in.readParcelable(GallevoEventRatings.class.getClassLoader());
    // A list written as null comes back as null, replacing the empty default.
    events = in.createTypedArrayList(GallevoEvent.CREATOR);
    waypoints = in.createTypedArrayList(LocationPointWithTimestamp.CREATOR);
    // Warnings travel as a count followed by one name each.
    warnings = new ArrayList<>();
    int warningCount = in.readInt();
    for (int i = 0; i < warningCount; i++) {
      warnings.add(Warning.valueOf(in.readString()));
    }
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(driveId);
    dest.writeString(trackingId);
    dest.writeString(sessionId);
    dest.writeString(insurancePeriod == null ? null : insurancePeriod.name());
    dest.writeLong(startTimeMillis);
    dest.writeLong(endTimeMillis);
    dest.writeDouble(distanceMeters);
    dest.writeDouble(averageSpeed);
    dest.writeDouble(maxSpeed);
    dest.writeString(driveType == null ? null : driveType.name());
    dest.writeString(userMode == null ? null : userMode.name());
    dest.writeString(phonePosition == null ? null : phonePosition.name());
    dest.writeInt(score.value);
    dest.writeParcelable(eventRatings, flags);
    dest.writeTypedList(events);
    dest.writeTypedList(waypoints);
    // A null element in warnings throws NullPointerException on name().
    dest.writeInt(warnings.size());
    for (Warning warning : warnings) {
      dest.writeString(warning.name());
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }
}
