/*
 * Records one panic episode: its start and end times, the track and leg it belongs to, and whether
 * a collision was detected, with a confidence string. Both constructors that take arguments set
 * the end equal to the start, so a new session has zero length until setEndTime is called. The
 * uuid is only ever set through setUuid. Times are plain long values, and the class is
 * Serializable so a session can be stored or transferred.
 */
package com.pelmevan.pc.emergency;

import java.io.Serializable;

public class PanicSession implements Serializable {
	private static final long serialVersionUID = 1L;
	protected String uuid;
	private long startTime;
	protected long endTime;
	private String trackUUID;
	private String legUUID;
	private boolean isCollisionDetected;
	private String confidence;
	
	////////////////////////////////////////////
	// Getter begin
	////////////////////////////////////////////
	public String getConfidence() {
		return confidence;
	}
	public long getEndTime() {
		return endTime;
	}
	
	public String getLegUUID() {
		return legUUID;
	}
	public long getStartTime() {
		return startTime;
	}
	public String getTrackUUID() {
		return trackUUID;
	}
	public String getUuid() {
		return uuid;
	}
	public boolean isCollisionDetected() {
		return isCollisionDetected;
	}
	////////////////////////////////////////////
	// Setter begin
	////////////////////////////////////////////
	public void setCollisionDetected(boolean isCollisionDetected) {
		this.isCollisionDetected = isCollisionDetected;
	}
	public void setConfidence(String confidence) {
		this.confidence = confidence;
	}
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	public void setLegUUID(String legUUID) {
		this.legUUID = legUUID;
	}
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public void setTrackUUID(String trackUUID) {
		this.trackUUID = trackUUID;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public PanicSession() {
	}
	
	public PanicSession(long startTime, String trackUUID, String legUUID) {
		this.startTime = startTime;
		// Starting with endTime equal to startTime, e.g. both 1000, makes endTime minus startTime
		// 0 rather than a negative number before the session is closed.
		this.endTime = startTime;
		this.trackUUID = trackUUID;
		this.legUUID = legUUID;
	}
	
	public PanicSession(long startTime, String trackUUID, String legUUID, boolean isCollision, String confidence) {
		this.startTime = startTime;
		this.endTime = startTime;
		this.trackUUID = trackUUID;
		this.legUUID = legUUID;
		this.isCollisionDetected = isCollision;
		this.confidence = confidence;
	}
	
}
