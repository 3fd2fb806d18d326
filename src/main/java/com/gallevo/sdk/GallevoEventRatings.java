package com.gallevo.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class for representing Gallevo Event Ratings
 * <p/>
 * This class has attributes to represent the ratings for
 * aggressiveAcceleration, HardBrake , Speeding, HardTurn, PhoneHandling.
 * This class is a part of {@link EstimatedDriveInfo}
 * <p/>
 * Each rating is a GallevoStarRating and is NOT_AVAILABLE unless set.
 */
public class GallevoEventRatings implements Parcelable {

  public GallevoStarRating aggressiveAcceleration;
  public GallevoStarRating hardBrake;
  public GallevoStarRating speeding;
  public GallevoStarRating hardTurn;
  public GallevoStarRating phoneHandling;

  /**
   * Every rating starts as NOT_AVAILABLE, which is the cleared state used by the drive-end
   * callbacks.
   */
  public GallevoEventRatings() {
    aggressiveAcceleration = GallevoStarRating.NOT_AVAILABLE;
    hardBrake = GallevoStarRating.NOT_AVAILABLE;
    speeding = GallevoStarRating.NOT_AVAILABLE;
    hardTurn = GallevoStarRating.NOT_AVAILABLE;
    phoneHandling = GallevoStarRating.NOT_AVAILABLE;
  }

  /**
   * Compares this instance with the specified object and indicates if they are equal.
   *
   * @param obj the object to compare this instance with.
   * @return {@code true} if the specified object is equal to this instance,
   * {@code false} otherwise
   */
  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }

    GallevoEventRatings that = (GallevoEventRatings) obj;

    if (aggressiveAcceleration != that.aggressiveAcceleration) {
      return false;
    }
    if (hardBrake != that.hardBrake) {
      return false;
    }
    if (speeding != that.speeding) {
      return false;
    }
    if (hardTurn != that.hardTurn) {
      return false;
    }
    if (phoneHandling != that.phoneHandling) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // Null checks here guard only hashCode; writeToParcel throws if any rating has been set to
    // null.
    int result = (aggressiveAcceleration != null ? aggressiveAcceleration.hashCode() : 0);
    result = 31 * result + (hardBrake != null ? hardBrake.hashCode() : 0);
    result = 31 * result + (speeding != null ? speeding.hashCode() : 0);
    result = 31 * result + (hardTurn != null ? hardTurn.hashCode() : 0);
    result = 31 * result + (phoneHandling != null ? phoneHandling.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("AggressiveAcceleration Rating=");
    sb.append(aggressiveAcceleration);
    sb.append(", HardBrake Rating=");
    sb.append(hardBrake);
    sb.append(", Speeding Rating=");
    sb.append(speeding);
    sb.append(", HardTurn Rating=");
    sb.append(hardTurn);
    sb.append(", PhoneHandling Rating=");
    sb.append(phoneHandling);
    return sb.toString();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Ratings are written by name in a fixed order that the parcel constructor must read back the
    // same way.
    dest.writeString(aggressiveAcceleration.name());
    dest.writeString(hardBrake.name());
    dest.writeString(speeding.name());
    dest.writeString(hardTurn.name());
    dest.writeString(phoneHandling.name());
  }

  public static final Parcelable.Creator<GallevoEventRatings> CREATOR =
      new Parcelable.Creator<GallevoEventRatings>() {
        public GallevoEventRatings createFromParcel(Parcel in) {
          return new GallevoEventRatings(in);
        }

        public GallevoEventRatings[] newArray(int size) {
          return new GallevoEventRatings[size];
        }
      };

  /* Constructor used to reconstruct a GallevoEventRatings instance
   * from a Parcel. The order in which the fields are read
   * from the parcel should match the order in which they
   * are written in the parcel.
   */
  private GallevoEventRatings(Parcel in) {
    aggressiveAcceleration = GallevoStarRating.valueOf(in.readString());
    hardBrake = GallevoStarRating.valueOf(in.readString());
    speeding = GallevoStarRating.valueOf(in.readString());
    hardTurn = GallevoStarRating.valueOf(in.readString());
    phoneHandling = GallevoStarRating.valueOf(in.readString());
  }
}
