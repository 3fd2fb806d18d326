package com.pelmevan.pc.trackinformation;

import com.google.gson.reflect.TypeToken;
import com.pelmevan.data.location.STW_GPSLocation;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Store information related to a specific leg.
 */
public class LegInformation implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final int TRIP_LEG = 2;

	public static final int DEAD_LEG = 1;

	/**
	 * Leg type when it is unknown or unspecified.
	 */
	public static final int DEFAULT = -1;

	/**
	 * Gson type token for reading a List of LegInformation back from JSON, since a generic list
	 * type cannot be written as a class literal.
	 */
	public static final Type  legInfoListType = new TypeToken<List<LegInformation>>(){}.getType();

	/**
	 * Random unique identifier generated to identify the Leg
	 */
	public String legUUID;
	/**
	 * Sequence number of the leg
	 */
	public int legId;

	/**
	 * Id of the duty to which this leg belongs to
	 */
	protected String dutyUUID;

	/**
	 * Time when the leg has started
	 */
	protected Date startTime;

	/**
	 * Time when the leg is ended
	 */
	protected Date endTime;

	/**
	 * Time in milli seconds when the leg has started. it needs to convert into java time util date
	 * before using it. use this time only for comparisons
	 */
	protected long newStartTime;

	/**
	 * Time in milli seconds when current leg has stopped tracking. it need to be converted into
	 * java time util data before using. use this variable only for comparisons
	 */
	protected long newEndTime;

	/**
	 * GPS Location of the vehicle when start of the leg
	 */
	protected STW_GPSLocation startLocation;

	/**
	 * GPS location of the vehicle when end of the leg
	 */
	protected STW_GPSLocation endLocation;

	/**
	 * Milestone sequence with which the milestone information for the legs starts
	 */
	public int startSequence;
	/**
	 * Milestone sequence with which the milestone information for the legs ends
	 */
	public int endSequence;


	/**
	 * Total distance traveled by the vehicle during the leg
	 */
	public float totalDistance;

	/**
	 * Total number of milestones generated in this leg
	 */
	public int totalMileStones;

	/**
	 * list of all milestones which belong to the same leg
	 */
	protected List<STW_GPSLocation> mileStones;

	/**
	 * number of restore occurred on that leg
	 */
	protected int numRestored;

	/**
	 * possible values will be one of TRIP_LEG , DEAD_LEG OR DEFAULT(unknown/unspecified)
	 */
	protected int legType;

	/**
	 * logon operator id of current leg
	 */
	protected String driverId;

	/**
	 * current vehicle guid used by leg
	 */
	protected String vehicleGUID;

	/**
	 * Create an empty leg information
	 */
	public LegInformation() {}

	/**
	 * Creates a leg starting and ending at the current time
	 * @param legUUID random unique identifier generated to identify leg
	 * @param dutyUUID id of the duty to which leg belongs to
	 * @param legId sequential leg number
	 * @param legType integer value represents type of the leg. it could be
	 * <ul>
	 * <li> {@link #TRIP_LEG}</li>
	 * <li>{@link #DEAD_LEG} </li>
	 * </ul>
	 */
	public LegInformation(String legUUID, String dutyUUID, int legId,int legType) {
		// Start and end are both set to now, so a new leg has zero length until its end time is
		// updated.
		this.legUUID = legUUID;
		this.dutyUUID = dutyUUID;
		this.legId = legId;
		this.newStartTime = System.currentTimeMillis();
		this.newEndTime = System.currentTimeMillis();
		this.startTime = new Date();
		this.endTime = new Date();
		// Sequences of -1 mean no milestone has been assigned to this leg yet.
		this.startSequence = -1;
		this.endSequence = -1;
		this.totalDistance = 0f;
		this.totalMileStones = 0;
		// Only this constructor creates the milestone list; after the empty constructor it stays
		// null until setMileStones is called.
		this.mileStones = new ArrayList<STW_GPSLocation>();
		this.numRestored = 0;
		this.legType = legType;
	}

	/**
	 * Adds a MileStone to the Leg
	 * @param mileStone milestone to be added
	 */
	public void addMileStone(final STW_GPSLocation mileStone) {
		mileStones.add(mileStone);
	}

	public void clearMileStones(){
		this.mileStones.clear();
	}

	/**
	 * Rebuilds the Date fields from the stored millisecond times.
	 */
	public void fixTimeIssue(){
		// A time of 0 or less is taken as never set, and the Date is left as it is.
		if( newStartTime > 0 ){
			startTime = new Date( newStartTime );
		}
		if( newEndTime > 0 ){
			endTime = new Date( newEndTime );
		}
	}

	/**
	 * Use to get overall distance covered in leg
	 * 
	 * @return current total distance of all milestones.
	 */
	public float getDistance(){
		return totalDistance;
	}

	public String getDriverId() {
		return driverId;
	}

	public String getDutyUUID() {
		return dutyUUID;
	}

	public STW_GPSLocation getEndLocation() {
		return endLocation;
	}

	public int getEndSequence() {
		return endSequence;
	}

	public Date getEndTime() {
		return endTime;
	}

	public int getLegId() {
		return legId;
	}

	public int getLegType() {
		return legType;
	}

	public String getLegUUID() {
		return legUUID;
	}

	public List<STW_GPSLocation> getMileStones() {
		return mileStones;
	}

	/**
	 * Counts the milestones held in the list, which can differ from totalMileStones, a separately
	 * kept counter.
	 */
	public int getNumMileStones(){
		return mileStones.size();
	}

	/**
	 * Get the number of restore done in this leg.
	 * 
	 * @return number of restore done.
	 */
	public int getNumRestored() {
		return numRestored;
	}

	public STW_GPSLocation getStartLocation() {
		return startLocation;
	}

	public int getStartSequence() {
		return startSequence;
	}

	public Date getStartTime() {
		return startTime;
	}

	public float getTotalDistance() {
		return totalDistance;
	}

	public int getTotalMileStones() {
		return totalMileStones;
	}

	public String getVehicleGUID() {
		return vehicleGUID;
	}

	public void incrementNumRestored() {
		this.numRestored++;
	}

	/**
	 * Copy constructor
	 * 
	 * @param legInf Leg information to copy
	 */
	public LegInformation(LegInformation legInf){
		// Shallow copy: Dates, locations and the milestone list are shared with the source, so
		// adding a milestone to one leg adds it to both.
		this.legUUID = legInf.legUUID;
		this.legId = legInf.legId;
		this.dutyUUID = legInf.dutyUUID;
		this.startTime = legInf.startTime;
		this.endTime = legInf.endTime;
		this.newStartTime = legInf.newStartTime;
		this.newEndTime = legInf.newEndTime;
		this.startLocation = legInf.startLocation;
		this.endLocation = legInf.endLocation;
		this.startSequence = legInf.startSequence;
		this.endSequence = legInf.endSequence;
		this.totalDistance = legInf.totalDistance;
		this.totalMileStones = legInf.totalMileStones;
		this.mileStones = legInf.mileStones;
		this.numRestored = legInf.numRestored;
		this.legType = legInf.legType;
		this.driverId = legInf.driverId;
		this.vehicleGUID = legInf.vehicleGUID;
	}

	public void setDriverId(String driverId) {
		this.driverId = driverId;
	}

	public void setDutyUUID(String dutyUUID) {
		this.dutyUUID = dutyUUID;
	}

	public void setEndLocation(STW_GPSLocation endLocation) {
		this.endLocation = endLocation;
	}

	/**
	 * Keeps the millisecond time and the Date in step, which fixTimeIssue relies on.
	 */
	public void setEndTime( long endTime ){
		this.newEndTime = endTime;
		this.endTime = new Date( newEndTime );
	}

	/**
	 * Sets only the Date; newEndTime keeps its old value and fixTimeIssue will overwrite this Date
	 * with it.
	 */
	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public void setLegUUID(String legUUID) {
		this.legUUID = legUUID;
	}

	public void setMileStones(List<STW_GPSLocation> mileStones) {
		this.mileStones = mileStones;
	}

	public void setStartLocation(STW_GPSLocation startLocation) {
		this.startLocation = startLocation;
	}

	public void setStartTime( long startTime ){
		this.newStartTime = startTime;
		this.startTime = new Date( newStartTime);
	}

	/**
	 * Sets only the Date; newStartTime is not changed, so fixTimeIssue will restore the Date from
	 * the older millisecond value.
	 */
	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public void setTotalDistance(float totalDistance) {
		this.totalDistance = totalDistance;
	}

	public void setTotalMileStones(int totalMileStones) {
		this.totalMileStones = totalMileStones;
	}

	public void setVehicleGUID(String vehicleGUID) {
		this.vehicleGUID = vehicleGUID;
	}

	/**
	 * Adds to the running total; a negative distance lowers it.
	 */
	public void updateDistance( float distance  ){
		this.totalDistance += distance;
	}

}
