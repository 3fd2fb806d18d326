package com.pelmevan.et.passenger;

// Source from which a passenger signed in
public enum PassengerSigninSource {
	// If the passenger signed in from the driver app
	DRIVER_APP,
	// If the passenger signed in from the employee app
	EMPLOYEE_APP,
	// If the passenger signed in from a custom RFID reader
	RFID
}
