package com.gallevo.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One motion sample: linear acceleration, rotation rate, orientation (roll, pitch, yaw and the
 * rotation quaternion) and whether the proximity sensor reads near.
 */
public class Motion extends DataPoint implements Parcelable {

  public double accelerationX;
  public double accelerationY;
  public double accelerationZ;
  public double gyroscopeX;
  public double gyroscopeY;
  public double gyroscopeZ;
  public double roll;
  public double pitch;
  public double yaw;
  public double quaternionX;
  public double quaternionY;
  public double quaternionZ;
  public double quaternionW;
  public boolean proximity;

  public Motion() {
  }

  public Motion(double accelerationX, double accelerationY, double accelerationZ,
      double gyroscopeX, double gyroscopeY, double gyroscopeZ,
      double roll, double pitch, double yaw,
      double quaternionX, double quaternionY, double quaternionZ, double quaternionW,
      boolean proximity, long timestamp) {
    this.accelerationX = accelerationX;
    this.accelerationY = accelerationY;
    this.accelerationZ = accelerationZ;
    this.gyroscopeX = gyroscopeX;
    this.gyroscopeY = gyroscopeY;
    this.gyroscopeZ = gyroscopeZ;
    this.roll = roll;
    this.pitch = pitch;
    this.yaw = yaw;
    this.quaternionX = quaternionX;
    this.quaternionY = quaternionY;
    this.quaternionZ = quaternionZ;
    this.quaternionW = quaternionW;
    this.proximity = proximity;
    this.timestamp = timestamp;
  }

  public Motion(Motion other) {
    this(other.accelerationX, other.accelerationY, other.accelerationZ,
        other.gyroscopeX, other.gyroscopeY, other.gyroscopeZ,
        other.roll, other.pitch, other.yaw,
        other.quaternionX, other.quaternionY, other.quaternionZ, other.quaternionW,
        other.proximity, other.timestamp);
  }

  protected Motion(Parcel in) {
    // Arguments evaluate left to right, so reads follow writeToParcel: thirteen doubles, proximity
    // as an int, then the timestamp last.
    this(in.readDouble(), in.readDouble(), in.readDouble(),
        in.readDouble(), in.readDouble(), in.readDouble(),
        in.readDouble(), in.readDouble(), in.readDouble(),
        in.readDouble(), in.readDouble(), in.readDouble(), in.readDouble(),
        in.readInt() != 0, in.readLong());
  }

  /**
   * Magnitude of the acceleration in the phone's x-y plane.
   */
  public double accelerationXYMagnitude() {
    // Leaves z out; x=3 and y=4 give 5 whatever z is.
    return Math.sqrt(accelerationX * accelerationX + accelerationY * accelerationY);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeDouble(accelerationX);
    dest.writeDouble(accelerationY);
    dest.writeDouble(accelerationZ);
    dest.writeDouble(gyroscopeX);
    dest.writeDouble(gyroscopeY);
    dest.writeDouble(gyroscopeZ);
    dest.writeDouble(roll);
    dest.writeDouble(pitch);
    dest.writeDouble(yaw);
    dest.writeDouble(quaternionX);
    dest.writeDouble(quaternionY);
    dest.writeDouble(quaternionZ);
    dest.writeDouble(quaternionW);
    // The timestamp goes last here, while GPS and Event write it first; keep this order in step
    // with Motion(Parcel).
    dest.writeInt(proximity ? 1 : 0);
    dest.writeLong(timestamp);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<Motion> CREATOR = new Parcelable.Creator<Motion>() {
    public Motion createFromParcel(Parcel source) {
      return new Motion(source);
    }

    public Motion[] newArray(int size) {
      return new Motion[size];
    }
  };

  /**
   * A fixed 13*8 + 1 + 8 = 113 bytes per sample.
   */
  @Override
  public int uploadSizeBytes() {
    // thirteen doubles, the proximity flag and the timestamp
    return 13 * 8 + 1 + 8;
  }

  public static class Builder extends DataPointBuilder<Motion> {
    public long timestamp;
    public double accelerationX;
    public double accelerationY;
    public double accelerationZ;
    public double gyroscopeX;
    public double gyroscopeY;
    public double gyroscopeZ;
    public double roll;
    public double pitch;
    public double yaw;
    public double quaternionX;
    public double quaternionY;
    public double quaternionZ;
    public double quaternionW;
    public boolean proximity;

    public Builder withHeading(double heading) {
      // Heading is stored as yaw; the two names refer to the same field.
      this.yaw = heading;
      return this;
    }

    public Builder withPitch(double pitch) {
      this.pitch = pitch;
      return this;
    }

    public Builder withRoll(double roll) {
      this.roll = roll;
      return this;
    }

    @Override
    public Motion build() {
      // Fields never set stay 0 or false, the quaternion included, and the timestamp stays 0
      // unless set.
      return new Motion(accelerationX, accelerationY, accelerationZ,
          gyroscopeX, gyroscopeY, gyroscopeZ,
          roll, pitch, yaw,
          quaternionX, quaternionY, quaternionZ, quaternionW,
          proximity, timestamp);
    }
  }

  /**
   * The builder the motion sensors fill field by field as samples arrive.
   */
  public static class MotionBuilder extends Builder {
  }
}
