/*
 * Pairs an array of rostered passengers with a server snapshot date; the date can be set only
 * through the one-argument constructor.
 */
package com.pelmevan.et.provisioning;

import com.pelmevan.et.passenger.RosteredPassenger;

import java.util.Date;

public class PassengerData {

	RosteredPassenger[] passengers;
	Date serverSnapShot;
	/**
	 * Leaves both fields null.
	 */
	public PassengerData() {
	}
	public RosteredPassenger[] getEmployees() {
		return passengers;
	}
	public Date getSnapShotDate() {
		return serverSnapShot;
	}
	public void setEmployees(RosteredPassenger[] employees) {
		this.passengers = employees;
	}
	public PassengerData(Date dateServer) {
		this.serverSnapShot=dateServer;
	}
}
