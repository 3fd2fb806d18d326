package com.gallevo.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A waypoint of a drive: a position and when it was there.
 */
public class LocationPointWithTimestamp implements Parcelable {
  public GeoLocation location;
  public long timestamp;

  public LocationPointWithTimestamp(GeoLocation location, long timestamp) {
    this.location = location;
    this.timestamp = timestamp;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    LocationPointWithTimestamp that = (LocationPointWithTimestamp) o;
    // Timestamps must match exactly, and a null location equals only another null location.
    return timestamp == that.timestamp
        && (location != null ? location.equals(that.location) : that.location == null);
  }

  @Override
  public int hashCode() {
    // A null location hashes as 0, so points with null locations and equal times hash alike.
    return 31 * (location != null ? location.hashCode() : 0) + (int) (timestamp ^ (timestamp >>> 32));
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // writeParcelable records the class name and handles null, which is why the reader passes a
    // class loader.
    dest.writeParcelable(location, flags);
    dest.writeLong(timestamp);
  }

  public static final Parcelable.Creator<LocationPointWithTimestamp> CREATOR =
      new Parcelable.Creator<LocationPointWithTimestamp>() {
        public LocationPointWithTimestamp createFromParcel(Parcel source) {
          // Reads in the order written: location first, then timestamp.
          GeoLocation location = source.readParcelable(GeoLocation.class.getClassLoader());
          return new LocationPointWithTimestamp(location, source.readLong());
        }

        public LocationPointWithTimestamp[] newArray(int size) {
          return new LocationPointWithTimestamp[size];
        }
      };
}
