/*
 * Production implementation of the SDK entry point. It builds the preferences, data store, debug,
 * settings and state managers when constructed, and then drives everything else from them.
 * startTracking schedules background jobs and cleanup of other drivers' databases, then calls
 * resetTracking. resetTracking applies the configured detection rules, makes sure the background
 * service is running and arms the alarms. Manual drives, feedback, insurance periods and mock
 * accidents all write through the shared dataStore and prefs. The trip manager is created lazily
 * by startDriveDetection and dropped by flushData and teardown. Several methods start a component
 * and then block on an inherited lock object until it is notified or the thread is interrupted.
 */
package com.gallevo.sdk.detection;

import android.content.Context;
import android.content.Intent;

import com.gallevo.sdk.ActiveDriveInfo;
import com.gallevo.sdk.GeoLocation;
import com.gallevo.sdk.Result;
import com.gallevo.sdk.GallevoAccidentConfidence;
import com.gallevo.sdk.GallevoConfiguration;
import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.GallevoDriverAttributes;
import com.gallevo.sdk.GallevoError;
import com.gallevo.sdk.GallevoRegion;
import com.gallevo.sdk.cdetectorlib.SdkUtils;
import com.gallevo.sdk.data.DeviceInfo;
import com.gallevo.sdk.data.Driver;
import com.gallevo.sdk.data.InsurancePeriodEvent;
import com.gallevo.sdk.data.feedback.EventFeedback;
import com.gallevo.sdk.data.feedback.TripFeedback;
import com.gallevo.sdk.manager.CollisionEventHandler;
import com.gallevo.sdk.manager.ConfigHolder;
import com.gallevo.sdk.manager.DebugDataManager;
import com.gallevo.sdk.manager.DriveInfoMap;
import com.gallevo.sdk.manager.GeofenceManager;
import com.gallevo.sdk.manager.SdkStateManager;
import com.gallevo.sdk.manager.SetupAlarmManager;
import com.gallevo.sdk.manager.SettingsManager;
import com.gallevo.sdk.manager.TripManager2;
import com.gallevo.sdk.manager.WakeupAlarmManager;
import com.gallevo.sdk.manager.GallevoScheduler;
import com.gallevo.sdk.services.WorkScheduler;
import com.gallevo.sdk.services.GallevoService;
import com.gallevo.sdk.services.GallevoServiceManager;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.DeviceQuirks;
import com.gallevo.sdk.utilities.EventUtils;
import com.gallevo.sdk.utilities.JniLoader;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.SdkUtilities;
import com.gallevo.sdk.utilities.SystemUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Built only through create(). Most collaborators are plain fields that their getters fill on
 * first use, so teardown can set them to null and a later getter call builds a fresh one.
 */
public class GallevoImpl2 extends GallevoImpl {

    private static final String TAG = "ProdGallevoImpl";

    private Context appContext;
    /**
     * Holds the driver id, configuration, tracking id, insurance period and detection mode, and
     * almost every method reads it.
     */
    private GallevoSharedPreferences prefs;
    private UserActivityManager activityManager;
    private NoPowerLocationManager noPowerLocationManager;
    private GeofenceManager geofenceManager;
    /**
     * Opened for the current driver id in the constructor. teardown flushes it, closes it, deletes
     * all stores and sets it to null.
     */
    private DataStore dataStore;
    private final MetricsManager metricsManager;
    private SdkStateManager sdkStateManager;
    private GallevoScheduler scheduler;
    private SettingsManager settingsManager;
    private WorkScheduler jobManager;
    /**
     * Stays null until startDriveDetection creates it. flushData and teardown shut it down and
     * clear it again, so callers check it for null before use.
     */
    private TripManager2 tripManager;
    private DebugDataManager debugDataManager;
    /**
     * Set only through setState. While it is null, getActiveDrive reports that no drive is active.
     */
    private ConfigHolder configHolder = null;
    /**
     * Must run on the executor thread, and the native library is loaded first. The order of the
     * steps matters: dataStore must exist before getTripManager asks it for the debug store,
     * settingsManager needs both the debug manager and the scheduler, and sdkStateManager needs
     * settingsManager.
     */
    private GallevoImpl2(final Context context) {
        SdkUtilities.ensureOnExecutorThread();
        JniLoader.INSTANCE.init(context);
        appContext = context.getApplicationContext();
        prefs = GallevoSharedPreferences.getInstance(appContext);
        dataStore = DataStore.open(appContext, prefs.getDriverId());
        // The field is still null here, so getTripManager builds the DebugDataManager from
        // dataStore's debug store and also caches it in the field.
        debugDataManager = getTripManager();
        // Nothing before this point sets scheduler, so this creates the scheduler that
        // settingsManager and getScheduler then share.
        if (scheduler == null) {
            scheduler = new GallevoScheduler();
        }
        settingsManager = new SettingsManager(
                prefs, debugDataManager, scheduler);
        sdkStateManager = new SdkStateManager(context, prefs, settingsManager);
        metricsManager = new MetricsManager(appContext, dataStore);

    }

    /**
     * Acts only when the effective detection mode is AUTO_ON. It walks the configured rule list,
     * or the default list, in order and starts one component per rule. Several branches block
     * until their component signals, so a rule later in the list starts only after the earlier
     * rules have returned.
     */
    private void checkDetectionModes() {
        if (prefs.getEffectiveDetectionMode() != GallevoDriveDetectionMode.AUTO_ON) {
            return;
        }
        SdkConfig config = prefs.getSdkConfig();
        List<DetectionRule> rules = SdkUtils.getPdListOrDefault(config);
        for (DetectionRule rule : rules) {
            // Dispatch is by ordinal, so the branch a rule takes depends on where the rule is
            // declared in DetectionRule; reordering that enum changes behaviour.
            switch (rule.ordinal()) {
                case 0:
                    // Ordinal 0 starts activity updates and may block on sessionLock.
                    waitForDetectionReady();
                    break;
                case 1:
                    // Ordinal 1 goes straight into drive detection in the high-power ready state
                    // with source id 4. The transition records that there was no activity
                    // displacement.
                    startDriveDetection(4, TripState.HIGH_POWER_READY_FOR_DRIVE, null,
                            new ActivityTransition(DetectionReason.NoActivityDisplacement));
                    break;
                case 2:
                    startFallbackLocationTracker();
                    break;
                case 3:
                    // Ordinal 3 goes through startGeofenceMonitoring, which checks isRunning again
                    // before it does anything.
                    startGeofenceMonitoring();
                    break;
                case 4:
                    // Ordinal 4 starts geofences when the geofence rules apply. Otherwise it stops
                    // monitoring, but only if a geofence was added earlier, which is when the
                    // stored timestamp is not -1.
                    if (isRunning()) {
                        startGeofenceMonitoring();
                    } else if (prefs.getLastGeofenceAdditionTimestamp() != -1) {
                        getSyncManager().stopMonitoring();
                    }
                    break;
                // Any other ordinal is logged and then handled the same way as ordinal 0.
                default:
                    Logger.debug(TAG,
                            "checkConfigAndSetUpLocationAndActivityConnections",
                            "Unsupported trip detection mode: %s",
                            rule);
                    waitForDetectionReady();
            }
        }
    }

    /**
     * True only when the configuration contains the no-activity-recognition rule and the effective
     * mode is AUTO_ON. resetState and start2 use it to run detection without activity recognition.
     */
    private boolean isActivityRecognitionDisabled() {
        SdkConfig config = prefs.getSdkConfig();
        return SdkUtils.containsPd(config,
                DetectionRule.NoGoogleActivityRecognitionMode) &&
                prefs.getEffectiveDetectionMode() == GallevoDriveDetectionMode.AUTO_ON;
    }

    /**
     * Waits only when startActivityUpdates returns true; otherwise it returns at once. The wait
     * has no timeout and ends on notify or interrupt, and an interrupt is ignored.
     */
    private void waitForDetectionReady() {
        synchronized (sessionLock) {
            if (getTimeTracker().startActivityUpdates()) {
                try {
                    sessionLock.wait();
                } catch (InterruptedException ignored) {
                }
            }
        }
    }

    /**
     * The method is static synchronized, so concurrent callers construct instances one at a time.
     * Each call returns a new object and does not store it here.
     */
    static synchronized GallevoImpl create(final Context context) {
        return new GallevoImpl2(context);
    }

    @Override
    public void resetState() {
        // Does nothing unless activity recognition is disabled. In that case detection starts
        // directly in the high-power ready state with source id 4.
        if (isActivityRecognitionDisabled()) {
            startDriveDetection(4, TripState.HIGH_POWER_READY_FOR_DRIVE, null,
                    new ActivityTransition(DetectionReason.NoActivityDisplacement));
        }
    }

    @Override
    public ActiveDriveInfo getActiveDrive() {
        // Returns null while no holder has been set through setState.
        return configHolder == null ? null : configHolder.getConfig();
    }
    @Override
    public ConfigHolder getDriveManager() {
        return configHolder;
    }

    @Override
    public Context getAppContext() {
        return appContext;
    }

    @Override
    public DataStore getEventBus() {
        return dataStore;
    }

    @Override
    protected void initialize(final String applicationId, final GallevoConfiguration config,
                              final String androidId, final DeviceInfo deviceInfo) {
        // The driver record is written only when the derived key differs from the last saved one,
        // so repeating a call with the same inputs writes nothing.
        String lastDriverKey = prefs.getLastSavedDriverKey();
        // The key is the XOR of five hash codes. Objects.hashCode gives 0 for null attributes, so
        // a missing attribute set does not throw. Changing only the attributes changes one operand
        // and therefore usually the key, which leads to a new record.
        String currentDriverKey = String.valueOf(
                applicationId.hashCode() ^
                androidId.hashCode() ^
                config.getDriverId().hashCode() ^
                Objects.hashCode(config.getDriverAttributes()) ^
                deviceInfo.hashCode()
        );
        if (!currentDriverKey.equals(lastDriverKey)) {
            Driver driver = new Driver();
            // Basic driver info
            driver.applicationId = applicationId;
            driver.installationId = androidId;
            driver.timestamp = Clock.now();
            driver.userId = config.getDriverId();
            // Only US and EU map to a region. Any other value, or a null region, is stored as
            // null.
            Region2 region = null;
            GallevoRegion gallevoRegion = config.getRegion();
            if (gallevoRegion != null) {
                switch (gallevoRegion) {
                    case US:
                        region = Region2.US;
                        break;
                    case EU:
                        region = Region2.EU;
                        break;
                    default:
                        region = null;
                }
            }
            driver.region = region;

            // Driver attributes info
            GallevoDriverAttributes driverAttributes = config.getDriverAttributes();
            // groupId and attributes stay unset when no attributes are configured.
            if (driverAttributes != null) {
                driver.groupId = driverAttributes.getGroup();
                // The attributes are stored as a JSON string and not as an object.
                driver.attributes = driverAttributes.toJsonString();
            }

            // Device info
            driver.deviceInfo = deviceInfo.toJson();
            Logger.debug(TAG, "saveDriverToDatastore", "Saving driver point");
            dataStore.save(driver);
            // Flushed immediately.
            dataStore.flush(true);
            // The key is saved only after save and flush return. If either throws, the key is not
            // recorded and the next call tries again.
            prefs.setLastSavedDriverKey(currentDriverKey);
        }

    }


    @Override
    public DebugDataManager getTripManager() {
        // Built lazily from the data store's debug store. The constructor relies on this to create
        // the manager.
        if (debugDataManager == null) {
            DebugDataStore dds = dataStore.getDebugDataStore();
            debugDataManager = new DebugDataManager(dds, prefs);
        }
        return debugDataManager;
    }

    @Override
    protected Result submitEventFeedback(EventFeedback eventFeedback) {
        // The feedback timestamp is stored before the event is saved. The event is flushed at
        // once, and the method always reports success.
        prefs.setFeedbackTimestamp(eventFeedback.timestamp);
        dataStore.save(eventFeedback);
        dataStore.flush(true);
        return Result.success();
    }


    @Override
    public GeofenceManager getSyncManager() {
        // Created through ComponentFactory on first use. teardown sets the field to null, so the
        // next call creates a new one.
        if (geofenceManager == null) {
            geofenceManager = ComponentFactory.getSessionManager(appContext);
        }
        return geofenceManager;
    }
    @Override
    public SdkStateManager getUploadManager() {
        return sdkStateManager;
    }

    @Override
    NoPowerLocationManager getLocationTracker() {
        if (noPowerLocationManager == null) {
            noPowerLocationManager = ComponentFactory.getLocationCollector(appContext);
        }
        return noPowerLocationManager;
    }
    @Override
    public TripManager2 getNotificationManager() {
        return tripManager;
    }

    @Override
    protected Result checkDriverId(Context context, String trackingId) {
        SdkUtilities.ensureOnExecutorThread();
        if (!GallevoImpl.isSdkSetup(context)) {
            Result result = Result.failure(
                    GallevoError.SDK_NOT_SETUP,
                    "Cannot call startDrive before setup.");
            SdkUtilities.logPublicApiResult(result);
            return result;
        }
        if (trackingId == null || "".equals(trackingId)) {
            Result result = Result.failure(
                    GallevoError.INVALID_TRACKING_ID,
                    "Tracking id of a drive cannot be null or empty.");
            SdkUtilities.logPublicApiResult(result);
            return result;
        } else if (!SdkUtilities.isSafeString(trackingId)) {
            Result result = Result.failure(
                    GallevoError.INVALID_TRACKING_ID,
                    "Not a valid tracking id. Please look at Gallevo" +
                            ".isValidInputParameter(String) for list " +
                            "of disallowed characters in tracking id.");
            SdkUtilities.logPublicApiResult(result);
            return result;
        }

        // Trim the tracking id if longer than 64 characters.
        trackingId = trackingId.substring(0, Math.min(trackingId.length(),
                64));

        // The stored id is compared with the trimmed id. Calling again with a longer id whose
        // first 64 characters match the active drive therefore does not stop that drive.
        String lastManualDriveTrackerId = prefs.getTrackingId();

        // Runs the same stop logic as refreshSetup when another manual drive is active. Its
        // failure results are only logged and not returned, so the new drive starts either way.
        if (lastManualDriveTrackerId != null
                && !lastManualDriveTrackerId.equals(trackingId)) {
            Result result = null;
            SdkUtilities.ensureOnExecutorThread();
            if (!GallevoImpl.isSdkSetup(context)) {
                result = Result.failure(
                        GallevoError.SDK_NOT_SETUP,
                        "Cannot call stopManualDrive before setup.");
            } else {
                String activeTrackingId = prefs.getTrackingId();
                if (activeTrackingId == null || "".equals(activeTrackingId)
                        || tripManager == null) {
                    result = Result.failure(
                            GallevoError.NO_MANUAL_DRIVE,
                            "No active drive present. stopManualDrive() " +
                                    "ignored.");
                } else {
                    tripManager.stopManualDrive();
                    Logger.debug(TAG, "stopManualDrive",
                            "Stopped manual drive");
                    prefs.setTrackingId(null);
                    Result.success();
                }
            }
            if (result != null) {
                SdkUtilities.logPublicApiResult(result);
            }
        }

        // With no trip manager, startDriveDetection with source id 2 and the MANUAL_DRIVE state
        // creates one and passes the tracking id to decideDriveResume. An existing manager is
        // simply told to start the manual drive.
        if (tripManager == null) {
            startDriveDetection(2, TripState.MANUAL_DRIVE, trackingId,
                    new ActivityTransition(DetectionReason.Manual));

            if (tripManager == null) {
                startDriveDetection(2, TripState.MANUAL_DRIVE, trackingId,
                        new ActivityTransition(DetectionReason.Manual));
            } else {
                // Reached once startDriveDetection has assigned tripManager. The new manager then
                // also receives startManualDrive with the same id.
                tripManager.startManualDrive(trackingId);

            }
        } else {
            tripManager.startManualDrive(trackingId);
        }
        // Stored only after the drive has been started. Both refreshSetup and the next call here
        // read it to find the active drive.
        prefs.setTrackingId(trackingId);
        Logger.debug(TAG, "startDrive", "Starting drive with tracking id : "+trackingId);
        return Result.success();
    }

    @Override
    UserActivityManager getTimeTracker() {
        // Created lazily through ComponentFactory. teardown clears the field after stopping its
        // updates.
        if (activityManager == null) {
            activityManager = ComponentFactory.getMotionCollector(appContext);
        }
        return activityManager;
    }

    @Override
    public GallevoScheduler getScheduler() {
        // Recreated on demand after teardown has shut it down and set it to null.
        if (scheduler == null) {
            scheduler = new GallevoScheduler();
        }
        return scheduler;
    }

    @Override
    public GallevoSharedPreferences getSharedPreferences() {
        return prefs;
    }

    @Override
    public SettingsManager getSettingsManager() {
        return settingsManager;
    }

    @Override
    public void start2() {
        // Applies only in the no-activity-recognition setup. Without a trip manager, resetState
        // starts detection. Otherwise location updates are restarted by stopping them and starting
        // them again with the value 100.
        if (isActivityRecognitionDisabled()) {
            if (tripManager == null) {
                resetState();
            } else {
                tripManager.stopLocationUpdates();
                tripManager.startLocationUpdates(100);
            }
        }
    }

    @Override
    public boolean isRunning() {
        // True only in AUTO_ON mode with a non-null configuration when either rule applies: the
        // rule list contains Geofence, or it contains DeviceBasedGeofence and the device quirk
        // check matches or Play services are unavailable. For example, DeviceBasedGeofence alone
        // on a device with Play services, where the quirk check is false, gives false.
        if (prefs.getEffectiveDetectionMode()  == GallevoDriveDetectionMode.AUTO_ON) {
            SdkConfig sdkConfig = prefs.getSdkConfig();
            boolean isGoogleServiceAvailable = SystemUtils.isPlayServicesAvailable(appContext);
            if ((sdkConfig != null) && (SdkUtils.getPdListOrDefault(sdkConfig)
                            .contains(DetectionRule.Geofence) ||
                    (SdkUtils.getPdListOrDefault(sdkConfig).contains(DetectionRule.DeviceBasedGeofence) &&
                            (DeviceQuirks.isHuaweiExcludingNexus6P() || (!isGoogleServiceAvailable))))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public WorkScheduler getJobScheduler() {
        // Uses the shared WorkScheduler instance for the app context and caches it in jobManager.
        if (jobManager == null) {
            jobManager = WorkScheduler.getInstance(appContext);
        }
        return jobManager;
    }

    @Override
    public void startTracking() {
        // Filled here directly rather than through getJobScheduler, so the same cached field is
        // used.
        if (jobManager == null) {
            jobManager = WorkScheduler.getInstance(appContext);
        }

        // Schedules the upload, cleanup, kill-switch poller and connection-reset jobs, each with
        // null as the second argument and false as the third.
        jobManager.schedule(WorkScheduler.JobType.UPLOAD, null,false);
        jobManager.schedule(WorkScheduler.JobType.CLEANUP, null,false);
        jobManager.schedule(WorkScheduler.JobType.KILL_SWITCH_POLLER, null,false);
        jobManager.schedule(WorkScheduler.JobType.RESET_CONNECTIONS, null,false);

        String currentDriverId = prefs.getDriverId();
        // databaseList returns every database of the app. Names that map to an empty id are
        // skipped, as is the current driver's id. For example, ids "a" and "b" with current driver
        // "a" schedule cleanup of "b" only.
        String[] sessionIdWithDbNames = appContext.databaseList();
        List<String> lameDuckSessionIds;
        if (sessionIdWithDbNames.length > 0) {
            // length - 1 is only a starting capacity; the list grows if more ids match.
            lameDuckSessionIds = new ArrayList<>(sessionIdWithDbNames.length - 1);
            for (String sessionIdWithDbName : sessionIdWithDbNames) {
                String dbName = DataStore.databaseToSessionId(sessionIdWithDbName);
                if (!"".equals(dbName) && !currentDriverId.equals(dbName)) {
                    lameDuckSessionIds.add(dbName);
                }
            }
        } else {
            lameDuckSessionIds = Collections.emptyList();
        }
        // With no databases at all, an empty list is passed, so cleanup is scheduled with nothing
        // to remove.
        LameDuckCleanUpTask.scheduleCleanUp(jobManager, lameDuckSessionIds);
        // Runs last, after the jobs are scheduled, because it may block while detection components
        // and the service start.
        resetTracking();
    }

    @Override
    void resetTracking() {
        checkDetectionModes();

        // This is a double-checked test. The second check under setupLock avoids a second start if
        // the service came up in the meantime. The thread then waits until setupLock is notified,
        // but only when it started the service itself.
        if (!SystemUtils.isServiceRunning()) {
            synchronized (setupLock) {
                Context context = appContext;
                if (!SystemUtils.isServiceRunning()) {
                    Logger.debug("GallevoServiceManager",
                            "startGallevoService",
                            "Starting gallevo service with command %d",
                            1);
                    // The start command carries calledFrom = 1, the same value that is logged
                    // above.
                    context.startService(
                            new Intent(context, GallevoService.class)
                                    .putExtra("calledFrom", 1));
                    try {
                        // The wait has no timeout. It ends only when setupLock is notified or the
                        // thread is interrupted, and an interrupt is ignored.
                        setupLock.wait();
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        }

        // The wakeup alarm is set when the service is still not running after the attempt, or when
        // the configuration flag check passes.
        if (!SystemUtils.isServiceRunning() ||
                SdkUtils.isFlagEnabledWithPermission(prefs.getSdkConfig())) {
            WakeupAlarmManager.getInstance().setAlarm(appContext);
        }

        settingsManager.maybeSendSettingsBroadcast(appContext, null);

        SetupAlarmManager.setAlarm(appContext);
    }



    @Override
    public void startGeofenceMonitoring() {
        if (isRunning()) {
            if (prefs.getLastGeofenceAdditionTimestamp() == -1 ||
                    !getSyncManager().isMonitoring()) {
                getSyncManager().startMonitoring();
            }
        }
    }



    @Override
    public void startFallbackLocationTracker() {
        // Requires AUTO_ON and the fallback no-power location rule. It blocks on schedulerLock
        // only when the tracker's start returns true.
        if (prefs.getEffectiveDetectionMode() == GallevoDriveDetectionMode.AUTO_ON &&
                SdkUtils.containsPd(prefs.getSdkConfig(),
                        DetectionRule.FallbackNoPowerLocation)) {
            synchronized (schedulerLock) {
                if (getLocationTracker().start()) {
                    try {
                        schedulerLock.wait();
                    } catch (InterruptedException ignored) {
                    }
                }
            }
        }
    }

    @Override
    protected Result checkSetupStatus() {
        ReportingPeriod insurancePeriod = prefs.getInsurancePeriod();
        if (insurancePeriod != null) {
            Logger.debug(TAG, "stopAndSaveInsurancePeriod",
                    "Stopping insurance period with id : " + insurancePeriod.name());
            dataStore.save(new InsurancePeriodEvent(insurancePeriod, Clock.now(),
                    BoundaryType.End));
            dataStore.flush(true);
        }
        prefs.setInsurancePeriod(null);
        Logger.debug(TAG, "stopAndSaveInsurancePeriod", "Stopped insurance period");
        return Result.success();
    }

    @Override
    public void flushData() {
        if (tripManager != null) {
            tripManager.shutdown();
            tripManager = null;
        }
        WakeupAlarmManager.getInstance().setAlarm(appContext);
        GallevoServiceManager.startTripServiceForDrive(appContext);
        resetState();
    }

    @Override
    public List<String> getFilesForSession(String activeSessionId) {
        String[] sessionIdWithDbNames = appContext.databaseList();
        List<String> backlogSessionIds;
        if (sessionIdWithDbNames.length > 0) {
            backlogSessionIds = new ArrayList<>(sessionIdWithDbNames.length - 1);
            for (String sessionIdWithDbName : sessionIdWithDbNames) {
                String dbName = DataStore.databaseToSessionId(sessionIdWithDbName);
                if (!"".equals(dbName) && !activeSessionId.equals(dbName)) {
                    backlogSessionIds.add(dbName);
                }
            }
            return backlogSessionIds;
        } else {
            return Collections.emptyList();
        }
    }
    @Override
    protected Result refreshSetup(Context context) {
        SdkUtilities.ensureOnExecutorThread();
        if (!GallevoImpl.isSdkSetup(context)) {
            Result result = Result.failure(
                    GallevoError.SDK_NOT_SETUP,
                    "Cannot call stopManualDrive before setup.");
            SdkUtilities.logPublicApiResult(result);
            return result;
        }
        String trackingId = prefs.getTrackingId();
        if (trackingId == null || "".equals(trackingId)
                || tripManager == null) {
            Result result = Result.failure(
                    GallevoError.NO_MANUAL_DRIVE,
                    "No active drive present. stopManualDrive() ignored.");
            SdkUtilities.logPublicApiResult(result);
            return result;
        } else {
            tripManager.stopManualDrive();
            Logger.debug(TAG, "stopManualDrive", "Stopped manual drive");
            prefs.setTrackingId(null);
            Result result = Result.success();
            return result;
        }
    }

    @Override
    public Result teardown(Context context) {
        if (!GallevoSharedPreferences.getInstance(context).isSdkSetupInternally()) {
            Logger.debug(TAG, "teardown",
                    "Calling teardown: SDK not setup or already torn down.");
            return Result.success();
        }
        Logger.info(TAG, "teardown", "SDK teardown");
        Logger.debug(TAG, "teardownInternal", "Calling teardownInternal");
        if (!GallevoSharedPreferences.getInstance(context).isSdkSetupInternally()) {
            Logger.debug(TAG, "teardownInternal",
                    "Calling teardownInternal: SDK not setup or already torn down.");
        } else {

            // Each getter runs before its field is set to null. A getter builds its component if
            // none exists, so teardown also works for components that were never used.
            getTimeTracker().teardownActivityUpdates();
            activityManager = null;

            getLocationTracker().teardown();
            noPowerLocationManager = null;

            getSyncManager().stopMonitoring();
            geofenceManager =  null;

            if (tripManager != null) {
                tripManager.terminate();
                tripManager = null;
            }

            // Starts the trip service with source id 3.
            GallevoServiceManager.startTripService(appContext,  3);

            // Ends the insurance period the same way checkSetupStatus does, so that the End event
            // is flushed before the data store is deleted further down.
            ReportingPeriod insurancePeriod = prefs.getInsurancePeriod();
            if (insurancePeriod != null) {
                Logger.debug(TAG, "stopAndSaveInsurancePeriod",
                        "Stopping insurance period with id : " + insurancePeriod.name());
                dataStore.save(new InsurancePeriodEvent(insurancePeriod,
                        Clock.now(), BoundaryType.End));
                dataStore.flush(true);
            }

            prefs.setInsurancePeriod(null);
            Logger.debug(TAG, "stopAndSaveInsurancePeriod", "Stopped insurance period");
            Result.success();

            // Stop metrics manager
            metricsManager.stop();

            // Cancel all jobs
            WorkScheduler backgroundJobManager =
                    WorkScheduler.getInstance(context);
            backgroundJobManager.cancelAll();
            // The lame-duck cleanup work is also cancelled by its own name, apart from cancelAll.
            backgroundJobManager.cancel("gallevo_lame_duck");

            sdkStateManager = null;

            settingsManager.cancel2();

            // Shutdown Gallevo Handler dispatcher
            GallevoHandlerDispatcher.Companion.getInstance(context).shutdown();

            // Shut down the scheduler
            if (scheduler != null) {
                // TimeUnit.SECONDS.toMillis(5) gives 5000 ms for the scheduler to shut down.
                scheduler.shutdown(TimeUnit.SECONDS.toMillis(5));
                scheduler = null;
            }

            settingsManager = null;

            // Pending records are flushed before the store is closed. Then every store is deleted,
            // not only the current driver's store.
            if (dataStore != null) {
                dataStore.flush(true);
                dataStore.close();
                DataStore.deleteAll();
                dataStore = null;
            }

            // Clear the drive info
            DriveInfoMap.DriveInfoMapImpl.clear();

           SetupAlarmManager.unsetAlarm(appContext);
            // Both setup flags are cleared before the preferences singleton is reset.
            GallevoSharedPreferences.getInstance(context).setSdkSetupExternally(false);
            GallevoSharedPreferences.getInstance(context).setSdkSetupInternally(false);
            GallevoSharedPreferences.reset();
        }

        // Cancel the wakeup alarm in both cases
        WakeupAlarmManager.getInstance().unsetAlarm(context);
        // This step and the lines after it run both when the SDK was set up and when the inner
        // check found it torn down.
        context.stopService(new Intent(context, GallevoService.class));
        prefs.clearPreferences();
        com.gallevo.sdk.utilities.SdkUtilities.resetAllSettings();
        Logger.info(TAG, "teardown", "Gallevo is torn down.");
        // Drops the shared instance reference that the parent class holds.
        sInstance = null;
        return Result.success();
    }

    @Override
    protected Result submitTripFeedback(TripFeedback tripFeedback) {
        prefs.setFeedbackTimestamp(tripFeedback.timestamp);
        dataStore.save(tripFeedback);
        dataStore.flush(true);
        return Result.success();
    }

    @Override
    public Result applyDriveDetectionMode(Context context, GallevoDriveDetectionMode driveDetectionMode) {
        GallevoConfiguration config = prefs.getConfiguration();
        Logger.debug(TAG, "setGallevoDriveDetectionMode",
                "Setting driveDetectionMode to %s", driveDetectionMode.name());
        config.setDriveDetectionMode(driveDetectionMode);
        // Saved through the preference store for the given context; checkDetectionModes then reads
        // the effective mode from prefs.
        GallevoImpl.getPreferenceStore(context).setConfiguration(config);
        Intent intent = new Intent();
        intent.setAction("com.gallevo.sdk.DriveDetectionMode");
        intent.putExtra("DRIVE_DETECTION_MODE_EXTRA_KEY", driveDetectionMode);
        LocalBroadcaster.getInstance(context).send(intent);
        if (driveDetectionMode == GallevoDriveDetectionMode.AUTO_ON) {
            checkDetectionModes();
        } else {
            getTimeTracker().stopActivityUpdates();
            getLocationTracker().stop();
        }
        return Result.success();
    }

    @Override
    public void addListener(GallevoDriverAttributes driverAttributes) {
        // Saves the new driver attributes and then runs initialize again on the shared instance,
        // with the application id parsed from the SDK key. The attributes' hash is part of the
        // driver key, so changed attributes write a new driver record.
        GallevoConfiguration config = prefs.getConfiguration();
        Logger.debug(TAG, "setDriveAttributes",
                "Setting the driver attributes to " + driverAttributes.toJsonString());
        config.setDriverAttributes(driverAttributes);
        prefs.setConfiguration(config);
        SdkKey sdkKey = SdkUtils.parseSdkKey(prefs.getSdkConfig().sdkKey);
        sInstance.initialize(
                sdkKey.applicationId,
                config,
                SdkUtilities.getAndroidId(appContext),
                DeviceInfo.collect(appContext));
    }

    @Override
    protected Result applyAccidentConfidence(Context context, GallevoAccidentConfidence accidentConfidence) {
        ActiveDriveInfo activeDrive = null;
        Result result = null;
        if (!isSdkSetup(context)) {
            result = Result.failure(
                    GallevoError.SDK_NOT_SETUP,
                    "Cannot trigger mock accident before setup.");
        } else {
            activeDrive = getActiveDrive();
            if (activeDrive == null) {
                result = Result.failure(
                        GallevoError.MOCK_ACCIDENT_ERROR,
                        "No trip in progress.");
            }
        }
        if (result != null) {
            SdkUtilities.logPublicApiResult(result);
            return result;
        }
        // activeDrive is non-null here, because both failure paths above have already returned.
        GeoLocation lastLocation = activeDrive.currentLocation;
        if (lastLocation == null) {
            result = Result.failure(
                    GallevoError.MOCK_ACCIDENT_ERROR,
                    "No GPS points found. Ensure that High accuracy mode is " +
                            "enabled in Location Settings on this device.");
            SdkUtilities.logPublicApiResult(result);
            return result;
        }
        new CollisionEventHandler(dataStore, appContext).handleAccidentEvent(
                EventUtils.createFakeAccidentEvent(Clock.now(), accidentConfidence, lastLocation),
                activeDrive.startTimeMillis);
        return Result.success();
    }

    @Override
    public void setState(ConfigHolder configHolder) {
        this.configHolder = configHolder;
    }

    @Override
    public void sendNotification(Context context, int sourceId) {
        synchronized (stateLock) {
            if (GallevoServiceManager.startTripService(context, sourceId)) {
                try {
                    stateLock.wait();
                } catch (InterruptedException ignored) {
                }
            }
        }
    }

    @Override
    protected void setSessionId(String sessionId) {

    }

    @Override
    public void startDriveDetection(int sourceId, TripState config, String trackingId, ActivityTransition transition) {
        sendNotification(appContext, sourceId);
        if (tripManager == null) {
            GallevoDriveDetectionMode detectionMode = prefs.getEffectiveDetectionMode();
            tripManager = new TripManager2(appContext,
                    detectionMode,
                    dataStore,
                    sdkStateManager,
                    getScheduler());

            // The new manager decides from the given state, tracking id and transition whether to
            // resume or start a drive.
            tripManager.decideDriveResume(config, trackingId,transition);
        }
        WakeupAlarmManager.getInstance().setAlarm(appContext);
    }
}
