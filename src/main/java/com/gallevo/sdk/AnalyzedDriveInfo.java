/*
 * DriveInfo subtype that adds no state, so instances go through a parcel in the parent's format.
 * CREATOR rebuilds them through the private Parcel constructor.
 */
package com.gallevo.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable subtype; all state is read by the DriveInfo parent constructor.
 */
public class AnalyzedDriveInfo extends DriveInfo {
  public static final Parcelable.Creator<AnalyzedDriveInfo> CREATOR = new Parcelable.Creator<AnalyzedDriveInfo>() {
      public AnalyzedDriveInfo createFromParcel(Parcel source) {
        return new AnalyzedDriveInfo(source);
      }
      
      public AnalyzedDriveInfo[] newArray(int size) {
        return new AnalyzedDriveInfo[size];
      }
    };
  
  /**
   * Used when building an instance directly rather than reading one from a parcel.
   */
  public AnalyzedDriveInfo() {}
  
  private AnalyzedDriveInfo(Parcel in) {
    super(in);
  }
}
