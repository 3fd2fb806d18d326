package com.gallevo.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Gallevo Event class contains start and end time, location and event related information for one
 * occurrence of an event like a speeding event, phone handling event etc.
 */
public class GallevoEvent implements Parcelable {

  /**
   * Start time in milliseconds since epoch.
   */
  public long startTimeMillis;

  /**
   * End time in milliseconds since epoch.
   */
  public long endTimeMillis;

  /**
   * Type of event like speeding, phone handling etc.
   */
  public GallevoEventType type;

  /**
   * Location when the event occurred.
   */
  public GeoLocation startLocation;

  /**
   * Location when the ending of event occurred.
   */
  public GeoLocation endLocation;

  /**
   * Severity of the event.
   */
  public GallevoEventSeverity severity;

  /**
   * This field denotes the direction of the turn, say "left turn" or "right turn", and is null if
   * the event is not a turn.
   */
  public GallevoTurnDirection turnDirection;

  /**
   * A three-dimensional (x, y & z) vector recorded for the event.
   */
  public static class EventVector {

    /**
     * Components are written and read in x, y, z order in the parcel.
     */
    public double x;
    public double y;
    public double z;

    public EventVector() {
    }

    private EventVector(Parcel in) {
      this.x = in.readDouble();
      this.y = in.readDouble();
      this.z = in.readDouble();
    }

    /**
     * Compares this instance with the specified object and indicates if they are equal.
     *
     * @param anObject the object to compare this instance with.
     * @return {@code true} if the specified object is equal to this instance,
     * {@code false} otherwise
     */
    @Override
    public boolean equals(Object anObject) {
      if (this == anObject) {
        return true;
      }
      if (anObject == null || getClass() != anObject.getClass()) {
        return false;
      }

      EventVector eventVector = (EventVector) anObject;

      // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, matching
      // hashCode's use of the bit patterns.
      if (Double.compare(eventVector.x, x) != 0) {
        return false;
      }
      if (Double.compare(eventVector.y, y) != 0) {
        return false;
      }
      if (Double.compare(eventVector.z, z) != 0) {
        return false;
      }

      return true;
    }

    @Override
    public int hashCode() {
      long temp;
      temp = Double.doubleToLongBits(x);
      int result = (int) (temp ^ (temp >>> 32));
      temp = Double.doubleToLongBits(y);
      result = 31 * result + (int) (temp ^ (temp >>> 32));
      temp = Double.doubleToLongBits(z);
      result = 31 * result + (int) (temp ^ (temp >>> 32));
      return result;
    }
  }

  public EventVector vector;

  /**
   * Speeds of a speeding event in meters per second; -1 where not known.
   */
  public class SpeedingInfo {
    public double speedLimit = -1.0;
    public double maxSpeed = -1.0;
    public double userSpeed = -1.0;
  }

  /**
   * Set for speeding events only.
   */
  public SpeedingInfo speedingInfo;

  /**
   * Compares this instance with the specified object and indicates if they are equal.
   *
   * @param anObject the object to compare this instance with.
   * @return {@code true} if the specified object is equal to this instance,
   * {@code false} otherwise
   */
  @Override
  public boolean equals(Object anObject) {
    if (this == anObject) {
      return true;
    }
    if (anObject == null || getClass() != anObject.getClass()) {
      return false;
    }

    GallevoEvent that = (GallevoEvent) anObject;

    if (startTimeMillis != that.startTimeMillis) {
      return false;
    }
    if (endTimeMillis != that.endTimeMillis) {
      return false;
    }
    if (type != that.type) {
      return false;
    }
    if (startLocation != null ? !startLocation.equals(that.startLocation)
        : that.startLocation != null) {
      return false;
    }
    if (endLocation != null ? !endLocation.equals(that.endLocation)
        : that.endLocation != null) {
      return false;
    }
    if (severity != that.severity) {
      return false;
    }
    if (turnDirection != null ? !turnDirection.equals(that.turnDirection)
        : that.turnDirection != null) {
      return false;
    }
    return vector != null ? vector.equals(that.vector) : that.vector == null;

  }

  @Override
  public int hashCode() {
    // type and severity are dereferenced directly, so an event with either unset throws here and
    // in writeToParcel.
    int result = type.hashCode();
    result = 31 * result + (int) (startTimeMillis ^ (startTimeMillis >>> 32));
    result = 31 * result + (int) (endTimeMillis ^ (endTimeMillis >>> 32));
    result = 31 * result + (startLocation != null ? startLocation.hashCode() : 0);
    result = 31 * result + (endLocation != null ? endLocation.hashCode() : 0);
    result = 31 * result + severity.hashCode();
    result = 31 * result + (vector != null ? vector.hashCode() : 0);
    result = 31 * result + (turnDirection != null ? turnDirection.hashCode() : 0);
    return result;
  }

  public GallevoEvent() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Enums are written by name, so renaming a constant breaks reading parcels written before the
    // rename.
    dest.writeString(type.name());
    dest.writeLong(startTimeMillis);
    dest.writeLong(endTimeMillis);
    dest.writeParcelable(startLocation, flags);
    dest.writeParcelable(endLocation, flags);
    dest.writeString(severity.name());
    // A flag int of 1 or 0 comes before each optional field so the reader knows whether to read
    // it; the constructor must read in this exact order.
    if (turnDirection != null) {
      dest.writeInt(1);
      dest.writeString(turnDirection.name());
    } else {
      dest.writeInt(0);
    }
    if (vector != null) {
      dest.writeInt(1);
      dest.writeDouble(vector.x);
      dest.writeDouble(vector.y);
      dest.writeDouble(vector.z);
    } else {
      dest.writeInt(0);
    }
    if (speedingInfo != null) {
      dest.writeInt(1);
      dest.writeDouble(speedingInfo.speedLimit);
      dest.writeDouble(speedingInfo.maxSpeed);
      dest.writeDouble(speedingInfo.userSpeed);
    } else {
      dest.writeInt(0);
    }
  }

  public static final Parcelable.Creator<GallevoEvent> CREATOR =
      new Parcelable.Creator<GallevoEvent>() {
        public GallevoEvent createFromParcel(Parcel in) {
          return new GallevoEvent(in);
        }

        public GallevoEvent[] newArray(int size) {
          return new GallevoEvent[size];
        }
      };

  /* Constructor used to reconstruct a GallevoEvent instance
   * from a Parcel. The order in which the fields are read
   * from the parcel should match the order in which they
   * are written in the parcel.
   */
  private GallevoEvent(Parcel in) {
    // valueOf throws on a name not present in this build's enum.
    type = GallevoEventType.valueOf(in.readString());
    startTimeMillis = in.readLong();
    endTimeMillis = in.readLong();
    startLocation = in.readParcelable(GeoLocation.class.getClassLoader());
    endLocation = in.readParcelable(GeoLocation.class.getClassLoader());
    severity = GallevoEventSeverity.valueOf(in.readString());
    boolean isTurnEvent = in.readInt() != 0;
    if (isTurnEvent) {
      this.turnDirection = GallevoTurnDirection.valueOf(in.readString());
    }
    boolean isVector = (in.readInt() != 0);
    if (isVector) {
      this.vector = new EventVector(in);
    }
    if (in.readInt() != 0) {
      this.speedingInfo = new SpeedingInfo();
      this.speedingInfo.speedLimit = in.readDouble();
      this.speedingInfo.maxSpeed = in.readDouble();
      this.speedingInfo.userSpeed = in.readDouble();
    }
  }

}
