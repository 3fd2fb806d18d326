/*
 * Error event of type GOOGLE_PLAY_SETTINGS_ERROR that wraps a location settings result and travels
 * through a Parcel. writeToParcel stores the enum type's name and then the result as a Parcelable.
 * The private Parcel constructor lets super(in) run first and then reads the result, so both sides
 * rely on the same order.
 */
package com.gallevo.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public final class GooglePlaySettingsError extends ErrorEvent {
  /**
   * Field type is LocationSettingsResult; it is written and read as a Parcelable.
   */
  public final com.google.android.gms.location.LocationSettingsResult googlePlaySettingsResult;
  
  public GooglePlaySettingsError(com.google.android.gms.location.LocationSettingsResult googlePlaySettingsResult) {
    super(ErrorType.GOOGLE_PLAY_SETTINGS_ERROR);
    this.googlePlaySettingsResult = googlePlaySettingsResult;
  }
  
  public static final Parcelable.Creator<GooglePlaySettingsError> CREATOR = new Parcelable.Creator<GooglePlaySettingsError>() {
      public GooglePlaySettingsError createFromParcel(Parcel source) {
        return new GooglePlaySettingsError(source);
      }
      
      public GooglePlaySettingsError[] newArray(int size) {
        return new GooglePlaySettingsError[size];
      }
    };
  
  /**
   * Returns 0, so no special parcel contents are declared.
   */
  public int describeContents() {
    return 0;
  }
  
  /**
   * Keep the order in step with the Parcel constructor: the type name goes first and the result
   * second.
   */
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.type.name());
    dest.writeParcelable(this.googlePlaySettingsResult, flags);
  }
  
  private GooglePlaySettingsError(Parcel in) {
    super(in);
    // The class loader of LocationSettingsResult is passed so the Parcel can instantiate that
    // Parcelable type when reading it back.
    this.googlePlaySettingsResult = (com.google.android.gms.location.LocationSettingsResult)in.readParcelable(com.google.android.gms.location.LocationSettingsResult.class.getClassLoader());
  }
}
