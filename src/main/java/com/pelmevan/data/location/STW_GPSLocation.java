/*
 * Extends a timestamped location with speed, bearing, step, accuracy and a source type coded GPS
 * 1, NETWORK 2, WIFI 3 and FUSED 4. The copy constructor lets the parent copy coordinates and
 * time, then copies the five added fields. gpsLocationListType gives Gson the generic List type
 * needed to deserialize a list of these, which a class literal cannot express.
 */
package com.pelmevan.data.location;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class STW_GPSLocation extends STW_TimeLocation {

	private static final long serialVersionUID = 1L;

	public static final int GPS = 1;
	public static final int NETWORK = 2;
	public static final int WIFI = 3;
	public static final int FUSED = 4;

	protected float mSpeed, mBearing, mStep, mAccuracy;

	/**
	 * Holds one of the four source codes, or 0 if never set.
	 */
	protected int type;

	public static final Type gpsLocationListType = new TypeToken<List<STW_GPSLocation>>() {
	}.getType();

	public STW_GPSLocation() {
	}

	public float getAccuracy() {
		return mAccuracy;
	}

	public float getBearing() {
		return mBearing;
	}

	/**
	 * Gets the speed
	 * 
	 * @return Returns the speed.
	 */
	public float getSpeed() {
		return mSpeed;
	}

	public float getStep() {
		return mStep;
	}

	public int getType() {
		return type;
	}

	public void setAccuracy(float accuracy) {
		mAccuracy = accuracy;
	}

	public void setBearing(float bearing) {
		this.mBearing = bearing;
	}

	public void setSpeed(float speed) {
		mSpeed = speed;
	}

	public void setStep(float step) {
		mStep = step;
	}

	public void setType(int type) {
		this.type = type;
	}

	public STW_GPSLocation(STW_GPSLocation gpsLocation) {
		super(gpsLocation);
		this.mBearing = gpsLocation.mBearing;
		this.mSpeed = gpsLocation.mSpeed;
		this.mStep = gpsLocation.mStep;
		this.mAccuracy = gpsLocation.mAccuracy;
		this.type = gpsLocation.type;
	}

	/**
	 * Sets only coordinates and time; the parent parses geoCord as "lat,lon".
	 */
	public STW_GPSLocation(String geoCord, long timeStamp) {
		super(geoCord, timeStamp);
	}
}
