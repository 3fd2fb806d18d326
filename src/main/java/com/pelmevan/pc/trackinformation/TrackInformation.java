package com.pelmevan.pc.trackinformation;

import com.pelmevan.data.location.STW_GPSLocation;

import java.io.Serializable;
import java.util.Date;

/**
 * Stores information related to duty. This holds temporary information of current duty.
 */
public class TrackInformation implements Serializable{

	private static final long serialVersionUID = 1L;

	public static final int STATE_ON_DUTY = 1;

	public static final int STATE_OFF_DUTY = 2;
	/**
	 * Unique Identifier generated for current running duty
	 */
	protected String uuid;
	/**
	 * Current running leg uuid
	 */
	protected String legUUID;
	/**
	 * Overall duty travel distance
	 */
	public float dutyDistance;
	/**
	 * Current leg travel distance
	 */
	public float legDistance;

	/**
	 * Start time in Date Format
	 */
	protected Date startTime;

	/**
	 * End time in Date Format
	 */
	protected Date endTime;
	/**
	 * Shall represent the exact start time in long format.
	 * Used to restore the start Date after deserializing.
	 */

	protected long newStartTime;

	/**
	 * Shall represent the exact end time in long format.
	 * Used to restore the end Date after deserializing.
	 */
	protected long newEndTime;
	/**
	 * Start GPS location of the duty
	 */
	protected STW_GPSLocation startLocation;
	/**
	 * Last captured location of current duty
	 */
	protected STW_GPSLocation endLocation;
	/**
	 * Number of application Restore's done while working on current duty
	 */
	protected int numRestored;
	/**
	 * Total number of legs ran for this duty
	 */
	protected int numLegs;

	/**
	 * Overall number of mile stones captured for current duty
	 */
	public int totalMileStones;

	/**
	 * current milestone generating sequence
	 */
	public int mileStoneSequence;

	/**
	 * Current logged in operator id
	 */
	public String driverId;

	/**
	 * Current active vehicle GUID
	 */
	public String vehicleGUID;

	/**
	 * default constructor creates an empty TrackInformation object
	 */
	public TrackInformation(){

	}

	/**
	 * Helper method which fixes time issue associated with Date object during un-serializing
	 */
	public void fixTimeIssue(){
		// Only positive millisecond times are used; a duty whose long times were never set keeps
		// its current Dates.
		if( newStartTime > 0 ){
			startTime = new Date( newStartTime );
		}
		if(newEndTime > 0){
			endTime = new Date( newEndTime); 
		}
	}

	public String getDriverId() {
		return driverId;
	}

	public float getDutyDistance() {
		return dutyDistance;
	}

	public Date getEndTime() {
		return endTime;
	}

	public float getLegDistance() {
		return legDistance;
	}

	public String getLegUUID() {
		return legUUID;
	}

	public int getMileStoneSequence() {
		return mileStoneSequence;
	}

	public int getNumRestored() {
		return numRestored;
	}

	public Date getStartTime() {
		return startTime;
	}

	public int getTotalMileStones() {
		return totalMileStones;
	}

	public String getUUID() {
		return uuid;
	}

	public String getVehicleGUID() {
		return vehicleGUID;
	}

	public void setDutyDistance(float dutyDistance) {
		this.dutyDistance = dutyDistance;
	}

	/**
	 * Only the Date is set; newEndTime is not, so fixTimeIssue can bring back an older end time.
	 */
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public void setLegDistance(float legDistance) {
		this.legDistance = legDistance;
	}

	public void setLegUUID(String legUUID) {
		this.legUUID = legUUID;
	}

	/**
	 * Only the Date is set; newStartTime is not, so fixTimeIssue can bring back an older start
	 * time.
	 */
	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	/**
	 * Sets the same field as setDutyDistance.
	 */
	public void setTotal_distance(float total_distance) {
		this.dutyDistance = total_distance;
	}

	public void setUUID(String duty_guid) {
		this.uuid = duty_guid;
	}

	/**
	 * Parameterized constructor creates a Track information object for a new duty.
	 * @param duty_guid unique identifier that will identify TRACK information generated
	 */
	public TrackInformation(String duty_guid){

		this.uuid = duty_guid;
		this.dutyDistance = 0.0f;
		this.legUUID = null;
		this.legDistance = 0.0f;
		this.numRestored = 0;
		this.numLegs = 0;
		// Milestone sequence numbering for a new duty starts at 1, while counters start at 0.
		this.mileStoneSequence = 1;
		this.totalMileStones = 0;
	}

	/**
	 * Creates a Track information object for a new duty of the given operator.
	 * @param duty_guid unique identifier of the duty
	 * @param operatorID logged in operator id
	 */
	public TrackInformation(String duty_guid,String operatorID){

		// Sets up the same starting counters as a new duty, then records the operator.
		this(duty_guid);
		this.driverId = operatorID;
	}

	/**
	 * Copy constructor
	 * @param trackInfo track information to copy
	 */
	public TrackInformation(TrackInformation trackInfo ) {
		// Shallow copy: Dates and locations are shared with the source object.
		this.uuid = trackInfo.uuid;
		this.legUUID = trackInfo.legUUID;
		this.dutyDistance = trackInfo.dutyDistance;
		this.legDistance = trackInfo.legDistance;
		this.startTime = trackInfo.startTime;
		this.endTime = trackInfo.endTime;
		this.newStartTime = trackInfo.newStartTime;
		this.newEndTime = trackInfo.newEndTime;
		this.numRestored = trackInfo.numRestored;
		this.numLegs = trackInfo.numLegs;
		this.totalMileStones = trackInfo.totalMileStones;
		this.mileStoneSequence = trackInfo.mileStoneSequence;
		this.startLocation = trackInfo.startLocation;
		this.endLocation = trackInfo.endLocation;
		this.driverId = trackInfo.driverId;
		this.vehicleGUID = trackInfo.vehicleGUID;
	}
}
