package com.rallevik.driver.lite.models;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelmevan.data.location.STW_GPSLocation;

import java.io.Serializable;
import java.util.Date;

/**
 * @brief Subclass of STW's Location class. This is being sub classed to ensure
 *        that we implement the Parcelable class. This allows us to pass objects
 *        between activities
 * 
 */
public class ASTW_GPSLocation extends STW_GPSLocation implements Parcelable, Serializable
{
	private static final long serialVersionUID = 1L;

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * @brief Method is used to read the object from a parcel
	 * 
	 * @param in
	 */
	public void readFromParcel(Parcel in)
	{
		// Fields are read in exactly the order writeToParcel writes them; adding or moving a field
		// on one side without the other shifts every later value.
		latitude = in.readDouble();
		longitude = in.readDouble();
		// The date travels inside a Bundle under the key "date", so this read must stay in the
		// same slot and use the same key as writeToParcel.
		timeStamp = (Date)in.readBundle().getSerializable("date");
		time = in.readLong();
		mBearing = in.readFloat();
		mSpeed = in.readFloat();
		mStep = in.readFloat();
		mAccuracy = in.readFloat();
		type = in.readInt();
	}

	/**
	 * Keeps time and timeStamp in step, since both are written to the parcel and either may be
	 * read.
	 */
	public void setTimeForMileStone(long time)
	{
		this.time = time;
		this.timeStamp = new Date(time);
	}

	/**
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		out.writeDouble(latitude);
		out.writeDouble(longitude);
		// Wrapping timeStamp in a Bundle lets a null date round-trip, where writing a Date
		// directly would need its own null handling.
		Bundle b = new Bundle();
		b.putSerializable("date", timeStamp);
		out.writeBundle(b);
		out.writeLong(time);
		out.writeFloat(mBearing);
		out.writeFloat(mSpeed);
		out.writeFloat(mStep);
		out.writeFloat(mAccuracy);
		out.writeInt(type);
	}

	public ASTW_GPSLocation(STW_GPSLocation location)
	{
		super(location);
	}
	
	/**
	 * @brief Constructor for the sub class
	 */
	public ASTW_GPSLocation()
	{
	}

	/**
	 * timeInMilisec sets both time and timeStamp, so the two always agree for objects built here.
	 */
	public ASTW_GPSLocation(double latitude, double longitude, long timeInMilisec, float mBearing2, float mSpeed2, float mStep2, float mAccuracy2, int type)
	{
		this.longitude = longitude;
		this.latitude = latitude;
		this.time = timeInMilisec;
		this.timeStamp = new Date(timeInMilisec);
		this.mBearing = mBearing2;
		this.mSpeed = mSpeed2;
		this.mStep = mStep2;
		this.mAccuracy = mAccuracy2;
		this.type = type;
	}

	/**
	 * @brief Constructor for the new class
	 * 
	 * @param in
	 */
	private ASTW_GPSLocation(Parcel in)
	{
		readFromParcel(in);
	}

	/**
	 * @brief This allows us to get an instance of the class
	 */
	public static final Parcelable.Creator<ASTW_GPSLocation> CREATOR = new Parcelable.Creator<ASTW_GPSLocation>()
	{
		/**
		 * @see android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
		 */
		@Override
		public ASTW_GPSLocation createFromParcel(Parcel in)
		{
			return new ASTW_GPSLocation(in);
		}

		/**
		 * @see android.os.Parcelable.Creator#newArray(int)
		 */
		@Override
		public ASTW_GPSLocation[] newArray(int size)
		{
			return new ASTW_GPSLocation[size];
		}
	};
}
