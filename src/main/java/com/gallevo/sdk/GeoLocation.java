package com.gallevo.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A position in degrees of latitude and longitude.
 */
public class GeoLocation implements Parcelable {
  public double latitude;
  public double longitude;

  public GeoLocation(double latitude, double longitude) {
    this.latitude = latitude;
    this.longitude = longitude;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    GeoLocation that = (GeoLocation) o;
    // Double.compare, not ==, so NaN equals NaN and 0.0 differs from -0.0, which keeps equals
    // consistent with hashCode.
    return Double.compare(that.latitude, latitude) == 0
        && Double.compare(that.longitude, longitude) == 0;
  }

  @Override
  public int hashCode() {
    // Folds each double's 64 bits into 32 as Double.hashCode does, so equal locations always hash
    // alike.
    long temp = Double.doubleToLongBits(latitude);
    int result = (int) (temp ^ (temp >>> 32));
    temp = Double.doubleToLongBits(longitude);
    return 31 * result + (int) (temp ^ (temp >>> 32));
  }

  @Override
  public String toString() {
    return "GeoLocation{latitude=" + latitude + ", longitude=" + longitude + "}";
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Latitude first, then longitude; createFromParcel reads in this same order.
    dest.writeDouble(latitude);
    dest.writeDouble(longitude);
  }

  public static final Parcelable.Creator<GeoLocation> CREATOR = new Parcelable.Creator<GeoLocation>() {
    public GeoLocation createFromParcel(Parcel source) {
      // Arguments evaluate left to right, so the first double read becomes latitude.
      return new GeoLocation(source.readDouble(), source.readDouble());
    }

    public GeoLocation[] newArray(int size) {
      return new GeoLocation[size];
    }
  };
}
