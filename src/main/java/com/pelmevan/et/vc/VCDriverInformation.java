package com.pelmevan.et.vc;

/**
 * Holds the driver of a virtual cab trip: id, name and phone number, as plain strings.
 */
public class VCDriverInformation {

	/**
	 * The class has no setters, and a getter returns null until its field is filled.
	 */
	private String id;
	private String name;
	private String phoneNumber;

	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getPhoneNumber() {
		return phoneNumber;
	}
}
