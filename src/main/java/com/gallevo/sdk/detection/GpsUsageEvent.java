/*
 * Parcelable record of one GPS usage report (detection state, timestamp, source, count). send()
 * builds one and broadcasts it locally as an Intent extra; writeToParcel and the Parcel
 * constructor let it be stored in that Intent.
 */
package com.gallevo.sdk.detection;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public class GpsUsageEvent implements Parcelable {
  private DetectionState type;
  private long timestamp;
  private String source;
  private int count;

  public enum DetectionState {
    afterTripEnd,
    inTrip,
    falseInDetection,
  }

  public GpsUsageEvent(DetectionState type, long timestamp, String source, int count) {
    this.type = type;
    this.timestamp = timestamp;
    this.source = source;
    this.count = count;
  }

  public static void send(Context context, DetectionState type, long timestamp, String source,
      int count) {
    LocalBroadcaster broadcaster = LocalBroadcaster.getInstance(context);
    GpsUsageEvent event = new GpsUsageEvent(type, timestamp, source, count);
    Intent intent = new Intent();
    // Receivers must match both the action and the extra key, which share the same string.
    intent.setAction("gps_usage_event");
    intent.putExtra("gps_usage_event", event);
    broadcaster.sendBroadcast(intent);
  }

  public String getTypeName() {
    return type.name();
  }

  public int getCount() {
    return count;
  }

  public String getSource() {
    return source;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public static final Parcelable.Creator<GpsUsageEvent> CREATOR = new Parcelable
      .Creator<GpsUsageEvent>() {
    @Override
    public GpsUsageEvent createFromParcel(Parcel source) {
      return new GpsUsageEvent(source);
    }

    @Override
    public GpsUsageEvent[] newArray(int size) {
      return new GpsUsageEvent[size];
    }
  };


  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Fields are written as type name, timestamp, source, count. The Parcel constructor reads them
    // in this exact order, so the two must change together.
    dest.writeString(type == null ? null : type.name());
    dest.writeLong(timestamp);
    dest.writeString(source);
    dest.writeInt(count);
  }

  GpsUsageEvent(Parcel in) {
    String typeName = in.readString();
    // The enum is restored by name, so renaming a DetectionState constant breaks parcels written
    // with the old name.
    type = DetectionState.valueOf(typeName);
    timestamp = in.readLong();
    source = in.readString();
    count = in.readInt();
  }

  @Override
  public int describeContents() {
    // Zero: no file descriptors are carried.
    return 0;
  }
}
