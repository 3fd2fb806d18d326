package com.gallevo.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The time the user touched the phone's screen.
 */
public class PhoneScreenTap extends DataPoint implements Parcelable {

  public PhoneScreenTap() {
  }

  public PhoneScreenTap(long timestamp) {
    this.timestamp = timestamp;
  }

  protected PhoneScreenTap(Parcel in) {
    this.timestamp = in.readLong();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // The parcel holds only the timestamp, which PhoneScreenTap(Parcel) reads back.
    dest.writeLong(timestamp);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<PhoneScreenTap> CREATOR = new Parcelable.Creator<PhoneScreenTap>() {
    public PhoneScreenTap createFromParcel(Parcel source) {
      return new PhoneScreenTap(source);
    }

    public PhoneScreenTap[] newArray(int size) {
      return new PhoneScreenTap[size];
    }
  };

  @Override
  public int uploadSizeBytes() {
    // Only the 8-byte timestamp counts.
    return 8;
  }
}
