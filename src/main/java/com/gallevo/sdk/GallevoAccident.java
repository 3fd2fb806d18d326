package com.gallevo.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An accident record carried as a Parcelable. Equality and the hash cover every field.
 */
public class GallevoAccident implements Parcelable {
  public String accidentId;
  
  public long timestampMillis;
  
  public GeoLocation gpsLocation;
  
  public String driverId;
  
  public String vehicleId;
  
  public GallevoAccidentConfidence confidence;
  
  public String note;
  
  public int severity;
  
  public GallevoAccident() {}
  
  /**
   * confidence is an enum, so reference comparison is enough; timestampMillis and severity are compared first as
   * cheap primitives.
   */
  public boolean equals(Object o) {
    if (this == o)
      return true; 
    // Uses getClass rather than instanceof, so a subclass instance never equals a GallevoAccident
    // and equals stays symmetric.
    if (o == null || GallevoAccident.class != o.getClass())
      return false; 
    GallevoAccident that = (GallevoAccident)o;
    if (this.timestampMillis != that.timestampMillis)
      return false; 
    if (this.severity != that.severity)
      return false; 
    // Each reference field compares with equals, and null equals only null.
    if ((this.accidentId != null) ? !this.accidentId.equals(that.accidentId) : (that.accidentId != null))
      return false; 
    if ((this.gpsLocation != null) ? !this.gpsLocation.equals(that.gpsLocation) : (that.gpsLocation != null))
      return false; 
    if ((this.driverId != null) ? !this.driverId.equals(that.driverId) : (that.driverId != null))
      return false; 
    if ((this.vehicleId != null) ? !this.vehicleId.equals(that.vehicleId) : (that.vehicleId != null))
      return false; 
    if (this.confidence != that.confidence)
      return false; 
    return ((this.note != null) ? this.note.equals(that.note) : (that.note == null));
  }
  
  /**
   * Combines the same fields as equals, with 31 as the multiplier; timestampMillis is folded from 64 bits to 32
   * by XOR with its upper half.
   */
  public int hashCode() {
    int result = (this.accidentId != null) ? this.accidentId.hashCode() : 0;
    // Example: 0x0000000100000002 becomes 0x0000000100000003 after the XOR, and 3 after the cast.
    result = 31 * result + (int)(this.timestampMillis ^ this.timestampMillis >>> 32L);
    result = 31 * result + ((this.gpsLocation != null) ? this.gpsLocation.hashCode() : 0);
    result = 31 * result + ((this.driverId != null) ? this.driverId.hashCode() : 0);
    result = 31 * result + ((this.vehicleId != null) ? this.vehicleId.hashCode() : 0);
    result = 31 * result + ((this.confidence != null) ? this.confidence.hashCode() : 0);
    result = 31 * result + ((this.note != null) ? this.note.hashCode() : 0);
    // Severity is already an int, so it is added without a hash call.
    result = 31 * result + this.severity;
    return result;
  }
  
  public int describeContents() {
    return 0;
  }
  
  /**
   * The write order must match the parcel constructor exactly. A null confidence throws a
   * NullPointerException here.
   */
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.accidentId);
    dest.writeLong(this.timestampMillis);
    dest.writeParcelable(this.gpsLocation, flags);
    dest.writeString(this.driverId);
    dest.writeString(this.vehicleId);
    dest.writeString(this.confidence.name());
    dest.writeString(this.note);
    dest.writeInt(this.severity);
  }
  
  public static final Parcelable.Creator<GallevoAccident> CREATOR = new Parcelable.Creator<GallevoAccident>() {
      public GallevoAccident createFromParcel(Parcel source) {
        return new GallevoAccident(source);
      }
      
      public GallevoAccident[] newArray(int size) {
        return new GallevoAccident[size];
      }
    };
  
  /**
   * Reads in exactly the order of writeToParcel. A stored confidence name is never null, because
   * writeToParcel fails on a null confidence.
   */
  private GallevoAccident(Parcel in) {
    this.accidentId = in.readString();
    this.timestampMillis = in.readLong();
    // gpsLocation may be null; readParcelable returns null when null was written.
    this.gpsLocation = (GeoLocation)in.readParcelable(GeoLocation.class.getClassLoader());
    this.driverId = in.readString();
    this.vehicleId = in.readString();
    // valueOf throws if the name written does not match a current constant.
    this.confidence = GallevoAccidentConfidence.valueOf(in.readString());
    this.note = in.readString();
    this.severity = in.readInt();
  }
}
