package com.gallevo.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Handed to GallevoBroadcastReceiver.onDriveResume when a cut-off drive goes on: the drive's id,
 * the app's tracking and session ids, the insurance period, the drive's start time and the span
 * of the gap that was bridged.
 */
public class DriveResumeInfo implements Parcelable {
  public String driveId;
  public String trackingId;
  public String sessionId;
  public GallevoPeriod insurancePeriod;
  public long timestamp;
  public long resumeStart;
  public long resumeEnd;

  public DriveResumeInfo() {
  }

  /**
   * Reads in exactly the order of writeToParcel; a null period name means no insurance period.
   */
  private DriveResumeInfo(Parcel in) {
    driveId = in.readString();
    trackingId = in.readString();
    sessionId = in.readString();
    String period = in.readString();
    // valueOf throws IllegalArgumentException for a name that is not a current constant.
    insurancePeriod = period == null ? null : GallevoPeriod.valueOf(period);
    timestamp = in.readLong();
    resumeStart = in.readLong();
    resumeEnd = in.readLong();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(driveId);
    dest.writeString(trackingId);
    dest.writeString(sessionId);
    dest.writeString(insurancePeriod == null ? null : insurancePeriod.name());
    dest.writeLong(timestamp);
    dest.writeLong(resumeStart);
    dest.writeLong(resumeEnd);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Needed to read the object back from a Parcel; createFromParcel delegates to the private
   * constructor.
   */
  public static final Parcelable.Creator<DriveResumeInfo> CREATOR = new Parcelable.Creator<DriveResumeInfo>() {
    public DriveResumeInfo createFromParcel(Parcel source) {
      return new DriveResumeInfo(source);
    }

    public DriveResumeInfo[] newArray(int size) {
      return new DriveResumeInfo[size];
    }
  };
}
