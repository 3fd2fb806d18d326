package com.pelmevan.data.location;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;

/**
 * A location with time stamping. Good for mapping a GPS location to a particular
 * time stamp
 */
public class STW_TimeLocation extends STW_Location implements
		Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * A time stamp
	 */
	protected Date timeStamp;
	protected long time;

	/**
	 * Gson type for a HashMap from String keys to time locations.
	 */
	public static final Type hashMapType = new TypeToken<HashMap<String, STW_TimeLocation>>() {
	}.getType();

	public STW_TimeLocation() {
	}

	/**
	 * Requires both timestamps to be non-null once the coordinates match.
	 */
	@Override
	public boolean equals(Object object) {
		if (!(object instanceof STW_TimeLocation))
			return false;
		STW_TimeLocation location = (STW_TimeLocation) object;
		boolean equals = super.equals(object);
		if (equals) {
			long l1 = location.timeStamp.getTime();
			long l2 = timeStamp.getTime();
			return l1 == l2;
		}
		return equals;
	}

	/**
	 * Rebuilds timeStamp from the epoch-millisecond field, for when only time was filled in, for
	 * example by deserialization; a zero or negative time leaves it unchanged.
	 */
	public void fixTimeStampIssue() {
		if (time>0l)
			timeStamp=new Date(time);
	}

	/**
	 * Gets the timeStamp
	 * 
	 * @return Returns the timeStamp.
	 */
	public Date getDateTime() {
		return timeStamp;
	}

	/**
	 * Sets the timeStamp.
	 * 
	 * @param timeStamp
	 *            The timeStamp to set.
	 */
	public void setTimeStamp(Date timeStamp) {
		this.timeStamp = timeStamp;
	}

	@Override
	public String toString() {
		return timeStamp.toString() + "  " + super.toString();
	}

	
	/**
	 * Makes its own Date copy so later changes to either object do not affect the other; throws if
	 * the source timestamp is null.
	 */
	public STW_TimeLocation(STW_TimeLocation location) {
		super(location);
		this.time = location.time;
		this.timeStamp = new Date(location.timeStamp.getTime());
	}

	/**
	 * Time is epoch milliseconds and is kept both as a long and as a Date.
	 */
	public STW_TimeLocation(String geoCord, long time) {
		super(geoCord);
		this.time = time;
		this.timeStamp = new Date(time);
	}
}
