package com.gallevo.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Handed to GallevoBroadcastReceiver.onDriveStart: the new drive's id (its start time), the app's
 * tracking and session ids, the insurance period, when it started and where.
 */
public class DriveStartInfo implements Parcelable {
  public String driveId;
  public String trackingId;
  public String sessionId;
  public GallevoPeriod insurancePeriod;
  public long timestamp;
  public GeoLocation location;

  public DriveStartInfo() {
  }

  /**
   * Reads in exactly the order of writeToParcel; a null period name means no insurance period.
   */
  private DriveStartInfo(Parcel in) {
    driveId = in.readString();
    trackingId = in.readString();
    sessionId = in.readString();
    String period = in.readString();
    insurancePeriod = period == null ? null : GallevoPeriod.valueOf(period);
    timestamp = in.readLong();
    // location may be null; readParcelable returns null when null was written.
    location = in.readParcelable(GeoLocation.class.getClassLoader());
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(driveId);
    dest.writeString(trackingId);
    dest.writeString(sessionId);
    dest.writeString(insurancePeriod == null ? null : insurancePeriod.name());
    dest.writeLong(timestamp);
    dest.writeParcelable(location, flags);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Needed to read the object back from a Parcel; createFromParcel delegates to the private
   * constructor.
   */
  public static final Parcelable.Creator<DriveStartInfo> CREATOR = new Parcelable.Creator<DriveStartInfo>() {
    public DriveStartInfo createFromParcel(Parcel source) {
      return new DriveStartInfo(source);
    }

    public DriveStartInfo[] newArray(int size) {
      return new DriveStartInfo[size];
    }
  };
}
