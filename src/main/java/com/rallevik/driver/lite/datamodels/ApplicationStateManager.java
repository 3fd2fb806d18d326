/*
 * Holds the app's live runtime state: power, battery, connectivity, GPS, network and fused
 * locations, emergency, duty and trip data, sync counters and identity values. Setters write into
 * one shared ApplicationState, and some of them then call broadcastStateChange with a numeric
 * event code. That step posts duty or trip changes to LiveData and sends a km/h speed message for
 * location updates. Getters return values, placeholder locations, snapshot objects, a JSON dump or
 * a semicolon-delimited status line. Driver identity comes from SharedPrefsManager, and in
 * multi-driver mode it also depends on whether a duty is in progress.
 */
package com.rallevik.driver.lite.datamodels;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.pelmevan.pc.appstate.AppStatistics;
import com.pelmevan.pc.appstate.DeviceState;
import com.pelmevan.pc.appstate.RealTimeTrackingData;
import com.pelmevan.pc.trackinformation.TrackInformation;
import com.rallevik.driver.lite.models.ASTW_GPSLocation;
import com.rallevik.driver.lite.models.ProfileModel;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.ApplicationState;
import com.rallevik.driver.lite.utils.STW_Gson;

import app.injection.AppSettings;

/**
 * Most getters and setters delegate to appState, so every caller that shares an instance sees the
 * same state; only smsContactTime, isUpgradePending, safetyMode, imei and buid live outside it and
 * are left out of getBaseAppState's JSON.
 */
public class ApplicationStateManager {

    /**
     * Ends every field in getDeviceInfo, including the last one, so that string always ends with a
     * semicolon.
     */
    private static final String FIELD_DELIMITER = ";";
    /**
     * Public and static with no initialisation here; reinit only clears it back to null.
     */
    public static ApplicationStateManager singleton;
    private String buid;
    private String imei;
    /**
     * Shared state object that almost every accessor below reads or writes; getBaseAppState
     * serializes a copy of it.
     */
    protected ApplicationState appState = new ApplicationState();
    /**
     * Stays null until setBuid runs, so non-forced setPowerMode throws NullPointerException if
     * called before setBuid.
     */
    private SharedPrefsManager appPropManager;
    private AppSettings mainHandler;
    private STW_Gson mGSON = new STW_Gson();
    private long smsContactTime;
    private boolean isUpgradePending = false;
    /**
     * Receives only the event codes 601 and 602, through broadcastStateChange.
     */
    private MutableLiveData<Integer> mutableDutyStatus = new MutableLiveData<>();
    /**
     * Posted by setTripInProgress with the same flag it stores in appState.
     */
    private MutableLiveData<Boolean> mutableTripStatus = new MutableLiveData<>();
    private boolean safetyMode = false;

    public int getPowerMode() {
        return appState.getPowerMode();
    }

    public void setPowerMode(int powerMode) {
        appState.setPowerMode(powerMode);
    }

    /**
     * A forced call sets mode 1 directly and broadcasts nothing. Otherwise the two battery
     * thresholds are read from the buid-scoped preferences, the mode is derived from them, and
     * event 614 is broadcast.
     */
    public void setPowerMode(int batteryLevel, boolean forced){
        if(forced){
            setPowerMode(1);
        } else {
            int low = appPropManager.getInt(SharedPrefsManager.Key.LOW_POWER_LIMIT);
            int ultraLow = appPropManager.getInt(SharedPrefsManager.Key.ULTRA_LOW_POWER_LIMIT);
            setPowerMode(batteryLevel, low, ultraLow);
            broadcastStateChange(614);
        }
    }

    /**
     * Example with low 30 and ultraLow 15: level 40 gives mode 1, level 20 gives mode 2, and
     * levels 15 and 10 give mode 3 because the middle band excludes ultraLow itself. If low is not
     * above ultraLow + 1, mode 2 can never be chosen.
     */
    private void setPowerMode(int batteryLevel, int powerLowLevelLimit, int powerUltraLowLevelLimit) {
        if (batteryLevel >= powerLowLevelLimit) {
            setPowerMode(1);
        } else if (batteryLevel < powerLowLevelLimit && batteryLevel > powerUltraLowLevelLimit) {
            setPowerMode(2);
        } else {
            setPowerMode(3);
        }
    }

    public void setAppVersion(String appVersion) {
        appState.setAppVersion(appVersion);
    }

    /**
     * Clears only the static reference; this instance and its state are left untouched.
     */
    public void reinit() {
        singleton = null;
    }

    /**
     * setDuty runs before the broadcast so that codes 603 and 604 serialize the new duty rather
     * than the old one.
     */
    public void resetDutyState(TrackInformation trackInformation, int dutyState) {
        setDuty(trackInformation);
        broadcastStateChange(dutyState);
    }

    /**
     * Maps an event code to its effect. Codes 601 and 602 post themselves to the duty LiveData,
     * and 608 computes and sends the speed. The other codes copy the matching appState values into
     * a local Bundle under fixed keys. Unknown codes do nothing.
     */
    private void broadcastStateChange(int field) {
        Bundle bundle = new Bundle();

        switch (field) {
            case 601:
            case 602:
                // postValue is the LiveData call meant for non-main threads; if several values are
                // posted before the main thread runs, observers may see only the latest.
                mutableDutyStatus.postValue(field);
                break;
            case 603:
            case 604:
                TrackInformation trackInformation = appState.getDuty();

                // A null duty simply leaves the "duty" key absent.
                if (null != trackInformation) {
                    bundle.putString("duty", mGSON.convertToJson(trackInformation, TrackInformation.class));
                }
                break;
            case 606:
                bundle.putInt("batteryTemp", appState.getBatteryTemperature());
                bundle.putInt("batteryHealth", appState.getBatteryHealth());
                bundle.putInt("batteryVoltage", appState.getBatteryVoltage());
                bundle.putInt("batteryLevel", appState.getBatteryLevel());
                break;

            case 607:
                bundle.putBoolean("isPowerConnected", appState.isPowerConnected());
                break;

            case 608: {

                bundle.putParcelable("currentLocation", appState.getCurrentLocation());

                bundle.putParcelable("lastLocation", appState.getLastLocation());

                // Speed stays 0 when there is no current fix, so the message still goes out,
                // carrying zero.
                float currentSpeed = 0;

                if (appState.getCurrentLocation() != null) {
                    currentSpeed = appState.getCurrentLocation().getSpeed();
                }

                // m/s to km/h
                int speed = (int) (18f * currentSpeed / 5f);

                // Example: 10 m/s gives 36 km/h, and 5.5 m/s gives 19.8, which the int cast
                // truncates to 19.
                AppSettings.getInstance().sendMessage(1225, speed, 0);

            }

            break;

            case 609:
                bundle.putParcelable("networkLocation", appState.getNetworkLocation());
                break;

            case 610:
                bundle.putBoolean("gpsFixState", appState.isGPSOn());
                break;

            case 611:
                bundle.putInt("gprsState", appState.getGPRSState());
                break;

            case 612:
            // Codes 612 and 613 produce the same output; setEmergencyState picks which one to
            // send.
            case 613:
                bundle.putInt("emergencyState", getEmergencyState());
                break;

            case 614:
                bundle.putInt("powerMode", appState.getPowerMode());
                break;

            case 615: {
                bundle.putParcelable("fusedLocation", appState.getCurrentFusedLocation());
                break;
            }

        }

    }

    public ApplicationState getAppState() {
        return appState;
    }

    public int getEmergencyState() {
        return appState.getEmergencyState();
    }

    /**
     * Builds a new AppStatistics snapshot on every call, so later state changes do not show up in
     * an object already returned.
     */
    public AppStatistics getBusinessAppStats() {
        AppStatistics appStatistics = new AppStatistics(2);
        appStatistics.setLastSuccessFullTime(appState.getLastSuccessFullTime());
        appStatistics.setLastPollTime(appState.getLastPollTime());
        appStatistics.setFailureCount(appState.getFailureCount());
        appStatistics.setPendingRequests(appState.getPendingRequests());
        return appStatistics;
    }

    /**
     * Reads preferences for the buid passed in, not the stored field. Only multi-driver mode with
     * a duty in progress uses the current-driver number; every other case uses the standard driver
     * number.
     */
    public String getCurrentDriverPhoneNumber(final String buid){
        SharedPrefsManager sharedPrefsManager = new SharedPrefsManager(buid);
        return sharedPrefsManager.getBoolean(SharedPrefsManager.Key.ENABLE_MULTI_DRIVER) ? isDutyInProgress() ? sharedPrefsManager.getString(SharedPrefsManager.Key.CURRENT_DRIVER_PHONE_NUMBER) : sharedPrefsManager.getString(SharedPrefsManager.Key.DRIVER_PHONE_NUMBER) : sharedPrefsManager.getString(SharedPrefsManager.Key.DRIVER_PHONE_NUMBER);
    }

    public boolean isEmergencyStarted() {
        // Only 1041 counts as started; setEmergencyState also maps 1041 to event 612.
        return appState.getEmergencyState() == 1041;
    }

    /**
     * Never returns null: without a network fix it returns a zero-coordinate location stamped with
     * the current time and built with 2 as the last constructor argument.
     */
    public ASTW_GPSLocation getNetworklocation() {

        ASTW_GPSLocation location = appState.getNetworkLocation();

        if (location == null) {

            location = new ASTW_GPSLocation(0, 0, System.currentTimeMillis(), 0, 0, 0, 0, 2);

        }

        return location;

    }

    /**
     * Never returns null and does no staleness check, unlike getCurrentLocation; its placeholder
     * uses 1 as the last constructor argument.
     */
    public ASTW_GPSLocation getLastGPSLocation() {

        ASTW_GPSLocation location = appState.getCurrentLocation();

        if (location == null) {

          location = new ASTW_GPSLocation(0, 0, System.currentTimeMillis(), 0, 0, 0, 0, 1);

        }

        return location;

    }

    public String getAppVersion() {
        return appState.getAppVersion();
    }

    /**
     * Serializes a copy built by ApplicationState's copy constructor rather than the live object;
     * the fields held only by this manager are not included.
     */
    public String getBaseAppState() {

        ApplicationState applicationState = new ApplicationState(this.appState);

        return new Gson().toJson(applicationState, ApplicationState.class);

    }

    /**
     * Copies selected appState fields into a new DeviceState on each call; locations, duty and
     * trip data are not included.
     */
    public DeviceState getDeviceState() {

        DeviceState deviceState = new DeviceState();
        deviceState.setSleepModeOn(appState.isSleepModeOn());
        deviceState.setAeroplaneModeOn(appState.isAeroplaneModeOn());
        deviceState.setPowerConnected(appState.isPowerConnected());
        deviceState.setGPRSState(appState.getGPRSState());
        deviceState.setGPSOn(appState.isGPSOn());
        deviceState.setBatteryLevel(appState.getBatteryLevel());
        deviceState.setBatteryTemperature(appState.getBatteryTemperature());
        deviceState.setBatteryVoltage(appState.getBatteryVoltage());
        deviceState.setBatteryHealth(appState.getBatteryHealth());
        deviceState.setLastSuccessFullTime(appState.getLastSuccessFullTime());
        deviceState.setFailureCount(appState.getFailureCount());
        deviceState.setPendingRequests(appState.getPendingRequests());
        deviceState.setPowerMode(appState.getPowerMode());

        return deviceState;
    }

    public boolean isPowerConnected() {
        return appState.isPowerConnected();
    }

    public ASTW_GPSLocation getLastKnownAccurateLocation() {
        return appState.getLastKnownAccurateLocation();
    }

    public void setSafetyModeOn(boolean mode) {
        safetyMode = mode;
    }

    /**
     * A null location is still stored, so later reads see no fix. The 608 broadcast, and with it
     * the speed message, happens only for a non-null fix.
     */
    public void setCurrentLocation(ASTW_GPSLocation location) {

        appState.setCurrentLocation(location);

        if (location == null) {
            return;
        }

        broadcastStateChange(608);

    }

    public void setLastLocation(ASTW_GPSLocation location) {
        appState.setLastLocation(location);
    }

    public void setLastKnownAccurateLocation(ASTW_GPSLocation location) {
        appState.setLastKnownAccurateLocation(location);
    }

    /**
     * Unlike setCurrentLocation, this broadcasts 609 even when the location is null.
     */
    public void setNetworkLocation(ASTW_GPSLocation location) {

        appState.setNetworkLocation(location);
        broadcastStateChange(609);

    }
   public void setCurrentFusedLocation(ASTW_GPSLocation location) {

        appState.setFusedLocation(location);
        broadcastStateChange(615);

    }

    public void setLastFusedLocation(ASTW_GPSLocation location) {
        appState.setLastFusedLocation(location);
    }

    public void setGPSFixState(boolean on) {

        appState.setGPSOn(on);

        broadcastStateChange(610);

    }

    public void setGPRSState(int gprsState) {

        appState.setGPRSState(gprsState);

        broadcastStateChange(611);

    }

    /**
     * The state is stored first and then read back to choose the event. 1040 maps to 613 and 1041
     * to 612; any other value is stored with no broadcast.
     */
    public void setEmergencyState(int emergencyState) {

        appState.setEmergencyState(emergencyState);

        switch (getEmergencyState()) {

            case 1040:
                broadcastStateChange(613);
                break;

            case 1041:
                broadcastStateChange(612);
                break;

        }

    }

    public void setVoltage(int voltage) {
        appState.setBatteryVoltage(voltage);
    }

    /**
     * Only the level triggers event 606, though that event reads temperature, health and voltage
     * too. Set those three first if they should match the same reading.
     */
    public void setBatteryLevel(int level) {
        appState.setBatteryLevel(level);
        broadcastStateChange(606);
    }

    public void setPowerConnected(boolean on) {

        appState.setPowerConnected(on);

        broadcastStateChange(607);

    }

    public void setBatteryHealth(int health) {
        appState.setBatteryHealth(health);
    }

    public void setBatteryTemperature(int temp) {
        appState.setBatteryTemperature(temp);
    }

    public void setDuty(TrackInformation trackInformation) {
        appState.setDuty(trackInformation);
    }

    public void setLastPollTime(long lastPollTime) {
        appState.setLastPollTime(lastPollTime);
    }

    public void setLastSuccessFullTime(long lastSuccess) {
        appState.setLastSuccessFullTime(lastSuccess);
    }

    public void setPendingRequests(int pendingRequests) {
        appState.setPendingRequests(pendingRequests);
    }

    public void setSMSContactTime(long smsContactTime) {
        this.smsContactTime = smsContactTime;
    }

    public void setNumtrip(int nums) {
        appState.setNumTrips(nums);
    }

    public void setDisplayedTripUUID(String uuid) {
        appState.setDisplayedUUID(uuid);
    }

    public void setTripUUID(String uuid) {
        appState.setTripUUID(uuid);
    }

    public void incrementFailureCount() {
        appState.incrementFailureCount();
    }

    public void setFailureCount(int failureCount) {
        appState.setFailureCount(failureCount);
    }

    /**
     * Writes the leg distance, the same value getTripDistance returns; unlike setLegDistance it
     * does not take the object lock.
     */
    public void setTripDistance(float distance) {
        appState.setLegDistance(distance);
    }

    /**
     * Synchronized on this instance, like setDutyDistance and getRealTimeTrackingData, so distance
     * writes through these methods do not interleave with a tracking-data read.
     */
    public synchronized void setLegDistance(float tripDist) {

        appState.setLegDistance(tripDist);

    }

    public LiveData<Integer> getDutyStatus() {
        return mutableDutyStatus;
    }

    public LiveData<Boolean> getTripStatus() {
        return mutableTripStatus;
    }

    /**
     * Stores the flag and posts it to the trip LiveData, so observers and isTripInProgress agree
     * once the post is delivered.
     */
    public void setTripInProgress(boolean mode) {

        appState.setTripInProgress(mode);

        mutableTripStatus.postValue(mode);

    }

    public String getLegUUID() {
        return appState.getLegUUID();
    }

    public String getDutyUUID() {
        return appState.getDutyUUID();
    }

    public int getBearing() {
        // Returns 0 when there is no fix; otherwise the float bearing is truncated toward zero.
        return null == appState.getCurrentLocation() ? 0 : (int) appState.getCurrentLocation().getBearing();
    }

    public long getLastPollTime() {
        return appState.getLastPollTime();
    }

    public int getBatteryLevel() {
        return appState.getBatteryLevel();
    }

    public int getBatteryTemperature() {
        return appState.getBatteryTemperature();
    }

    public long getSMSContactTime() {
        return smsContactTime;
    }

    public long getLastSuccesFullTime() {
        return appState.getLastSuccessFullTime();
    }

    public int getPendingRequests() {
        return appState.getPendingRequests();
    }


    public boolean isAeroplaneModeOn() {
        return appState.isAeroplaneModeOn();
    }

    public boolean isDutyInProgress() {

        return appState.isDutyInProgress();

    }

    public boolean isSleepModeCommunicationOn() {

        return appState.isSleepModeOn();

    }

    public boolean isCommunicationAlertModeOn() {

        return appState.isCommunicationAlertModeOn();

    }

    public boolean isAllDataSent() {
        // True only when the pending count is exactly zero.
        return appState.getPendingRequests() == 0;
    }

    public boolean isTripInProgress() {
        return appState.isTripInProgress();
    }

    public void setCommunicationAlertModeOn(boolean on) {

        appState.setCommunicationAlertModeOn(on);

    }

    public void setAeroplaneModeOn(boolean on) {

        appState.setAeroplaneModeOn(on);
    }

    public void setSleepModeCommunicationOn(boolean on) {

        appState.setSleepModeOn(on);

    }

    public void setMainHandler(AppSettings mainHandler) {
        this.mainHandler = mainHandler;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * Also rebuilds the preferences manager for this buid, which the threshold lookup in
     * setPowerMode depends on.
     */
    public void setBuid(String buid) {
        this.buid = buid;
        this.appPropManager = new SharedPrefsManager(buid);
    }

    /**
     * A null or empty stored value falls back to the first-slot IMEI read through the application
     * context. The result is not cached, so each such call reads it again.
     */
    public String getImei() {

        if (!TextUtils.isEmpty(imei)) {
            return imei;
        } else {
            return AppUtils.getFirstSlotImeiNumber(MyApplication.appContext);
        }
    }

    /**
     * A null or empty stored buid falls back to AppUtils on every call; the fallback is not saved
     * back into the field.
     */
    public String getBuid() {

        if (!TextUtils.isEmpty(buid)) {
            return buid;
        } else {
            return new AppUtils().getCurrentBuid();
        }
    }

    public long getNextTripStartTime() {
        return appState.getNextTripStartTime();
    }

    public void setNextTripStartTime(long time) {
        appState.setNextTripStartTime(time);
    }


    /**
     * A next-trip time of -1 means none is scheduled. The buffer is stored in seconds and turned
     * into milliseconds. Example: a buffer of 600 gives 600000 ms; a trip due in 5 minutes leaves
     * 300000 ms, which is less, so the result is true. A start time already past gives a negative
     * difference and also returns true.
     */
    public boolean isTripStartClose(SharedPrefsManager mSharedPPref) {

        boolean isTripStartClose = false;

        long tripStartTime = appState.getNextTripStartTime();

        if (tripStartTime == -1) {
            return false;
        }

        long timeForAlert = mSharedPPref.getLong(SharedPrefsManager.Key.TRIP_START_BUFFER) * 1000;

        long timeDifference = tripStartTime - System.currentTimeMillis();

        if (timeDifference < timeForAlert) {

            isTripStartClose = true;

        } else {
            isTripStartClose = false;
        }

        return isTripStartClose;
    }

    /**
     * Never returns null. A fix older than 5 minutes (300000 ms) is treated like a missing one and
     * replaced by a zero placeholder stamped now. Example: a 6-minute-old fix returns the
     * placeholder.
     */
    public ASTW_GPSLocation getCurrentLocation() {

        ASTW_GPSLocation loc = appState.getCurrentLocation();

        if (loc == null) {

            loc = new ASTW_GPSLocation(0, 0, System.currentTimeMillis(), 0, 0, 0, 0, 1);
        } else if (System.currentTimeMillis() - loc.getDateTime().getTime() > 5 * 60 * 1000) {

            loc = new ASTW_GPSLocation(0, 0, System.currentTimeMillis(), 0, 0, 0, 0, 1);

        }
        return loc;
    }

    /**
     * The current, last and network slots are all filled from the fused location. Distances are
     * set only during a duty; otherwise they keep RealTimeTrackingData's defaults. The JSON is
     * also written to the debug log under the REAL_TIME_TRACK tag.
     */
    public synchronized String getRealTimeTrackingData() {
        RealTimeTrackingData realTimeTrackingData = new RealTimeTrackingData();
        realTimeTrackingData.setCurrentLocation(getCurrentFusedLocation());
        realTimeTrackingData.setLastLocation(getCurrentFusedLocation());
        realTimeTrackingData.setNetworkLocation(getCurrentFusedLocation());

        if (appState.isDutyInProgress()) {
            realTimeTrackingData.setDutyDistance(getDutyDistance());
            realTimeTrackingData.setLegDistance(appState.getLegDistance());
        }

        String json = new STW_Gson().convertToJson(realTimeTrackingData, RealTimeTrackingData.class);
        Log.d("REAL_TIME_TRACK", json);
        return json;
    }

    public ASTW_GPSLocation getCurrentFusedLocation() {
        return appState.getCurrentFusedLocation();
    }

    public boolean isSafetyModeOn() {
        return safetyMode;
    }

    public float getDutyDistance() {

        return appState.getDutyDistance();

    }

    /**
     * Divides by 1000 and rounds to two decimals. Example: 12345.6 becomes 12.3456, times 100 is
     * 1234.56, which rounds to 1235, giving 12.35.
     */
    public float getRoundOffDutyDistance() {

        return (float) ((double) Math.round((double) (appState.getDutyDistance() / 1000) * 100d) / 100d);

    }

    public float getTripDistance() {

        return appState.getLegDistance();
    }

    public synchronized void setDutyDistance(float dutyDist) {
        appState.setDutyDistance(dutyDist);
    }

    public long getDutyStartTime() {
        return appState.getDutyStartTime();
    }

    public long getDutyTime() {
        return appState.getDutyTime();
    }

    /**
     * The identity fields come from the buid-keyed getters below. The IMEI is read from the given
     * context directly rather than through getImei, so a stored imei value is not used here.
     */
    public ProfileModel getUserProfile(Context context) {

        String buid = getBuid();

        ProfileModel profilemodel = new ProfileModel();
        profilemodel.setBuid(buid);
        profilemodel.setDriverGuid(getDriverId(buid));
        profilemodel.setDrivingLiscenseNumber(getDrivingLiscenseNumber());
        profilemodel.setImeiNumber(AppUtils.getFirstSlotImeiNumber(context));
        profilemodel.setName(getDriverName(buid));
        profilemodel.setCabRegNumber(getCabRegNo(buid));
        return profilemodel;
    }

    /**
     * Builds 17 fields in fixed order: pending, battery level, temperature, power, sleep, GPRS,
     * airplane, GPS, duty, then geocoordinate and time for the current fix, the same for the
     * network fix, last poll time, last success time, and geocoordinate and time for the fused
     * fix. Booleans become 1 or 0.
     */
    public String getDeviceInfo() {

        StringBuilder sb_location = new StringBuilder();

        sb_location.append(appState.getPendingRequests()).append(FIELD_DELIMITER);
        sb_location.append(appState.getBatteryLevel()).append(FIELD_DELIMITER);
        sb_location.append(appState.getBatteryTemperature()).append(FIELD_DELIMITER);

        int isPower = appState.isPowerConnected() ? 1 : 0;

        sb_location.append(isPower).append(FIELD_DELIMITER);

        int isSleepOn = appState.isSleepModeOn() ? 1 : 0;

        sb_location.append(isSleepOn).append(FIELD_DELIMITER);
        sb_location.append(appState.getGPRSState()).append(FIELD_DELIMITER);

        int isAirplaneModeOn = appState.isAeroplaneModeOn() ? 1 : 0;
        sb_location.append(isAirplaneModeOn).append(FIELD_DELIMITER);

        int isGPSOn = appState.isGPSOn() ? 1 : 0;
        sb_location.append(isGPSOn).append(FIELD_DELIMITER);

        int isDutyInProgress = appState.isDutyInProgress() ? 1 : 0;
        sb_location.append(isDutyInProgress).append(FIELD_DELIMITER);

        // A missing fix writes "0,0" and "0" so the field count and positions stay the same.
        if (appState.getCurrentLocation() != null) {

            sb_location.append(appState.getCurrentLocation().getGeocord()).append(FIELD_DELIMITER);
            sb_location.append(appState.getCurrentLocation().getDateTime().getTime()).append(FIELD_DELIMITER);

        } else {

            sb_location.append("0,0").append(FIELD_DELIMITER);
            sb_location.append("0").append(FIELD_DELIMITER);

        }

        if (appState.getNetworkLocation() != null) {

            // Only the network fix appends an accuracy suffix inside its geocoordinate field.
            sb_location.append(appState.getNetworkLocation().getGeocord() + "__Accuracy = " + appState.getNetworkLocation().getAccuracy()).append(FIELD_DELIMITER);
            sb_location.append(appState.getNetworkLocation().getDateTime().getTime()).append(FIELD_DELIMITER);

        } else {

            sb_location.append("0,0").append(FIELD_DELIMITER);
            sb_location.append("0").append(FIELD_DELIMITER);

        }

        sb_location.append(appState.getLastPollTime()).append(FIELD_DELIMITER);
        sb_location.append(appState.getLastSuccessFullTime()).append(FIELD_DELIMITER);

        if (appState.getCurrentFusedLocation() != null) {

            sb_location.append(appState.getCurrentFusedLocation().getGeocord()).append(FIELD_DELIMITER);
            sb_location.append(appState.getCurrentFusedLocation().getDateTime().getTime()).append(FIELD_DELIMITER);


        } else {

            sb_location.append("0,0").append(FIELD_DELIMITER);
            sb_location.append("0").append(FIELD_DELIMITER);

        }

        return sb_location.toString();
    }

    public boolean isUpgradePending() {
        return isUpgradePending;
    }


    public void setUpgradePending(boolean pending) {
        isUpgradePending = pending;
    }


    /**
     * Same selection as getCurrentDriverPhoneNumber: the current-driver key only in multi-driver
     * mode during a duty, otherwise the standard key.
     */
    public String getDriverPhone(String buid) {
        SharedPrefsManager mprefsManager = new SharedPrefsManager(buid);
        boolean isMultiDriverEnable = mprefsManager.getBoolean(SharedPrefsManager.Key.ENABLE_MULTI_DRIVER);
        return isMultiDriverEnable ? isDutyInProgress() ? mprefsManager.getString(SharedPrefsManager.Key.CURRENT_DRIVER_PHONE_NUMBER) : mprefsManager.getString(SharedPrefsManager.Key.DRIVER_PHONE_NUMBER) : mprefsManager.getString(SharedPrefsManager.Key.DRIVER_PHONE_NUMBER);
    }

    /**
     * Same choice between current and standard keys as the phone lookup, applied to the driver
     * GUID.
     */
    public String getDriverId(String buid) {
        SharedPrefsManager mprefsManager = new SharedPrefsManager(buid);
        boolean isMultiDriverEnable = mprefsManager.getBoolean(SharedPrefsManager.Key.ENABLE_MULTI_DRIVER);
        return isMultiDriverEnable ? isDutyInProgress() ? mprefsManager.getString(SharedPrefsManager.Key.CURRENT_DRIVER_GUID) : mprefsManager.getString(SharedPrefsManager.Key.DRIVER_GUID) : mprefsManager.getString(SharedPrefsManager.Key.DRIVER_GUID);
    }

    /**
     * Uses the no-argument SharedPrefsManager, not a buid-scoped one, and reads the same key as
     * getDrivingLiscenseNumber.
     */
    public String getDLNo() {
        return new SharedPrefsManager().getString(SharedPrefsManager.Key.DRIVING_LICENSE_NUMBER);
    }

    public String getDrivingLiscenseNumber() {
        return new SharedPrefsManager().getString(SharedPrefsManager.Key.DRIVING_LICENSE_NUMBER);
    }

    public String getCabRegNo(String buid) {
        SharedPrefsManager managedPrefs = new SharedPrefsManager(buid);
        boolean isMultiDriverEnable = managedPrefs.getBoolean(SharedPrefsManager.Key.ENABLE_MULTI_DRIVER);
        // Multi-driver mode only changes which key is read; the current registration key is used
        // only while a duty is in progress.
        return isMultiDriverEnable ? managedPrefs.getString(isDutyInProgress() ? SharedPrefsManager.Key.CURRENT_CAB_REG_NUMBER : SharedPrefsManager.Key.CAB_REGISTRATION_NUMBER) : managedPrefs.getString(SharedPrefsManager.Key.CAB_REGISTRATION_NUMBER);
    }

    /**
     * Falls back to an empty string when no name is found.
     */
    public String getDriverName(String buid) {
        SharedPrefsManager mPrefsManager = new SharedPrefsManager(buid);
        boolean isMultiDriverEnable = mPrefsManager.getBoolean(SharedPrefsManager.Key.ENABLE_MULTI_DRIVER);
        String driverName = "";

        if (isMultiDriverEnable) {
            if (!isDutyInProgress()) {
                // The HTML is reduced to plain text and split on colons; limit -1 keeps trailing
                // empty parts. If the first part contains "Name", the second part, with "Garage"
                // removed, becomes the name. Example: "Name: ABC Garage" gives " ABC ", with the
                // surrounding spaces kept.
                String[] driverHTMLInfomessage = Html.fromHtml(mPrefsManager.getString(SharedPrefsManager.Key.DRIVER_INFO_MESSAGE)).toString().split(":", -1);
                if (driverHTMLInfomessage[0].contains("Name")) {
                   driverName = driverHTMLInfomessage[1].replaceAll("Garage","");
                }
            } else {
                // Only multi-driver mode during a duty reads the stored current-driver name
                // instead of parsing the info message.
                driverName = mPrefsManager.getString(SharedPrefsManager.Key.CURRENT_DRIVER_NAME);
            }
        } else {
            // Single-driver mode always parses the info message, whether or not a duty is in
            // progress.
            String[] driverHTMLInfomessage = Html.fromHtml(mPrefsManager.getString(SharedPrefsManager.Key.DRIVER_INFO_MESSAGE)).toString().split(":", -1);
            if (driverHTMLInfomessage[0].contains("Name")) {
                driverName = driverHTMLInfomessage[1].replaceAll("Garage","");
            }
        }

        return driverName;
    }



}
