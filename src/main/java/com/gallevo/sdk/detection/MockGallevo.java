package com.gallevo.sdk.detection;

import android.content.Context;

import com.gallevo.sdk.ActiveDriveInfo;
import com.gallevo.sdk.DriveInfo;
import com.gallevo.sdk.Result;
import com.gallevo.sdk.LocationPointWithTimestamp;
import com.gallevo.sdk.GallevoAccidentConfidence;
import com.gallevo.sdk.GallevoConfiguration;
import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.GallevoDriverAttributes;
import com.gallevo.sdk.GallevoError;
import com.gallevo.sdk.data.DeviceInfo;
import com.gallevo.sdk.data.feedback.EventFeedback;
import com.gallevo.sdk.data.feedback.TripFeedback;
import com.gallevo.sdk.manager.ConfigHolder;
import com.gallevo.sdk.manager.DebugDataManager;
import com.gallevo.sdk.manager.GeofenceManager;
import com.gallevo.sdk.manager.SdkStateManager;
import com.gallevo.sdk.manager.SettingsManager;
import com.gallevo.sdk.services.WorkScheduler;
import com.gallevo.sdk.manager.TripManager2;
import com.gallevo.sdk.manager.GallevoScheduler;
import com.gallevo.sdk.utilities.Clock;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implementation class for GallevoMock.
 * <p>
 * MockGallevo is a subclass of GallevoImpl and implements only the relevant methods that are
 * required for mocking via GallevoSDK-testing library.
 */
public class MockGallevo extends GallevoImpl {

    private GallevoSharedPreferences prefs;
    private Context appContext;
    private DriveInfo mockTrip;
    private double mockSpeed;
    private long mockStartTimeMillis;
    private ArrayList<Long> waypointTimestamps;

    /**
     * Calls reset() so a new instance starts with no mock trip.
     */
    private MockGallevo(Context appContext) {
        this.appContext = appContext;
        prefs = GallevoSharedPreferences.getInstance(this.appContext);
        reset();
    }

    /**
     * Returns true if core Gallevo SDK has been setup externally via the GallevoSDK.
     *
     * @param context - application context must be non-null.
     * @return true if the mock library and the SDK are set up.
     */
    static boolean isSDKSetup(Context context) {
        // Looks the testing library up by reflection so the SDK has no compile-time dependency on
        // it. Any reflection failure means "not set up" and returns false.
        try {
            Class<?> gallevoClass = Class
                .forName("com.gallevo.sdk.testing.mockdrive.internal.GallevoMock");
            Method getInstanceMethod = gallevoClass.getMethod("getInstance");
            Method getBroadcastMethod = gallevoClass.getMethod("getAppBroadcastReceiver");
            Object broadcastReceiver = getBroadcastMethod.invoke(getInstanceMethod.invoke(null));
            Method getNotificationMethod = gallevoClass.getMethod("getAppNotificationProvider");
            Object notificationProvider = getNotificationMethod.invoke(getInstanceMethod.invoke(null));
            GallevoSharedPreferences prefs = getPreferenceStore(context);
            if (broadcastReceiver != null && notificationProvider != null &&
                prefs.isSdkSetupExternally() &&
                prefs.isNotificationReady(context) &&
                prefs.isAppIntentServiceUsable()) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    /**
     * Create an instance of MockGallevo.
     *
     * @param context - application context
     * @return the new instance.
     */
    static GallevoImpl create(Context context) {
        return new MockGallevo(context);
    }

    /**
     * Returns an ActiveDrive object, fetching information for the currently active trip being mocked
     * (by GallevoSDK-testing library).
     *
     * @return the ActiveDrive object.
     */
    @Override
    public ActiveDriveInfo getActiveDrive() {
        if (mockTrip == null) {
            // active trip must be null
            return null;
        }
        // populates values from the mocked trip.
        ActiveDriveInfo config = new ActiveDriveInfo();
        config.trackingId = mockTrip.trackingId;
        config.driveId = mockTrip.driveId;
        config.startTimeMillis = mockTrip.startTimeMillis;
        config.averageSpeed = mockTrip.averageSpeed;
        config.sessionId = mockTrip.sessionId;
        config.currentLocation = null;
        config.distanceMeters = 0.0;
        // Maps elapsed real time, scaled down by mockSpeed, onto the trip's timeline. For example,
        // with mockSpeed 2, 10 s of elapsed real time lands 5 s into the trip.
        if (mockSpeed > 0 && waypointTimestamps.size() > 0) {
            // if mock speed is greater than 0, split trip time into interval based on the speed.
            // the time computed is an approximate time and not the exact time.
            double time = Clock.now() - mockStartTimeMillis;
            long timestamp = mockTrip.startTimeMillis + (long) (time / mockSpeed);
            int index = Arrays.binarySearch(waypointTimestamps.toArray(), timestamp);
            // binarySearch returns -(insertionPoint)-1 on a miss; this recovers the insertion
            // point. For example, -3 becomes 2.
            if (index < 0) {
                index = index + 1;
                index = index * -1;
            }
            // set the index to the last one if it lies outside the boundaries of the array
            if (index == waypointTimestamps.size()) {
                index = index - 1;
            }
            config.currentLocation = mockTrip.waypoints.get(index).location;
            // assume a linear relationship between time and distance for mocked trips.
            config.distanceMeters = 1.0 * index / waypointTimestamps.size() * mockTrip.distanceMeters;
        }

        return config;
    }

    /**
     * Returns application context that was passed when creating MockGallevo instance.
     *
     * @return the Context object.
     */
    @Override
    public Context getAppContext() {
        return appContext;
    }

    @Override
    public WorkScheduler getJobScheduler() {
        return WorkScheduler.getInstance(appContext);
    }

    /**
     * Sets the drive detection mode of the GallevoSDK-testing library.
     *
     * @param context             - application context must be non-null.
     * @param driveDetectionMode  - the drive detection mode for mocked trips to use.
     *
     * @return the {@link com.gallevo.sdk.Result} object, always succeeds.
     */
    @Override
    public Result applyDriveDetectionMode(Context context,
                                          GallevoDriveDetectionMode driveDetectionMode) {
        // Reflection errors are swallowed, so this always returns success.
        try {
            Class<?> gallevoClass = Class
                .forName("com.gallevo.sdk.testing.mockdrive.internal.GallevoMock");
            Method getInstanceMethod = gallevoClass.getMethod("getInstance");
            Method setDriveDetectionMode =
                gallevoClass.getMethod("setDriveDetectionMode", GallevoDriveDetectionMode.class);
            Object mockInstance = getInstanceMethod.invoke(null);
            setDriveDetectionMode.invoke(mockInstance, driveDetectionMode);
        } catch (Exception e) {
            return Result.success();
        }
        return Result.success();
    }

    /**
     * Unsupported operation.
     */
    @Override
    protected Result submitEventFeedback(EventFeedback eventFeedback) {
        return Result.failure(GallevoError.UNSUPPORTED_OPERATION,
                              "Operation not supported by GallevoSDK-testing library");
    }

    /**
     * Unsupported operation.
     */
    @Override
    protected Result checkDriverId(Context context, String s) {
        return Result.failure(GallevoError.UNSUPPORTED_OPERATION,
                              "Operation not supported by GallevoSDK-testing library");
    }

    /**
     * Returns GallevoSharedPreferences instance.
     *
     * @return GallevoSharedPreferences instance used by the MockGallevo class.
     */
    @Override
    public GallevoSharedPreferences getSharedPreferences() {
        return this.prefs;
    }

    /**
     * Returns SettingsManager instance.
     *
     * @return SettingsManager instance, constructed with a GallevoSharedPreferences instance used
     * by the MockGallevo class.
     */
    @Override
    public SettingsManager getSettingsManager() {
        return new SettingsManager(prefs, null, null);
    }

    /**
     * Starts drive detection.
     */
    @Override
    public void startTracking() {
        // Passes the app's receiver class and notification provider class name, then the detection
        // mode, to the testing library. All failures are silently ignored.
        try {
            Class<?> gallevoClass = Class
                .forName("com.gallevo.sdk.testing.mockdrive.internal.GallevoMock");
            Method getInstanceMethod = gallevoClass.getMethod("getInstance");
            Method setBroadcastReceiverMethod =
                gallevoClass.getMethod("setAppBroadcastReceiver", Class.class);
            Object mockInstance = getInstanceMethod.invoke(null);
            Class<?> broadcastReceiver =
                prefs.getAppIntentService();
            setBroadcastReceiverMethod.invoke(mockInstance, broadcastReceiver);
            Method setNotificationMethod =
                gallevoClass.getMethod("setAppNotificationProvider", String.class);
            Object notificationMockInstance = getInstanceMethod.invoke(null);
            String className = prefs.getNotificationProviderClass().getName();
            setNotificationMethod.invoke(notificationMockInstance, className);
            GallevoSharedPreferences preferences = prefs;
            GallevoConfiguration gallevoConfiguration = preferences.getConfiguration();
            GallevoDriveDetectionMode detectionMode =
                gallevoConfiguration.getDriveDetectionMode();
            try {
                Class<?> localGallevoClass = Class
                    .forName("com.gallevo.sdk.testing.mockdrive.internal.GallevoMock");
                Method getInstanceMethod1 = localGallevoClass.getMethod("getInstance");
                Method setDriveDetectionModeMethod =
                    localGallevoClass.getMethod("setDriveDetectionMode", GallevoDriveDetectionMode.class);
                Object localMockInstance = getInstanceMethod1.invoke(null);
                setDriveDetectionModeMethod.invoke(localMockInstance, detectionMode);
            } catch (Exception e) {
            }
            // Builds a result that is then discarded; this method returns void.
            Result.success();
        } catch (Exception e) {
        }
    }

    /**
     * Unsupported operation.
     */
    @Override
    protected Result checkSetupStatus() {
        // unsupported
        return Result.failure(GallevoError.UNSUPPORTED_OPERATION,
                              "Operation not supported by GallevoSDK-testing library");
    }

    /**
     * Resets the MockGallevo class, i.e., sets the mock trip to null.
     */
    public void reset() {
        mockTrip = null;
        waypointTimestamps = null;
        mockSpeed = 0.0;
        mockStartTimeMillis = -1L;
    }

    /**
     * Sets the mock trip and it's speed; used when a trip is being mocked by the GallevoSDK-testing
     * library.
     *
     * @param mockTrip   - mocked DriveInfo
     * @param mockSpeed  - mocked speed for the mocked trip.
     */
    public void setMockDriveInfo(DriveInfo mockTrip, double mockSpeed) {
        // Requires a non-null mockTrip; the waypoint timestamps are cached for the binary search
        // in getActiveDrive.
        this.mockTrip = mockTrip;
        this.mockSpeed = mockSpeed;
        this.mockStartTimeMillis = Clock.now();
        // compute and keep track of the waypoints timestamps to later map to the progress of a
        // trip currently being mocked.
        this.waypointTimestamps = new ArrayList<>();
        for (LocationPointWithTimestamp sample : mockTrip.waypoints) {
            this.waypointTimestamps.add(sample.timestamp);
        }
    }

    /**
     * Unsupported operation.
     */
    @Override
    protected Result refreshSetup(Context context) {
        return Result.failure(GallevoError.UNSUPPORTED_OPERATION,
                              "Operation not supported by GallevoSDK-testing library");
    }

    /**
     * Resets the local SDK cache, i.e., the shared preferences.
     *
     * @param context - the application context.
     * @return the {@link com.gallevo.sdk.Result} object, always succeeds.
     */
    @Override
    public Result teardown(Context context) {
        // Also clears the singleton, so the next access builds a fresh instance.
        this.prefs.clearPreferences();

        GallevoImpl.sInstance = null;
        return Result.success();
    }

    /**
     * Unsupported operation.
     */
    @Override
    protected Result submitTripFeedback(TripFeedback tripFeedback) {
        return Result.failure(GallevoError.UNSUPPORTED_OPERATION,
                              "Operation not supported by GallevoSDK-testing library");
    }

    /**
     * Unsupported operation.
     */
    @Override
    protected Result applyAccidentConfidence(Context context,
                                             GallevoAccidentConfidence accidentConfidence) {
        return Result.failure(GallevoError.UNSUPPORTED_OPERATION,
                              "Operation not supported by GallevoSDK-testing library");
    }

    /**
     * Copies the mock trip to the passed DriveInfo instance.
     */
    public void copyTripInto(DriveInfo drive) {
        drive.trackingId = null;
        drive.sessionId = prefs.getSessionId();
        drive.averageSpeed = mockTrip.averageSpeed;
        drive.distanceMeters = mockTrip.distanceMeters;
        drive.driveId = mockTrip.driveId;
        drive.driveType = mockTrip.driveType;
        drive.endTimeMillis = mockTrip.endTimeMillis;
        drive.maxSpeed = mockTrip.maxSpeed;
        drive.phonePosition = mockTrip.phonePosition;
        drive.score.value = mockTrip.score.value;
        drive.events = mockTrip.events;
        drive.startTimeMillis = mockTrip.startTimeMillis;
        drive.userMode = mockTrip.userMode;
        drive.waypoints = mockTrip.waypoints;
        drive.eventRatings = mockTrip.eventRatings;
    }

    @Override
    public ConfigHolder getDriveManager() {
        return null;
    }

    @Override
    public DataStore getEventBus() {
        return null;
    }

    @Override
    public void startDriveDetection(int sdkEventCode, TripState tripState, String sessionId, ActivityTransition transition) {
        // Do Nothing
    }

    @Override
    public void sendNotification(Context context, int sdkEventCode) {
        // Do Nothing
    }

    @Override
    public void addListener(GallevoDriverAttributes listener) {
        // Do Nothing
    }

    @Override
    public void setState(ConfigHolder state) {
        // Do Nothing
    }

    @Override
    protected void initialize(String sdkKey, GallevoConfiguration gallevoConfiguration, String packageName, DeviceInfo deviceInfo) {
        // Do Nothing
    }

    @Override
    public DebugDataManager getTripManager() {
        return null;
                                                  }

    @Override
    public GeofenceManager getSyncManager() {
        return null;
    }

    @Override
    public SdkStateManager getUploadManager() {
        return null;
    }

    @Override
    NoPowerLocationManager getLocationTracker() {
        return null;
    }

    @Override
    public TripManager2 getNotificationManager() {
        return null;
    }

    @Override
    UserActivityManager getTimeTracker() {
        return null;
    }

    @Override
    public GallevoScheduler getScheduler() {
        return null;
    }

    @Override
    public void start2() {

    }

    @Override
    public boolean isRunning() {
        return false;
    }

    @Override
    void resetTracking() {
        // Do Nothing
    }

    @Override
    public void startGeofenceMonitoring() {
        // Do Nothing
    }

    @Override
    public void startFallbackLocationTracker() {
        // Do Nothing
    }

    @Override
    public void flushData() {

    }

    @Override
    public void resetState() {

    }

    @Override
    public List<String> getFilesForSession(String sessionId){
        return null;
    }

    /**
     * Forwards the session id to the testing library; failures are ignored.
     */
    @Override
    protected void setSessionId(String sessionId) {
        try {
            Class<?> gallevoClass = Class
                .forName("com.gallevo.sdk.testing.mockdrive.internal.GallevoMock");
            Method getInstanceMethod1 = gallevoClass.getMethod("getInstance");
            Method setSessionIdMethod =
                gallevoClass.getMethod("setSessionId", String.class);
            Object localMockInstance = getInstanceMethod1.invoke(null);
            setSessionIdMethod.invoke(localMockInstance, sessionId);
        } catch (Exception e) {
        }
    }
}
