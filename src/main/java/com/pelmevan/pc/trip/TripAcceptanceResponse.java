package com.pelmevan.pc.trip;

/**
 * A driver's answer to a trip offered to him; sent by its name in the trip acceptance SMS.
 */
public enum TripAcceptanceResponse {
	/**
	 * The answer is sent by name, so renaming a constant changes what the message carries.
	 */
	ACCEPTED,
	REJECTED
}
