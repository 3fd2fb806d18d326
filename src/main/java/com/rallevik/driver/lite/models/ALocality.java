/*
 * Adds a reached flag to a Locality and lets it cross Android component boundaries as a
 * Parcelable. The address, coordinate string, landmark and flag are written and read in the same
 * order.
 */
package com.rallevik.driver.lite.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelmevan.et.locality.Locality;

import java.io.Serializable;

public class ALocality extends Locality implements Parcelable, Serializable
{
    private static final long serialVersionUID = 1L;

    private boolean isReached;

    public boolean isReached()
    {
        return isReached;
    }

    public void readFromParcel(Parcel source)
    {
        address = source.readString();
        geoCord = source.readString();
        landmark = source.readString();
        // The flag is stored as the text "true" or "false" and parsed with Boolean.valueOf, so any
        // other text reads as false.
        isReached = Boolean.valueOf(source.readString());
    }

    public void setReached(boolean isReached)
    {
        this.isReached = isReached;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(address);
        dest.writeString(geoCord);
        dest.writeString(landmark);
        dest.writeString(String.valueOf(isReached));
    }

    public static final Parcelable.Creator<ALocality> CREATOR = new Parcelable.Creator<ALocality>()
    {
        public ALocality createFromParcel(Parcel in)
        {
            return new ALocality(in);
        }

        public ALocality[] newArray(int size)
        {
            return new ALocality[size];
        }
    };

    /**
     * Used by CREATOR; the object is filled entirely by readFromParcel.
     */
    private ALocality(Parcel source)
    {
        readFromParcel(source);
    }

    public ALocality(Locality locality)
    {
        super(locality);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }
}
