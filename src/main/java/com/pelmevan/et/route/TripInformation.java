/*
 * Describes one tracked trip: type and direction, passengers, anchor locality, start and end
 * times, escort and marshall rules, driver and vehicle, acceptance timing, and shuttle stops and
 * seats. The no-arg constructor gives an empty passenger list and a planned inbound trip starting
 * now. The field-list constructors leave the passenger list null, so setPassengerList must come
 * before addEmployee, getPassenger, setEmployee or getEmployeeListSize. The copy constructor
 * copies every field by reference, so copies share lists, dates and other objects with their
 * source.
 */
package com.pelmevan.et.route;

import com.pelmevan.et.locality.Locality;
import com.pelmevan.et.passenger.PassengerInformation;
import com.pelmevan.et.provisioning.VehicleDTO;

import java.util.ArrayList;
import java.util.Date;

public class TripInformation {
    // Trip types
    public static final int TRIP_TYPE_REGULAR = 1;
    /**
     * Values meant for tripType; an unset tripType reads 0, which matches none of them.
     */
    public static final int TRIP_TYPE_SHUTTLE = 2;
    public static final int TRIP_TYPE_SPOT = 3;

    /**
     * Held in escortRule, which stays null unless the thirteen-argument constructor, setEscortRule
     * or a copy sets it.
     */
    public enum EscortRule {
        ANY_FEMALE, LAST_FEMALE, LAST_TWO_FEMALE, DISABLED
    }
    // Marshall options.
    public static final int MARSHALL_NOT_REQUIRED = 1;
    /**
     * Values meant for marshallRequiredStatus, which the field-list constructors copy from
     * isMarshallRequired without checking the range.
     */
    public static final int MARSHALL_REQUIRED_MUST = 2;
    public static final int MARSHALL_REQUIRED_CONDITIONAL = 3;

    // Planned Trip status values
    public static final int TRIP_DISPLAYED				= 5;
    public static final int CANCEL_TRIP_ON_EMPLOYEES_NO_SHOW		= 6;

    // Remote cancellation result values
    public static final int REMOTE_CANCEL_SUCCESS		= 1;
    public static final int REMOTE_CANCEL_FAILED		= 2;
    public static final int DRIVER_CANCEL				= 3;
    public static final int EXPIRED						= 4;

    // Basic Information
    public String uniqueString;

    // Planned Trip specific info
    protected ArrayList<PassengerInformation> passengerList;
    /**
     * Read and written as the end location through getEndLocation and setEndLocation.
     */
    public Locality anchorLocation;
    protected String cancelCode;
    public String uuid;

    // Planned Trip Info
    public TrackedRouteType mTrackType;
    public RouteDirection mDirection;
    /**
     * Stored as given and not derived from mDirection, so callers must keep the two in step;
     * RouteDirection.getDirectionString(mDirection.ordinal()) gives the matching label.
     */
    public String mDirectionString;
    protected Date startTime;
    protected Date endTime;
    public int marshallRequiredStatus;
    protected String physicalId;
    /**
     * Filled from the employeeResponse_onTripDisplay constructor argument, and 0 after the no-arg
     * constructor.
     */
    protected int tripDisplayBufferMins;

    public EscortRule escortRule;

    protected String driverId;
    protected String vehicleGUID;
    /**
     * Not linked to vehicleGUID; setVehicleGUID and setVehicleDTO are independent, so callers keep
     * the two consistent.
     */
    protected VehicleDTO vehicleDTO;

    protected String b2bTripUuid;
    protected long tripAcceptanceBufferMillis;
    /**
     * Both acceptance times default to 0 and are only stored and returned here, never checked
     * against startTime.
     */
    protected long tripAcceptanceCutoffMillis;
    protected boolean tripAcceptanceNotificationRequired;
    protected String tripGuid;

    protected int tripType;
    protected String routeName;

    protected String routeId;

    // shuttle trip information
    protected ArrayList<Locality> shuttleRouteStops;
    /**
     * Nested string lists stored and returned as given; both shuttle fields stay null until set or
     * copied.
     */
    protected ArrayList<ArrayList<String>> shuttleSeatLayout;

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public String getB2BTripUuid() {
        return b2bTripUuid;
    }

    public String getCancelCode() {
        return cancelCode;
    }


    public String getDriverId() {
        return driverId;
    }


    public int getEmployeeListSize() {
        // Throws NullPointerException while passengerList is null, as after either field-list
        // constructor.
        return passengerList.size();
    }

    public Locality getEndLocation() {
        return anchorLocation;
    }

    public Date getEndTime() {
        return endTime;
    }

    public long getEndTimeinMillis() {
        // Epoch milliseconds of endTime; throws NullPointerException when endTime is null, which
        // it is after the no-arg constructor.
        return endTime.getTime();
    }

    public EscortRule getEscortRule() {
        return escortRule;
    }


    public PassengerInformation getPassenger(int index) {
        // Valid indexes run from 0 to getEmployeeListSize() - 1; others throw
        // IndexOutOfBoundsException.
        return passengerList.get(index);
    }


    public ArrayList<PassengerInformation> getPassengerList() {
        // Returns the live list, so changes show in this trip and in any copy that shares it.
        return passengerList;
    }


    public String getPhysicalId() {
        return physicalId;
    }


    public String getRouteName() {
        return routeName;
    }


    public ArrayList<Locality> getShuttleRouteStops() {
        return shuttleRouteStops;
    }

    public ArrayList<ArrayList<String>> getShuttleSeatLayout() {
        return shuttleSeatLayout;
    }


    public Date getStartTime() {
        return startTime;
    }

    public long getStartTimeinMillis() {
        // Never null after the no-arg constructor, which stamps the creation time; a field-list
        // constructor may be given null, and then this throws.
        return startTime.getTime();
    }

    public long getTripAcceptanceBufferMillis() {
        return tripAcceptanceBufferMillis;
    }


    public long getTripAcceptanceCutoffMillis() {
        return tripAcceptanceCutoffMillis;
    }


    public int getTripDisplayBufferMins() {
        return tripDisplayBufferMins;
    }

    public String getTripGuid() {
        return tripGuid;
    }

    public int getTripType() {
        return tripType;
    }



    public String getUUID() {
        return uuid;
    }

    public VehicleDTO getVehicleDTO() {
        return vehicleDTO;
    }

    public String getVehicleGUID() {
        return vehicleGUID;
    }



    public boolean isDirectionIn() {
        // A null mDirection yields false, the same as OUT.
        return (RouteDirection.IN == mDirection);
    }

    public boolean isPlannedTrip() {
        // ADHOC and a null mTrackType both yield false.
        return (TrackedRouteType.PLANNED == mTrackType);
    }

    public boolean isTripAcceptanceNotificationRequired() {
        return tripAcceptanceNotificationRequired;
    }


    public void setB2BTripUuid(String b2bTripUuid) {
        this.b2bTripUuid = b2bTripUuid;
    }


    public void setDriverId(String driverGuid) {
        this.driverId = driverGuid;
    }


    public void setEmployee(int index, PassengerInformation passsenger) {
        // Replaces an existing slot only; to append use addEmployee, since an index equal to the
        // size throws IndexOutOfBoundsException.
        passengerList.set(index, passsenger);
    }


    public void setEndLocation(Locality endLocation) {
        this.anchorLocation = endLocation;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }


    public void setEscortRule(EscortRule rule) {
        this.escortRule = rule;
    }



    public void setPassengerList(ArrayList<PassengerInformation> passengerList) {
        // Keeps the caller's list itself, so later outside changes show here and in copies made
        // afterwards.
        this.passengerList = passengerList;
    }

    public void addEmployee(PassengerInformation passsenger) {
        // Appends without checking for duplicates, so the same passenger can appear twice.
        this.passengerList.add(passsenger);
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public void setShuttleRouteStops(ArrayList<Locality> stops) {
        this.shuttleRouteStops = stops;
    }
    public void setShuttleSeatLayout(ArrayList<ArrayList<String>> seatLayout) {
        this.shuttleSeatLayout = seatLayout;
    }


    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }


    public void setTripAcceptanceBufferMillis(long tripAcceptanceBufferMillis) {
        this.tripAcceptanceBufferMillis = tripAcceptanceBufferMillis;
    }


    public void setTripAcceptanceCutoffMillis(long tripAcceptanceCutoffMillis) {
        this.tripAcceptanceCutoffMillis = tripAcceptanceCutoffMillis;
    }


    public void setTripAcceptanceNotificationRequired(boolean tripAcceptanceNotificationRequired) {
        this.tripAcceptanceNotificationRequired = tripAcceptanceNotificationRequired;
    }


    public void setTripDisplayBufferMins(int tripDisplayBufferMins) {
        this.tripDisplayBufferMins = tripDisplayBufferMins;
    }

    public void setTripGuid(String tripId) {
        this.tripGuid = tripId;
    }


    public void setTripType(int tripType) {
        this.tripType = tripType;
    }



    public void setUUID(String uuid) {
        this.uuid = uuid;
    }

    public void setVehicleDTO(VehicleDTO vehicleDTO) {
        this.vehicleDTO = vehicleDTO;
    }

    public void setVehicleGUID(String vehicleGuid) {
        this.vehicleGUID = vehicleGuid;
    }

    public TripInformation() {
        passengerList = new ArrayList <PassengerInformation>();
         mTrackType = TrackedRouteType.PLANNED;
         mDirection = RouteDirection.IN;
         // Stamps the construction moment; endTime stays null and tripType stays 0.
         startTime = new Date();
    }

    /**
     * Leaves passengerList, escortRule, the driver and vehicle fields, routeName, routeId and the
     * shuttle fields null, and every acceptance setting at 0 or false.
     */
    public TripInformation( String uniqueString,
                            String uuid,
                            String cancelCode,
                            Locality anchorLocation,
                            TrackedRouteType mShift,
                            RouteDirection mDirection,
                            String mDirectionString,
                            Date startTime,
                            Date endTime,
                            int isMarshallRequired,
                            String physicalId,
                            int employeeResponse_onTripDisplay)
    {
        this.uniqueString = uniqueString;

        this.uuid = uuid;
        this.cancelCode = cancelCode;
        this.anchorLocation = anchorLocation;
        this.mTrackType = mShift;
        this.mDirection = mDirection;
        this.mDirectionString = mDirectionString;
        this.startTime = startTime;
        this.endTime = endTime;
        this.marshallRequiredStatus = isMarshallRequired;
        this.physicalId = physicalId;
        this.tripDisplayBufferMins = employeeResponse_onTripDisplay;
    }

    /**
     * Same as the twelve-argument form but also sets escortRule.
     */
    public TripInformation( String uniqueString,
                            String uuid,
                            String cancelCode,
                            Locality anchorLocation,
                            TrackedRouteType mShift,
                            RouteDirection mDirection,
                            String mDirectionString,
                            Date startTime,
                            Date endTime,
                            int isMarshallRequired,
                            String physicalId,
                            int employeeResponse_onTripDisplay,
                            EscortRule escortRule)
    {
        this.uniqueString = uniqueString;

        this.uuid = uuid;
        this.cancelCode = cancelCode;
        this.anchorLocation = anchorLocation;
        this.mTrackType = mShift;
        this.mDirection = mDirection;
        this.mDirectionString = mDirectionString;
        this.startTime = startTime;
        this.endTime = endTime;
        this.marshallRequiredStatus = isMarshallRequired;
        this.physicalId = physicalId;
        this.tripDisplayBufferMins = employeeResponse_onTripDisplay;
        this.escortRule = escortRule;
    }

    /**
     * Builds a shallow copy: changing a shared list or Date through one trip changes the other,
     * while reassigning a field with a setter affects only that trip.
     */
    public TripInformation(TripInformation tripInfo) {
        this.uniqueString = tripInfo.uniqueString;

        this.passengerList = tripInfo.passengerList;
        this.cancelCode = tripInfo.cancelCode;
        this.uuid = tripInfo.uuid;
        this.anchorLocation = tripInfo.anchorLocation;

        this.mTrackType = tripInfo.mTrackType;
        this.mDirection = tripInfo.mDirection;
        this.mDirectionString = tripInfo.mDirectionString;
        this.startTime = tripInfo.startTime;
        this.endTime = tripInfo.endTime;
        this.marshallRequiredStatus = tripInfo.marshallRequiredStatus;
        this.physicalId = tripInfo.physicalId;
        this.tripDisplayBufferMins = tripInfo.tripDisplayBufferMins;

        this.b2bTripUuid = tripInfo.b2bTripUuid;
        this.tripAcceptanceBufferMillis = tripInfo.tripAcceptanceBufferMillis;
        this.tripAcceptanceCutoffMillis = tripInfo.tripAcceptanceCutoffMillis;
        this.tripAcceptanceNotificationRequired = tripInfo.tripAcceptanceNotificationRequired;
        this.tripGuid = tripInfo.tripGuid;

        // These getters return the plain fields, so the result matches direct field copies.
        this.tripType = tripInfo.getTripType();
        this.routeName = tripInfo.getRouteName();
        this.shuttleRouteStops = tripInfo.getShuttleRouteStops();
        this.shuttleSeatLayout = tripInfo.getShuttleSeatLayout();

        this.driverId = tripInfo.driverId;
        this.vehicleGUID = tripInfo.vehicleGUID;
        this.vehicleDTO = tripInfo.vehicleDTO;

        this.escortRule = tripInfo.escortRule;

        this.routeId=tripInfo.routeId;
    }
}
