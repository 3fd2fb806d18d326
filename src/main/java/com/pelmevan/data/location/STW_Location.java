package com.pelmevan.data.location;

import java.io.Serializable;

public class STW_Location implements Serializable {
	private static final long serialVersionUID = 1L;
	protected double latitude;
	protected double longitude;

	public STW_Location() {

	}

	public double distance(STW_Location location) {
		return distance(location.latitude, location.longitude);
	}

	@Override
	public boolean equals(Object object) {
		// A non-location argument or null is not equal; hashCode is consistent with this comparison.
		if (!(object instanceof STW_Location))
			return false;
		STW_Location location = (STW_Location) object;
		boolean equals = location.latitude == latitude;
		if (equals)
			return location.longitude == longitude;
		return equals;
	}

	@Override
	public int hashCode() {
		// Adding 0.0 maps -0.0 to 0.0, as == treats them as equal.
		long latBits = Double.doubleToLongBits(latitude + 0.0);
		long lonBits = Double.doubleToLongBits(longitude + 0.0);
		int result = (int) (latBits ^ (latBits >>> 32));
		return 31 * result + (int) (lonBits ^ (lonBits >>> 32));
	}

	public String getGeocord() {
		return latitude + "," + longitude;
	}

	/**
	 * Gets the latitude
	 * 
	 * @return Returns the latitude.
	 */
	public double getLatitude() {
		return latitude;
	}

	/**
	 * Gets the longitude
	 * 
	 * @return Returns the longitude.
	 */
	public double getLongitude() {
		return longitude;
	}

	/**
	 * Treats a zero latitude as "no fix", so a real point on the equator counts as invalid.
	 */
	public boolean isValid() {
		return latitude != 0;
	}

	/**
	 * Sets the latitude.
	 * 
	 * @param latitude
	 *            The latitude to set.
	 */
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	/**
	 * Sets the longitude.
	 * 
	 * @param longitude
	 *            The longitude to set.
	 */
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	@Override
	public String toString() {
		return latitude + "," + longitude;
	}

	/**
	 * Null or empty input gives 0,0, which isValid reports as invalid. Input without a comma
	 * throws ArrayIndexOutOfBoundsException; non-numeric parts throw NumberFormatException.
	 */
	public STW_Location(String geocord) {
		if (geocord == null || geocord.equals("")) {
			latitude = 0;
			longitude = 0;
		} else {
			String[] part = geocord.split(",");
			latitude = Double.valueOf(part[0]);
			longitude = Double.valueOf(part[1]);
		}
	}

	/**
	 * Haversine great-circle distance in meters on a sphere of 6371 km; for example, one degree of
	 * latitude is about 111195 m.
	 */
	public double distance(double lat2, double lon2) {

		double lat1 = latitude;
		double lon1 = longitude;
		double Radius = 6371;// radius of earth in Km

		double dLat = Math.toRadians((lat2 - lat1));
		double dLon = Math.toRadians((lon2 - lon1));
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
				* Math.sin(dLon / 2) * Math.sin(dLon / 2);
		// atan2 keeps the result stable when a nears 0 or 1.
		double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		double valueResult = Radius * c;
		double kmToMetersDistance = valueResult * 1000;
		return kmToMetersDistance;
	}

	public STW_Location(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	/**
	 * Cloning mechanism
	 * 
	 * @param location
	 *            The location to be cloned
	 */
	public STW_Location(STW_Location location) {
		latitude = location.latitude;
		longitude = location.longitude;
	}
}
