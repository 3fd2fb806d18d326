/*
 * Describes a place by address, landmark, a "lat,lon" geocord string and an arrival flag. The
 * empty constructor sets all three strings to "NA"; the three-argument one does so only for a null
 * or empty address or landmark, and stores geoCord as given.
 */
package com.pelmevan.et.locality;

import com.pelmevan.data.location.STW_Location;

import java.io.Serializable;

public class Locality implements Serializable {

	private static final long serialVersionUID = 1L;
	protected String geoCord, address, landmark;
	protected boolean hasArrived;
	public Locality() {
		address = "NA";
		geoCord = "NA";
		landmark = "NA";
	}

	public String getAddress() {
		return address;
	}

	public String getGeoCord() {
		return geoCord;
	}

	public String getLandmark() {
		return landmark;
	}

	public STW_Location getLocation() {
		// A new location is parsed on each call; null or empty gives 0,0, but the default "NA"
		// makes Double.valueOf throw NumberFormatException.
		return new STW_Location(geoCord);
	}

	public boolean hasArrived() {
		return hasArrived;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setArrived(boolean arrived) {
		hasArrived = arrived;
	}

	public void setGeoCord(String geoCord) {
		this.geoCord = geoCord;
	}

	public void setLandmark(String landmark) {
		this.landmark = landmark;
	}

	public Locality(String address, String geoCord, String landmark) {
		this.address = (address == null || address.equals("")) ? "NA" : address;
		this.geoCord = geoCord;
		this.landmark = (landmark == null || landmark.equals("")) ? "NA"
				: landmark;

	}

	public Locality(Locality locality) {
		geoCord = locality.geoCord;
		address = locality.address;
		landmark = locality.landmark;
		hasArrived = locality.hasArrived;

	}
}
