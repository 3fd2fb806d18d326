package com.gallevo.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A GPS fix from the high-frequency location stream used while in a drive.
 */
public class HighFreqGps extends GPS {

  public HighFreqGps() {
  }

  public HighFreqGps(GPS other) {
    super(other);
  }

  private HighFreqGps(Parcel in) {
    super(in);
  }

  /**
   * Its own CREATOR, so unparcelling yields a HighFreqGps rather than the plain GPS that
   * GPS.CREATOR makes; the private constructor is reached only here.
   */
  public static final Parcelable.Creator<HighFreqGps> CREATOR = new Parcelable.Creator<HighFreqGps>() {
    public HighFreqGps createFromParcel(Parcel source) {
      return new HighFreqGps(source);
    }

    public HighFreqGps[] newArray(int size) {
      return new HighFreqGps[size];
    }
  };

  public static class Builder extends GPS.Builder {
    public Builder() {
    }

    public Builder(GPS gps) {
      super(gps);
    }

    @Override
    public HighFreqGps build() {
      HighFreqGps gps = new HighFreqGps();
      fill(gps);
      return gps;
    }
  }
}
