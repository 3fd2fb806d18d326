/*
 * Connects the driver app's trip, passenger and duty actions to a trip display manager, a duty
 * manager, a local employee database and an IoT event handler. Routes arrive as JSON or
 * TripInformation objects and are wrapped as ATripInformation before being passed on, and trips
 * without a vehicle are migrated first. Employee lookups build passenger objects from database
 * rows. Pickups, sign-offs and no-shows update the displayed trip and, for planned trips of type
 * 2, queue a DeviceEventDTO for sending. init must run before anything else, because it fills the
 * collaborator fields that the other methods read.
 */
package com.rallevik.driver.lite.datamodels;

import android.os.Message;

import com.google.gson.Gson;
import com.pelmevan.et.locality.Locality;
import com.pelmevan.et.passenger.PassengerInformation;
import com.pelmevan.et.passenger.RosteredPassenger;
import com.pelmevan.et.provisioning.VehicleDTO;
import com.pelmevan.et.route.RouteDirection;
import com.pelmevan.et.route.TripInformation;
import com.rallevik.cds.comm.dto.AdhocSigninSignoffEventDTO;
import com.rallevik.cds.comm.dto.DeviceEventDTO;
import com.rallevik.cds.comm.dto.NoShowEventDTO;
import com.rallevik.cds.comm.dto.ShuttleRouteAdhocSigninSignoffEventDTO;
import com.rallevik.driver.lite.databasetables.Destination;
import com.rallevik.driver.lite.models.ALocality;
import com.rallevik.driver.lite.models.APassengerInformation;
import com.rallevik.driver.lite.models.ASTW_GPSLocation;
import com.rallevik.driver.lite.models.ATripInformation;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.DestinationProvider;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.STW_Gson;

import app.injection.IotEventHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FunctionalityManager {
    /**
     * Folder that holds pending trip employee events. initAdhocSignInNotificationThroughIot passes
     * the same text as a literal rather than through this constant, so both must change together.
     */
    public static final String adhocEmployeeSignInFolderName = "tripEmployeeEvents";
    ApplicationStateManager appStateManager;
    /**
     * Preferences scoped to the current buid, created in init and read for feature flags and the
     * fallback office geocord.
     */
    SharedPrefsManager devPropertiesManager;
    DutyManager dutyManager;
    DatabaseManager dbManager;
    public AppUtils appUtils;
    HealthMonitor healthMonitor;
    STW_Gson mGSON;
    TripDisplayManager mTripDisplayManager;
    /**
     * Passed as the app-type argument of each healthMonitor.recordHealth call made with
     * this.appType.
     */
    private int appType = 2;
    private VehicleStoppageAlertManager mVehicleStoppageAlertManager;
    /**
     * Read once in init. When it is false, mVehicleStoppageAlertManager stays null, and every use
     * of that manager in this class is guarded by this flag.
     */
    private boolean isVehicleStoppageMonitoringEnabled;
    private IotEventHandler iotDataSendingHandler;
    /**
     * Per-buid event directory, resolved and created in init and then checked for leftover
     * entries.
     */
    private File adhocEmployeeFile;

    /**
     * If the event directory has at least one entry, posts a message with what = 1010 to the IoT
     * handler after 1 * 60 * 1000 = 60000 ms. It relies on init having already set both the
     * handler and the directory.
     */
    private void checkIfAllTheEventsAreSent() {
        if (adhocEmployeeFile.listFiles().length > 0) {
            Message msg = new Message();
            msg.what = 1010;
            iotDataSendingHandler.sendMessageDelayed(msg, 1 * 60 * 1000);
        }
    }

    /**
     * Converts the database row into the library's RosteredPassenger by serializing it with mGSON
     * and parsing the JSON back. Only fields whose JSON form both classes share carry over.
     */
    private RosteredPassenger convertToLibRosterPassenger(com.rallevik.driver.lite.databasetables.RosteredPassenger employeeData2) {
        String stringData = mGSON.convertToJson(employeeData2, com.rallevik.driver.lite.databasetables.RosteredPassenger.class);
        return (RosteredPassenger) mGSON.convertFromJson(stringData, RosteredPassenger.class);
    }

    /**
     * Returns passengers on the currently displayed trip who are picked, not signed off, and whose
     * employeeType equals "ESCORT" exactly (case-sensitive). The list is empty when no trip is
     * displayed.
     */
    private ArrayList<PassengerInformation> getSignedInEscorts() {
        if (mTripDisplayManager.getCurrentDisplayedView() == null) {
            return new ArrayList<>();
        }
        ArrayList<PassengerInformation> list = mTripDisplayManager.getCurrentDisplayedView().getPassengerList();
        ArrayList<PassengerInformation> passengers = new ArrayList<>();
        for (PassengerInformation passenger : list) {
            String employeeTypeStr = passenger.getEmployeeType();
            if (passenger.isPicked() && !passenger.isSignedOff() && employeeTypeStr != null && employeeTypeStr.equals("ESCORT")) {
                passengers.add(passenger);
            }
        }
        return passengers;
    }

    private void initAdhocSignInNotificationThroughIot() {
        // The handler is a shared instance, so events queued here go to the same queue other
        // callers use.
        iotDataSendingHandler = IotEventHandler.getInstance();
        this.adhocEmployeeFile = this.appUtils.getFileWithNameAndBuid(this.appStateManager.getBuid(), "tripEmployeeEvents");
        if (!this.adhocEmployeeFile.isDirectory()) {
            this.adhocEmployeeFile.mkdirs();
        }
    }

    /**
     * Builds a sign-in event for an ad hoc passenger. A missing pickup location becomes "NA" and a
     * missing pickup time becomes the current time, and each fallback writes a health note.
     * trip.uniqueString must be a decimal integer, otherwise Integer.parseInt throws
     * NumberFormatException.
     */
    private DeviceEventDTO prepareAdhocEmployeeSignInData(ATripInformation trip, APassengerInformation info) {
        DeviceEventDTO deviceEventDTO = new DeviceEventDTO();
        ShuttleRouteAdhocSigninSignoffEventDTO adhocSigninSignoffEventDTO = new ShuttleRouteAdhocSigninSignoffEventDTO();
        adhocSigninSignoffEventDTO.setBuid(trip.getBuid());
        adhocSigninSignoffEventDTO.setEmployeeId(info.getActualTextEntered());
        adhocSigninSignoffEventDTO.setEvent(AdhocSigninSignoffEventDTO.Event.SIGNIN);
        if (info.getActualPickupLocation() != null) {
            adhocSigninSignoffEventDTO.setSigninLocationGeocord(info.getActualPickupLocation().getGeocord());
        } else {
            String healthNotes = "getActualPickupLocation Location for employee " + info.getDisplayName() + " is null";
            this.healthMonitor.recordHealth(healthNotes, 5, this.appType, this.appStateManager.getBuid());
            adhocSigninSignoffEventDTO.setSigninLocationGeocord("NA");
        }
        if (info.getActualPickUpTime() != null) {
            adhocSigninSignoffEventDTO.setSigninTimestamp(info.getActualPickUpTime().getTime());
        } else {
            String healthNotes = "getActualPickUpTime for employee " + info.getDisplayName() + " is null";
            this.healthMonitor.recordHealth(healthNotes, 5, this.appType, this.appStateManager.getBuid());
            adhocSigninSignoffEventDTO.setSigninTimestamp(new Date().getTime());
        }

        adhocSigninSignoffEventDTO.setStwId(info.getStwId());
        adhocSigninSignoffEventDTO.setTripId(Integer.parseInt(trip.uniqueString));
        adhocSigninSignoffEventDTO.setShuttleRouteName(trip.getRouteName());
        adhocSigninSignoffEventDTO.setShuttleRouteId(trip.getRouteId());
        // The sign-in payload is stored as a JSON string inside the generic DeviceEventDTO, and
        // the event type marks how the receiver should read it.
        String data = new Gson().toJson(adhocSigninSignoffEventDTO);
        deviceEventDTO.setEventType(DeviceEventDTO.EventType.SHUTTLE_ROUTE_ADHOC_SIGNIN_SIGNOFF_EVENT);
        deviceEventDTO.setEventData(data);
        return deviceEventDTO;
    }

    /**
     * Mirror of the sign-in builder. It uses the same event type, sets Event.SIGNOFF, and fills
     * the sign-off location and timestamp with the same "NA" and current-time fallbacks.
     */
    private DeviceEventDTO prepareAdhocEmployeeSignOffData(ATripInformation trip, APassengerInformation info) {
        DeviceEventDTO deviceEventDTO = new DeviceEventDTO();
        ShuttleRouteAdhocSigninSignoffEventDTO routeAdhocSigninSignoffEventDTO = new ShuttleRouteAdhocSigninSignoffEventDTO();
        routeAdhocSigninSignoffEventDTO.setBuid(trip.getBuid());
        routeAdhocSigninSignoffEventDTO.setEmployeeId(info.getActualTextEntered());
        routeAdhocSigninSignoffEventDTO.setEvent(AdhocSigninSignoffEventDTO.Event.SIGNOFF);
        if (info.getActualSignOffLocation() != null) {
            routeAdhocSigninSignoffEventDTO.setSignoffLocationGeocord(info.getActualSignOffLocation().getGeocord());
        } else {
            String healthNotes = "getActualSignOffLocation Location for employee " + info.getDisplayName() + " is null";
            this.healthMonitor.recordHealth(healthNotes, 5, this.appType, this.appStateManager.getBuid());
            routeAdhocSigninSignoffEventDTO.setSignoffLocationGeocord("NA");
        }
        if (info.getActualSignOffTime() != null) {
            routeAdhocSigninSignoffEventDTO.setSignoffTimestamp(info.getActualSignOffTime().getTime());
        } else {
            String healthNotes = "getActualSignOffTime for employee " + info.getDisplayName() + " is null";
            this.healthMonitor.recordHealth(healthNotes, 5, this.appType, this.appStateManager.getBuid());
            routeAdhocSigninSignoffEventDTO.setSignoffTimestamp(new Date().getTime());
        }

        routeAdhocSigninSignoffEventDTO.setStwId(info.getStwId());
        routeAdhocSigninSignoffEventDTO.setTripId(Integer.parseInt(trip.uniqueString));
        routeAdhocSigninSignoffEventDTO.setShuttleRouteName(trip.getRouteName());
        routeAdhocSigninSignoffEventDTO.setShuttleRouteId(trip.getRouteId());
        String data = new Gson().toJson(routeAdhocSigninSignoffEventDTO);
        deviceEventDTO.setEventType(DeviceEventDTO.EventType.SHUTTLE_ROUTE_ADHOC_SIGNIN_SIGNOFF_EVENT);
        deviceEventDTO.setEventData(data);
        return deviceEventDTO;
    }

    /**
     * Builds a no-show event. Unlike the sign-in and sign-off builders it has no fallback, so the
     * passenger's no-show location must already be set; markEmployeeNoShow sets it just before
     * calling this.
     */
    private DeviceEventDTO prepareEmployeeNoShowData(ATripInformation trip, APassengerInformation info) {
        DeviceEventDTO deviceEventDTO = new DeviceEventDTO();
        NoShowEventDTO noShowEventDTO = new NoShowEventDTO();
        noShowEventDTO.setBuid(trip.getBuid());
        noShowEventDTO.setEmployeeId(info.getActualTextEntered());
        noShowEventDTO.setNoShowLocationGeocord(info.getNoshowEventLocation().getGeocord());
        noShowEventDTO.setStwId(info.getStwId());
        noShowEventDTO.setTripId(Integer.parseInt(trip.uniqueString));
        noShowEventDTO.setRouteId(trip.getRouteId());
        String data = new Gson().toJson(noShowEventDTO);
        deviceEventDTO.setEventType(DeviceEventDTO.EventType.NO_SHOW);
        deviceEventDTO.setEventData(data);
        return deviceEventDTO;
    }

    /**
     * Stores the vehicle's display id, registration number and GUID in buid-scoped preferences. It
     * does nothing when the trip has no vehicle.
     */
    private void updateCabAndDriverDetails(TripInformation tripInfo) {
        VehicleDTO vehicleDTO = tripInfo.getVehicleDTO();
        if (vehicleDTO == null) {
            return;
        }
        SharedPrefsManager appPropertiesManager = new SharedPrefsManager(appStateManager.getBuid());
        appPropertiesManager.put(SharedPrefsManager.Key.CAB_ID, vehicleDTO.getVehicleDisplayId());
        appPropertiesManager.put(SharedPrefsManager.Key.CAB_REGISTRATION_NUMBER, vehicleDTO.getVehicleRegistrationNumber());
        appPropertiesManager.put(SharedPrefsManager.Key.CAB_GUID, vehicleDTO.getVehicleGUID());
        // The verification code is the last four characters of the registration number, for
        // example "KA01AB1234" gives "1234". A registration shorter than four characters makes
        // substring throw StringIndexOutOfBoundsException.
        String verificationCode = vehicleDTO.getVehicleRegistrationNumber().substring(vehicleDTO.getVehicleRegistrationNumber().length() - 4);
        appPropertiesManager.put(SharedPrefsManager.Key.DRIVER_VERIFICATION_CODE, verificationCode);
    }

    /**
     * Writes a health note naming the employee before inserting the row into the local database.
     */
    public void addEmployeeToDatabase(com.rallevik.driver.lite.databasetables.RosteredPassenger employee) {
        healthMonitor.recordHealth("Making an entry in database for employee " + employee.getName(),
                5,
                this.appType, appStateManager.getBuid());
        dbManager.insertEmployee(employee);
    }

    /**
     * Parses the JSON trip and tags it with buid. With a vehicle, the cab id and registration are
     * copied onto the trip. Without one, the trip first goes through the display manager's
     * migration, and the migrated copy is added and logged.
     */
    public void addNewRoute(String jsonTrip, String buid) {
        TripInformation tripInfo = (TripInformation) mGSON.convertFromJson(jsonTrip, TripInformation.class);
        ATripInformation trip = new ATripInformation(tripInfo);
        trip.setBuid(buid);
        VehicleDTO vehicleDTO = tripInfo.getVehicleDTO();
        if (vehicleDTO != null) {//Trip is a multi driver trip
            trip.setCabId(vehicleDTO.getVehicleGUID());
            trip.setCabRegistrationNumber(vehicleDTO.getVehicleRegistrationNumber());
            mTripDisplayManager.addRoute(trip);
        } else {//trip is not a multi driver trip
            new SharedPrefsManager(buid);
            ATripInformation trip2 = mTripDisplayManager.migrateTripsToMakeComatibleWithMultiDriverTrips(trip);
            mTripDisplayManager.addRoute(trip2);
            this.healthMonitor.recordHealth("NM_ADD_ROUTE =>" + trip2.uniqueString, 8, 2, buid);
        }
    }

    public void autoSignoffOnOffice(ASTW_GPSLocation location) {
        mTripDisplayManager.autoSignoffOnOffice(location);
    }

    public void cancelRoute(String uniqueString, String buid) {
        mTripDisplayManager.cancelRoute(uniqueString, buid);
    }

    /**
     * Builds an ad hoc passenger from a scanned token. The token serves as display name, alternate
     * sequence and verification sequence, and the stwId is fixed at 0.
     */
    public APassengerInformation createUnregisteredEmployee(String token) {
        APassengerInformation passenger = new APassengerInformation();
        passenger.setAdhocValues();
        passenger.setStwId(0);
        passenger.setDisplayName(token);
        passenger.setAlternateSequence(token);
        passenger.setVerificationSequence(token);
        return passenger;
    }

    public void endDuty() {
        mTripDisplayManager.endDuty();
    }

    public void forceTripEnd() {
        mTripDisplayManager.forceTripEnd();
    }

    public float getDutyDistance() {
        return appStateManager.getDutyDistance();
    }

    public long getDutyTime() {
        return appStateManager.getDutyTime();
    }

    /**
     * Looks up the employee by hash id and returns null when there is no row. The drop and
     * auto-signoff location is the office Destination when the row has an officeId that the
     * provider resolves; otherwise it is a locality carrying only the OFFICE_GEOCORD preference.
     */
    public APassengerInformation getRegisteredEmployee(String id) {
        com.rallevik.driver.lite.databasetables.RosteredPassenger employeeData = dbManager.getEmployeeByHashId(id);
        if (employeeData != null) {
            APassengerInformation passenger = new APassengerInformation(convertToLibRosterPassenger(employeeData));
            passenger.setAdhocValues();
            Locality destination;
            Destination destinationData = null;
            if (employeeData.getOfficeId() != null) {
                destinationData = DestinationProvider.INSTANCE.getDestinationByID(employeeData.getOfficeId());
            }
            if (destinationData != null) {
                destination = new Locality(destinationData.getName(), destinationData.getGeocords(), null);
            } else {
                Locality temp = new Locality();
                temp.setGeoCord(devPropertiesManager.getString(SharedPrefsManager.Key.OFFICE_GEOCORD));
                destination = new ALocality(temp);
            }
            // The same Locality instance serves as both drop location and auto-signoff location.
            passenger.setDropLocation(destination);
            passenger.setAutoSignoffLocation(destination);
            this.healthMonitor.recordHealth("Passenger security status is " + passenger.getSecurityStatus(),
                    5, this.appType, appStateManager.getBuid());
            return passenger;
        }
        return null;
    }

    /**
     * One match gives a single-element list (Arrays.asList, fixed size). Several matches give all
     * of them plus a duplicate-tag health note. No match gives an empty ArrayList. Unlike
     * getRegisteredEmployee, this sets the employee type and leaves the drop location unset.
     */
    public List<APassengerInformation> getRegisteredEmployeeByTag(String tagId) {
        List<com.rallevik.driver.lite.databasetables.RosteredPassenger> employeeList = dbManager.getEmployeeByTagId(tagId);
        if (employeeList.size() == 1) {
            com.rallevik.driver.lite.databasetables.RosteredPassenger employeeData = employeeList.get(0);
            APassengerInformation passenger = new APassengerInformation(convertToLibRosterPassenger(employeeData));
            passenger.setAdhocValues();
            passenger.setEmployeeType(employeeData.getEmpType().name());
            this.healthMonitor.recordHealth("Passenger security status is " + passenger.getSecurityStatus(),
                    5, this.appType, appStateManager.getBuid());
            return Arrays.asList(passenger);
        } else if (employeeList.size() > 1) {
            List<APassengerInformation> rosteredPassengers = new ArrayList<>();
            for (com.rallevik.driver.lite.databasetables.RosteredPassenger employeeData : employeeList) {
                APassengerInformation passenger = new APassengerInformation(convertToLibRosterPassenger(employeeData));
                passenger.setAdhocValues();
                passenger.setEmployeeType(employeeData.getEmpType().name());
                rosteredPassengers.add(passenger);
            }
            this.healthMonitor.recordHealth("Duplicate entries detected in device with tag id:" + tagId,
                    5, this.appType, appStateManager.getBuid());
            return rosteredPassengers;
        }
        return new ArrayList<>();
    }

    /**
     * Returns the employee type from the row found by hash id, or null when no row matches.
     */
    public com.rallevik.driver.lite.databasetables.RosteredPassenger.EmployeeType getRegisteredEmployeeType(String id) {
        com.rallevik.driver.lite.databasetables.RosteredPassenger employeeData = dbManager.getEmployeeByHashId(id);
        if (employeeData != null) {
            return employeeData.getEmpType();
        }
        return null;
    }

    public TripDisplayManager getTripDisplayManager() {
        return mTripDisplayManager;
    }

    public float getTripDistance() {
        return appStateManager.getTripDistance();
    }

    /**
     * The order matters. inject must come first because appStateManager is read on the next line.
     * The IoT handler and event folder must be set up before checkIfAllTheEventsAreSent reads
     * them.
     */
    public void init() {
        MyApplication.getComponent().inject(FunctionalityManager.this);
        this.devPropertiesManager = new SharedPrefsManager(appStateManager.getBuid());
        this.dbManager = new DatabaseManager(appStateManager.getBuid());
        isVehicleStoppageMonitoringEnabled = devPropertiesManager.getBoolean(SharedPrefsManager.Key.ENABLE_VEHICLE_STOPPAGE_ALERT);
        if (isVehicleStoppageMonitoringEnabled) {
            mVehicleStoppageAlertManager = VehicleStoppageAlertManager.getVehicleStoppageManager();
        }
        initAdhocSignInNotificationThroughIot();
        checkIfAllTheEventsAreSent();
    }

    /**
     * Works on the running trip if one is in progress, otherwise on the scheduled trip, and
     * returns when neither exists.
     */
    public void markEmployeeNoShow(APassengerInformation passenger) {
        ATripInformation trip = null;
        if (appStateManager.isTripInProgress()) {
            trip = mTripDisplayManager.getRunningTripView();
        } else {
            trip = mTripDisplayManager.getScheduledView();
        }
        if (trip == null) {
            return;
        }
        // pickupDuplicates counts list entries whose pickup address matches this passenger's,
        // ignoring case, and the counted entries include the target itself.
        int pickupDuplicates = 0;
        boolean allEmpsNoShow = true;
        PassengerInformation target = null;
        for (PassengerInformation passengerInfo : trip.getPassengerList()) {
            if (passengerInfo.getPickupLocation().getAddress().equalsIgnoreCase(passenger.getPickupLocation().getAddress())) {
                pickupDuplicates++;
            }
            // An identity match always wins. Otherwise the first entry with an equal stwId is
            // kept, because target is only set while it is still null.
            if (passengerInfo == passenger || (target == null && passengerInfo.getStwId() == passenger.getStwId())) {
                target = passengerInfo;
            }
        }
        for (PassengerInformation passengerInfo : trip.getPassengerList()) {
            // Only one list entry is handled: the passed-in passenger itself when it is listed,
            // else the first entry with its stwId. Ad hoc passengers from
            // createUnregisteredEmployee all have stwId 0, so the id alone cannot tell them apart.
            if (passengerInfo == target) {
                // The timestamp and location go on the passenger object that was passed in, while
                // the list entry is flagged. prepareEmployeeNoShowData reads the passed-in object,
                // so these two setters must run before it.
                passenger.setNoShowEventTimestamp(Calendar.getInstance().getTime());
                passenger.setNoshowEventLocation(appStateManager.getCurrentLocation());
                passengerInfo.setMarkedNoShowByDriver(true);
                // The no-show event is queued only for planned trips of type 2.
                if (trip.getTripType() == 2 && trip.isPlannedTrip()) {
                    DeviceEventDTO employeeNoShowData = prepareEmployeeNoShowData(trip, passenger);
                    iotDataSendingHandler.queueEvent(employeeNoShowData);
                }
                mTripDisplayManager.markEmployeeNoShow(trip, passenger);
                if (pickupDuplicates == 1) {//only passenger at this pickup stop: reset the saved value for the stop to -1
                    AppUtils.saveLongInSharedPrefsForTrip(MyApplication.appContext, passenger.getPickupLocation().getAddress()
                            + trip.getUniqueString(), -1L);
                }
            }
        }
        // allEmpsNoShow stays true only if every passenger is unpicked and flagged no-show. It
        // also stays true for an empty passenger list, which cancels the trip.
        for (PassengerInformation employees : trip.getPassengerList()) {
            if (employees.isPicked() || !employees.isMarkedNoShowByDriver()) {
                allEmpsNoShow = false;
                break;
            }
        }
        if (allEmpsNoShow) {
            mTripDisplayManager.cancelTripOnEmployeesNoShow();
        } else if (devPropertiesManager.getBoolean(SharedPrefsManager.Key.FEATURE_BLOCK_TRIP_END_WITHOUT_NO_SHOW)) {
            List<PassengerInformation> allEmployees = new ArrayList<>();
            for (PassengerInformation passengerInfo : trip.getPassengerList()) {
                if ((!passengerInfo.isPicked() || !passengerInfo.isSignedOff()) && !passengerInfo.isMarkedNoShowByDriver()) {
                    allEmployees.add(passengerInfo);
                }
            }
            if (allEmployees.size() == 0) {
                mTripDisplayManager.endTripOnEmpNoShow();
            }
        }
    }

    public void notifyEmployeeConsent(APassengerInformation passenger) {
        mTripDisplayManager.saveEmployeeConsent(passenger);
    }

    /**
     * The displayed trip is read before the display manager handles the pickup, so the sign-in
     * event is built from that earlier reference. The marshal flag is then set on whichever view
     * is displayed afterwards.
     */
    public void notifyEmployeePickup(APassengerInformation passenger) {
        ATripInformation trip = mTripDisplayManager.getCurrentDisplayedView();
        mTripDisplayManager.notifyEmployeePickUp(passenger);
        String empType = passenger.getEmployeeType();
        if (empType != null && empType.equals("ESCORT") && mTripDisplayManager.getCurrentDisplayedView() != null) {
            mTripDisplayManager.getCurrentDisplayedView().setMarshalSignedIn(true);
        }
        // The sign-in event is queued only for a planned trip of type 2 when the passenger's
        // employeeTreatedAs is 1.
        if (trip != null && trip.isPlannedTrip() && (trip.getTripType() == 2) && (passenger.getEmployeeTreatedAs() == 1)) {
            DeviceEventDTO data = prepareAdhocEmployeeSignInData(trip, passenger);
            iotDataSendingHandler.queueEvent(data);
        }
    }

    /**
     * Synchronized, so sign-offs on one instance run one at a time. The marshal flag is cleared
     * when an escort signs off, then set back if the multiple-escort feature is on and another
     * escort is still signed in.
     */
    public synchronized void notifyEmployeeSignOff(APassengerInformation passenger) {
        ATripInformation trip = mTripDisplayManager.getCurrentDisplayedView();
        mTripDisplayManager.notifyEmployeeSignOff(passenger);
        String empType = passenger.getEmployeeType();
        if (empType != null && empType.equals("ESCORT") && mTripDisplayManager.getCurrentDisplayedView() != null) {
            mTripDisplayManager.getCurrentDisplayedView().setMarshalSignedIn(false);
        }
        if (devPropertiesManager.getBoolean(SharedPrefsManager.Key.FEATURE_ALLOW_MULTIPLE_ESCORT_SIGNIN) && getSignedInEscorts().size() > 0) {
            // getSignedInEscorts returns an empty list when no view is displayed, so a non-empty
            // result means getCurrentDisplayedView is not null here.
            mTripDisplayManager.getCurrentDisplayedView().setMarshalSignedIn(true);
        }
        // Uses the same conditions as the pickup event, and builds the sign-off event from the
        // view read before the sign-off was processed.
        if (trip != null && trip.isPlannedTrip() && (trip.getTripType() == 2) && (passenger.getEmployeeTreatedAs() == 1)) {
            DeviceEventDTO data = prepareAdhocEmployeeSignOffData(trip, passenger);
            iotDataSendingHandler.queueEvent(data);
        }
    }

    public void onLegChangeComplete() {
        mTripDisplayManager.onLegChange();
    }

    /**
     * Parses the JSON into a TripInformation and hands it on unchanged.
     */
    public void onUniqueIdReceived(String trip) {
        TripInformation tripInfo = (TripInformation) mGSON.convertFromJson(trip, TripInformation.class);
        mTripDisplayManager.onUniqueIdRecived(tripInfo);
    }

    public void setLegTransitionState(int i) {
        mTripDisplayManager.setLegTransitionState(i);
    }

    public void startDuty(String uniqueId) {
        mTripDisplayManager.startDuty(uniqueId);
    }

    /**
     * The duty manager receives the ids in reverse order (uniqueId2, then uniqueId1). tripType 2
     * starts stoppage monitoring and any other value ends it, both only when monitoring is
     * enabled.
     */
    public void switchLegs(String uniqueId1, String uniqueId2, int tripType) {
        dutyManager.switchLegs(uniqueId2, uniqueId1, tripType);
        onLegChangeComplete();
        if (tripType == 2) {
            if (isVehicleStoppageMonitoringEnabled) {
                mVehicleStoppageAlertManager.onTripStart();
            }
        } else {
            if (isVehicleStoppageMonitoringEnabled) {
                mVehicleStoppageAlertManager.onTripEnd();
            }
        }
    }

    public void updateAdhocDestinationGeocords(int adhocDestinationIndex, String geocord, String uniqueString) {
        mTripDisplayManager.updateAdhocDestinationGeocord(adhocDestinationIndex, geocord, uniqueString);
    }

    public void updateDistance(float distance) {
        dutyManager.updateDistance(distance);
    }

    /**
     * Each GPS milestone is recorded by the duty manager first and then fed to the stoppage
     * manager when monitoring is enabled.
     */
    public void updateMilestone(ASTW_GPSLocation astw_gpsLocation) {
        this.dutyManager.addMileStone(astw_gpsLocation);
        if (isVehicleStoppageMonitoringEnabled) {
            mVehicleStoppageAlertManager.onNewMilestoneReceived(astw_gpsLocation);
        }
    }

    /**
     * Same flow as addNewRoute for JSON input, except that the display manager updates an existing
     * route instead of adding one.
     */
    public void updateRoute(String jsonTrip, String buid) {
        TripInformation tripInfo = (TripInformation) mGSON.convertFromJson(jsonTrip, TripInformation.class);
        ATripInformation trip = new ATripInformation(tripInfo);
        trip.setBuid(buid);
        VehicleDTO vehicleDTO = tripInfo.getVehicleDTO();
        if (vehicleDTO != null) {//Trip is a multi driver trip
            trip.setCabId(vehicleDTO.getVehicleGUID());
            trip.setCabRegistrationNumber(vehicleDTO.getVehicleRegistrationNumber());
            mTripDisplayManager.updateRoute(trip);
        } else {//trip is not a multi driver trip
            ATripInformation trip2 = mTripDisplayManager.migrateTripsToMakeComatibleWithMultiDriverTrips(trip);
            mTripDisplayManager.updateRoute(trip2);
            this.healthMonitor.recordHealth("NM_UPDATE_ROUTE =>" + trip2.uniqueString, 8, 2, buid);
        }
    }

    public void updateTripDirection(RouteDirection direction) {
        mTripDisplayManager.updateTripDirection(direction);
    }

    /**
     * Unlike the JSON overload, this writes the cab details to preferences and does not migrate
     * the trip or set the cab id on it.
     */
    public void updateRoute(TripInformation trip, String buid) {
        ATripInformation atrip = new ATripInformation(trip);
        atrip.setBuid(buid);
        updateCabAndDriverDetails(trip);
        mTripDisplayManager.updateRoute(atrip);
    }

    /**
     * Adds the trip as given, tagged with buid, without vehicle handling, migration or preference
     * writes.
     */
    public void addNewRoute(TripInformation trip, String buid) {
        ATripInformation atrip = new ATripInformation(trip);
        atrip.setBuid(buid);
        mTripDisplayManager.addRoute(atrip);
    }
}
