/*
 * Keeps the one active duty for the business unit ID read from ApplicationStateManager and moves
 * it through start, legs, GPS milestones, distance updates and end. init must run first: it
 * injects dependencies, builds the per-BUID preferences and database helpers, and restores a duty
 * saved earlier in the database. Each change to currentDuty is copied into ApplicationStateManager
 * and, through saveCurrentDuty, written as JSON into the database row keyed by the duty UUID. Leg
 * and duty events go out through DutyNotificationManager. A null currentDuty means off duty, and
 * most public methods then log a health record and return.
 */
package com.rallevik.driver.lite.datamodels;

import android.content.Intent;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.crashlytics.android.Crashlytics;
import com.google.gson.reflect.TypeToken;
import com.pelmevan.pc.trackinformation.LegInformation;
import com.rallevik.driver.lite.databasetables.Duty;
import com.rallevik.driver.lite.models.ADutyInformation;
import com.rallevik.driver.lite.models.ALegInformation;
import com.rallevik.driver.lite.models.ASTW_GPSLocation;
import com.rallevik.driver.lite.modules.MyApplication;
import com.rallevik.driver.lite.utils.AppUtils;
import com.rallevik.driver.lite.utils.DeviceShutDownNotifier;
import com.rallevik.driver.lite.utils.HealthMonitor;
import com.rallevik.driver.lite.utils.LogManager;
import com.rallevik.driver.lite.utils.STW_Gson;

import app.injection.AppSettings;
import app.services.MoEngageTracker;
import app.callback.StateListener;
import app.tracking.MilestoneReceiver;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

public class DutyManager implements StateListener {

    @Inject
    LogManager logger;

    @Inject
    FileOperationsManager fileManager;

    @Inject
    DeviceShutDownNotifier deviceShutdownNotifier;

    @Inject
    ApplicationStateManager appStateManager;

    @Inject
    MyApplication appContext;

    @Inject
    HealthMonitor healthMonitor;

    @Inject
    STW_Gson mGSON;

    @Inject
    FunctionalityManager fManager;

    @Inject
    AppSettings mainHandler;

    @Inject
    AppUtils appUtils;

    /**
     * Business unit ID taken from ApplicationStateManager in init; it keys the preferences and
     * database helpers and tags every health record.
     */
    private String BUID;
    private int appType = 1;
    /**
     * Gson type for ADutyInformation, used both to read the stored duty JSON and to write it, so
     * both directions use the same shape.
     */
    private final static Type collectionType = new TypeToken<ADutyInformation>() {
    }.getType();
    private MilestoneReceiver mLocationListener;
    private MoEngageTracker moEngageHelper;

    public static final String dutyFileName = "duty";
    public static final String backUpFileName = "duty_backup";

    /**
     * The active duty, or null when off duty; it is set by reportOnDuty or by a restore and
     * cleared only by deleteDuty.
     */
    private ADutyInformation currentDuty;
    private SharedPrefsManager devPropManager;
    private DutyNotificationManager mDutyNotifier;
    private DatabaseManager databaseManager;

    public DutyManager() {
    }

    public void setZeroSize() {

    }

    @Override
    public void stop(boolean force) {
    }

    /**
     * Must run before any other method, because the injected fields, BUID and the helpers stay
     * null until it does. It registers with the shutdown notifier, then restores only if the
     * database holds at least one duty row; moEngageHelper is created after the restore.
     */
    public void init() {

        MyApplication.getComponent().inject(this);
        mDutyNotifier = new DutyNotificationManager();

        BUID = appStateManager.getBuid();
        healthMonitor.recordHealth("Duty Manager initialisation started for buid " + BUID, 5, 2, BUID);

        devPropManager = new SharedPrefsManager(BUID);
        databaseManager = new DatabaseManager(BUID);
        deviceShutdownNotifier.registerModule(this, 1);

        List<Duty> duties = databaseManager.getDutiesFromDatabase();

        if (duties.size() > 0) {
            healthMonitor.recordHealth("Duty exist in database. Starting to restore the current duty", 5, 2, BUID);
            restoreCurrentDuty();
        } else {
            healthMonitor.recordHealth("Duty does not exist in database. Not restoring it", 5, 2, BUID);
        }

        moEngageHelper = new MoEngageTracker(appContext);
    }

    /**
     * A trip counts as in progress only while a duty and a current leg exist and that leg's type
     * is 2.
     */
    public boolean isTripInProgress() {
        return currentDuty != null && currentDuty.getCurrentLegInformation() != null
                && currentDuty.getCurrentLegInformation().getLegType() == 2;
    }


    /**
     * Appends a GPS milestone to the current leg and bumps both the leg and duty counters. It then
     * flushes the leg's buffer once it holds more than the configured bundle size: with a size of
     * 50, the 51st buffered milestone triggers enqueueMileStones. The duty is saved after each
     * milestone, whether or not it was flushed.
     */
    public synchronized void addMileStone(ASTW_GPSLocation lastMileStone) {

        if (currentDuty == null || currentDuty.getCurrentLegInformation() == null) {
            healthMonitor.recordHealth("New MileStone update sent when duty is already over", 8, appType, BUID);
            return;
        }

        ALegInformation info = (ALegInformation) currentDuty.getCurrentLegInformation();

        info.addMileStone(lastMileStone);
        info.totalMileStones++;
        currentDuty.totalMileStones++;

        logger.i("Adding milestone = " + lastMileStone.toString() + "|" + currentDuty.totalMileStones);
        logger.i("Total milestones present right now in packet = " + info.getNumMileStones());

        int maxBundleSize = devPropManager.getInt(SharedPrefsManager.Key.MILESTONES_BUNDLE_SIZE);
        if (info.getNumMileStones() > maxBundleSize) {
            enqueueMileStones(info);
            logger.i("writing " + maxBundleSize + " milestones to file");
        }

        saveCurrentDuty();
    }

    /**
     * Hands a leg's buffered milestones to the notifier under one sequence number and empties the
     * buffer. startSequence is fixed at the leg's first flush, endSequence moves on each flush,
     * and the duty counter moves past it. With mileStoneSequence 7, the first flush gives start 7,
     * end 7 and next 8; the next flush gives end 8 and next 9.
     */
    private void enqueueMileStones(LegInformation currentLegInformation) {

        if (currentLegInformation.startSequence == -1) {
            currentLegInformation.startSequence = currentDuty.mileStoneSequence;
        }

        currentLegInformation.endSequence = currentDuty.mileStoneSequence;
        //mileStoneSequence number would always be one more than the endSequence
        currentDuty.mileStoneSequence = currentLegInformation.endSequence + 1;

        logger.i("Sent milestone sequence is " + currentLegInformation.endSequence);

        mDutyNotifier.enqueueMileStones(currentLegInformation);
        currentLegInformation.clearMileStones();

    }

    /**
     * Ends the named leg and starts the new one under a single lock, then saves once. Each half
     * checks UUIDs and may skip itself, so the start can go ahead even when the end was skipped.
     * Needs a duty with a current leg, since endLeg reads that leg directly.
     */
    public synchronized void switchLegs(String legUUID, String newLegUUID, int legType) {
        endLeg(legUUID);
        startNewLeg(newLegUUID, legType);
        saveCurrentDuty();
    }

    /**
     * Passes the new total duty distance to the duty, then copies the duty and leg distances into
     * ApplicationStateManager and broadcasts them. It is skipped while the duty has no current
     * leg, so no distance is added during a leg switch. The broadcast leg value comes from the
     * current leg's totalDistance, not from the duty's legDistance field.
     */
    public synchronized void updateDistance(float newDutyDistance) {

        if (currentDuty == null) {
            healthMonitor.recordHealth("Duty distance update sent when duty already over", 8, appType, BUID);
            return;
        } else if (currentDuty.getCurrentLegInformation() == null) {
            healthMonitor.recordHealth("One leg is ending and the other is starting. Not adding distance", 8, appType, BUID);
            return;
        }
        currentDuty.updateDistance(newDutyDistance);

        appStateManager.setDutyDistance(currentDuty.dutyDistance);
        appStateManager.setLegDistance(currentDuty.legDistance);
        sendBroadcast(currentDuty.dutyDistance, currentDuty.getCurrentLegInformation().totalDistance);
    }

    /**
     * Ends the duty in a fixed order. It tracks DUTY_END, ends the leg named by legUuid (which
     * flushes that leg's remaining milestones), stops the milestone listener, marks the duty off
     * at the current location, notifies, then deletes the stored row. deleteDuty sets currentDuty
     * to null, so storeDutyState(601) passes null to ApplicationStateManager.
     */
    public synchronized void reportOffDuty(String legUuid) {


        if (currentDuty == null) {
            healthMonitor.recordHealth("Duty is already over.Not ending again", 8, appType, BUID);
            return;
        }

        HashMap<String, Object> eventDataMap = new HashMap<>();
        eventDataMap.put("dutyUuid", legUuid);
        eventDataMap.put("driverId", currentDuty.getDriverId());
        eventDataMap.put("cabGuid", currentDuty.getVehicleGUID());
        moEngageHelper.trackEvent("DUTY_END", eventDataMap, appStateManager.getCurrentLocation());

        endLeg(legUuid);
        unRegisterListeners();

        currentDuty.offDuty(appStateManager.getCurrentLocation());

        healthMonitor.recordHealth("Report off duty. Duty KM = " + currentDuty.getDutyDistance() + " UUID " + currentDuty.getUUID(),
                5, appType, BUID);
        logger.i("Milestone sequence = " + currentDuty.mileStoneSequence);

        int priorityLevel = devPropManager.getInt(SharedPrefsManager.Key.DUTY_INFORMATION_PRIORITY_LEVEL);
        // The stored validity is multiplied by 1000, so a stored 30 becomes 30000 milliseconds.
        long validityTimeInMillis = devPropManager.getInt(SharedPrefsManager.Key.DUTY_INFORMATION_VALIDITY_TIME) * 1000;
        mDutyNotifier.criticalReportOffDuty(priorityLevel, validityTimeInMillis);
        mDutyNotifier.notifyReportOffDuty(currentDuty);

        deleteDuty();
        storeDutyState(601);

    }

    /**
     * Starts a duty with a fresh random UUID, separate from legUuid, stamped with the driver and
     * vehicle; a second call while a duty is active only logs. The first leg starts after the
     * listener is registered, because startNewLeg enables it. startNewLeg stores state 603 and 602
     * is stored after it, so 602 is the last code recorded before the duty is saved.
     */
    public void reportOnDuty(String legUuid, int legType, String driverId, String vehicleGUID) {

        if (currentDuty != null) {
            healthMonitor.recordHealth("Duty has already started.Not starting another duty", 8, appType, BUID);
            return;
        }

        currentDuty = new ADutyInformation(UUID.randomUUID().toString(), driverId);
        currentDuty.onDuty(appStateManager.getCurrentLocation());
        currentDuty.vehicleGUID = vehicleGUID;

        HashMap<String, Object> eventDataMap = new HashMap<>();
        // The tracking event sends legUuid under the dutyUuid key, not the generated duty UUID.
        eventDataMap.put("dutyUuid", legUuid);
        eventDataMap.put("driverId", currentDuty.getDriverId());
        eventDataMap.put("cabGuid", currentDuty.getVehicleGUID());
        moEngageHelper.trackEvent("DUTY_START", eventDataMap, appStateManager.getCurrentLocation());

        registerListeners();

        int priorityLevel = devPropManager.getInt(SharedPrefsManager.Key.DUTY_INFORMATION_PRIORITY_LEVEL);
        long validityTimeInMillis = devPropManager.getInt(SharedPrefsManager.Key.DUTY_INFORMATION_VALIDITY_TIME) * 1000;
        mDutyNotifier.criticalReportOnDuty(priorityLevel, validityTimeInMillis);
        mDutyNotifier.notifyReportOnDuty(currentDuty);
        healthMonitor.recordHealth("Report on duty. UUID = " + currentDuty.getUUID(),
                5, appType, BUID);

        startNewLeg(legUuid, legType);

        logger.i("Duty uuid = " + currentDuty.getUUID());
        logger.i("Duty start Time = " + currentDuty.getStartTime().getTime());

        storeDutyState(602);
        saveCurrentDuty();
    }

    /**
     * Same flow as the four-argument version, but without driver, vehicle or a DUTY_START tracking
     * event.
     */
    public void reportOnDuty(String legUuid, int legType) {

        if (currentDuty != null) {
            healthMonitor.recordHealth("Duty has already started.Not starting another duty", 8, appType, BUID);
            return;
        }


        currentDuty = new ADutyInformation(UUID.randomUUID().toString());
        currentDuty.onDuty(appStateManager.getCurrentLocation());

        registerListeners();

        int priorityLevel = devPropManager.getInt(SharedPrefsManager.Key.DUTY_INFORMATION_PRIORITY_LEVEL);
        long validityTimeInMillis = devPropManager.getInt(SharedPrefsManager.Key.DUTY_INFORMATION_VALIDITY_TIME) * 1000;
        mDutyNotifier.criticalReportOnDuty(priorityLevel, validityTimeInMillis);
        mDutyNotifier.notifyReportOnDuty(currentDuty);
        healthMonitor.recordHealth("Report on duty. UUID = " + currentDuty.getUUID(),
                5, appType, BUID);


        startNewLeg(legUuid, legType);

        logger.i("Duty uuid = " + currentDuty.getUUID());
        logger.i("Duty start Time = " + currentDuty.getStartTime().getTime());

        storeDutyState(602);
        saveCurrentDuty();
    }

    /**
     * Needs a non-null currentDuty. A request for the leg that is already current is ignored, so
     * repeated starts do not add legs. Start and end location are both set to the current fix, so
     * a leg has an end location before endLeg sets the real one. The listener must already be
     * registered, since resetListenerStatus uses it.
     */
    private void startNewLeg(String legUuid, int legType) {
        ALegInformation legInfo = (ALegInformation) currentDuty.getCurrentLegInformation();
        if (legInfo != null && legUuid.equals(legInfo.getLegUUID())) {
            healthMonitor.recordHealth("The current leg with same UUID matches the start leg request. Ignoring",
                    8, appType, BUID);
            return;
        }

        logger.i("Creating leg uuid  " + legUuid);
        logger.i("Current Location = " + appStateManager.getCurrentLocation().getDateTime().toLocaleString());

        LegInformation legInformation = currentDuty.startLeg(legUuid, legType);
        legInformation.setStartLocation(appStateManager.getCurrentLocation());
        legInformation.setEndLocation(appStateManager.getCurrentLocation());

        mDutyNotifier.sendLegInformationStart(legInformation);
        healthMonitor.recordHealth("Leg Started. UUID = " + legInformation.getLegUUID() + " location = "
                + appStateManager.getCurrentLocation().toString() + " Leg Type " + legInformation.getLegType(),
                5, appType, BUID);

        storeDutyState(603);
        resetListenerStatus();
    }

    /**
     * Pushes the duty and a state code to ApplicationStateManager: reportOffDuty passes 601,
     * reportOnDuty 602, startNewLeg 603 and endLeg 604.
     */
    private void storeDutyState(int devicePacketTrip) {

        appStateManager.resetDutyState(currentDuty, devicePacketTrip);

    }

    /**
     * Loads the first stored duty. If it parses and was not caught between legs, this counts the
     * restore, creates a new listener, publishes the duty and sends event 901. resetListenerStatus
     * is not called on this path.
     */
    private void restoreCurrentDuty() {

        readDutyFile();
        if (!checkRestoreState()) {
            return;
        }

        currentDuty.incrementRestored();
        registerListeners();
        healthMonitor.recordHealth("Restored duty. Duty UUID = " + currentDuty.getUUID(), 5, appType, BUID);

        logger.i("Duty uuid = " + currentDuty.getUUID());
        logger.i("Duty start Time = " + currentDuty.getStartTime().getTime());
        logger.i("Total milestones is " + currentDuty.totalMileStones + " milestone sequence " + currentDuty.mileStoneSequence);
        appStateManager.setDuty(currentDuty);

        mainHandler.sendEvent(901);


    }

    /**
     * Reads only the first row returned, so the caller must make sure the list is not empty. If
     * the JSON fails to parse, the error goes to the health monitor and Crashlytics and
     * currentDuty keeps its previous value, which is null when called from init.
     */
    private void readDutyFile() {
        Duty duty = this.databaseManager.getDutiesFromDatabase().get(0);
        String content = duty.getDutyInformation();

        try {
            currentDuty = (ADutyInformation) mGSON.convertFromJson(content, collectionType);
            healthMonitor.recordHealth("Successfully read duty from database with duty uuid : " + currentDuty.getUUID(),
                    5, 2, BUID);

        } catch (Exception e) {
            healthMonitor.recordHealth("Error reading duty file => " + content, 8, appType, BUID);
            Crashlytics.logException(e);
            Crashlytics.log(1, "DUTY_READ_ISSUE_" + BUID, "Unable to read duty => " + content);
        }
    }

    /**
     * Each call replaces mLocationListener with a new MilestoneReceiver; this method does not
     * unregister the previous one.
     */
    private void registerListeners() {
        logger.i("Registering duty location and distance listeners");
        mLocationListener = new MilestoneReceiver();
    }

    private void unRegisterListeners() {
        logger.i("UNRegistering duty location and distance listerners");
        mLocationListener.unregister();
    }

    //Enables the location listener unless the duty is switching between legs
    private void resetListenerStatus() {

        mLocationListener.setEnabled(!currentDuty.isSwitchingBetweenLegs);

    }

    /**
     * Publishes the duty to ApplicationStateManager, then writes its JSON into the database row
     * keyed by the duty UUID, creating the row on the first save. Only a failed save of a new row
     * is handled: the user sees a toast, the failure is logged and, when no trip is running, the
     * duty is ended. A failed save of an existing row is not acted on.
     */
    private synchronized void saveCurrentDuty() {

        if (currentDuty == null) {
            healthMonitor.recordHealth("Duty is already deleted.", 8, appType, BUID);
            return;
        }

        logger.i("Total milestones is " + currentDuty.totalMileStones + " milestone sequence " + currentDuty.mileStoneSequence);
        appStateManager.setDuty(currentDuty);
        boolean isNewDuty = false;
        Duty duty = this.databaseManager.getDutyByUuid(currentDuty.getUUID());
        if (duty == null) {
            duty = new Duty();
            isNewDuty = true;
        }
        duty.setDutyUuid(currentDuty.getUUID());

        String content = mGSON.convertToJson(currentDuty, collectionType);
        duty.setDutyInformation(content);
        boolean isSuccess = this.databaseManager.saveDutyInformation(duty);

        if (!isSuccess && isNewDuty) {

            Toast.makeText(appContext, "Something went wrong!,Please try again.", Toast.LENGTH_LONG).show();
            healthMonitor.recordHealth("Saving duty information in database failed!,Reporting off started duty",
                    8, 2, BUID);
            Crashlytics.logException(new Throwable("FileSaveOperationException"));
            Crashlytics.log(1, "DB_WRITE_ISSUE", "Saving duty information in database failed!,Reporting off started duty");

            // reportOffDuty gets the duty UUID as its leg UUID, so endLeg ends the leg only if the
            // two match. reportOffDuty re-enters this object's lock, which Java allows, and clears
            // currentDuty.
            if (!appStateManager.isTripInProgress()) {
                healthMonitor.recordHealth("Trip is not running so ending duty", 8, 2, BUID);
                fManager.endDuty();
                reportOffDuty(currentDuty.getUUID());
                mainHandler.sendEvent(903);

            }
        }
    }

    /**
     * Ignores a request whose UUID differs from the current leg's. Otherwise it flushes any
     * remaining milestones, even below the bundle size, stamps the end time and location, and
     * notifies. It then ends the leg in the duty, updates the listener, clears the listener's last
     * milestone and stores state 604.
     */
    private void endLeg(String newLegUuid) {
        logger.i("Ending legUUID " + currentDuty.getLegUUID());
        ALegInformation info = (ALegInformation) currentDuty.getCurrentLegInformation();
        if (!newLegUuid.equals(info.getLegUUID())) {
            healthMonitor.recordHealth("The current leg does not match the end leg request. Ignoring",
                    8, appType, BUID);
            return;
        }
        healthMonitor.recordHealth("Leg over. UUID = " + currentDuty.getLegUUID() + " Distance travelled = " + info.totalDistance,
                5, appType, BUID);

        if (info.getNumMileStones() > 0) {
            enqueueMileStones(info);
        }
        info.setEndTime(System.currentTimeMillis());
        info.setEndLocation(appStateManager.getCurrentLocation());

        mDutyNotifier.sendLegInformationEnd(info);
        currentDuty.endLeg(newLegUuid);
        resetListenerStatus();
        mLocationListener.setLastMilestone(null);
        storeDutyState(604);
    }

    /**
     * Removes the stored row and nulls currentDuty; after this, the guarded public methods only
     * log and return.
     */
    private void deleteDuty() {
        this.databaseManager.deleteDutyByUuid(this.currentDuty.getUUID());
        healthMonitor.recordHealth("Duty files for uuid " + currentDuty.getUUID() + " deleted",
                5, appType, BUID);
        currentDuty = null;
    }

    /**
     * Returns true only for a parsed duty that is not switching between legs. A duty saved while
     * switching is treated as one whose off-duty report already happened: it is marked off, the
     * off-duty notice is sent again, and its row is deleted.
     */
    private boolean checkRestoreState() {
        if (currentDuty == null) {
            healthMonitor.recordHealth("Current duty read is null.", 8, appType, BUID);
            return false;
        }
        if (currentDuty.isSwitchingBetweenLegs) {
            healthMonitor.recordHealth("Report off duty was done but duty file did not get deleted.",
                    8, appType, BUID);
            //it was already off duty
            currentDuty.offDuty(appStateManager.getCurrentLocation());

            mDutyNotifier.notifyReportOffDuty(currentDuty);
            deleteDuty();
            return false;
        }
        return true;
    }

    public ADutyInformation getCurrentDuty() {
        return currentDuty;
    }

    /**
     * Sends both distances as float extras in a local broadcast, which reaches only receivers
     * registered in this app's process.
     */
    private void sendBroadcast(float dutyDistance, float legDistance) {


        logger.i("Duty distance  = " + dutyDistance + " legDistance = " + legDistance);
        Intent intent = new Intent();
        intent.setAction("com.rallevik.driver.platform.update_duty_distance");
        intent.putExtra("dutyDistance", dutyDistance);
        intent.putExtra("legDistance", legDistance);
        LocalBroadcastManager.getInstance
                (appContext).sendBroadcast(intent);

    }

}
