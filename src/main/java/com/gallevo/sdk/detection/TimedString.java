/*
 * Parcelable pairing a text with a long timestamp. writeToParcel writes the text and then the
 * timestamp, and the Parcel constructor reads them back in the same order, which must stay
 * matched. CREATOR builds instances from a Parcel for the Android framework.
 */
package com.gallevo.sdk.detection;

import android.os.Parcel;
import android.os.Parcelable;

public class TimedString implements Parcelable {

  private String text;

  private long timestamp;

  public TimedString(String text, long timestamp) {
    this.text = text;
    this.timestamp = timestamp;
  }

  /**
   * Boxes the stored long, so the result is never null.
   */
  public Long getTimestamp() {
    return this.timestamp;
  }

  public String getText() {
    return this.text;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(text == null ? null : text);
    dest.writeLong(timestamp);
  }
  public static final Creator<TimedString> CREATOR = new Creator() {

    @Override
    public Object createFromParcel(Parcel source) {
      return new TimedString(source);
    }

    @Override
    public Object[] newArray(int size) {
      return new TimedString[size];
    }
  };

  TimedString(Parcel source) {
    text = source.readString();
    timestamp = source.readLong();
  }
}
