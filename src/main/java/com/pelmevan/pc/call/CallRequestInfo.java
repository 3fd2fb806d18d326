/*
 * Holds the details of one call request: a trip identifier, an stwid value, the call time and a
 * mobile number, set through the constructors or the setters.
 */
package com.pelmevan.pc.call;

public class CallRequestInfo {
	private String tripUUID;
	private long timeOfCall;
	private int stwid;
	private String mobileNumber;
	
	/**
	 * Unset fields are marked with -1 for the numbers and null for the strings, so a blank request
	 * can be told apart from a filled one.
	 */
	public CallRequestInfo() {
		this.tripUUID = null;
		this.timeOfCall = -1l;
		this.stwid = -1;
		this.mobileNumber = null;
	}
	
	public String getMobileNumber() {
		return mobileNumber;
	}

	public int getStwid() {
		return stwid;
	}

	public long getTimeOfCall() {
		return timeOfCall;
	}

	public String getTripUUID() {
		return tripUUID;
	}
	
	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public void setStwid(int stwid) {
		this.stwid = stwid;
	}

	public void setTimeOfCall(long timeOfCall) {
		this.timeOfCall = timeOfCall;
	}

	public void setTripUUID(String tripUUID) {
		this.tripUUID = tripUUID;
	}

	/**
	 * Arguments come in the order trip, stwid, time, number, which differs from the field order.
	 */
	public CallRequestInfo(String tripUUID, int stwid, long timeOfCall, String mobileNumber) {
		this.tripUUID = tripUUID;
		this.timeOfCall = timeOfCall;
		this.stwid = stwid;
		this.mobileNumber = mobileNumber;
	}
	
}
