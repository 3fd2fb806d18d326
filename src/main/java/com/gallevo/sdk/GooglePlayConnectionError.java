/*
 * Error event of type GOOGLE_PLAY_CONNECTION_ERROR that carries a ConnectionResult and can cross a
 * Parcel. writeToParcel puts the type name first and then the result. The private Parcel
 * constructor reads in the same order, letting super(in) run before the result is read.
 */
package com.gallevo.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;

public final class GooglePlayConnectionError extends ErrorEvent {
  public final ConnectionResult connectionResult;
  
  public GooglePlayConnectionError(ConnectionResult connectionResult) {
    super(ErrorType.GOOGLE_PLAY_CONNECTION_ERROR);
    this.connectionResult = connectionResult;
  }
  
  public static final Parcelable.Creator<GooglePlayConnectionError> CREATOR = new Parcelable.Creator<GooglePlayConnectionError>() {
      public GooglePlayConnectionError createFromParcel(Parcel source) {
        return new GooglePlayConnectionError(source);
      }
      
      public GooglePlayConnectionError[] newArray(int size) {
        return new GooglePlayConnectionError[size];
      }
    };
  
  /**
   * Returns 0 because no file descriptors are flagged for this parcel.
   */
  public int describeContents() {
    return 0;
  }
  
  /**
   * The write order must mirror the Parcel constructor, or the result would be read from the wrong
   * position.
   */
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.type.name());
    dest.writeParcelable(this.connectionResult, flags);
  }
  
  private GooglePlayConnectionError(Parcel in) {
    super(in);
    // The ConnectionResult class loader lets the Parcel resolve the stored Parcelable's class. A
    // null result written by writeParcelable comes back as null.
    this.connectionResult = (ConnectionResult)in.readParcelable(ConnectionResult.class.getClassLoader());
  }
}
