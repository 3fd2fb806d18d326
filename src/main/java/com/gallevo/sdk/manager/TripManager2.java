/*
 * Runs one trip at a time. It starts, resumes and ends trips, and it feeds incoming activity, GPS,
 * high-frequency GPS and motion samples to the trip processor, the drive-detection state machine
 * and the active trip. startNewActiveDrive and resumeActiveDrive build an ActiveTrip, start the
 * event manager and processor, replay stored samples, then start location, activity and tap
 * collectors and a 10-second heartbeat. stopAndSaveActiveDrive undoes this and finalizes the Trip
 * record. activeTrip, tripTimer and the collector fields are shared state that is null while no
 * trip runs, and many methods synchronize on the instance to guard it.
 */
package com.gallevo.sdk.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.PowerManager;

import com.google.android.gms.location.LocationRequest;
import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.cdetectorlib.CStringList;
import com.gallevo.sdk.cdetectorlib.CTripFeatures;
import com.gallevo.sdk.cdetectorlib.SdkUtils;
import com.gallevo.sdk.cdetectorlib.cdetectorlibJNI;
import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.HighFreqGps;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.PartialTrip;
import com.gallevo.sdk.data.PhoneScreenTap;
import com.gallevo.sdk.data.RecognizedActivity;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.data.TripAdditionalInfo;
import com.gallevo.sdk.detection.AccuracyFilteredIterator;
import com.gallevo.sdk.detection.ActivityTransition;
import com.gallevo.sdk.detection.ComponentFactory;
import com.gallevo.sdk.detection.DataPointIterator;
import com.gallevo.sdk.detection.DataStore;
import com.gallevo.sdk.detection.DrivingEventType;
import com.gallevo.sdk.detection.EventManager;
import com.gallevo.sdk.detection.LocalBroadcaster;
import com.gallevo.sdk.detection.LocationUpdateManager;
import com.gallevo.sdk.detection.MiscSdkConfig;
import com.gallevo.sdk.detection.MotionManager;
import com.gallevo.sdk.detection.PhoneScreenTapDetector;
import com.gallevo.sdk.detection.MessageBuilder;
import com.gallevo.sdk.detection.TimedString;
import com.gallevo.sdk.detection.TripDetectionSdkConfig;
import com.gallevo.sdk.detection.TripEventHandler;
import com.gallevo.sdk.detection.TripMode;
import com.gallevo.sdk.detection.DetectionReason;
import com.gallevo.sdk.detection.TripState;
import com.gallevo.sdk.detection.TripStateMachine;
import com.gallevo.sdk.detection.UploadScheduler;
import com.gallevo.sdk.detection.ZdHandlers;
import com.gallevo.sdk.detection.GallevoImpl;
import com.gallevo.sdk.detection.GallevoSharedPreferences;
import com.gallevo.sdk.receiver.TripManagerAccess;
import com.gallevo.sdk.services.LongPendingJobTask;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.ErrorReporter;
import com.gallevo.sdk.utilities.EventUtils;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.SdkUtilities;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class TripManager2 {

    /**
     * Started for each trip and asked at trip end for type, stats and features. Samples reach it
     * only while isRunning() is true, and shutdown or terminate set it to null.
     */
    private TripProcessor tripProcessor;
    private Context context;
    /**
     * High-accuracy listener with a 1-second interval. It is null while stopped, and
     * startLocationUpdates creates a new one when the field is null.
     */
    private LocationUpdateManager locationUpdates;
    /**
     * Listener with a 500 ms interval, created only when the SDK config enables it.
     */
    private LocationUpdateManager fastLocationUpdates;
    private MotionManager activityUpdates;

    /**
     * Period at which TripUpdateTask re-posts itself to publish the trip summary.
     */
    private static final long heartbeatIntervalMillis = TimeUnit.SECONDS.toMillis(10);

    private SensorCollector sensorCollector;

    /**
     * Set by shutdown and terminate. The manual-drive and activity entry points then report an
     * IllegalStateException and return.
     */
    private boolean stopped;

    /**
     * Event manager for the current trip. startTripTimer creates it only when the field is null,
     * and stopTripTimer clears it, so each trip gets a fresh one.
     */
    private EventManager tripTimer;

    /**
     * Timestamp ms at which trip manager was started (can be before current
     * trip).
     */
    private long startTimestamp;

    private Runnable tripUpdateTask;
    /**
     * Set when a drive starts or resumes and cleared near the end of stopAndSaveActiveDrive. Both
     * start methods return early while it is set.
     */
    private ActiveTrip activeTrip;
    private DataStore dataStore;
    private PartialTripFixer partialTripStore;
    private GallevoScheduler eventListener;
    /**
     * Created when a trip starts with the wake-lock config on. It is released when the trip stops,
     * or when a later start finds the config off.
     */
    private WakeLockHolder wakeLockHolder;
    TripStateMachine driveDetector;
    private LocalBroadcaster broadcaster;

    /**
     * Starts at -1 so the first activity sample always passes the ordering check.
     */
    private long lastActivityTimestamp = -1L;

    private static final long locationIntervalMillis = TimeUnit.SECONDS.toMillis(1L);

    private PhoneScreenTapManager tripNotifier;
    /**
     * Pairs startMaybeInDriveTrip with stopMaybeInDriveTrip, so a second start before a stop only
     * logs.
     */
    private boolean maybeInDriveActive;
    private DataPointReceiver eventReceiver;

    /**
     * Heartbeat tied to one trip by its start timestamp. The start methods run it once directly,
     * and it then re-posts itself every 10 seconds while that trip stays active.
     */
    private class TripUpdateTask implements Runnable {
        private TripUpdateTask(long shiftTimestamp) {
            this.startTimestamp = shiftTimestamp;
        }

        private final long startTimestamp;

        @Override
        public void run() {
            // A stale task may still be posted after the trip it was created
            // for has stopped, so only report while that same trip is active.
            if (activeTrip != null
                    && activeTrip.trip.timestamp == startTimestamp) {
                // Publishes the current trip summary as the shared state. stopAndSaveActiveDrive
                // later sets that state to null.
                ConfigHolder result = new ConfigHolder();
                result.setConfig(activeTrip.buildSummary());
                GallevoImpl gallevo = GallevoImpl.getInstance();
                if ( gallevo != null ) {
                    gallevo.setState( result );
                }

                // Rescheduling happens only inside the check, so the chain ends at the first run
                // after activeTrip is cleared or replaced.
                ZdHandlers.postWithContextDelayed(context, this, heartbeatIntervalMillis);
            }
        }

    }

    /**
     * Priority 100 is LocationRequest's high-accuracy priority, with both the interval and the
     * fastest interval at 1 second.
     */
    private static LocationRequest createLocationRequest() {
        LocationRequest request = new LocationRequest();
        request.setPriority(100);
        request.setInterval(locationIntervalMillis);
        request.setFastestInterval(locationIntervalMillis);
        return request;
    }

    /**
     * Same high-accuracy priority, but at 500 ms for both intervals.
     */
    private static LocationRequest createFastLocationRequest() {
        LocationRequest fastLocationRequest = new LocationRequest();
        fastLocationRequest.setPriority(100);
        fastLocationRequest.setInterval(TimeUnit.MILLISECONDS.toMillis(500));
        fastLocationRequest.setFastestInterval(TimeUnit.MILLISECONDS.toMillis(500));

        return fastLocationRequest;
    }

    /**
     * 3600 × 16 × 1000 = 57,600,000 ms, a 16-hour cap on a single trip.
     */
    private static final long MAX_TRIP_TIME_MILLIS = 3600L * 16L * 1000L;

    /**
     * Called first by each sample handler. For a trip started at T, the first GPS, motion or
     * high-frequency sample at or after T + 16 h ends the trip with reason "MaxTripTime".
     */
    private void checkMaxTripTime() {
        if (activeTrip == null) {
            return;
        }
        long now = Clock.now();
        if (now - activeTrip.trip.timestamp >= MAX_TRIP_TIME_MILLIS) {
            stopAndSaveActiveDrive("MaxTripTime");
        }
    }

    /**
     * Keeps only the application context. The sensor collector starts and the broadcast receiver
     * is registered right away. startTimestamp is then fixed; it is passed to the partial-trip
     * helper and later bounds replay and the missing-section event on resume.
     */
    public TripManager2(Context context,
            GallevoDriveDetectionMode driveDetectionMode,
            DataStore dataStore,
            SdkStateManager stateManager,
            GallevoScheduler eventListener) {
        GallevoSharedPreferences sharedPreference = GallevoSharedPreferences.getInstance(context);
        this.context = context.getApplicationContext();
        this.dataStore = dataStore;
        this.eventListener = eventListener;
        this.broadcaster = LocalBroadcaster.getInstance(this.context);
        this.tripProcessor = TripProcessor.create(dataStore, eventListener, this.context);

        this.sensorCollector = new SensorCollector(this.context, stateManager);
        this.sensorCollector.start(this.context);

        driveDetector = new TripStateMachine(driveDetectionMode, this, eventListener, tripProcessor, this.context);

        // Registered on the local broadcaster here and unregistered only in shutdown or terminate.
        eventReceiver = new DataPointReceiver(this);
        eventReceiver.register(broadcaster);

        startTimestamp = Clock.now();
        partialTripStore = new PartialTripFixer(this.context, dataStore, sharedPreference, eventListener, startTimestamp);

    }

    /**
     * Passes an activity sample to the drive detector after three filters: the manager is not
     * stopped, the sample is not older than the last accepted one, and its tilting confidence is
     * not 100.
     */
    synchronized void processRecognizedActivity(RecognizedActivity recognizedActivity) {
        if (stopped) {
            ErrorReporter.report(new IllegalStateException("TripManager is stopped."));
            return;
        }

        // Only strictly older samples are dropped. With lastActivityTimestamp 1000, a sample at
        // 999 is ignored and one at 1000 passes.
        if (lastActivityTimestamp > recognizedActivity.generatedAtTimestamp) {
            Logger.log("TripManager",
                    "processRecognizedActivity",
                    "Ignoring out of order activity points");
            return;
        }

        // These samples are dropped without moving lastActivityTimestamp forward.
        if (recognizedActivity.getTiltingConfidence() == 100) {
            return;
        }

        driveDetector.processRecognizedActivity(recognizedActivity);
        // The timestamp advances only after the detector has handled the sample.
        lastActivityTimestamp = recognizedActivity.generatedAtTimestamp;
    }

    /**
     * Clearing the field after stopping lets the next startTripTimer build a new event manager.
     */
    private synchronized void stopTripTimer(long timestamp) {
        if (tripTimer != null) {
            tripTimer.stopEventDetection(timestamp);
            tripTimer = null;
        }
    }

    /**
     * activeTrip.trip is read without a check, so callers must use this only while a trip is
     * active.
     */
    public void notifyGpsReceived(GPS gps) {
        TripManagerAccess.addGps(context, activeTrip.trip, gps);
    }

    /**
     * Overrides the ordering filter in processRecognizedActivity. A lower value lets older
     * activity samples through again.
     */
    public void setLastActivityTimestamp(long timestamp) {
        this.lastActivityTimestamp = timestamp;
    }

    /**
     * Starts the tap notifier and asks the detector's event sink to start a trip with reason Auto
     * at the given timestamp.
     */
    public void startMaybeInDriveTrip(long maybeInDriveStartTimestamp) {
        if (!maybeInDriveActive) {
            startTripNotifier();
            driveDetector.eventSink.startTrip(maybeInDriveStartTimestamp, DetectionReason.Auto, null, true, false, false);
            maybeInDriveActive = true;
            Logger.log("TripManager", "startNewTripProcessorForMaybeInDriveState", "Started trip for Maybe in drive state");
        } else {
            Logger.log("TripManager", "startNewTripProcessorForMaybeInDriveState", "Cannot restart a trip");
        }
    }

    /**
     * Returns without effect unless phone tap is enabled in the SDK config and supported on the
     * device. The notifier's start itself runs on the main thread.
     */
    private void startTripNotifier() {
        // Take config into consideration
        if (!PhoneScreenTapDetector.isPhoneTapEnabled(GallevoImpl.getInstance().getSharedPreferences().getSdkConfig())) {
            return;
        }

        if (!PhoneScreenTapDetector.isSupportedOnDevice(context)) {
            return;
        }

        if (tripNotifier == null) {
            tripNotifier = new PhoneScreenTapManager(context);
        }

        // Work is posted to the main looper, and those posts run in order. A start and a stop
        // posted in sequence therefore take effect in that sequence.
        Handler handler = new Handler(context.getMainLooper());
        handler.post( new Runnable() {
            @Override
            public void run() {
                // A stop posted earlier may have cleared the field, so a new notifier is made.
                PhoneScreenTapManager notifier = tripNotifier;
                if (notifier == null) {
                    notifier = new PhoneScreenTapManager(context);
                    tripNotifier = notifier;
                }
                notifier.start();
            }
        });
    }

    /**
     * Does nothing if no notifier exists at call time. Otherwise it posts a main-thread task that
     * stops the notifier and clears the field.
     */
    private void stopTripNotifier() {
        if (tripNotifier == null) {
            return;
        }

        Handler handler = new Handler(context.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                PhoneScreenTapManager notifier = tripNotifier;

                // notifier could be set to null on other threads
                if (notifier == null) {
                    return;
                }

                notifier.stop();
                tripNotifier = null;
            }
        });

    }

    /**
     * Holds at most one partial wake lock and records when it was taken, so its held time can be
     * broadcast on release.
     */
    private class WakeLockHolder
    {
        PowerManager.WakeLock wakeLock = null;
        long acquiredAtMillis;

        @SuppressLint("WakelockTimeout")
        void acquire()
        {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (powerManager == null) {
                return;
            }

            // A partial wake lock keeps the CPU running with the screen off. It is acquired with
            // no timeout, so release() must be called at trip stop or on a later start with the
            // config off.
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.gallevo.sdk:zd_wakelock");
            if ( null != wakeLock ) {
                wakeLock.acquire();
            }
            // Recorded even when no lock was created, but only used when release() finds a lock.
            acquiredAtMillis = Clock.now();
        }

        void release()
        {
            if ( null != this.wakeLock ) {
                this.wakeLock.release();
                // Broadcasts the held time. A lock acquired at 1,000 ms and released at 61,000 ms
                // sends 60,000.
                sendWakeLockEvent(Clock.now() - acquiredAtMillis);
                wakeLock = null;
            }
        }
    }

    /**
     * Defaults to false when the misc config or its wake-lock flag is missing.
     */
    private boolean isWakeLockEnabled()
    {
        boolean isWakeLockEnabled = false;
        MiscSdkConfig miscSdkConfig = GallevoImpl.getOrCreateInstance(context).getSharedPreferences().getSdkConfig().misc;
        if(miscSdkConfig != null && miscSdkConfig.enableWakeLockOnAndroid != null ){
            isWakeLockEnabled = miscSdkConfig.enableWakeLockOnAndroid;
        }
        return isWakeLockEnabled;
    }

    private void sendWakeLockEvent(long wakeLockDurationMillis)
    {
        Intent intent = new Intent();
        intent.setAction("wake_lock_event");
        intent.putExtra("wake_lock_duration", wakeLockDurationMillis);
        broadcaster.sendBroadcast(intent);
    }

    /**
     * Rebuilds the active trip from the last valid partial trip, then brings the processor up to
     * date from stored data. If there is no partial trip, or a trip is already active, it only
     * returns.
     */
    public synchronized void resumeActiveDrive() {
        // Must run on the SDK executor thread; stopAndSaveActiveDrive has the same requirement.
        SdkUtilities.ensureOnExecutorThread();
        PartialTrip lastValidPartialTrip = PartialTripFixer.getLastValidPartialTrip(dataStore, startTimestamp);
        if (lastValidPartialTrip == null) {
            return;
        }
        if (activeTrip != null) {
            Logger.log("TripManager", "resumeActiveDrive", "Tried to resume a drive without stopping the last one");
            return;
        }

        GallevoImpl gallevo = GallevoImpl.getOrCreateInstance( context );
        if ( null != gallevo ) {
            gallevo.sendNotification(context, 1);
        }

        // A holder is acquired only when none exists. With the config off, any holder left from
        // earlier is released.
        if ( isWakeLockEnabled() ) {
            Logger.log("TripManager", "resumeActiveDrive", "Acquiring wakelock");
            if ( wakeLockHolder == null ) {
                wakeLockHolder = new WakeLockHolder();
                wakeLockHolder.acquire();
            }
        } else {
            Logger.log("TripManager", "resumeActiveDrive", "NOT Acquiring wakelock");
            if ( wakeLockHolder != null ) {
                wakeLockHolder.release();
                wakeLockHolder = null;
            }
        }

        // Stop any existing location checker.
        stopLocationUpdates();
        // Activity recognition and the tap notifier are cleared too. The start methods create
        // instances only when a field is null, so the starts below build fresh ones.
        stopActivityRecognition();
        stopTripNotifier();

        // Keeps the partial trip's start timestamp, tracking id, session, insurance period and
        // start reason. The partial record stays findable by trip timestamp when the trip is later
        // saved.
        activeTrip = ActiveTrip.create(
                lastValidPartialTrip.timestamp,
                lastValidPartialTrip.trackingId,
                lastValidPartialTrip.sessionId,
                lastValidPartialTrip.insurancePeriod,
                lastValidPartialTrip.tripStartReason,
                context);
        // The event manager must exist before replay, because its phone detectors are handed to
        // replayTripData just below.
        startTripTimer(lastValidPartialTrip.timestamp);
        tripProcessor.startTrip(
                lastValidPartialTrip.timestamp,
                lastValidPartialTrip.tripStartReason,
                SdkUtilities.getAutoStartSettings(lastValidPartialTrip, context),
                lastValidPartialTrip.isAutoStart(),
                true,
                SdkUtilities.isSettingEnabled(context));

        // A partial trip that is not recent replays only GPS, through the isDataRecording branch.
        // Otherwise motion and taps are replayed as well, from the trip start up to when this
        // manager began.
        boolean recoveringPartialTrip = !PartialTripFixer.isRecent(lastValidPartialTrip);
        List<TripEventHandler> tripEventHandlers = tripTimer.getPhoneDetectors();

        replayTripData(
                tripEventHandlers,
                lastValidPartialTrip.timestamp,
                startTimestamp,
                recoveringPartialTrip /* isDataRecording */);

        // Collectors start only after replay. Live samples wait on the synchronized handlers until
        // this method returns, so they arrive after the replayed ones.
        startActivityRecognition();
        startLocationUpdates(100);
        if ( tripTimer.hasPhoneTapDetector() ) {
            startTripNotifier();
        }

        tripUpdateTask = new TripUpdateTask(lastValidPartialTrip.timestamp);
        tripUpdateTask.run();

        // Store and send the missing trip section event
        long timestampStart = lastValidPartialTrip.timestamp;
        // The missing section runs from the active trip's last GPS, or the partial trip start if
        // none exists, to startTimestamp. A last fix at 10:05 and a manager start at 10:20 give a
        // 15-minute section, with start and end at the same location.
        GPS latestGps = activeTrip.lastGps;
        if ( null != latestGps ) {
            timestampStart = latestGps.timestamp;
        }

        Event.Builder eventBuilder = new Event.Builder(
                DrivingEventType.MissingTripSection,
                null, timestampStart, false);
        eventBuilder.timestampEnd = startTimestamp;
        if ( null != latestGps ) {
            eventBuilder.setStartLocation(latestGps.latitude, latestGps.longitude);
            eventBuilder.setEndLocation(latestGps.latitude, latestGps.longitude);
        }
        Event therasMissingTripSectionEvent = eventBuilder.build();
        // The event is stored first and then sent against the resumed trip.
        dataStore.storeEvent(therasMissingTripSectionEvent);
        TripManagerAccess.sendTripEvent(context, activeTrip.trip, therasMissingTripSectionEvent);

        new LongPendingJobTask(context).runPendingJobs();

        Logger.log("TripManager", "resumeActiveDrive", "Resumed active drive");
    }

    /**
     * Marks the last valid partial trip as complete instead of resuming it; what it finds is
     * passed on without a null check.
     */
    public synchronized void discardPartialTrip() {
        PartialTrip partialTrip = PartialTripFixer.getLastValidPartialTrip(dataStore, startTimestamp);
        partialTripStore.savePartialTripAsComplete(partialTrip);
    }

    /**
     * Stops both listeners and nulls the fields, so the next startLocationUpdates creates new
     * ones. pauseLocationUpdates instead calls teardown on them.
     */
    public synchronized void stopLocationUpdates() {
        if (locationUpdates != null) {
            locationUpdates.stop();
            locationUpdates = null;
        }
        if (fastLocationUpdates != null) {
            fastLocationUpdates.stop();
            fastLocationUpdates = null;
        }
    }

    public synchronized void stopManualDrive() {
        if (stopped) {
            ErrorReporter.report(new IllegalStateException("TripManager is stopped."));
            return;
        }
        Logger.log("TripManager", "stopManualDrive", "Manual drive stopped");
        driveDetector.stopManualDrive();
    }

    /**
     * Turns off the batch mode that storeGpsPoints switches on.
     */
    public synchronized void stopDataRecording() {
        dataStore.setBatchMode(false);
    }

    public synchronized void pauseLocationUpdates() {
        if (locationUpdates != null) {
            locationUpdates.teardown();
            locationUpdates = null;
        }
        if (fastLocationUpdates != null) {
            fastLocationUpdates.teardown();
            fastLocationUpdates = null;
        }
    }

    /**
     * Unregisters the receiver, ends the detector's trip, stops the sensor collector and marks the
     * manager stopped. terminate differs only in calling teardown on the detector instead of
     * endTrip. Location, activity and active-trip state are not touched here.
     */
    public synchronized void shutdown() {
        partialTripStore = null;

        eventReceiver.unregister(broadcaster);
        eventReceiver = null;

        driveDetector.endTrip();
        driveDetector = null;

        sensorCollector.stop(context);
        sensorCollector = null;

        tripProcessor = null;
        stopped = true;
    }

    /**
     * Does nothing if recognition is already running, so repeated calls keep one collector.
     */
    public synchronized void startActivityRecognition() {
        if (activityUpdates == null) {
            activityUpdates = ComponentFactory.createSensorCollector(context, dataStore);
            activityUpdates.start();
        }
    }

    public synchronized void stopActivityRecognition() {
        if (activityUpdates != null) {
            activityUpdates.stop();
            activityUpdates = null;
        }
    }

    public synchronized void terminate() {
        partialTripStore = null;

        eventReceiver.unregister(broadcaster);
        eventReceiver = null;
        driveDetector.teardown();
        driveDetector = null;

        sensorCollector.stop(context);
        sensorCollector = null;

        tripProcessor = null;
        stopped = true;
    }

    /**
     * Ends the active trip and finalizes its record. The order matters: the end time is fixed
     * first, then the processor and ActiveTrip are ended, collectors stop, stats and features are
     * copied, partial trips are deleted and activeTrip is cleared.
     */
    public synchronized void stopAndSaveActiveDrive(String endTripReason) {
        SdkUtilities.ensureOnExecutorThread();
        if (activeTrip == null) {
            return;
        }

        TripProcessor processor = tripProcessor;
        // Manual trips treat now as recently seen. Auto trips use the last valid GPS time if it is
        // after the trip start, otherwise -1. getMaxTimestamp then combines this with the
        // processor.
        long recentlySeenLocationTimestamp = (activeTrip.manualStart) ? Clock.now() :
            (activeTrip.lastValidGps != null && activeTrip.lastValidGps.timestamp > activeTrip.trip.timestamp)
                ? activeTrip.lastValidGps.timestamp : -1;
        long endTimestamp = SdkUtilities.getMaxTimestamp(processor, recentlySeenLocationTimestamp);
        // The max-time reason clamps the end. A trip starting at 0 ends at 57,600,000 − 1,000 =
        // 57,599,000 ms.
        if (endTripReason.equals("MaxTripTime")) {
            endTimestamp = activeTrip.trip.timestamp + MAX_TRIP_TIME_MILLIS - 1000;
        }

        // For manual trips, the processor's returned type is ignored, the drive is passed as
        // confirmed and the type is set to Drive. Auto trips take both from the processor.
        if (activeTrip.manualStart) {
            tripProcessor.endTrip(endTimestamp, activeTrip.getLatestHighFreqGps(), SdkUtilities.parseTripEndReason(endTripReason));
            activeTrip.endTrip(endTripReason, true, dataStore, endTimestamp);
            activeTrip.trip.tripTypeV2 = TripMode.Drive;
        } else {
            activeTrip.trip.tripTypeV2 = tripProcessor.endTrip(endTimestamp, activeTrip.getLatestHighFreqGps(), SdkUtilities.parseTripEndReason(endTripReason));
            boolean isDriveConfirmed = tripProcessor.isDriveConfirmed();
            activeTrip.endTrip(endTripReason, isDriveConfirmed, dataStore, endTimestamp);
        }
        // Manual trips record the end time itself, while auto trips record now. For auto trips the
        // gap between the two shows how late the end was decided.
        activeTrip.trip.tripEndDecisionTimestamp = (activeTrip.manualStart) ? endTimestamp : Clock.now();

        GallevoImpl gallevo = GallevoImpl.getOrCreateInstance( context );
        if ( null != gallevo ) {
            ConfigHolder suspendedState = null;
            gallevo.setState(suspendedState);
        }

        Trip trip = activeTrip.trip;
        // Uses trip.timestampEnd, which is read after ActiveTrip.endTrip has run above.
        stopTripTimer(trip.timestampEnd);

        stopActivityRecognition();
        stopTripNotifier();
        // The "Teardown" reason calls teardown on the listeners, while every other reason calls
        // stop.
        if ("Teardown".equals(endTripReason)) {
            // Tear down all location updates.
            pauseLocationUpdates();
        } else {
            // Stop GPS updates.
            stopLocationUpdates();
        }

        GallevoSharedPreferences sharedPreference = GallevoSharedPreferences.getInstance(context);
        trip.state = Trip.TripState.ENDED;
        trip.nonIdleTimeMillis = tripProcessor.getTripStats().getNonIdleTimeMilliseconds();
        trip.mountFraction = tripProcessor.getTripStats().getMountFraction();
        trip.phonePosition = SdkUtilities.getPhonePosition(trip);
        // The type is computed again from the finished trip, replacing the value set earlier in
        // this method.
        trip.tripTypeV2 = SdkUtilities.computeTripType(trip);

        // The partial record, keyed by trip start, supplies the turn counts. It has to be read
        // before deletePartialTrips removes it below.
        PartialTrip partialTrip = dataStore.get(PartialTrip.class, trip.timestamp);
        trip.numLeftTurns = partialTrip.numLeftTurns;
        trip.numRightTurns = partialTrip.numRightTurns;

        // Each processor feature is saved as "TripFeatures" data, with a header holding the trip
        // bounds and the feature name as subType. A value that does not parse as a JSON object is
        // logged and reported, and the loop moves on to the next feature.
        CTripFeatures features = tripProcessor.getTripFeatures();
        if ( features != null ) {
            CStringList featureList = features.getFeatureList();
            for (int i = 0; i < featureList.size(); i++) {
                // This local shadows the startTimestamp field; inside the loop it is the trip
                // start.
                long startTimestamp = trip.timestamp;
                long tripEndTimestamp = trip.timestampEnd;
                String subtype = featureList.get(i);
                String featureValue = features.getFeatureValue(featureList.get(i));
                try {
                    final JSONObject debugInfoHeader = DebugDataManager.createBaseJson(sharedPreference, startTimestamp, tripEndTimestamp);
                    debugInfoHeader.put("tripTimestamp", startTimestamp);
                    debugInfoHeader.put("tripTimestampEnd", tripEndTimestamp);
                    debugInfoHeader.put("subType", subtype);

                    final JSONObject debugInfoPayload = new JSONObject(featureValue);
                    GallevoImpl.getInstance().getTripManager().saveData(
                            "TripFeatures",
                            debugInfoHeader,
                            debugInfoPayload);
                } catch (JSONException exception) {
                    Logger.log("TripManager", "saveTripFeature", MessageBuilder.appendJsonMessage(exception, MessageBuilder.newStringBuilder("JsonException: ")));
                    ErrorReporter.report(exception);
                }
            }

            // This feature's name comes from the native library. It is used only when feature
            // generation is enabled in the config. In prod it is stored as additional trip info;
            // otherwise it is added to the processor again with the flag false.
            String featureName = cdetectorlibJNI.s609cb12();
            if ( features.hasFeature(featureName) ) {
                String featureValue = features.getFeatureValue(featureName);
                TripDetectionSdkConfig config = sharedPreference.getSdkConfig().tripDetection;
                if ( null != config && null != config.dvpConfig  && Boolean.TRUE.equals(config.dvpConfig.enableFeatureGeneration) ) {
                    if ( Boolean.TRUE.equals(config.dvpConfig.isProd)) {
                        TripAdditionalInfo tripAdditionalInfo = new TripAdditionalInfo();
                        tripAdditionalInfo.tripFeaturesForDvp = featureValue;
                        tripAdditionalInfo.timestamp = trip.timestamp;
                        dataStore.storeAdditionalInfo(tripAdditionalInfo);
                    } else {
                        tripProcessor.addFeature(cdetectorlibJNI.s609cb12(), trip.timestamp, false);
                    }
                }
            }
        }

        SdkUtilities.setDebugTimestampOnAccident(sharedPreference, dataStore, trip);

        dataStore.setTripInProgress(false);

        gallevo = GallevoImpl.getInstance();
        // Records how long after the trip end the save happened. A trip ending at 12:00:00 and
        // saved at 12:00:30 gives 30,000.
        gallevo.getTripManager().saveTripValue("tripEndLatency", Clock.now() - trip.timestampEnd);
        DateFormat dateFormat = DateFormat.getTimeInstance(DateFormat.MEDIUM, Locale.US);
        if (trip.isValid) {
            Logger.log("TripManager", "stopAndSaveActiveDrive", "Trip saved from " + dateFormat.format(new Date(trip.timestamp)) + " to " + dateFormat.format(new Date(trip.timestampEnd)) + " d=" + String.valueOf(trip.distance));
        } else {
            Logger.log("TripManager", "stopAndSaveActiveDrive", "Trip is invalid and discarded from " + dateFormat.format(new Date(trip.timestamp)) + " to " + dateFormat.format(new Date(trip.timestampEnd)) + " d=" + String.valueOf(trip.distance));
        }

        // Removes stored partial trips up to this trip's start and clears the flag. Clearing
        // activeTrip also ends the heartbeat at its next run.
        dataStore.deletePartialTrips(PartialTrip.class, 0, trip.timestamp, -1);
        sharedPreference.setPartialTripExists(false);
        activeTrip = null;

        String driverId = GallevoSharedPreferences.getInstance(context).getDriverId();
        TripManagerAccess.markTripEnd(context, trip, driverId);

		// Uploads are scheduled only for valid trips; invalid ones are still marked ended.
		if (trip.isValid) {
            UploadScheduler.scheduleIfEnabled(context, eventListener);
        }

        // The wake lock is released last, after all saving is done.
        if ( wakeLockHolder != null ) {
            Logger.log("TripManager", "stopAndSaveActiveDrive", "Releasing wakelock on trip end");
            wakeLockHolder.release();
            wakeLockHolder = null;
        }

        Logger.log("TripManager", "stopAndSaveActiveDrive", "Stopped active drive");
    }

    /**
     * Batch mode is switched on even when the list is null, and it stays on until
     * stopDataRecording.
     */
    public synchronized void storeGpsPoints(List<GPS> gpsPoints) {
        dataStore.setBatchMode(true);
        if (gpsPoints != null) {
            for (GPS gps : gpsPoints) {
                dataStore.storeGps(gps, false);
            }
        }
    }

    /**
     * The max-time check runs first and may end the trip. A point that triggers the stop is then
     * not added to it, but still goes to the processor and detector if they are present.
     */
    synchronized void processGps(GPS gps) {
        checkMaxTripTime();
        if (activeTrip != null) {
            activeTrip.addGps(gps);

            GallevoImpl gallevo = GallevoImpl.getInstance();
            if ( gallevo != null && gallevo.getDriveManager() != null ) {
                // Publishes the updated trip summary on every GPS point while a trip is active.
                gallevo.getDriveManager().setConfig(activeTrip.buildSummary());
            }
        }

        // The null checks cover the state after shutdown or terminate, which null both fields.
        if (tripProcessor != null && tripProcessor.isRunning()) {
            tripProcessor.processGps(gps);
        }

        if (driveDetector != null) {
            driveDetector.processGPS(gps);
        }
    }

    synchronized void processMotion(Motion m) {
        checkMaxTripTime();

        if (tripProcessor != null && tripProcessor.isRunning()) {
            tripProcessor.processMotion(m);
        }

        if (driveDetector != null) {
            driveDetector.processMotion(m);
        }
    }

    /**
     * High-frequency points go to the processor and the active trip, but not to the drive
     * detector.
     */
    synchronized void processHighFreqGps(HighFreqGps hfGps) {
        checkMaxTripTime();

        if (tripProcessor != null && tripProcessor.isRunning()) {
            tripProcessor.processHighFreqGps(hfGps);
        }

        if ( activeTrip != null ) {
            activeTrip.addHighFreqGps(hfGps);
        }
    }

    /**
     * Not synchronized. Only high-confidence near accidents set the debug timestamp to now.
     */
    void processNearAccident(Event ev) {
        GallevoSharedPreferences sharedPreference = GallevoSharedPreferences.getInstance(context);
        if (EventUtils.isHighConfidenceNearAccident(ev)) {
            Logger.log("TripManager",
                    "processNearAccident",
                    "High impulse near accident occurred at %d with latency: %d",
                    ev.timestamp, Clock.now() - ev.timestamp);
            sharedPreference.setDebugTimestamp(Clock.now());
        }
    }

    /**
     * Ignores mock collisions. For real ones it sets the debug timestamp and finds the trip: first
     * the active trip if it started at tripStart, else a stored trip starting exactly then. An
     * upload task is created if a trip is found.
     */
    void processAccident(Event ev, long tripStart) {
        if (EventUtils.isMockCollision(ev)) {
            Logger.log("TripManager", "processAccident", "Processed fake accident");
            return;
        }
        Logger.log("TripManager", "processAccident", "Accident occurred at %d with latency: %d", ev.timestamp, Clock.now() - ev.timestamp);
        long debugTimestamp = Clock.now();
        GallevoSharedPreferences sharedPreference = GallevoSharedPreferences.getInstance(context);
        sharedPreference.setDebugTimestamp(debugTimestamp);

        Trip trip = null;
        if (activeTrip != null && activeTrip.trip.timestamp == tripStart) {
            trip = activeTrip.trip;
        } else {
            // Try to retrieve a trip starting at the same time
            List<Trip> trips = dataStore.getTripsInRange(tripStart, tripStart, 1);
            if (trips.size() == 1) {
                trip = trips.get(0);
            }
        }

        if (trip == null) {
            Logger.log("TripManager", "processAccident", "Trip for accident not found");
        } else {
            UploadScheduler.createUploadTask(context, eventListener, trip, debugTimestamp);
        }
    }

    synchronized void setDriveDetectionMode(GallevoDriveDetectionMode driveDetectionMode) {
        driveDetector.setDriveDetectionMode(driveDetectionMode);
    }

    /**
     * Ends the event-sink trip started by startMaybeInDriveTrip, stops the tap notifier and clears
     * the flag. Without a prior start it only logs.
     */
    public void stopMaybeInDriveTrip(long maybeInDriveEndTimestamp, String endTripReason) {
        if (maybeInDriveActive) {
            driveDetector.eventSink.endTrip(maybeInDriveEndTimestamp, null, SdkUtilities.parseTripEndReason(endTripReason));
            stopTripNotifier();
            maybeInDriveActive = false;
            Logger.log("TripManager", "endTripProcessorForMaybeInDriveState", "Stopping trip for Maybe in drive state");
        } else {
            Logger.log("TripManager", "endTripProcessorForMaybeInDriveState", "Called stop trip for Maybe in drive state without start");
        }
    }

    public synchronized void startManualDrive(String trackingId) {
        if (stopped) {
            ErrorReporter.report(new IllegalStateException("TripManager is stopped."));
            return;
        }
        String logString = MessageBuilder.concat("Manual drive started with : ", trackingId);
        Logger.log("TripManager", "startManualDrive", logString);
         driveDetector.startManualDrive(trackingId);
    }

    /**
     * Existing listeners get the new request through updateRequest instead of being rebuilt.
     */
    public synchronized void startLocationUpdates(int priority) {
        LocationRequest locationRequest;

        LocationRequest fastLocationRequest;
        if (priority == 100) {
            locationRequest = createLocationRequest();
            fastLocationRequest = createFastLocationRequest();
        } else {
            locationRequest = createLocationRequest();
            fastLocationRequest = createFastLocationRequest();
        }
        if (locationUpdates == null) {
            locationUpdates = ComponentFactory.createLocationUpdatesListener(context, dataStore, locationRequest);
            locationUpdates.start();
        } else {
            locationUpdates.updateRequest(locationRequest);
        }

        GallevoSharedPreferences sharedPreference = GallevoSharedPreferences.getInstance(context);
        // The 500 ms listener is created or updated only when the SDK config enables it.
        if ( SdkUtils.isEnabledInConfig(sharedPreference.getSdkConfig()) ) {
            if (fastLocationUpdates == null) {
                fastLocationUpdates = ComponentFactory.createLocationListener(context, dataStore, fastLocationRequest);
                fastLocationUpdates.start();
            } else {
                fastLocationUpdates.updateRequest(fastLocationRequest);
            }
        }

    }

    /** 
     * Decides if the partial trip should be resumed or not 
     */
    public synchronized void decideDriveResume( TripState state, String trackingId, ActivityTransition activityTransition ) {
        // With no partial trip, the detector simply starts in the given state. Otherwise the
        // detector starts in PARTIAL_TRIP and the gap decides the next step: end the trip, go back
        // to driving, or restart the manual drive.
        String reason = DetectionReason.Auto.name();
        PartialTrip partialTrip = PartialTripFixer.getLastValidPartialTrip(dataStore, startTimestamp);
        if (partialTrip == null) {
            driveDetector.start( state, trackingId, activityTransition );
        } else {
            // A gap of -1 is treated as not too long. A gap of 5 minutes or more (300,000 ms)
            // sends the detector straight to END, so 400,000 ends the trip while 120,000 resumes
            // it.
            Long gapTime = partialTripStore.getAutoStartGap(partialTrip);
            boolean isAutoStartGapTooLong = gapTime.longValue() != -1L
                    && gapTime.longValue() >= 5L*60L*1000L; /*5 minutes*/
            if( isAutoStartGapTooLong ) {
                TripState newState = TripState.PARTIAL_TRIP;
                ActivityTransition newActivityTransition = new ActivityTransition( partialTrip.tripStartReason );
                TripState endState = TripState.END;
                driveDetector.start( newState, null, newActivityTransition );
                driveDetector.transitionTo( endState );
            } else {
                // Start autoStart or Resume manual drive
                gapTime = ( gapTime.longValue() == -1 ) ? partialTripStore.getEndGapMillis(partialTrip) : gapTime;
                // Auto trips return to IN_DRIVE only when tracking is allowed; otherwise they end.
                if ( partialTrip.isAutoStart() ) {
                    TripState newState = TripState.PARTIAL_TRIP;
                    ActivityTransition newActivityTransition = new ActivityTransition( partialTrip.tripStartReason );
                    driveDetector.start( newState, null, newActivityTransition );
                    GallevoImpl zd = GallevoImpl.getOrCreateInstance( context );
                    if ( zd != null && zd.getUploadManager().isTrackingAllowed( context ) ) {
                        newState = TripState.IN_DRIVE;
                        driveDetector.transitionTo( newState );
                    } else {
                        newState = TripState.END;
                        driveDetector.transitionTo( newState );
                    }
                } else {
                    TripState newState = TripState.PARTIAL_TRIP;
                    ActivityTransition newActivityTransition = new ActivityTransition( partialTrip.tripStartReason );
                    driveDetector.start( newState, null, newActivityTransition );
                    // A manual trip is resumed as a manual drive with its tracking id, and the
                    // broadcast reason becomes Manual.
                    reason = DetectionReason.Manual.name();
                    driveDetector.startManualDrive( partialTrip.trackingId );
                }
                // Send Event to notify of the gap
                TimedString event = new TimedString( reason, gapTime );
                Intent intent = new Intent();
                intent.setAction( "drive_resumes_event" );
                intent.putExtra( "drive_resumes_event", event );
                LocalBroadcaster.getInstance( context ).sendBroadcast(intent);
            }
        }
    }

    /**
     * Starts a fresh trip at the given manual timestamp, or at now if none is given. It returns
     * early if a trip is already active, and like resume it must run on the executor thread.
     */
    public synchronized void startNewActiveDrive(String trackingId, Long manualTripStartTimestamp, DetectionReason startReason) {
        SdkUtilities.ensureOnExecutorThread();
        if (activeTrip != null) {
            Logger.log("TripManager", "startNewActiveDrive", TripManager2.class.getName()+":Tried to start a new active drive without stopping the last one");
            return;
        }

        GallevoImpl gallevo = GallevoImpl.getOrCreateInstance( context );
        if ( null != gallevo ) {
            gallevo.sendNotification(context, 1);
        }

        if ( isWakeLockEnabled() ) {
            Logger.log("TripManager", "startNewActiveDrive", "Acquiring wakelock");
            if ( wakeLockHolder == null ) {
                wakeLockHolder = new WakeLockHolder();
                wakeLockHolder.acquire();
            }
        } else {
            Logger.log("TripManager", "startNewActiveDrive", "NOT Acquiring wakelock");
            if ( wakeLockHolder != null ) {
                wakeLockHolder.release();
                wakeLockHolder = null;
            }
        }

        // Stop existing updates.
        stopLocationUpdates();
        stopActivityRecognition();
        stopTripNotifier();

        long tripStartTimestamp = manualTripStartTimestamp != null ? manualTripStartTimestamp : Clock.now();
        // Here the event manager starts before the ActiveTrip is built. Both exist before the
        // processor starts and before replay.
        startTripTimer(tripStartTimestamp);
        activeTrip = ActiveTrip.create(
                      tripStartTimestamp,
                      trackingId, GallevoSharedPreferences.getInstance(context).getSessionId(),
                      GallevoSharedPreferences.getInstance(context).getInsurancePeriod(),
                      startReason, context);
        tripProcessor.startTrip(tripStartTimestamp,
                startReason,
                SdkUtilities.getAutoStartSettings(activeTrip.trip,context),
                activeTrip.trip.isAutoStart(),
                true,
                SdkUtilities.isSettingEnabled(context)
        );
        // Each feature the processor reports as active is registered at the trip start with the
        // flag true.
        CStringList availableFeatures = tripProcessor.getActiveFeatureNames();
        for (int i = 0; i < availableFeatures.size(); i++) {
            tripProcessor.addFeature(availableFeatures.get(i), tripStartTimestamp, true);
        }
        // The flag and the partial record persist the trip so it can be found after a restart.
        // stopAndSaveActiveDrive deletes them.
        gallevo.getSharedPreferences().setPartialTripExists(true);
        dataStore.storePartialTrip(new PartialTrip(activeTrip.trip));
        dataStore.setTripInProgress(true);

        // Auto-started trips replay the data recorded before the start.
        if (activeTrip.trip.isAutoStart()) {
            Logger.log("TripManager", "startNewActiveDrive", "Replaying data on trip start");
            // Replays every stored sample type from the trip start up to now through all
            // detectors, not only the phone detectors used on resume.
            long currentTimestamp = Clock.now();
            replayTripData(tripTimer.getDetectors(), tripStartTimestamp, currentTimestamp, false /* isDataRecording */);
        }

        startActivityRecognition();
        startLocationUpdates(100);
        if ( tripTimer.hasPhoneTapDetector() ) {
            startTripNotifier();
        }

        tripUpdateTask = new TripUpdateTask(tripStartTimestamp);
        tripUpdateTask.run();

        new LongPendingJobTask(context).runPendingJobs();

        Logger.log("TripManager", "startNewActiveDrive", "Started active drive.");
    }

    /**
     * Does nothing if an event manager already exists, so its original start timestamp is kept.
     */
    private synchronized void startTripTimer(long startTimestamp) {
         if (tripTimer == null) {
             tripTimer = new EventManager(context,
                     dataStore,
                     GallevoSharedPreferences.getInstance( context ).getSdkConfig(),
                     tripProcessor);
             tripTimer.startEventDetection(startTimestamp);
         }
    }

    /**
     * Feeds stored samples in the window through a router to the active trip, the processor and
     * the given handlers. The processor's replaying flag is on for the whole run.
     */
    private void replayTripData(List<TripEventHandler> tripEventHandlers,
                                long replayStartTimestamp,
                                long replayEndTimestamp,
                                boolean isDataRecording)
    {
        Logger.log("TripManager", "replayTripData", "Replaying data");
        TripDataRouter router = new TripDataRouter(activeTrip, tripProcessor, tripEventHandlers);
        AccuracyFilteredIterator gpsIterator = new AccuracyFilteredIterator<>(dataStore, replayStartTimestamp, replayEndTimestamp, 2000, true, GPS.class);
        AccuracyFilteredIterator hfGpsIterator = new AccuracyFilteredIterator<>(dataStore, replayStartTimestamp, replayEndTimestamp, 2000, true, HighFreqGps.class);

        // Only GPS and high-frequency GPS are replayed; motion and taps are passed as null.
        if (isDataRecording) {
            Logger.log("TripManager", "replayTripData", "Replaying only GPS data");
            tripProcessor.setReplaying(true);
            router.process(gpsIterator, null, null, hfGpsIterator);
            tripProcessor.setReplaying(false);
            return;
        }

        DataPointIterator motionIterator = null;
        // Motion is replayed only when the router reports the trip as active.
        if( router.isTripActive() ) {
             motionIterator = new DataPointIterator<>(dataStore, Motion.class, replayStartTimestamp, replayEndTimestamp, 2000);
        }

        DataPointIterator phoneTapIterator = null;

        if( router.hasTapListener() ) {
            // The tap replay starts at the end of the last stored tap found in the window, not at
            // the window start.
            long tapStart = SdkUtilities.findLastPhoneTapEnd(dataStore, replayStartTimestamp, replayEndTimestamp);
            phoneTapIterator = new DataPointIterator<>(dataStore, PhoneScreenTap.class, tapStart, replayEndTimestamp, 2000);
        }

        tripProcessor.setReplaying(true);
        router.process(gpsIterator, motionIterator, phoneTapIterator, hfGpsIterator);
        tripProcessor.setReplaying(false);
    }

}
