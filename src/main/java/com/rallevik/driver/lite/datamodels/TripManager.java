/*
 * Runs the single trip a driver has in progress: it starts the trip, restores it from the database
 * after a restart, records pick-ups, sign-offs and no-shows, and ends it. Nearly every change to
 * the trip goes through saveTrip, which posts the trip to a LiveData for observers and writes it
 * as JSON to the current-tripsheet table; restoreTrip reads that JSON back. The trip direction and
 * the trip-end location listener are set up by setUpTrip and updateTripDirection. A location
 * observer for the after-office audio alert is attached in startTrip and removed in
 * onTripEndComplete. initialize should run before the other methods, because it registers for
 * shutdown and restores any saved trip.
 */
package com.rallevik.driver.lite.datamodels;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelmevan.data.communication.CompositeWebResponse;
import com.pelmevan.data.communication.WebResponse;
import com.pelmevan.data.location.STW_Location;
import com.pelmevan.et.locality.Locality;
import com.pelmevan.et.passenger.PassengerInformation;
import com.pelmevan.et.route.RouteDirection;
import com.pelmevan.et.route.TripInformation;
import com.pelmevan.pc.utils.GsonUtils;
import com.rallevik.driver.lite.databasetables.CurrentTripsheet;
import com.rallevik.driver.lite.datamodels.Location.LocationHandler;
import com.rallevik.driver.lite.datamodels.SharedPrefsManager.Key;
import com.rallevik.driver.lite.models.APassengerInformation;
import com.rallevik.driver.lite.models.ASTW_GPSLocation;
import com.rallevik.driver.lite.models.ATripInformation;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.DeviceShutDownNotifier;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.STW_Gson;
import com.rallevik.driver.lite.utils.TextToSpeechConvertor;
import com.rallevik.driver.lite.utils.web.WebFrontEndManager;
import com.rallevik.ets.driverapp.dto.DeviceEventDTO;
import com.rallevik.ets.driverapp.dto.EventType;
import com.rallevik.ets.driverapp.dto.NoShowEmployeeDTO;
import com.rallevik.ets.driverapp.dto.TripEndDTO;

import app.injection.AppSettings;
import app.services.MoEngageTracker;
import app.callback.StateListener;
import app.tracking.TripDestinationTracker;
import app.bluetooth.GallevoManager;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.DataFormatException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one trip at a time in currentTrip. The injected collaborators (settings handler, health
 * monitor, app state, Gson wrapper and the rest) are shared by all methods, and most public
 * methods log through healthMonitor and return early when there is no running trip.
 */
public class TripManager implements StateListener {

    /**
     * Read once in the constructor from LOGOUT_TRIP_DISTANCE_LIMIT. detectAndUpdateTripDirection
     * compares the fused location's distance to each end locality against it, so a changed
     * preference only takes effect for a newly built TripManager.
     */
    private final float DISTANCE_THRESHOLD;
    /**
     * Gson Type for ATripInformation. saveTrip serializes with this same Type and restoreTrip
     * deserializes with it, so the stored JSON comes back as the same class.
     */
    private static final Type collectionType = new TypeToken<ATripInformation>() {
    }.getType();
    AppSettings mainHandler;
    DeviceShutDownNotifier deviceShutdownNotifier;
    TextToSpeechConvertor textToSpeechConvertor;
    LocationHandler gpsLocationManager;
    STW_Gson mGSON;
    LogManager logger;
    HealthMonitor healthMonitor;
    AppUtils appUtils;
    MyApplication myApplication;
    ApplicationStateManager appStateManager;
    SharedPrefsManager devPropManager;
    DatabaseManager dbManager;
    private MoEngageTracker moEngageHelper;
    /**
     * Passed as the app-type argument to health records and to text-to-speech. The constructor
     * sets it to 2 again, and some calls in this class pass the literal 2 directly instead.
     */
    private int appType = 2;
    /**
     * Method name handed to ServerCallManager when sendRequestToServerToGetGeocords asks the
     * server for an adhoc employee's locality.
     */
    private String GET_EMPLOYEE_LOCALITY = "getEmployeeLocality";
    WebFrontEndManager webFrontEndManager;
    FileOperationsManager fileManager;
    /**
     * Gets the trip on every saveTrip through postValue, so observers are notified on the main
     * thread even when the save runs on another thread. updateDisplayedTripMutableData can post a
     * different trip object into the same stream.
     */
    private MutableLiveData<ATripInformation> currentTripMutabaleData = new MutableLiveData();
    /**
     * Built lazily from the current trip, either by detectAndUpdateTripDirection or by an adhoc
     * pick-up. onTripEndComplete sets it back to null so the next trip builds its own.
     */
    private TripDestinationsManager destinationsManager;
    private TripNotificationManager tripNotifier;
    private TripDisplayManager tripDisplayManager;
    /**
     * Created only when the emergency flag was on at construction. Every use is guarded by
     * isEmergencyFeatureOn, which is read once, so the flag and the object's presence stay in step
     * for the life of this manager.
     */
    private PassengerSafetyManager passengerSafetyManager;
    private boolean isEmergencyFeatureOn;

    /**
     * The running trip, or null when there is none. startTrip and restoreTrip set it and delete
     * clears it. Most public methods check it first and return after a health record when it is
     * null.
     */
    private ATripInformation currentTrip;

    public TripManager(TripDisplayManager tripDisplayManager) {
        // inject must run first, because appUtils, appStateManager and myApplication are used on
        // the following lines. devPropManager is then built for the current buid before any
        // feature flag is read from it.
        MyApplication.getComponent().inject(this);

        tripNotifier = new TripNotificationManager();
        this.tripDisplayManager = tripDisplayManager;
        devPropManager = new SharedPrefsManager(appUtils.getCurrentBuid());
        isEmergencyFeatureOn = devPropManager.getBoolean(Key.EMERGENCY_FEATURE_ON);
        if (isEmergencyFeatureOn) {
            passengerSafetyManager = new PassengerSafetyManager();
        }
        DISTANCE_THRESHOLD = devPropManager.getFloat(Key.LOGOUT_TRIP_DISTANCE_LIMIT);
        dbManager = new DatabaseManager(appStateManager.getBuid());
        appType = 2;
        moEngageHelper = new MoEngageTracker(myApplication.getAppContext());
    }

    /**
     * Registers this manager for device-shutdown callbacks, then either discards a saved trip or
     * restores it. When no duty is in progress and a saved tripsheet exists, the sheet is deleted
     * and false is returned. Otherwise the result is restoreTrip's result, or false when nothing
     * is saved. In both paths the safety manager, if enabled, is initialized with whatever
     * currentTrip holds at that point.
     */
    public boolean initialize() {
        boolean restored = false;
        deviceShutdownNotifier.registerModule(this, 0);
        // Both conditions must hold to reach this branch: no duty in progress and a saved sheet in
        // the database. A saved sheet during a running duty falls through to restoreTrip below.
        if ((!appStateManager.isDutyInProgress())
                && dbManager.getCurrentTripSheetFromDatabase() != null  ) {
            if(appStateManager.isDutyInProgress() == false) {
                healthMonitor.recordHealth("Trip is present but  duty has ended. DELETING THE FILE", 8,
                        appType, appStateManager.getBuid());
            }
            if(dbManager.getCurrentTripSheetFromDatabase() == null) {
                healthMonitor.recordHealth("Duty is present but currents trip does not exist in database . DELETING THE FILE", 8,
                        appType, appStateManager.getBuid());
            }
           // Deleting before returning means restoreTrip never sees this sheet, and the next
           // initialize also starts with no trip.
           dbManager.deleteCurrentTripSheets();
            if(isEmergencyFeatureOn) {
                passengerSafetyManager.initialize(currentTrip);
            }
            return false;
        }
        // The database is queried again here. A null sheet leaves restored false and currentTrip
        // unchanged.
        if(dbManager.getCurrentTripSheetFromDatabase() != null) {
            restored = restoreTrip();
        }
        if(isEmergencyFeatureOn) {
            passengerSafetyManager.initialize(currentTrip);
        }
        return restored;
    }

    /**
     * Replaces currentTrip with the given trip without checking for one already running. setUpTrip
     * runs before saveTrip, so the direction flag and listener choices it makes are persisted. The
     * app-state trip flags are set before event 802 goes out. Location listening starts last,
     * after the trip has been saved.
     */
    public void startTrip(final ATripInformation trip) {
        currentTrip = trip;
        setUpTrip();

        healthMonitor.recordHealth("Trip started uuid = " + currentTrip.uuid, 5, appType,
                appStateManager.getBuid());

        // Analytics payload for the trip start. onTripEndComplete sends the same keys with
        // TRIP_END, so start and end events can be paired by tripId or tripGuid.
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("tripId", trip.uniqueString);
        properties.put("tripGuid", trip.getTripGuid());
        properties.put("driverGuid", trip.getDriverId());
        properties.put("buid", trip.getBuid());
        properties.put("tripType", trip.getTripType());
        properties.put("isPlannedTrip", currentTrip.isPlannedTrip());
        moEngageHelper.trackEvent("TRIP_START", properties, appStateManager.getCurrentLocation());

        appStateManager.setTripInProgress(true);
        appStateManager.setTripUUID(currentTrip.uuid);
        // A JSONException here is only printed. Event 802 is still sent with whichever keys were
        // added before the failure.
        JSONObject bundle = new JSONObject();
        try {
            bundle.put("guid", currentTrip.getTripGuid());
            bundle.put("uuid", currentTrip.uuid);
        }catch (JSONException e){
            e.printStackTrace();
        }
        mainHandler.sendEvent(802, bundle);
        // The driving-behaviour session is keyed by the trip guid, falling back to the uuid when
        // the guid is null. onTripEndComplete and restoreTrip build the key the same way, so
        // stopDrive and a resumed startDrive refer to the same session.
        if(devPropManager.getBoolean(Key.FEATURE_ENABLE_DRIVING_BEHAVIOUR) && currentTrip!=null ) {
            GallevoManager gallevoManager = new GallevoManager();
            gallevoManager.startDrive(MyApplication.appContext, currentTrip.getTripGuid() == null ? currentTrip.getUUID() : currentTrip.getTripGuid());

        }
        int priority = devPropManager.getInt(Key.TRIP_INFORMATION_PRIORITY_LEVEL);
        // The stored validity value is multiplied by 1000 in long arithmetic before being passed
        // to the notifier, so 30 becomes 30000 with no int overflow.
        long time = 1000 * devPropManager.getLong(Key.TRIP_INFORMATION_VALIDITY_TIME);

        tripNotifier.criticalTripStart(currentTrip, priority, time);
        // The unique id is requested only for adhoc trips when the display feature is on. The
        // reply is applied by updateUniqueId, which asks again while the server still returns "0".
        if (devPropManager.getBoolean(Key.FEATURE_DISPLAY_UNIQUE_ID_ENABLED) && !currentTrip.isPlannedTrip()) {
            tripNotifier.requestUniqueId(currentTrip);
        }
        saveTrip();
        startListeningToLocationUpdates(currentTrip);
    }

    /**
     * Finishes a trip in a fixed order: analytics, trip-end listener removal, event 803 with the
     * trip, driving-session stop, critical end notification and trip data upload, archiving the
     * trip in the tripsheet table, then clearing all state. The archive and notifications must
     * happen before delete, because delete sets currentTrip to null.
     */
    public void onTripEndComplete() {
        if (currentTrip != null) {
            HashMap<String, Object> properties = new HashMap<>();
            properties.put("tripId", currentTrip.uniqueString);
            properties.put("tripGuid", currentTrip.getTripGuid());
            properties.put("driverGuid", currentTrip.getDriverId());
            properties.put("buid", currentTrip.getBuid());
            properties.put("tripType", currentTrip.getTripType());
            properties.put("isPlannedTrip", currentTrip.isPlannedTrip());
            moEngageHelper.trackEvent("TRIP_END", properties, appStateManager.getCurrentLocation());
        }
        unRegisterListeners();
        healthMonitor.recordHealth("Leg switch complete.Trip end uuid = " + currentTrip.uuid, 5,
                appType, appStateManager.getBuid());
        mainHandler.sendEvent(803, currentTrip);

        if(devPropManager.getBoolean(Key.FEATURE_ENABLE_DRIVING_BEHAVIOUR) && currentTrip!=null ) {
            GallevoManager gallevoManager = new GallevoManager();
            gallevoManager.stopDrive(MyApplication.appContext, currentTrip.getTripGuid() == null ? currentTrip.getUUID() : currentTrip.getTripGuid());

        }
        int priority = devPropManager.getInt(Key.TRIP_INFORMATION_PRIORITY_LEVEL);
        long time = 1000 * devPropManager.getLong(Key.TRIP_INFORMATION_VALIDITY_TIME);
        tripNotifier.criticalTripEnd(currentTrip, priority, time);
        tripNotifier.sendTripData(currentTrip);

        // The finished trip is written to the tripsheet table with 0 as the second argument. This
        // has to stay above delete(), since currentTrip is null afterwards.
        dbManager.addTripSheet(currentTrip, 0);

        delete();
        // After delete, the app-state trip flag, uuid and distance are reset, so a later pickUp or
        // signOff only logs and returns. destinationsManager is dropped so the next adhoc trip
        // builds a fresh one.
        appStateManager.setTripInProgress(false);
        appStateManager.setTripUUID(null);
        appStateManager.setTripDistance(0);
        destinationsManager = null;
        stopListeningToLocationUpdates();
    }

    /**
     * Chooses how the trip's direction is settled. Planned trips are marked as updated at once. An
     * adhoc trip whose direction is already updated is left alone. Otherwise, without multi-office
     * provisioning the direction is detected now; with it, pickUp decides later from each
     * employee's destination. Both startTrip and restoreTrip call this, so a restored trip gets
     * its trip-end listener again.
     */
    private void setUpTrip() {
        if (currentTrip.isPlannedTrip()) {
            currentTrip.setTripDirectionUpdated(true);
            healthMonitor.recordHealth("Planned trip. No direction update listener required", 5,
                    appType, appStateManager.getBuid());
        } else {
            if (currentTrip.isTripDirectionUpdated()) {
                healthMonitor.recordHealth("Adhoc trip but direction is already updated. Hence not setting up direction" +
                        " update listener again", 5, appType, appStateManager.getBuid());
            } else {
                if(!devPropManager.getBoolean(Key.MULTI_OFFICE_PROVISIONING_ENABLED_ON_ETS)){
                    healthMonitor.recordHealth("Adhoc trip and direction not updated. Hence setting up direction" +
                            " update listener", 5, appType, appStateManager.getBuid());
                    detectAndUpdateTripDirection(currentTrip);
                }else{
                    healthMonitor.recordHealth("Adhoc trip and direction not updated. Will update direction only from employee destination selection", 5, appType, appStateManager.getBuid());
                }

            }
        }
        // isDirectionIn is read after the direction work above, so a direction set by
        // detectAndUpdateTripDirection already affects whether the trip-end listener is attached.
        if (devPropManager.getBoolean(Key.IS_TRIP_END_ALLOWED) && currentTrip.isDirectionIn()) {
            listenForTripEnd();
            healthMonitor.recordHealth("Setting trip end listener for login trip", 5, appType,
                    appStateManager.getBuid());
        } else {
            healthMonitor.recordHealth("This is a logout trip. Hence not setting up trip end listener",
                    5, appType, appStateManager.getBuid());
        }
    }

    /**
     * Returns without touching the direction when the destinations manager has no end locations.
     * Otherwise it scans the end localities and stops at the first one whose geocord is NA or that
     * lies within DISTANCE_THRESHOLD of the current fused location, then passes a direction to
     * updateTripDirection.
     */
    private void detectAndUpdateTripDirection(ATripInformation trip) {
        if (destinationsManager == null) {
            destinationsManager = TripDestinationsManager.getManager(trip);
        }
        if (destinationsManager.getEndLocations().size() == 0) {
            return;
        }
        boolean isNearBySelectedDestination = false;
        // The fused location can be null when there is no fix yet. In that case only a locality
        // with an NA geocord can end the scan early.
        STW_Location location = appStateManager.getCurrentFusedLocation();
        for (Locality locality : destinationsManager.getEndLocations()) {
            // The geocord is trimmed and compared ignoring case, so " na " also counts as NA.
            if (locality.getGeoCord().trim().equalsIgnoreCase("NA")) {
                isNearBySelectedDestination = true;
                break;
            }
            if(location!=null && location.distance(locality.getLocation()) < DISTANCE_THRESHOLD) {
                isNearBySelectedDestination = true;
                break;
            }
        }
        if (isNearBySelectedDestination) {
            updateTripDirection(RouteDirection.OUT);
        } else {
            updateTripDirection(RouteDirection.OUT);
        }
    }

    /**
     * Currently removes only the trip-end listener. Both stop and onTripEndComplete go through
     * here.
     */
    private void unRegisterListeners() {
        unRegisterTripEndListener();
    }

    /**
     * Creates a destination tracker for the current trip. The observer is attached on the main
     * looper because LiveData.observeForever must be called on the main thread. Each non-null
     * location is passed to tripDisplayManager.autoSignoffOnOffice. observeForever has no
     * lifecycle owner, so the subscription lasts until unRegisterTripEndListener calls
     * unsubscribe.
     */
    private void listenForTripEnd() {
        tripEndListener = new TripDestinationTracker(currentTrip);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                tripEndListener.getLocationData().observeForever(location -> {
                    if( location == null) return;

                    tripDisplayManager.autoSignoffOnOffice((ASTW_GPSLocation) location);
                });
            }
        });
    }

    /**
     * Non-null only while an end listener is active for a login trip. updateTripDirection checks
     * it so a direction change does not create a second tracker.
     */
    private TripDestinationTracker tripEndListener;

    /**
     * For a running trip whose direction is not IN, this returns without touching the field.
     * Otherwise the tracker is unsubscribed and the field cleared, so listenForTripEnd can attach
     * a new one later.
     */
    private void unRegisterTripEndListener() {
        if (currentTrip != null && !currentTrip.isDirectionIn()) {
            healthMonitor.recordHealth("This is a logout trip. Hence no trip end listener required",
                    5, appType, appStateManager.getBuid());
            return;
        }
        if (tripEndListener == null) {
            healthMonitor.recordHealth("Trip End Listener is null", 8, appType,
                    appStateManager.getBuid());
            return;
        }
        tripEndListener.unsubscribe();
        tripEndListener = null;
    }

    /**
     * Guards decide whether a new direction is accepted. The call is ignored when there is no
     * trip. With multi-office provisioning, IN is final but an earlier OUT can still become IN.
     * Without it, any earlier update is final. Example: with multi-office, a first pick-up without
     * a destination sets OUT; a later pick-up with a destination calls this with IN, passes both
     * guards, becomes IN and starts the end listener if trip end is allowed.
     */
    public void updateTripDirection(RouteDirection direction) {
        if (currentTrip == null) {
            healthMonitor.recordHealth("Current trip is null when direction update called", 8,
                    appType, appStateManager.getBuid());
            return;
        }
        if (devPropManager.getBoolean(Key.MULTI_OFFICE_PROVISIONING_ENABLED_ON_ETS) &&
                currentTrip.isDirectionIn()) {
            healthMonitor.recordHealth("We already identified it as a login trip. Not updating the direction again.",
                    8, appType, appStateManager.getBuid());
            return;
        }
        if (!devPropManager.getBoolean(Key.MULTI_OFFICE_PROVISIONING_ENABLED_ON_ETS) &&
                currentTrip.isTripDirectionUpdated()) {
            healthMonitor.recordHealth("Trip direction already updated. Not updating again. Not updating the direction again.",
                    8, appType, appStateManager.getBuid());
            return;
        }
        currentTrip.setTripDirectionUpdated(true);
        currentTrip.mDirection = direction;
        healthMonitor.recordHealth("Trip direction updated uuid = " + currentTrip.uuid + " New direction = "
                + currentTrip.mDirection, 5, appType, appStateManager.getBuid());
        boolean isTripEndAllowed = devPropManager.getBoolean(Key.IS_TRIP_END_ALLOWED);
        // tripEndListener == null keeps one tracker per trip when the direction is set more than
        // once.
        if (tripEndListener == null && isTripEndAllowed && currentTrip.isDirectionIn()) {
            listenForTripEnd();
            healthMonitor.recordHealth("Setting trip end listener for the trip whose direction has changed", 5,
                    appType, appStateManager.getBuid());
        }
    }

    /**
     * Reports a driver-forced end as a FORCE_END_TRIP device event and then signs off every
     * picked, not-yet-signed-off passenger at endDistance. The ids are collected before
     * signOffAllEmployees runs; in the other order the set would be empty. currentTrip itself is
     * not cleared here.
     */
    public void forceTripEnd(float endDistance) {
        if (currentTrip == null) {
            healthMonitor.recordHealth("Trip end called when trip has already ended", 8, appType,
                    appStateManager.getBuid());
            return;
        }
        healthMonitor.recordHealth("Trip ended by driver Uuid " + currentTrip.uuid, 5, appType,
                appStateManager.getBuid());
        DeviceEventDTO deviceEventDTO = new DeviceEventDTO();
        deviceEventDTO.setLocation(appStateManager.getCurrentLocation().getGeocord());
        deviceEventDTO.setEventTimestamp(new Date());
        deviceEventDTO.setEventType(EventType.FORCE_END_TRIP);
        // An empty uniqueString gives trip id 0. Any other value is parsed as an int, so "123"
        // gives 123 and a non-numeric string throws NumberFormatException.
        int tripId = currentTrip.uniqueString.equals("") ? 0 : Integer.parseInt(currentTrip.uniqueString);
        TripEndDTO forcedTripEndDTO = new TripEndDTO(getEmployeesToBeSignedOff(), tripId);
        // The TripEndDTO is turned into a JSON string and stored as event data. enqueueWebRequest
        // then serializes the whole device event again, so the trip-end payload travels as a JSON
        // string inside JSON.
        deviceEventDTO.setEventData(GsonUtils.getGson().toJson(forcedTripEndDTO));
        enqueueWebRequest(deviceEventDTO);
        signOffAllEmployees(endDistance);
    }

    /**
     * Packs the device event into the argument map the web front end expects, with method
     * handleDeviceEvent and the serialized event under deviceEvent, then queues it for the current
     * buid with the arguments -1 and 2.
     */
    private void enqueueWebRequest(DeviceEventDTO deviceEventDTO) {
        HashMap<String, String> arguements = new HashMap<>();
        arguements.put("method", "handleDeviceEvent");
        String json = mGSON.convertToJson(deviceEventDTO, DeviceEventDTO.class);
        arguements.put("deviceEvent", json);
        logger.i(json);
        webFrontEndManager.enqueueData(-1, arguements, 2, appStateManager.getBuid());
    }

    /**
     * Signs off all picked passengers and speaks the configured login-trip-ended message. With no
     * trip, it only records a health entry and returns, so a second call after the trip has ended
     * does nothing else. The catch around the health record only swallows a NullPointerException
     * from that log line.
     */
    public void endTripIfOfficeNearby(ASTW_GPSLocation location, float endDistance) {
        if (currentTrip == null) {
            healthMonitor.recordHealth("Login Trip end called twice", 8, appType,
                    appStateManager.getBuid());
            return;
        }
        try {
            healthMonitor.recordHealth("Login Trip ended on reaching office. Uuid " + currentTrip.uuid, 5, appType,
                    appStateManager.getBuid());
        } catch (NullPointerException ex) {
        }
        signOffAllEmployees(endDistance);
        String ttsMessage = devPropManager.getString(Key.AUDIO_ALERT_LOGIN_TRIP_ENDED);
        textToSpeechConvertor.speak(ttsMessage, appType);
    }

    /**
     * Calls signOff once for each passenger who is picked and not signed off. Each signOff
     * notifies and saves, so three such passengers cause three saves.
     */
    private void signOffAllEmployees(float endDistance) {
        ArrayList<PassengerInformation> passengers = currentTrip.getPassengerList();
        for (PassengerInformation passenger : passengers) {
            if (passenger.isPicked() && !passenger.isSignedOff()) {
                signOff((APassengerInformation) passenger, endDistance);
            }
        }
    }

    /**
     * Collects the STW ids of passengers who are picked but not signed off. Because it is a set,
     * passengers sharing an id count once; for example, two passengers with id 0 give a single 0
     * entry.
     */
    private Set<Integer> getEmployeesToBeSignedOff() {
        ArrayList<PassengerInformation> passengers = currentTrip.getPassengerList();
        Set<Integer> employeeStwId = new HashSet<>();
        for (PassengerInformation passenger : passengers) {
            if (passenger.isPicked() && !passenger.isSignedOff()) {
                employeeStwId.add(passenger.getStwId());
            }
        }
        return employeeStwId;
    }

    public ATripInformation getCurrentTrip() {
        return currentTrip;
    }

    /**
     * Records a pick-up. It stamps the time, the distance from the start and the current location
     * on the passenger, then branches on getEmployeeTreatedAs: 2 must match an existing entry and
     * replaces it, 1 registers a destination and then adds or replaces the entry, and any other
     * value skips both. After that come the multi-office direction update, an optional geocord
     * lookup, the shuttle drop stop, notifications, the save and the safety update.
     */
    public void pickUp(APassengerInformation passenger, boolean tripJustStarted) {
        if (currentTrip == null) {
            healthMonitor.recordHealth("Pickup called when trip has already ended. Name = " + passenger.getDisplayName(),
                    8, appType, appStateManager.getBuid());
            return;
        }
        if (TextUtils.isEmpty(appStateManager.getDutyUUID())) {
            healthMonitor.recordHealth("Pickup called when duty has already ended. Name = " + passenger.getDisplayName(), 8,
                    appType, appStateManager.getBuid());
            return;
        }
        passenger.setActualPickUpTime(System.currentTimeMillis());
        // tripJustStarted forces 0; otherwise the accumulated trip distance from app state is
        // used, for example 3.2 when that much has been travelled since the start.
        float pickUpDistance = tripJustStarted ? 0 : appStateManager.getTripDistance();
        passenger.setPickupDistanceFromStartPoint(pickUpDistance);

        ASTW_GPSLocation pickUpLocation = appStateManager.getCurrentLocation();
        healthMonitor.recordHealth("Pick up location " + pickUpLocation.getGeocord() + " Time " + pickUpLocation.getDateTime().toLocaleString(), 5,
                appType, appStateManager.getBuid());
        passenger.setActualPickupLocation(pickUpLocation);

        HashMap<String, Object> properties = new HashMap<>();
        properties.put("tripId", this.currentTrip.uniqueString);
        properties.put("tripGuid", this.currentTrip.getTripGuid());
        properties.put("driverGuid", this.currentTrip.getDriverId());
        properties.put("buid", this.currentTrip.getBuid());
        properties.put("tripType", this.currentTrip.getTripType());
        properties.put("employeeStwId", passenger.getStwId());
        properties.put("employeeName", passenger.getDisplayName());
        properties.put("employeeType", passenger.getEmployeeType());
        properties.put("isAdhoc", passenger.getEmployeeTreatedAs() == 1);
        properties.put("signInSource", passenger.getSignInSource());
        moEngageHelper.trackEvent("EMPLOYEE_SIGN_IN", properties, appStateManager.getCurrentLocation());

        int matchingIndex;
        switch (passenger.getEmployeeTreatedAs()) {
            case 2:
                matchingIndex = getMatchingEmployeeIndex(passenger);
                // An unmatched planned passenger returns here, before any notification or save,
                // even though the passenger object already has its pick-up time and location.
                if (matchingIndex == -1)
                    return;
                healthMonitor.recordHealth("Planned employee picked. Name = "
                        + passenger.getDisplayName() + " distance " + pickUpDistance, 5, appType, appStateManager.getBuid());
                currentTrip.setEmployee(matchingIndex, passenger);
                // Event 1419 with 5000L is sent only for a planned outbound trip in which every
                // planned passenger is now picked or marked no-show.
                if(devPropManager.getBoolean(Key.FEATURE_ENABLE_AUDIO_MESSAGE_AFTER_CROSSING_OFFICE)) {
                    if(currentTrip != null && currentTrip.isPlannedTrip() && !currentTrip.isDirectionIn()
                            && isAllPlannedEmployeesPicked()) {
                        mainHandler.sendEvent(1419, 5000L);
                    }
                }
                break;
            case 1:
                healthMonitor.recordHealth("Adhoc employee picked. Name = " + passenger.getDisplayName() + " distance " + pickUpDistance,
                        5, appType, appStateManager.getBuid());
                if (destinationsManager == null) {
                    destinationsManager = TripDestinationsManager.getManager(currentTrip);
                }
                // The auto-signoff location is used unless it is null or NA; in that case the drop
                // location is tried. Example: auto-signoff NA and a drop location with a real
                // geocord means the drop location is added as a destination.
                Locality autoSignoffLocation = passenger.getAutoSignoffLocation();
                if (autoSignoffLocation == null || "NA".equalsIgnoreCase(autoSignoffLocation.getGeoCord())) {
                    autoSignoffLocation = passenger.getDropLocation();
                }
                if (autoSignoffLocation != null && !"NA".equalsIgnoreCase(autoSignoffLocation.getGeoCord())) {
                    destinationsManager.addAdhocTripDestination(autoSignoffLocation);
                    healthMonitor.recordHealth("Added destination " + autoSignoffLocation.getAddress() + " with geocords " + autoSignoffLocation.getGeoCord() +
                            " for the employee =" + passenger.getDisplayName()
                            + " distance " + pickUpDistance, 5, appType, appStateManager.getBuid());
                } else {
                    // This branch may be reached with a null locality. A locality with the office
                    // geocord is added as a placeholder destination.
                    healthMonitor.recordHealth("Not adding destination " + (autoSignoffLocation == null ? null : autoSignoffLocation.getAddress()) + " to autosignoff destinations " +
                            "as geocord is NA. Adding dummy location to destinations", 5, appType, appStateManager.getBuid());
                    // detectAndUpdateTripDirection returns early on an empty end-location list, so
                    // adding this office-geocord locality keeps the list non-empty.
                    Locality locality = new Locality();
                    locality.setGeoCord(devPropManager.getString(Key.OFFICE_GEOCORD));
                    destinationsManager.addAdhocTripDestination(locality);
                }
                matchingIndex = getMatchingEmployeeIndex(passenger);
                // A passenger not yet in the trip is appended. When adhoc sequencing is on,
                // sequencing starts on the main looper, where observeForever must be called. The
                // callback ignores a null result, a missing trip, a result for another uuid, or a
                // trip that is no longer in progress, so a late reply cannot change the wrong
                // trip.
                if (matchingIndex == -1) {
                    currentTrip.addEmployee(passenger);
                    if(devPropManager.getBoolean(Key.FEATURE_ADHOC_SEQUENCING_ENABLED)) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                AdhocSequencingManager adhocSequencingManager = new AdhocSequencingManager();
                                adhocSequencingManager.sequenceAdhocEmployees(currentTrip);
                                adhocSequencingManager.getSequencedAdhocTrip().observeForever(trip -> {
                                    if(trip == null) return;
                                    if(currentTrip == null) return;
                                    if(!currentTrip.getUUID().equals(trip.getUUID())) {
                                        logger.e("Adhoc sequencing received for some other trip uuid than the running one. Ignoring");
                                        return;
                                    }
                                    if(appStateManager.isTripInProgress() == false) return;
                                    updateDropTimesAndMarshalRequirement(trip);
                                });
                            }
                        });
                    }
                } else {
                    currentTrip.setEmployee(matchingIndex, passenger);
                }

                break;
        }
        // For adhoc trips under multi-office provisioning, a passenger with a real destination
        // makes the trip IN. Without one, OUT is set only if the direction was never updated, so
        // it never overrides an earlier IN. This check also treats a null geocord and padded "NA"
        // as missing.
        if (!currentTrip.isPlannedTrip() && devPropManager.getBoolean(Key.MULTI_OFFICE_PROVISIONING_ENABLED_ON_ETS)) {
            Locality autoSignoffLocation = passenger.getAutoSignoffLocation();
            if (autoSignoffLocation == null || autoSignoffLocation.getGeoCord() == null || autoSignoffLocation.getGeoCord().trim().equalsIgnoreCase("NA")) {
                autoSignoffLocation = passenger.getDropLocation();
            }
            if (autoSignoffLocation != null && autoSignoffLocation.getGeoCord() != null && !autoSignoffLocation.getGeoCord().trim().equalsIgnoreCase("NA")) {
                if (!currentTrip.isDirectionIn()) {
                    updateTripDirection(RouteDirection.IN);
                }
            } else {
                if (!currentTrip.isTripDirectionUpdated()) {
                    updateTripDirection(RouteDirection.OUT);
                }
            }
        }
        // Adhoc navigation: when the drop geocord is null or exactly "NA" but a drop address is
        // known and the trip has a direction, the server is asked for the geocord, and the reply
        // arrives later as message 823. getDropLocation is dereferenced directly, so adhoc
        // passengers reaching here need a drop location.
        if (passenger.getEmployeeTreatedAs() == 1 &&
                devPropManager.getBoolean(Key.FEATURE_ENABLE_ADHOC_NAVIGATION)) {
            if (passenger.getDropLocation().getGeoCord() == null || passenger.getDropLocation().getGeoCord().equals("NA")) {
                if (passenger.getDropLocation().getAddress() != null &&
                        !"NA".equalsIgnoreCase(passenger.getDropLocation().getAddress())) {
                    if (currentTrip.mDirection != null)
                        sendRequestToServerToGetGeocords(passenger.getStwId(), passenger.getDropLocation().getAddress(), currentTrip);
                } else {
                    logger.i("Not sending request to server to fetch employee selected location NA");
                }
            }
        }
        // For trip type 2 with no shuttle stops, the method returns here, skipping the
        // notifications and the save below. With four stops, lastStop is 4 and index 3 is used.
        if (currentTrip != null && currentTrip.getTripType() == 2) {
            if (currentTrip.getShuttleRouteStops() == null || currentTrip.getShuttleRouteStops().size() == 0) {
                healthMonitor.specialRecord("Shuttle stops does not exist", 5, 2, appStateManager.getBuid());
                return;
            }
            int lastStop = currentTrip.getShuttleRouteStops().size();
            // The last shuttle stop becomes the employee's drop location
            Locality locality = currentTrip.getShuttleRouteStops().get(lastStop - 1);
            passenger.setDropLocation(locality);

        }

        // The pick-up notification and its critical copy go out before saveTrip, and the safety
        // manager is told last, once the trip holds the new passenger state.
        tripNotifier.notifyEmployeePickUp(passenger, currentTrip.uuid);
        if (currentTrip.isPlannedTrip()) {
            mainHandler.sendEvent(841, currentTrip.getEmployeeListWithStatus());
        }
        int priority = devPropManager.getInt(Key.EMPLOYEE_INFORMATION_PRIORITY_LEVEL);
        long time = 1000 * devPropManager.getLong(Key.EMPLOYEE_INFORMATION_VALIDITY_TIME);
        tripNotifier.criticalEmployeePickUp(passenger, currentTrip.uuid, priority, time);
        saveTrip();
        if (isEmergencyFeatureOn) {
            passengerSafetyManager.onPassengerPickup(currentTrip);
        }

    }

    /**
     * Ignores adhoc passengers (treated as 1) and returns true only when at least one planned
     * passenger exists and every planned one is picked or marked no-show. Example: planned picked,
     * adhoc, planned no-show gives true; planned picked and planned waiting gives false; a trip
     * with no planned passengers gives false.
     */
    private boolean isAllPlannedEmployeesPicked() {
        ArrayList<PassengerInformation> employees = getTripView().getPassengerList();
        boolean isAllPlannedEmployeesPicked = false;
        for(PassengerInformation employee : employees) {
            if(employee.getEmployeeTreatedAs() == 1 ) continue;

            if(employee.isPicked() || employee.isMarkedNoShowByDriver()) {
                isAllPlannedEmployeesPicked = true;
            }
            else {
                isAllPlannedEmployeesPicked = false;
                break;
            }
        }
        return isAllPlannedEmployeesPicked;
    }

    /**
     * True only when exactly one passenger is picked but not signed off and that passenger equals
     * lastEmployee. Example: A signed off, B picked and waiting, C no-show gives a count of 1, so
     * the result is true for B. With FEATURE_BLOCK_TRIP_END_WITHOUT_NO_SHOW, any passenger neither
     * picked nor marked no-show forces false. lastEmployee must not be null, since equals is
     * called on it.
     */
    public boolean isLastEmployeeSignOff(APassengerInformation lastEmployee) {
        if (currentTrip == null) {
            healthMonitor.recordHealth("Current trip is null. Hence returning false", 8, appType,
                    appStateManager.getBuid());
            return false;
        }
        if(devPropManager.getBoolean(Key.FEATURE_BLOCK_TRIP_END_WITHOUT_NO_SHOW)
                && getEmployeeWhoIsNotPicked().size() > 0) {
            return false;
        }

        APassengerInformation lastPickedEmployee = null;
        int counterToCheckIfAllEmployeesSignedOff = 0;
        for(int i = 0; i < currentTrip.getEmployeeListSize(); i++) {
            APassengerInformation employee = (APassengerInformation) currentTrip.getPassenger(i);
            if(employee.isPicked() && !employee.isSignedOff()) {
                lastPickedEmployee = employee;
                counterToCheckIfAllEmployeesSignedOff++;
            }
        }
        logger.i("Counter value = " + counterToCheckIfAllEmployeesSignedOff);
        logger.i("Employee comparison result = " + lastEmployee.equals(lastPickedEmployee));
        if(counterToCheckIfAllEmployeesSignedOff == 1 && lastEmployee.equals(lastPickedEmployee)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Records a sign-off. It marks the passenger signed off with time, distance and current
     * location, writes it back over each equal picked entry with an analytics event, then
     * notifies, sends the critical copy and saves. It returns early only when the trip or the duty
     * uuid is missing.
     */
    public void signOff(APassengerInformation passenger, float endDistance) {
        if (currentTrip == null) {
            healthMonitor.recordHealth("Signoff called when trip has already ended. Name = " + passenger.getDisplayName(),
                    8, appType, appStateManager.getBuid());
            return;
        }
        if (TextUtils.isEmpty(appStateManager.getDutyUUID())) {
            healthMonitor.recordHealth("Signoff called when duty has already ended. Name = " + passenger.getDisplayName(),
                    8, appType, appStateManager.getBuid());
            return;
        }
        passenger.setSignedOff(true);
        passenger.setActualSignOffTime(System.currentTimeMillis());
        passenger.setSignOffDistanceFromStartPoint(endDistance);

        ASTW_GPSLocation signOffLocation = appStateManager.getCurrentLocation();
        healthMonitor.recordHealth("Sign off location " + signOffLocation.getGeocord() + " Time " + signOffLocation.getDateTime().toLocaleString(), 5,
                appType, appStateManager.getBuid());
        passenger.setActualSignOffLocation(signOffLocation);

        // The loop does not stop at the first match, so two equal picked entries would both be
        // replaced and each would send an analytics event. A passenger who is not picked is not
        // written back, but is still notified and saved below.
        for (int i = 0; i < currentTrip.getEmployeeListSize(); i++) {
            APassengerInformation employee = (APassengerInformation) currentTrip.getPassenger(i);
            if (employee.equals(passenger) && employee.isPicked()) {
                healthMonitor.recordHealth("Employee sign off. Name = " + passenger.getDisplayName() + " distance " + endDistance, 5,
                        appType, appStateManager.getBuid());
                currentTrip.setEmployee(i, passenger);

                HashMap<String, Object> properties = new HashMap<>();
                properties.put("tripId", this.currentTrip.uniqueString);
                properties.put("tripGuid", this.currentTrip.getTripGuid());
                properties.put("driverGuid", this.currentTrip.getDriverId());
                properties.put("buid", this.currentTrip.getBuid());
                properties.put("tripType", this.currentTrip.getTripType());
                properties.put("employeeStwId", passenger.getStwId());
                properties.put("employeeName", passenger.getDisplayName());
                properties.put("employeeType", passenger.getEmployeeType());
                properties.put("isAdhoc", passenger.getEmployeeTreatedAs() == 1);
                moEngageHelper.trackEvent("EMPLOYEE_SIGN_OUT", properties, appStateManager.getCurrentLocation());
            }
        }
        if (currentTrip.isPlannedTrip()) {
            mainHandler.sendEvent(842, currentTrip.getEmployeeListWithStatus());
        }
        tripNotifier.notifyEmployeeSignOff(passenger, currentTrip.uuid);
        int priority = devPropManager.getInt(Key.EMPLOYEE_INFORMATION_PRIORITY_LEVEL);
        long timeoutUntilValid = 1000 * devPropManager.getLong(Key.EMPLOYEE_INFORMATION_VALIDITY_TIME);
        tripNotifier.criticalEmployeeSignOff(passenger, currentTrip.uuid, priority, timeoutUntilValid);
        saveTrip();

        if (isEmergencyFeatureOn) {
            passengerSafetyManager.onPassengerSignOff(currentTrip);
        }
    }

    /**
     * Sends a no-show built from the given trip and the employee's stored no-show time and
     * location. Those values are read here, not set, so the caller must fill them in first. Events
     * 843 and 1419 and the save use currentTrip, not the trip argument. A null trip returns before
     * anything is sent.
     */
    public void markEmployeeNoShow(ATripInformation trip, APassengerInformation employee) {
        if (trip == null) {
            return;
        }

        NoShowEmployeeDTO noShowEmployeeDto = new NoShowEmployeeDTO(employee.getStwId(), trip.getUUID(),
                employee.getNoShowEventTimestamp().getTime(), employee.getNoshowEventLocation(),
                "DRIVER");
        healthMonitor.recordHealth(String.format("No Show Location %s at " + noShowEmployeeDto.getNoshowEventTime()
                        + "for employee %s", noShowEmployeeDto.getNoshowEventLocation(),
                employee.getDisplayName()), 5, appType,
                appStateManager.getBuid());

        tripNotifier.sendNoShowEventNotification(noShowEmployeeDto);
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("tripId", trip.uniqueString);
        properties.put("tripGuid", trip.getTripGuid());
        properties.put("driverGuid", trip.getDriverId());
        properties.put("buid", trip.getBuid());
        properties.put("tripType", trip.getTripType());
        properties.put("employeeStwId", employee.getStwId());
        properties.put("employeeName", employee.getDisplayName());
        moEngageHelper.trackEvent("EMPLOYEE_NO_SHOW", properties, appStateManager.getCurrentLocation());
        if (currentTrip != null && currentTrip.isPlannedTrip()) {
            mainHandler.sendEvent(843, currentTrip.getEmployeeListWithStatus());
        }
        if(devPropManager.getBoolean(Key.FEATURE_ENABLE_AUDIO_MESSAGE_AFTER_CROSSING_OFFICE)) {
            if (currentTrip != null && currentTrip.isPlannedTrip() && !currentTrip.isDirectionIn()
                    && isAllPlannedEmployeesPicked()) {
                mainHandler.sendEvent(1419, 5000L);
            }
        }
        saveTrip();
    }

    /**
     * The caller passes the drop address as localityType. Nothing is sent without a trip or a
     * direction. The server call and its observer are set up on the main looper. The first
     * response's data is parsed as a Locality, and its geocord goes to the main handler as message
     * 823 together with the trip uuid and stwId. Parse failures are only printed.
     */
    private void sendRequestToServerToGetGeocords(int stwId,
                                                  String localityType,
                                                  ATripInformation tripInformation) {
        if(tripInformation == null) return;
        RouteDirection direction = tripInformation.mDirection;
        if(direction == null) return;

        healthMonitor.recordHealth("Sending request to server to fetch adhoc employee " +
                        "selected location " + localityType + " , geocords , stwid :" + stwId
                        + " , direction : " + direction.name(),
                5, 2, appStateManager.getBuid());
        final HashMap<String, String> arguments = new HashMap<>();
        arguments.put("stwId", String.valueOf(stwId));
        arguments.put("direction", direction.name());
        arguments.put("localityType", localityType);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MutableLiveData<CompositeWebResponse> resultSource = new MutableLiveData();
                ServerCallManager serverCallManager = new ServerCallManager(resultSource);

                serverCallManager.getDataFromServer(GET_EMPLOYEE_LOCALITY,
                        appStateManager.getBuid(), 2, arguments);
                serverCallManager.getResult().observeForever(response -> {
                    if (response != null) {
                        try {
                            ArrayList<WebResponse> webResponses = response.getResponseList();
                            String data = webResponses.get(0).getData();
                            /* data will contain geocords of adhoc employee on the direction */
                            Locality locality = (Locality) mGSON.convertFromJson(data, Locality.class);

                            healthMonitor.recordHealth("Received response from server for stwid : " + stwId +
                                            " result is : " + data,
                                    5, 2, appStateManager.getBuid());

                            Bundle bundle = new Bundle();
                            bundle.putString("tripUUID", tripInformation.uuid);
                            bundle.putInt("stwId", stwId);
                            bundle.putString("geocord", locality.getGeoCord());
                            Message message = Message.obtain();
                            message.what = 823;
                            message.setData(bundle);
                            mainHandler.sendMessage(message);

                        } catch (DataFormatException | IOException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Merges a sequenced copy of the trip into currentTrip. The new list follows the sequenced
     * order but reuses the current passenger objects, so pick-up and sign-off state are kept, and
     * only security status is copied over. Passengers with stwId 0 are matched by verification
     * sequence instead. Current passengers missing from the sequence are appended in their old
     * order. Example: current [A,B,C], sequenced [C,A] gives [C,A,B].
     */
    public void updateDropTimesAndMarshalRequirement(ATripInformation trip) {
        ArrayList<PassengerInformation> newPassengers = new ArrayList<>();
        for (int i = 0; i < trip.getEmployeeListSize(); i++) {
            APassengerInformation passenger = (APassengerInformation) trip.getPassenger(i);
            for (int j = 0; j < currentTrip.getEmployeeListSize(); j++) {
                PassengerInformation currentPassenger = currentTrip.getPassenger(j);
                if (currentPassenger.getStwId() == 0 && passenger.getStwId() == 0) {
                    if (currentPassenger.getVerificationSequence().
                            equals(passenger.getVerificationSequence())) {
                        currentPassenger.setSecurityStatus(passenger.getSecurityStatus());
                        newPassengers.add(currentPassenger);
                        break;
                    }
                } else if (currentPassenger.getStwId() == passenger.getStwId()) {
                        currentPassenger.setSecurityStatus(passenger.getSecurityStatus());
                        newPassengers.add(currentPassenger);
                        break;
                }
            }
        }

        for (int i = 0; i < currentTrip.getEmployeeListSize(); i++) {
            PassengerInformation currentEmployee = currentTrip.getPassenger(i);
            boolean stillExists = false;
            for (int j = 0; j < trip.getEmployeeListSize(); j++) {
                PassengerInformation employee = trip.getPassenger(j);
                if (currentEmployee.getStwId() == employee.getStwId()) {
                    stillExists = true;
                    break;
                }
            }
            if (stillExists == false) {
                newPassengers.add(currentEmployee);
            }
        }
        // Physical id and marshal requirement come from the sequenced trip. The list is then
        // replaced, saved, and event 1410 is sent.
        currentTrip.setPhysicalId(trip.getPhysicalId());
        currentTrip.setMarshallRequired(trip.marshallRequiredStatus);

        currentTrip.setPassengerList(newPassengers);
        saveTrip();
        mainHandler.sendEmptyEvent(1410);
    }

    /**
     * Adopts a route from the server while keeping picked passengers. Each picked current
     * passenger replaces its stwId match in the new trip, or is appended when absent. Unpicked
     * current passengers not in the new trip are dropped. The trip argument is changed in place.
     * Example: current [A picked, B unpicked], new [B,D] gives [B,D,A].
     */
    public void updateRoute(ATripInformation trip) {
        for (int i = 0; i < currentTrip.getEmployeeListSize(); i++) {
            PassengerInformation currentEmployee = currentTrip.getPassenger(i);
            if (currentEmployee.isPicked()) {
                boolean presentInNewTrip = false;
                for (int j = 0; j < trip.getEmployeeListSize(); j++) {
                    PassengerInformation employee = trip.getPassenger(j);
                    if (currentEmployee.getStwId() == employee.getStwId()) {
                        presentInNewTrip = true;
                        trip.setEmployee(j, currentEmployee);
                        break;
                    }
                }
                if (presentInNewTrip == false) {
                    trip.addEmployee(currentEmployee);
                }
            }
        }
        currentTrip.setPassengerList(trip.getPassengerList());
        currentTrip.setPhysicalId(trip.getPhysicalId());

        saveTrip();
        mainHandler.sendEmptyEvent(1410);
    }

    /**
     * Applies a new geocord to every passenger with the given stwId who is not signed off. The
     * same locality object becomes both the drop and the auto-signoff location. Each match saves
     * once; with no match nothing changes. The drop location must not be null.
     */
    public void updateDropLocality(int stwId, String currentAddress, String newGeocord) {
        ArrayList<PassengerInformation> employees = currentTrip.getPassengerList();
        for (PassengerInformation employee : employees) {
            if (!employee.isSignedOff() && employee.getStwId() == stwId) {
                Locality locality = employee.getDropLocation();
                locality.setGeoCord(newGeocord);
                employee.setDropLocation(locality);
                employee.setAutoSignoffLocation(locality);
                logger.d("Destination geocord of employee with stwid: " + stwId + " is updated to " + newGeocord);
                saveTrip();
            }
        }
    }

    /**
     * Restores in two stages. Reading: a parse failure is logged with the raw JSON and leaves
     * currentTrip unchanged, which is null on a fresh start. Validating: a null trip, an improper
     * trip or any exception deletes the saved sheet and returns false. After that the trip is set
     * up again, event 801 goes out with the uuid and guid, an empty string when the guid is null,
     * and the driving session resumes.
     */
    private boolean restoreTrip() {
        String json = "";
        try{
             if(dbManager.getCurrentTripSheetFromDatabase()!=null) {
                 json = dbManager.getCurrentTripSheetFromDatabase().getTripsheet();
                 currentTrip = (ATripInformation) mGSON.convertFromJson(json, collectionType);
             }
        }
        catch (Exception e) {
            Crashlytics.logException(e);
            Crashlytics.log(1, "TRIP_READ_ISSUE_" + appStateManager.getBuid(),
                    "Unable to read trip => " + json);
            healthMonitor.recordHealth("Trip sheet read issue for tripsheet =>" + json,
                    8, appType, appStateManager.getBuid());
        }
        try {
            if (currentTrip == null) {
                dbManager.deleteCurrentTripSheets();
                healthMonitor.specialRecord("Trip file size is 0", 8, appType, appStateManager.getBuid());
                return false;
            }
            // Migration runs before isProperTrip, so the passenger check works on the migrated
            // trip.
            currentTrip.migrateTripInfoToATripInfo();
            if(!isProperTrip()){
                dbManager.deleteCurrentTripSheets();
                currentTrip  = null;
                return  false;
            }
        } catch (Exception e) {
            logger.e(e);
            Crashlytics.logException(e);
            healthMonitor.specialRecord(e.getMessage(), 8, appType, appStateManager.getBuid(), e);
            dbManager.deleteCurrentTripSheets();

            return false;
        }
        setUpTrip();
        healthMonitor.recordHealth("Trip restored uuid = " + currentTrip.uuid, 5, appType,
                appStateManager.getBuid());
        JsonObject tripInfo = new JsonObject();
        tripInfo.addProperty("uuid", currentTrip.uuid);
        tripInfo.addProperty("guid", currentTrip.getTripGuid() == null ? "" : currentTrip.getTripGuid());
        mainHandler.sendEvent(801, tripInfo);
        if(devPropManager.getBoolean(Key.FEATURE_ENABLE_DRIVING_BEHAVIOUR) && currentTrip!=null ) {
            GallevoManager gallevoManager = new GallevoManager();
            gallevoManager.startDrive(MyApplication.appContext, currentTrip.getTripGuid() == null ? currentTrip.getUUID() : currentTrip.getTripGuid());
        }
        return true;
    }

    /**
     * Counts passengers still to be picked or dropped, meaning not picked or not signed off. A
     * count of 0 means nothing is left to do, so the trip is not restored. Example: three
     * passengers all picked and signed off gives 0 and false; one unpicked gives 1 and true. A
     * null or empty list also gives false.
     */
    private boolean isProperTrip(){
        int employeesPendingToBePickedOrDropped = 0;
        ArrayList<PassengerInformation> employees = currentTrip.getPassengerList();
        if(employees == null){
            healthMonitor.specialRecord("Passenger list has become null", 8, appType, appStateManager.getBuid());
            return  false;
        }
        for(PassengerInformation employee : employees){
            if(!employee.isPicked() || !employee.isSignedOff()){
                employeesPendingToBePickedOrDropped += 1;
            }
        }
        if(employeesPendingToBePickedOrDropped == 0){
            healthMonitor.specialRecord("Passenger list is not proper. No employee left to be picked or dropped", 8, appType, appStateManager.getBuid());
            return  false;
        }
        return true;
    }

    /**
     * The database is touched only when a trip exists, and a delete failure is only printed.
     * currentTrip is always set to null, so any caller that needs the trip must read it first.
     */
    public void delete() {
        if (currentTrip != null) {
            try {
               dbManager.deleteCurrentTripSheets();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        currentTrip = null;
    }

    /**
     * Returns the same object as getCurrentTrip, not a copy, so changes made by callers reach the
     * saved trip on the next saveTrip.
     */
    public ATripInformation getTripView() {
        return currentTrip;
    }

    /**
     * Replies for any other uuid are ignored. A uniqueString of "0" means the id is not assigned
     * yet, so it is requested again and the next reply comes back here. A real id is stored, event
     * 1410 is sent, and the trip is saved.
     */
    public void updateUniqueId(TripInformation trip) {
        if (currentTrip == null || !currentTrip.uuid.equals(trip.uuid)) {
            healthMonitor.recordHealth("UUID received does not match the running trip. Returning ", 8,
                    appType, appStateManager.getBuid());
            return;
        }
        if (trip.uniqueString.equals("0")) {
            healthMonitor.recordHealth("Trip Unique Id has not yet been created. Requesting Id again", 5,
                    appType, appStateManager.getBuid());
            tripNotifier.requestUniqueId(currentTrip);
            return;
        }
        currentTrip.uniqueString = trip.uniqueString;
        healthMonitor.recordHealth("Unique string for UUID " + currentTrip.uuid + " is "
                + currentTrip.uniqueString, 5, appType, appStateManager.getBuid());
        /* Need to redraw UI to display new Unique Id */
        mainHandler.sendEmptyEvent(1410);
        saveTrip();
    }

    public void setZeroSize() {

    }

    /**
     * Keeps the trip rather than deleting it: the end listener is removed and the trip saved, so
     * the next initialize can restore it through restoreTrip. synchronized makes concurrent stop
     * calls run one at a time.
     */
    public synchronized void stop(boolean forceClose) {
        healthMonitor.recordHealth("Trip Manager stop called", 8, appType,
                appStateManager.getBuid());

        if (currentTrip != null) {
            logger.i("Saving trip");
            unRegisterListeners();
            saveTrip();
        }
    }

    /**
     * Posts the trip before writing it, so observers see the change even if the database write
     * fails. Any exception in building or saving the tripsheet is logged and swallowed, so callers
     * carry on as if the save had worked.
     */
    private void saveTrip() {
        try {
            currentTripMutabaleData.postValue(currentTrip);
            CurrentTripsheet currentTripsheet = new CurrentTripsheet();
            currentTripsheet.setTripGuid(currentTrip.getTripGuid());
            currentTripsheet.setTripsheet((mGSON.convertToJson(currentTrip,collectionType)));

            dbManager.saveCurrentTripSheet(currentTripsheet);
        } catch (Exception e) {
            logger.e(e);
            healthMonitor.recordHealth("Trip File write issue" + e.getMessage(),
                    8, appType, appStateManager.getBuid());
        }
    }

    /**
     * Read-only view of the stream saveTrip posts to.
     */
    public LiveData<ATripInformation> getRunningTripUpdates() {
        return currentTripMutabaleData;
    }

    /**
     * Posts the given trip without saving it, so the next saveTrip replaces the displayed value
     * with currentTrip.
     */
    public void updateDisplayedTripMutableData(ATripInformation trip) {
        currentTripMutabaleData.postValue(trip);
    }

    /**
     * Clears the consent flag on each given passenger and writes it into its matching slot, then
     * saves once at the end. getMatchingEmployeeIndex gives -1 for a passenger not in the trip,
     * and that -1 is passed on to setEmployee unchanged.
     */
    public void updateEmployeesConsent(ArrayList<APassengerInformation> passengers) {
        for (int i = 0; i < passengers.size(); i++) {
            APassengerInformation employee = passengers.get(i);
            employee.setDidEmployeeGiveConsent(false);
            int index = getMatchingEmployeeIndex(employee);
            currentTrip.setEmployee(index, passengers.get(i));
        }
        saveTrip();
    }

    /**
     * Stores the server's copy of the passenger in the slot matched by equals, then saves. The
     * same -1 index applies when there is no match.
     */
    public void saveEmployeeConsent(APassengerInformation informationOnServer) {
        int index = getMatchingEmployeeIndex(informationOnServer);
        currentTrip.setEmployee(index, informationOnServer);
        saveTrip();
    }

    /**
     * Linear scan returning the first index whose entry equals the passenger, using the passenger
     * classes' equals, or -1 when none matches.
     */
    private int getMatchingEmployeeIndex(APassengerInformation passenger) {
        for (int i = 0; i < currentTrip.getPassengerList().size(); i++) {
            PassengerInformation employee = currentTrip.getPassenger(i);
            if (employee.equals(passenger)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Passengers who are neither picked nor marked no-show. isLastEmployeeSignOff uses a non-empty
     * result to block the trip end.
     */
    private List<APassengerInformation> getEmployeeWhoIsNotPicked() {
        List<APassengerInformation> employeeNotPicked = new ArrayList<>();
        for(int i = 0; i < currentTrip.getEmployeeListSize(); i++) {
            APassengerInformation employee = (APassengerInformation) currentTrip.getPassenger(i);
            if(!employee.isPicked() && !employee.isMarkedNoShowByDriver()) {
                employeeNotPicked.add(employee);
            }
        }
        return employeeNotPicked;
    }

    /**
     * Active only with the after-office audio feature. The alert conditions are checked once now
     * and again on every location update. When the per-trip preference shows that the
     * text-to-speech message has played after sign-in, the observer is removed, but the check
     * still runs for that update. The key is the property name, "-", then uniqueString. Because
     * trip is the currentTrip object, an id applied later by updateUniqueId changes the key.
     */
    private void startListeningToLocationUpdates(final ATripInformation trip) {
        if (!devPropManager.getBoolean(Key.FEATURE_ENABLE_AUDIO_MESSAGE_AFTER_CROSSING_OFFICE)) {
            return;
        }
        checkConditionsToRaiseVoiceMessageOnCrossingGeofence();
        observer = location -> {
            if (location == null) return;
            logger.i("TTS.... : Received location update :  " + location.getGeocord() +
                    " accuracy : " + location.getAccuracy());
            if (trip != null) {

                boolean isTTSPlayedAfterSignIn  = AppUtils.getBooleanFromSharedPrefsForTrip(MyApplication.appContext,
                        SharedPrefsManager.Key.IS_TTS_USED_AFTER_SIGN_IN.getPropertyName() + "-" + trip.uniqueString);

                if(isTTSPlayedAfterSignIn) {
                    stopListeningToLocationUpdates();
                }
            } else {
                logger.e("TTS.... : route view is null ");
            }
            checkConditionsToRaiseVoiceMessageOnCrossingGeofence();
        };
        gpsLocationManager.getLastLocation().observeForever(observer);
    }

    /**
     * Removes the observer only when the same feature flag is on. Any exception from the removal
     * is logged and not rethrown.
     */
    private void stopListeningToLocationUpdates() {
        if (!devPropManager.getBoolean(Key.FEATURE_ENABLE_AUDIO_MESSAGE_AFTER_CROSSING_OFFICE)) {
            return;
        }
        try {
            if(observer!=null) {
                gpsLocationManager.getLastLocation().removeObserver(observer);
            }
        }
        catch (Exception e){
            logger.e(  "Exception : " + e.toString());
        }
    }

    /**
     * Kept as a field so stopListeningToLocationUpdates can remove the same instance that was
     * passed to observeForever.
     */
    private Observer<ASTW_GPSLocation> observer;

    /**
     * For planned outbound trips, sends event 1419 with 5000L once the last accurate location is
     * farther from the trip's anchor location than the configured distance. Example: with a limit
     * of 500, 620 fires and 480 does not. The check runs on every update, so it can fire more than
     * once.
     */
    private void checkConditionsToRaiseVoiceMessageOnCrossingGeofence() {
        if(  currentTrip != null )  {
            if (currentTrip.isPlannedTrip() && !currentTrip.isDirectionIn()) {
                int distanceInMeters = devPropManager.getInt(Key.ALERT_DISTANCE_AFTER_CROSSING_OFFICE_VICINITY_IN_METER);
                ASTW_GPSLocation lastAccurateLocation = appStateManager.getLastKnownAccurateLocation();
                STW_Location officeLocation = currentTrip.anchorLocation.getLocation();
                if (isLocationAcceptable(lastAccurateLocation) && lastAccurateLocation.distance(officeLocation) > distanceInMeters) {
                    mainHandler.sendEvent(1419, 5000L);
                }
            }
        }
    }

    /**
     * A fix counts only if it is non-null, neither latitude nor longitude is exactly 0, its
     * accuracy is below 50, and it is under five minutes old. Example: a fix taken six minutes
     * ago, or one with accuracy 50, is rejected.
     */
    private boolean isLocationAcceptable(ASTW_GPSLocation lastKnownLocation) {
        return lastKnownLocation != null && lastKnownLocation.getLatitude() != 0
                && lastKnownLocation.getLongitude() != 0
                && lastKnownLocation.getAccuracy() < 50
                && (new Date().getTime() - lastKnownLocation.getDateTime().getTime()
                < 5*60 *1000 /*5 minutes*/);
    }
}
