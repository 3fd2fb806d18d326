package com.gallevo.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable subtype with no fields of its own; the DriveInfo parent constructor reads its parcel state.
 */
public class EstimatedDriveInfo extends DriveInfo {
  public static final Parcelable.Creator<EstimatedDriveInfo> CREATOR = new Parcelable.Creator<EstimatedDriveInfo>() {
      public EstimatedDriveInfo createFromParcel(Parcel source) {
        return new EstimatedDriveInfo(source);
      }
      
      public EstimatedDriveInfo[] newArray(int size) {
        return new EstimatedDriveInfo[size];
      }
    };
  
  public EstimatedDriveInfo() {}
  
  /**
   * Used only through CREATOR to rebuild an instance from a parcel.
   */
  private EstimatedDriveInfo(Parcel in) {
    super(in);
  }
}
