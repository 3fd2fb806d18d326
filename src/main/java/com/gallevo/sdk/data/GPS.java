package com.gallevo.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One location fix: raw position, speed, course and accuracy, plus the smoothed position and
 * estimated speed the GPS filter adds.
 */
public class GPS extends DataPoint implements Parcelable {

  public double latitude;
  public double longitude;
  public int altitude;
  /**
   * -1 marks course, accuracy and speeds as unknown; GpsAdapter passes these values on unchanged.
   */
  public int course = -1;
  public int horizontalAccuracy = -1;
  public double rawSpeed = -1.0;
  public double estimatedSpeed = -1.0;
  public double smoothedLatitude;
  public double smoothedLongitude;

  public GPS() {
  }

  public GPS(GPS other) {
    super(other);
    this.latitude = other.latitude;
    this.longitude = other.longitude;
    this.altitude = other.altitude;
    this.course = other.course;
    this.horizontalAccuracy = other.horizontalAccuracy;
    this.rawSpeed = other.rawSpeed;
    this.estimatedSpeed = other.estimatedSpeed;
    this.smoothedLatitude = other.smoothedLatitude;
    this.smoothedLongitude = other.smoothedLongitude;
  }

  protected GPS(Parcel in) {
    // Read order mirrors writeToParcel field for field; HighFreqGps reuses this constructor, so
    // any change affects both.
    this.timestamp = in.readLong();
    this.latitude = in.readDouble();
    this.longitude = in.readDouble();
    this.altitude = in.readInt();
    this.course = in.readInt();
    this.horizontalAccuracy = in.readInt();
    this.rawSpeed = in.readDouble();
    this.estimatedSpeed = in.readDouble();
    this.smoothedLatitude = in.readDouble();
    this.smoothedLongitude = in.readDouble();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // This order is the parcel layout that GPS(Parcel) and HighFreqGps(Parcel) read back.
    dest.writeLong(timestamp);
    dest.writeDouble(latitude);
    dest.writeDouble(longitude);
    dest.writeInt(altitude);
    dest.writeInt(course);
    dest.writeInt(horizontalAccuracy);
    dest.writeDouble(rawSpeed);
    dest.writeDouble(estimatedSpeed);
    dest.writeDouble(smoothedLatitude);
    dest.writeDouble(smoothedLongitude);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<GPS> CREATOR = new Parcelable.Creator<GPS>() {
    public GPS createFromParcel(Parcel source) {
      return new GPS(source);
    }

    public GPS[] newArray(int size) {
      return new GPS[size];
    }
  };

  /**
   * A fixed 6*8 + 3*4 + 8 = 68 bytes per fix, whatever its values.
   */
  @Override
  public int uploadSizeBytes() {
    // six doubles, three ints and the timestamp
    return 6 * 8 + 3 * 4 + 8;
  }

  @Override
  public String toString() {
    // Altitude and the smoothed position are left out of the text.
    return "GPS{timestamp=" + timestamp + ", latitude=" + latitude + ", longitude=" + longitude
        + ", rawSpeed=" + rawSpeed + ", estimatedSpeed=" + estimatedSpeed
        + ", horizontalAccuracy=" + horizontalAccuracy + ", course=" + course + "}";
  }

  public static class Builder extends DataPointBuilder<GPS> {
    public long timestamp;
    public double latitude;
    public double longitude;
    public int altitude;
    /**
     * Same -1 defaults as GPS, so a field the builder never sets stays unknown.
     */
    public int course = -1;
    public int horizontalAccuracy = -1;
    public double rawSpeed = -1.0;
    public double estimatedSpeed = -1.0;
    public double smoothedLatitude;
    public double smoothedLongitude;

    public Builder() {
    }

    /**
     * Copies every field, so changing the builder leaves the source fix as it was.
     */
    public Builder(GPS gps) {
      this.timestamp = gps.timestamp;
      this.latitude = gps.latitude;
      this.longitude = gps.longitude;
      this.altitude = gps.altitude;
      this.course = gps.course;
      this.horizontalAccuracy = gps.horizontalAccuracy;
      this.rawSpeed = gps.rawSpeed;
      this.estimatedSpeed = gps.estimatedSpeed;
      this.smoothedLatitude = gps.smoothedLatitude;
      this.smoothedLongitude = gps.smoothedLongitude;
    }

    /**
     * Protected so a subclass builder can fill its own instance, as HighFreqGps.Builder does.
     */
    protected void fill(GPS gps) {
      gps.timestamp = timestamp;
      gps.latitude = latitude;
      gps.longitude = longitude;
      gps.altitude = altitude;
      gps.course = course;
      gps.horizontalAccuracy = horizontalAccuracy;
      gps.rawSpeed = rawSpeed;
      gps.estimatedSpeed = estimatedSpeed;
      gps.smoothedLatitude = smoothedLatitude;
      gps.smoothedLongitude = smoothedLongitude;
    }

    @Override
    public GPS build() {
      // Always a plain GPS; a subclass overrides build() to keep its own type.
      GPS gps = new GPS();
      fill(gps);
      return gps;
    }
  }
}
