/*
 * Holds one passenger's data for a trip: the planned pickup and drop places and times, identity
 * hashes and contact details, and what happens during the ride, such as sign-in, pickup, sign-off,
 * verification and no-show. An instance is built in one of four ways: from a RosteredPassenger,
 * from one of three long positional constructors, as a field-by-field copy of another instance, or
 * empty and then filled through setters. Actual pickup and sign-off times are stored twice, as
 * epoch milliseconds and as a Date, and the long-taking setters write both so they agree. Nothing
 * here validates values; every setter stores its argument as given.
 */
package com.pelmevan.et.passenger;

import com.pelmevan.data.location.STW_GPSLocation;
import com.pelmevan.et.locality.Locality;

import java.io.Serializable;
import java.util.Date;

public class PassengerInformation implements Serializable {

	/**
	 * Codes for highlightStatus. Only the positional constructors and the copy constructor write
	 * that field, through their highlightState argument. An instance from the no-argument or
	 * roster constructor keeps 0, which matches neither code.
	 */
	public final static int HIGHLIGHT_STATE_NONE = 1;
	public final static int HIGHLIGHT_STATE_TRUE = 2;
	
	/**
	 * Gender codes. Because an int field defaults to 0, an instance that has not had setGender
	 * called reads as MALE.
	 */
	public final static int MALE = 0;
	public final static int FEMALE = 1;
	
	/**
	 * The int constant groups reuse numbers. 1 is ADHOC, NO_SECURITY_REQUIRED, AUTH_TYPE_NONE and
	 * HIGHLIGHT_STATE_NONE, and 2 is PLANNED, NORMAL_SECURITY_REQUIRED, AUTH_TYPE_ID and
	 * HIGHLIGHT_STATE_TRUE. A stored number therefore has meaning only together with the field
	 * that holds it.
	 */
	public static final int ADHOC = 1;
	public static final int PLANNED = 2;
	public static final int HIGH_SECURITY_REQUIRED = 3;
	/**
	 * Security levels rise from NO_SECURITY_REQUIRED (1) to HIGH_SECURITY_REQUIRED (3).
	 * NOT_APPLICABLE is -1, outside that range.
	 */
	public static final int NORMAL_SECURITY_REQUIRED = 2;
	public static final int NO_SECURITY_REQUIRED = 1;
	public static final int NOT_APPLICABLE = -1;
	public static final int AUTH_TYPE_NONE = 1;
	public static final int AUTH_TYPE_ID = 2;
    /**
     * These are Strings, so code that checks a value against them must use equals rather than ==.
     */
    public static final String EMP_CALL_OPTION_DISABLED="Disable";
    public static final String EMP_CALL_OPTION_DISPLAY_NO="DisplayNo";
    public static final String EMP_CALL_OPTION_CLICK_2_CALL="ClickToCall";
	
	protected int stwId;

	/**
	 * The fixed value lets Java serialization read back saved instances after the class is
	 * recompiled. Fields added later are left at their defaults when an older stream is read.
	 */
	private static final long serialVersionUID = 1L;

	protected int gender;
	protected String displayName;
	protected String phoneNo;
	protected String callMethod;
	protected boolean isSpecialNeed;
	/**
	 * When built from a RosteredPassenger, both sequences start as the roster's eidHash. Their
	 * setters can later make them differ.
	 */
	protected String alternateSequence;
	protected String verificationSequence;
	protected Locality pickupLocation;
	protected Locality dropLocation;
	protected Date pickUpTime;
	protected Date dropOffTime;
	protected int highlightStatus;
	protected int securityStatus;
	protected boolean isSignoffViolationAlertEnabled;
	protected int signoffGeofenceInMeters;
	protected String pinHash;
	
	protected boolean isEmployeeContractBased;
	protected boolean isSpecialNeedEscortRequired;
	protected boolean didEmployeeGiveConsent;
	protected String actualTextEntered;
	protected int signInMethod;
	protected int employeeTreatedAs;
	/**
	 * Date forms of newActualPickUpTime and newActualSignOffTime. Their setters take a long and
	 * build a new Date from it.
	 */
	protected Date actualPickUpTime;
	protected Date actualSignOffTime;
	
	/**
	 * Raw epoch milliseconds behind the two Dates above. If the setter was never called, the long
	 * is 0 and the Date is null. After setActualPickUpTime(0), the long is still 0 but the Date is
	 * the Unix epoch, so only the Date tells "not set" apart from "set to 0".
	 */
	protected long newActualPickUpTime;
	protected long newActualSignOffTime;
	
	protected STW_GPSLocation actualPickupLocation;
	protected STW_GPSLocation actualSignOffLocation;
	/**
	 * Default to 0 until set. Nothing here derives them from the pickup or sign-off locations.
	 */
	protected float pickupDistanceFromStartPoint;
	protected float signOffDistanceFromStartPoint;
	protected boolean isPicked;
	protected boolean isSignedOff;
	protected boolean isDriverSignedOff;
	protected boolean isVerified;
	
	protected boolean isMarkedNoShowByDriver;
	protected STW_GPSLocation noshowEventLocation;
	protected Date noShowEventTimestamp;
	
	protected boolean isEmployeeSignedOffUsingPin;
	
	protected Locality autoSignoffLocation;
	
	protected PassengerSigninSource signInSource;
	
	protected String allocatedSeatNumber;
	protected String employeeType;
	protected boolean isDriverSignedIn;
	
	protected String tOtpPinEntered;
	protected String spotGuestId; 
	
	/**
	 * Takes stwId, name and employeePinHash from the roster entry, and copies eidHash into both
	 * alternateSequence and verificationSequence. Every other field keeps its default (0, false or
	 * null). Passing a null roster throws NullPointerException.
	 */
	public PassengerInformation(RosteredPassenger pass)
	{
		stwId = pass.stwId;
		displayName = pass.name;
		pinHash = pass.employeePinHash;
		alternateSequence = pass.eidHash;
		verificationSequence = pass.eidHash;
	}

    /**
     * Returns the stored Date object itself, not a copy. Changing it changes this instance's
     * pickup time but not newActualPickUpTime.
     */
    public Date getActualPickUpTime() {
        return actualPickUpTime;
    }

    public STW_GPSLocation getActualPickupLocation() {
        return actualPickupLocation;
    }

    public STW_GPSLocation getActualSignOffLocation() {
        return actualSignOffLocation;
    }

    /**
     * Shares its Date object with the caller, like getActualPickUpTime, so changing the result
     * leaves newActualSignOffTime behind.
     */
    public Date getActualSignOffTime() {
        return actualSignOffTime;
    }

    public String getActualTextEntered() {
        return actualTextEntered;
    }

    public String getAllocatedSeatNumber() {
        return allocatedSeatNumber;
    }

    public String getAlternateSequence() {
        return alternateSequence;
    }

    public Locality getAutoSignoffLocation() {
        return autoSignoffLocation;
    }

    public String getCallMethod() {
        return callMethod;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Locality getDropLocation() {
        return dropLocation;
    }

    public Date getDropOffTime() {
        return dropOffTime;
    }

    public int getEmployeeTreatedAs() {
        return employeeTreatedAs;
    }

    public String getEmployeeType() {
        return employeeType;
    }

    public int getGender() {
        return gender;
    }

    public int getHighlightStatus() {
        return highlightStatus;
    }

    public boolean getIsSpecialNeed() {
        return isSpecialNeed;
    }

    public Date getNoShowEventTimestamp() {
        return noShowEventTimestamp;
    }

    public STW_GPSLocation getNoshowEventLocation() {
        return noshowEventLocation;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public Date getPickUpTime() {
        return pickUpTime;
    }

    public float getPickupDistanceFromStartPoint() {
        return pickupDistanceFromStartPoint;
    }

    public Locality getPickupLocation() {
        return pickupLocation;
    }

    public String getPinHash() {
        return pinHash;
    }

    public int getSecurityStatus() {
        return securityStatus;
    }

    public int getSignInMethod() {
        return signInMethod;
    }

    public PassengerSigninSource getSignInSource() {
        return signInSource;
    }

    public float getSignOffDistanceFromStartPoint() {
        return signOffDistanceFromStartPoint;
    }

    public int getSignoffGeofenceInMeters() {
        return signoffGeofenceInMeters;
    }

    public String getSpotGuestId() {
        return spotGuestId;
    }

    public int getStwId() {
        return stwId;
    }

    public String getVerificationSequence() {
        return verificationSequence;
    }

    public String gettOtpPinEntered() {
        return tOtpPinEntered;
    }

    public boolean isDidEmployeeGiveConsent() {
        return didEmployeeGiveConsent;
    }

    public boolean isDriverSignedIn() {
        return isDriverSignedIn;
    }

    public boolean isDriverSignedOff() {
        return isDriverSignedOff;
    }

    public boolean isEmployeeContractBased() {
        return isEmployeeContractBased;
    }

    public boolean isEmployeeSignedOffUsingPin() {
        return isEmployeeSignedOffUsingPin;
    }

    public boolean isMarkedNoShowByDriver() {
        return isMarkedNoShowByDriver;
    }

    public boolean isPicked() {
        return isPicked;
    }

    public boolean isSignedOff() {
        return isSignedOff;
    }

    public boolean isSignoffViolationAlertEnabled() {
        return isSignoffViolationAlertEnabled;
    }

    public boolean isSpecialNeedEscortRequired() {
        return isSpecialNeedEscortRequired;
    }

    public boolean isVerified() {
        return isVerified;
    }

    /**
     * Leaves every field at its Java default. The data is expected to arrive through the setters.
     */
    public PassengerInformation() {
	}

	/**
	 * Stores the long first and then builds the Date from it, so both forms hold the same instant.
	 * For example, 1000 gives newActualPickUpTime 1000 and a Date one second after the epoch. Each
	 * call replaces the Date with a new object rather than changing the old one.
	 */
	public void setActualPickUpTime(long actualPickUpTime) {
	    this.newActualPickUpTime = actualPickUpTime;
		this.actualPickUpTime = new Date(this.newActualPickUpTime);
    }

	public void setActualPickupLocation(STW_GPSLocation actualPickupLocation) {
		this.actualPickupLocation = actualPickupLocation;
	}

    public void setActualSignOffLocation(STW_GPSLocation actualSignOffLocation) {
        this.actualSignOffLocation = actualSignOffLocation;
    }

    /**
     * Same two-step write as setActualPickUpTime, for the sign-off time.
     */
    public void setActualSignOffTime(long actualSignOffTime) {
        this.newActualSignOffTime = actualSignOffTime;
        this.actualSignOffTime = new Date(this.newActualSignOffTime);
    }

    public void setActualTextEntered(String actualTextEntered) {
        this.actualTextEntered = actualTextEntered;
    }

    public void setAllocatedSeatNumber(String allocatedSeatNumber) {
        this.allocatedSeatNumber = allocatedSeatNumber;
    }

    public void setAlternateSequence(String alternateSequence) {
        this.alternateSequence = alternateSequence;
    }

    public void setAutoSignoffLocation(Locality autoSignoffLocation) {
        this.autoSignoffLocation = autoSignoffLocation;
    }

    public void setCallMethod(String callMethod) {
        this.callMethod = callMethod;
    }

    public void setDidEmployeeGiveConsent(boolean didEmployeeGiveConsent) {
        this.didEmployeeGiveConsent = didEmployeeGiveConsent;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDriverSignedIn(boolean isDriverSignedIn) {
        this.isDriverSignedIn = isDriverSignedIn;
    }

    public void setDriverSignedOff(boolean isDriverSignedOff) {
        this.isDriverSignedOff = isDriverSignedOff;
    }

    public void setDropLocation(Locality dropLocation) {
        this.dropLocation = dropLocation;
    }

    /**
     * Stores the caller's Date reference. Changing that Date later also changes this instance's
     * drop-off time.
     */
    public void setDropOffTime(Date dropOffTime) {
        this.dropOffTime = dropOffTime;
    }

    public void setEmployeeContractBased(boolean isEmployeeContractBased) {
        this.isEmployeeContractBased = isEmployeeContractBased;
    }

    public void setEmployeeSignedOffUsingPin(boolean isEmployeeSignedOffUsingPin) {
        this.isEmployeeSignedOffUsingPin = isEmployeeSignedOffUsingPin;
    }

    public void setEmployeeTreatedAs(int employeeTreatedAs) {
        this.employeeTreatedAs = employeeTreatedAs;
    }

    public void setEmployeeType(String employeeType) {
        this.employeeType = employeeType;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setIsSpecialNeed(boolean isSpecialNeed) {
        this.isSpecialNeed = isSpecialNeed;
    }

    /**
     * Sets only the flag. The no-show location and timestamp have their own setters and stay as
     * they were.
     */
    public void setMarkedNoShowByDriver(boolean isMarkedNoShowByDriver) {
        this.isMarkedNoShowByDriver = isMarkedNoShowByDriver;
    }

    public void setNoShowEventTimestamp(Date noShowEventTimestamp) {
        this.noShowEventTimestamp = noShowEventTimestamp;
    }

    public void setNoshowEventLocation(STW_GPSLocation noshowEventLocation) {
        this.noshowEventLocation = noshowEventLocation;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setPickUpTime(Date pickUpTime) {
        this.pickUpTime = pickUpTime;
    }

    /**
     * Sets only the flag. It does not record an actual pickup time or location, which are set
     * separately.
     */
    public void setPicked(boolean isPicked) {
        this.isPicked = isPicked;
    }

    public void setPickupDistanceFromStartPoint(float pickupDistanceFromStartPoint) {
        this.pickupDistanceFromStartPoint = pickupDistanceFromStartPoint;
    }

    public void setPickupLocation(Locality pickupLocation) {
        this.pickupLocation = pickupLocation;
    }

    public void setPinHash(String pinHash) {
        this.pinHash = pinHash;
    }

    public void setSecurityStatus(int securityStatus) {
        this.securityStatus = securityStatus;
    }

    public void setSignInMethod(int signInMethod) {
        this.signInMethod = signInMethod;
    }

    public void setSignInSource(PassengerSigninSource signInSource) {
        this.signInSource = signInSource;
    }

    public void setSignOffDistanceFromStartPoint(float signOffDistanceFromStartPoint) {
        this.signOffDistanceFromStartPoint = signOffDistanceFromStartPoint;
    }

    /**
     * Sets only the flag. The sign-off time, location and distance are left untouched.
     */
    public void setSignedOff(boolean isSignedOff) {
        this.isSignedOff = isSignedOff;
    }

    /**
     * Accepts any int, including 0 or negative values. No range check is made here.
     */
    public void setSignoffGeofenceInMeters(int signoffGeofenceInMeters) {
        this.signoffGeofenceInMeters = signoffGeofenceInMeters;
    }

    public void setSignoffViolationAlertEnabled(boolean isSignoffViolationAlertEnabled) {
        this.isSignoffViolationAlertEnabled = isSignoffViolationAlertEnabled;
    }

    public void setSpecialNeedEscortRequired(boolean isSpecialNeedEscortRequired) {
        this.isSpecialNeedEscortRequired = isSpecialNeedEscortRequired;
    }

    public void setSpotGuestId(String spotGuestId) {
        this.spotGuestId = spotGuestId;
    }

    public void setStwId(int stwId) {
        this.stwId = stwId;
    }

    public void setVerificationSequence(String verificationSequence) {
        this.verificationSequence = verificationSequence;
    }

    public void setVerified(boolean isVerified) {
        this.isVerified = isVerified;
    }

    public void settOtpPinEntered(String tOtpPinEntered) {
        this.tOtpPinEntered = tOtpPinEntered;
    }

    /**
     * Assigns each argument to the field of the same name, except highlightState, which goes to
     * highlightStatus. isSpecialNeed is a Boolean that is unboxed, so passing null throws
     * NullPointerException. Every field not listed keeps its default.
     */
    public PassengerInformation(int stwId,
								int gender, 
								String displayName,
								String phoneNo, 
								String callMethod, 
								Boolean isSpecialNeed,
								String alternateSequence,
								String verificationSequence,
								Locality pickupLocation, 
								Locality dropLocation, 
								Date pickUpTime, 
								Date dropOffTime, 
								int highlightState,
								int securityStatus,
								boolean isSignoffViolationAlertEnabled,
								int signoffGeofenceInMeters,
								String pinHash) {  		
		this.stwId = stwId;
		this.gender = gender;
		this.displayName = displayName;
		this.phoneNo = phoneNo;
		this.callMethod = callMethod;		
		this.isSpecialNeed = isSpecialNeed;
		this.alternateSequence = alternateSequence;
		this.verificationSequence = verificationSequence;	
		this.pickupLocation = pickupLocation;
		this.dropLocation = dropLocation;		
		this.pickUpTime = pickUpTime;		
		this.dropOffTime = dropOffTime;		
		this.highlightStatus = highlightState;
		this.securityStatus = securityStatus;
		this.isSignoffViolationAlertEnabled = isSignoffViolationAlertEnabled;
		this.signoffGeofenceInMeters = signoffGeofenceInMeters;
		this.pinHash = pinHash;
	}

	/**
	 * Same as the previous constructor plus the contract-based and escort-required flags. The same
	 * null rule applies to isSpecialNeed.
	 */
	public PassengerInformation(int stwId,
								int gender, 
								String displayName,
								String phoneNo, 
								String callMethod, 
								Boolean isSpecialNeed,
								String alternateSequence,
								String verificationSequence,
								Locality pickupLocation, 
								Locality dropLocation, 
								Date pickUpTime, 
								Date dropOffTime, 
								int highlightState,
								int securityStatus,
								boolean isSignoffViolationAlertEnabled,
								int signoffGeofenceInMeters,
								String pinHash,
								boolean isEmployeeContractBased,
								boolean isSpecialNeedEscortRequired) {
		this.stwId = stwId;
		this.gender = gender;
		this.displayName = displayName;
		this.phoneNo = phoneNo;
		this.callMethod = callMethod;
		this.isSpecialNeed = isSpecialNeed;
		this.alternateSequence = alternateSequence;
		this.verificationSequence = verificationSequence;
		this.pickupLocation = pickupLocation;
		this.dropLocation = dropLocation;
		this.pickUpTime = pickUpTime;
		this.dropOffTime = dropOffTime;
		this.highlightStatus = highlightState;
		this.securityStatus = securityStatus;
		this.isSignoffViolationAlertEnabled = isSignoffViolationAlertEnabled;
		this.signoffGeofenceInMeters = signoffGeofenceInMeters;
		this.pinHash = pinHash;
		this.isEmployeeContractBased = isEmployeeContractBased;
		this.isSpecialNeedEscortRequired = isSpecialNeedEscortRequired;
	}

	/**
	 * Extends the previous constructor with the consent flag. All other fields, including every
	 * actual-ride field, stay at their defaults.
	 */
	public PassengerInformation(int stwId,
								int gender, 
								String displayName,
								String phoneNo, 
								String callMethod, 
								Boolean isSpecialNeed,
								String alternateSequence,
								String verificationSequence,
								Locality pickupLocation, 
								Locality dropLocation, 
								Date pickUpTime, 
								Date dropOffTime, 
								int highlightState,
								int securityStatus,
								boolean isSignoffViolationAlertEnabled,
								int signoffGeofenceInMeters,
								String pinHash,
								boolean isEmployeeContractBased,
								boolean isSpecialNeedEscortRequired,
								boolean didEmployeeGiveConsent) {
		this.stwId = stwId;
		this.gender = gender;
		this.displayName = displayName;
		this.phoneNo = phoneNo;
		this.callMethod = callMethod;
		this.isSpecialNeed = isSpecialNeed;
		this.alternateSequence = alternateSequence;
		this.verificationSequence = verificationSequence;
		this.pickupLocation = pickupLocation;
		this.dropLocation = dropLocation;
		this.pickUpTime = pickUpTime;
		this.dropOffTime = dropOffTime;
		this.highlightStatus = highlightState;
		this.securityStatus = securityStatus;
		this.isSignoffViolationAlertEnabled = isSignoffViolationAlertEnabled;
		this.signoffGeofenceInMeters = signoffGeofenceInMeters;
		this.pinHash = pinHash;
		this.isEmployeeContractBased = isEmployeeContractBased;
		this.isSpecialNeedEscortRequired = isSpecialNeedEscortRequired;
		this.didEmployeeGiveConsent = didEmployeeGiveConsent;
	}
	
	/**
	 * Copies every instance field, including both forms of the actual times, so the copy's long
	 * and Date pairs stay in agreement. The copy is shallow: Dates, Localities and GPS locations
	 * are shared with ref, so changing one of those objects affects both. A field added to the
	 * class needs its own line here, or copies silently lose it. A null ref throws
	 * NullPointerException.
	 */
	public PassengerInformation(PassengerInformation ref) {
		
		this.gender = ref.gender;
		this.displayName = ref.displayName;
		this.phoneNo = ref.phoneNo;
		this.callMethod = ref.callMethod;
		this.isSpecialNeed = ref.isSpecialNeed;
		this.pickupLocation = ref.pickupLocation;
		this.pickUpTime = ref.pickUpTime;
		this.dropLocation = ref.dropLocation;
		this.dropOffTime = ref.dropOffTime;
		this.highlightStatus = ref.highlightStatus;
		this.stwId = ref.stwId;
		this.verificationSequence=ref.verificationSequence;
		this.alternateSequence = ref.alternateSequence;
		this.actualTextEntered = ref.actualTextEntered;
		this.signInMethod = ref.signInMethod;
		this.employeeTreatedAs = ref.employeeTreatedAs;
		this.actualPickUpTime = ref.actualPickUpTime;
		this.actualSignOffTime = ref.actualSignOffTime;

		this.newActualPickUpTime = ref.newActualPickUpTime;
		this.newActualSignOffTime = ref.newActualSignOffTime;
		
		this.actualPickupLocation = ref.actualPickupLocation;
		this.actualSignOffLocation = ref.actualSignOffLocation;
		
		this.pickupDistanceFromStartPoint = ref.pickupDistanceFromStartPoint;
		this.signOffDistanceFromStartPoint = ref.signOffDistanceFromStartPoint;
		
		this.isPicked = ref.isPicked;
		this.isSignedOff = ref.isSignedOff;
		this.isDriverSignedOff = ref.isDriverSignedOff;
		this.isVerified = ref.isVerified;
		
		this.securityStatus = ref.securityStatus;
		this.isMarkedNoShowByDriver = ref.isMarkedNoShowByDriver;
		this.noshowEventLocation = ref.noshowEventLocation;
		this.noShowEventTimestamp = ref.noShowEventTimestamp;
		
		this.isSignoffViolationAlertEnabled = ref.isSignoffViolationAlertEnabled;
		this.signoffGeofenceInMeters = ref.signoffGeofenceInMeters;
		this.isEmployeeSignedOffUsingPin = ref.isEmployeeSignedOffUsingPin;
		
		this.autoSignoffLocation = ref.autoSignoffLocation;
		this.signInSource = ref.signInSource;
		this.pinHash = ref.pinHash;
		this.allocatedSeatNumber = ref.allocatedSeatNumber;
		this.isEmployeeContractBased = ref.isEmployeeContractBased;
		this.isSpecialNeedEscortRequired = ref.isSpecialNeedEscortRequired;
		this.didEmployeeGiveConsent = ref.didEmployeeGiveConsent;
		this.employeeType = ref.employeeType;
		
		this.isDriverSignedIn = ref.isDriverSignedIn;
		this.tOtpPinEntered = ref.tOtpPinEntered;
		this.spotGuestId = ref.spotGuestId;
	}
}
