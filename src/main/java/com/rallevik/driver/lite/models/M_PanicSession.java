/*
 * Extends PanicSession with a random per-session uuid and two state values of its own. The
 * emergency state is set to 1041 when the session is built and to 1040 by endSession, and nothing
 * else here changes it. The communication state is whatever updateCommunicationState last set; the
 * four STATE constants give values 1 to 4 for it.
 */
package com.rallevik.driver.lite.models;

import com.pelmevan.pc.emergency.PanicSession;

import java.util.UUID;

public class M_PanicSession extends PanicSession {

	public static final int STATE_START_ACKNOWLEDGEMENT_AWAITED = 1;
	public static final int STATE_START_ACKNOWLEDGEMENT_RECEIVED = 2;
	public static final int STATE_END_ACKNOWLEDGEMENT_AWAITED = 3;
	public static final int STATE_END_ACKNOWLEDGEMENT_RECEIVED = 4;
	/**
	 * Starts at 0, which matches none of the STATE constants, until updateCommunicationState is
	 * called; that method accepts any int.
	 */
	private int emergencyCommunicationState;
	private int emergencyState;

	public M_PanicSession(long timeStamp, String emergencyKey, String sessionName) {
		super(timeStamp, emergencyKey, sessionName);
		// Each constructor call writes a new random UUID into the inherited uuid field, so two
		// sessions never share it even with the same timestamp and key.
		uuid = UUID.randomUUID().toString();
		emergencyState = 1041;
	}

	public M_PanicSession(long timeStamp, String emergencyKey, String sessionName, boolean isDriverfault,
			String groupCompanyUUID) {
		super(timeStamp, emergencyKey, sessionName, isDriverfault, groupCompanyUUID);
		uuid = UUID.randomUUID().toString();
		emergencyState = 1041;
	}

	public void endSession() {
		emergencyState = 1040;
	}

	public int getEmergencyCommunicationState() {
		return emergencyCommunicationState;
	}

	public int getEmergencyState() {
		return emergencyState;
	}

	public void updateCommunicationState(int communicationState) {
		this.emergencyCommunicationState = communicationState;
	}
}
