/*
 * Holds rostered passengers and the server snapshot time; it has no setters, so its
 * package-private fields are filled only by code in this package or by reflection.
 */
package com.rallevik.driver.lite.models;

import com.rallevik.driver.lite.databasetables.RosteredPassenger;

import java.util.Date;

public class PassengerData {
	
	RosteredPassenger[] passengers;
	Date serverSnapShot;
	
	public RosteredPassenger[] getPassengers() {
		return passengers;
	}
	public Date getServerSnapShot() {
		return serverSnapShot;
	}
}
