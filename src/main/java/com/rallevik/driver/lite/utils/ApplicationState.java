/*
 * Holds the app's runtime status in one object: device readings such as battery, GPS, radio and
 * power mode, several kinds of location, polling and failure counters, and the current duty as a
 * TrackInformation. Most members are plain getters and setters. The duty-derived getters fall back
 * to a zero or empty value when no duty is set, except getDutyStartTime and getLegUUID, which read
 * the duty directly. Emergency state is also published through LiveData so observers hear of each
 * change, and a copy constructor makes a snapshot of most of the fields.
 */
package com.rallevik.driver.lite.utils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.pelmevan.pc.trackinformation.TrackInformation;
import com.rallevik.driver.lite.models.ASTW_GPSLocation;

import java.util.Date;
import java.util.List;

public class ApplicationState {

    /**
     * Power mode values passed to setPowerMode; NOT_INITIALIZED is 0, which is also the default of
     * the int powerMode field before any mode is set.
     */
    public static final int NOT_INITIALIZED = 0;
    public static final int HIGH_POWER_MODE = 1;
    public static final int MEDIUM_POWER_MODE = 2;
    public static final int LOW_POWER_MODE = 3;
    public static final long INVALID_TIME = -1;
    /**
     * Backs getEmegencyStateChange; it is only written by setEmergencyState, keeping it in step
     * with the emergencyState field.
     */
    private MutableLiveData<Integer> mutableEmergencyState = new MutableLiveData<>();
    protected boolean isSleepModeOn;
    protected boolean isAeroplaneModeOn;
    protected boolean isPowerConnected;
    protected int GPRSState;
    protected boolean isGPSOn;
    protected int batteryLevel;
    protected int batteryTemperature;
    protected int batteryVoltage;
    protected int batteryHealth;
    protected long lastSuccessFullTime;
    protected long lastPollTime;
    protected int failureCount;
    protected int pendingRequests;
    protected int powerMode;
    protected boolean isCommunicationAlertModeOn;
    private ASTW_GPSLocation currentLocation;
    private ASTW_GPSLocation lastLocation;
    private ASTW_GPSLocation networkLocation;
    private ASTW_GPSLocation currentFusedLocation;
    private ASTW_GPSLocation lastKnownAccurateLocation;
    private TrackInformation duty;
    private int emergencyState;
    private String appVersion;
    private String tripUUID;
    private boolean isTripInProgress;
    private List<String> provisionedSites;
    private String displayedUUID;

    /**
     * Copies fields by reference, so the copy shares the same location and duty objects as the
     * source. tripUUID, isTripInProgress, provisionedSites, displayedUUID, lastFusedLocation,
     * nextTripStartTime and numTrips are not copied and keep their defaults, and the copy gets its
     * own new LiveData with no observers.
     */
    public ApplicationState(ApplicationState applicationState) {
        this.isSleepModeOn = applicationState.isSleepModeOn;
        this.isAeroplaneModeOn = applicationState.isAeroplaneModeOn;
        this.isPowerConnected = applicationState.isPowerConnected;
        this.GPRSState = applicationState.GPRSState;
        this.isGPSOn = applicationState.isGPSOn;
        this.batteryLevel = applicationState.batteryLevel;
        this.batteryTemperature = applicationState.batteryTemperature;
        this.batteryVoltage = applicationState.batteryVoltage;
        this.batteryHealth = applicationState.batteryHealth;
        this.lastSuccessFullTime = applicationState.lastSuccessFullTime;
        this.lastPollTime = applicationState.lastPollTime;
        this.failureCount = applicationState.failureCount;
        this.pendingRequests = applicationState.pendingRequests;
        this.powerMode = applicationState.powerMode;
        this.isCommunicationAlertModeOn = applicationState.isCommunicationAlertModeOn;
        this.currentLocation = applicationState.currentLocation;
        this.lastLocation = applicationState.lastLocation;
        this.networkLocation = applicationState.networkLocation;
        this.currentFusedLocation = applicationState.currentFusedLocation;
        this.lastKnownAccurateLocation = applicationState.lastKnownAccurateLocation;
        this.duty = applicationState.duty;
        this.emergencyState = applicationState.emergencyState;
        this.appVersion = applicationState.appVersion;
    }
    public ApplicationState() {
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getBatteryHealth() {
        return batteryHealth;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public int getBatteryTemperature() {
        return batteryTemperature;
    }

    public int getBatteryVoltage() {
        return batteryVoltage;
    }

    public ASTW_GPSLocation getCurrentFusedLocation() {
        return currentFusedLocation;
    }

    public ASTW_GPSLocation getCurrentLocation() {
        return currentLocation;
    }

    public String getDisplayedUUID() {
        return displayedUUID;
    }

    public TrackInformation getDuty() {
        return duty;
    }

    /**
     * Returns 0 when no duty is set, so callers get a distance even before a duty starts.
     */
    public float getDutyDistance() {
        return duty == null ? 0 : duty.dutyDistance;
    }

    /**
     * Reads the duty without a null check, so it must only be called while isDutyInProgress is
     * true.
     */
    public long getDutyStartTime() {
        return duty.getStartTime().getTime();
    }

    /**
     * Elapsed milliseconds since the duty began, e.g. a start of 1,000,000 ms and a current time
     * of 1,060,000 ms gives 60,000. With no duty it returns 0.
     */
    public long getDutyTime() {
        if (duty == null) return 0;
        return System.currentTimeMillis() - duty.getStartTime().getTime();
    }
    /**
     * Returns an empty string rather than null when no duty is set.
     */
    public String getDutyUUID() {
        return duty == null ? "" : duty.getUUID();
    }

    /**
     * Exposes the emergency state as read-only LiveData so observers cannot post values
     * themselves.
     */
    public LiveData<Integer> getEmegencyStateChange() {
        return mutableEmergencyState;
    }

    public int getEmergencyState() {
        return emergencyState;
    }

    public int getFailureCount() {
        return failureCount;
    }

    public int getGPRSState() {
        return GPRSState;
    }

    public ASTW_GPSLocation getLastFusedLocation() {
        return lastFusedLocation;
    }

    /**
     * Set only through setLastFusedLocation; it is kept apart from currentFusedLocation, which
     * setFusedLocation writes.
     */
    private ASTW_GPSLocation lastFusedLocation;

    public ASTW_GPSLocation getLastKnownAccurateLocation() {
        return lastKnownAccurateLocation;
    }

    public ASTW_GPSLocation getLastLocation() {
        return lastLocation;
    }
    public long getLastPollTime() {
        return lastPollTime;
    }
    public long getLastSuccessFullTime() {
        return lastSuccessFullTime;
    }
    public float getLegDistance() {
        return duty == null ? 0 : duty.legDistance;
    }
    /**
     * Like getDutyStartTime, this dereferences duty with no fallback and needs a duty to be set.
     */
    public String getLegUUID() {
        return duty.getLegUUID();
    }
    public ASTW_GPSLocation getNetworkLocation() {
        return networkLocation;
    }
    public long getNextTripStartTime() {
        return nextTripStartTime;
    }

    private long nextTripStartTime;

    public int getNumTrips() {
        return numTrips;
    }

    private int numTrips;

    public int getPendingRequests() {
        return pendingRequests;
    }

    public int getPowerMode() {
        return powerMode;
    }

    public List<String> getProvisionedSites() {
        return provisionedSites;
    }
    /**
     * With no duty it returns a new Date holding the current time, so the value changes from call
     * to call.
     */
    public Date getStartTime() {
        return duty == null ? new Date() : duty.getStartTime();
    }
    public String getTripUUID() {
        return tripUUID;
    }


    /**
     * Adds one to the counter; setFailureCount can overwrite it with any value.
     */
    public void incrementFailureCount() {
        failureCount++;
    }

    public boolean isAeroplaneModeOn() {
        return isAeroplaneModeOn;
    }

    public boolean isCommunicationAlertModeOn() {
        return isCommunicationAlertModeOn;
    }

    /**
     * Duty status is decided only by whether duty is non-null, independently of the
     * isTripInProgress flag.
     */
    public boolean isDutyInProgress() {
        return duty != null;
    }

    public boolean isGPSOn() {
        return isGPSOn;
    }


    public boolean isPowerConnected() {
        return isPowerConnected;
    }

    public boolean isSleepModeOn() {
        return isSleepModeOn;
    }


    public boolean isTripInProgress() {
        return isTripInProgress;
    }

    public void setAeroplaneModeOn(boolean aeroplaneModeOn) {
        isAeroplaneModeOn = aeroplaneModeOn;
    }


    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
    public void setBatteryHealth(int batteryHealth) {
        this.batteryHealth = batteryHealth;
    }
    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }
    public void setBatteryTemperature(int batteryTemperature) {
        this.batteryTemperature = batteryTemperature;
    }
    public void setBatteryVoltage(int batteryVoltage) {
        this.batteryVoltage = batteryVoltage;
    }
    public void setCommunicationAlertModeOn(boolean communicationAlertModeOn) {
        isCommunicationAlertModeOn = communicationAlertModeOn;
    }
    public void setCurrentLocation(ASTW_GPSLocation currentLocation) {
        this.currentLocation = currentLocation;
    }

    public void setDisplayedUUID(String displayedUUID) {
        this.displayedUUID = displayedUUID;
    }

    /**
     * Passing null ends the duty: the distance and time getters then return 0, and
     * getDutyStartTime and getLegUUID can no longer be used.
     */
    public void setDuty(TrackInformation trackInformation) {
        this.duty = trackInformation;
    }

    /**
     * Ignored when no duty is set, so a distance set before setDuty is lost. It writes the duty's
     * field directly, while setLegDistance goes through the duty's setter.
     */
    public void setDutyDistance(float dutyDistance) {
        if (duty == null) return;
        duty.dutyDistance = dutyDistance;
    }

    /**
     * Stores the value for getEmergencyState first, then posts it to observers. postValue may be
     * called from any thread and delivers later on the main thread, and if several values are
     * posted before delivery, observers see only the last.
     */
    public void setEmergencyState(int emergencyState) {
        this.emergencyState = emergencyState;
        mutableEmergencyState.postValue(emergencyState);
    }

    public void setFailureCount(int failureCount) {
        this.failureCount = failureCount;
    }

    /**
     * Writes currentFusedLocation, which is read by getCurrentFusedLocation.
     */
    public void setFusedLocation(ASTW_GPSLocation currentFusedLocation) {
        this.currentFusedLocation = currentFusedLocation;
    }

    public void setGPRSState(int GPRSState) {
        this.GPRSState = GPRSState;
    }

    public void setGPSOn(boolean GPSState) {
        isGPSOn = GPSState;
    }

    public void setLastFusedLocation(ASTW_GPSLocation location) {
        this.lastFusedLocation = location;
    }
    public void setLastKnownAccurateLocation(ASTW_GPSLocation lastKnownAccurateLocation) {
        this.lastKnownAccurateLocation = lastKnownAccurateLocation;
    }
    public void setLastLocation(ASTW_GPSLocation lastLocation) {
        this.lastLocation = lastLocation;
    }
    public void setLastPollTime(long lastPollTime) {
        this.lastPollTime = lastPollTime;
    }
    public void setLastSuccessFullTime(long lastSuccessFullTime) {
        this.lastSuccessFullTime = lastSuccessFullTime;
    }
    /**
     * Like setDutyDistance, this does nothing while no duty is set.
     */
    public void setLegDistance(float legDistance) {
        if (duty == null) return;
        duty.setLegDistance(legDistance);
    }
    public void setNetworkLocation(ASTW_GPSLocation networkLocation) {
        this.networkLocation = networkLocation;
    }
    public void setNextTripStartTime(long nextTripStartTime) {
        this.nextTripStartTime = nextTripStartTime;
    }
    public void setNumTrips(int numTrips) {
        this.numTrips = numTrips;
    }
    public void setPendingRequests(int pendingRequests) {
        this.pendingRequests = pendingRequests;
    }
    public void setPowerConnected(boolean powerConnected) {
        isPowerConnected = powerConnected;
    }
    public void setPowerMode(int powerMode) {
        this.powerMode = powerMode;
    }
    public void setProvisionedSites(List<String> provisionedSites) {
        this.provisionedSites = provisionedSites;
    }
    public void setSleepModeOn(boolean sleepModeOn) {
        isSleepModeOn = sleepModeOn;
    }
    public void setTripInProgress(boolean tripInProgress) {
        isTripInProgress = tripInProgress;
    }
    public void setTripUUID(String tripUUID) {
        this.tripUUID = tripUUID;
    }

}
