/*
 * Exposes the SDK's static public entry points and the lazily created singleton that backs them;
 * subclasses supply the actual drive, upload and scheduling behaviour through the abstract
 * methods. Many entry points wrap a ResultCallback task and pass it to runAndPostResult, which
 * runs the task on a ZdHandlers worker and hands the Result back on the main thread.
 * setupInBackgroundThread validates the configuration, authenticates, derives a hashed driver id
 * and persists preferences before the instance is created and started. GallevoSharedPreferences is
 * the shared state: its setup flags decide whether getOrCreateInstance builds or clears sInstance,
 * and whether isSdkSetup reports true.
 */
package com.gallevo.sdk.detection;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.util.Base64;

import com.gallevo.sdk.CompletionListener;
import com.gallevo.sdk.NotificationContainer;
import com.gallevo.sdk.NotificationContainerProvider;
import com.gallevo.sdk.Result;
import com.gallevo.sdk.ActiveDriveInfo;
import com.gallevo.sdk.GallevoAccidentConfidence;
import com.gallevo.sdk.GallevoBroadcastReceiver;
import com.gallevo.sdk.GallevoConfiguration;
import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.GallevoDriverAttributes;
import com.gallevo.sdk.GallevoError;
import com.gallevo.sdk.GallevoEventType;
import com.gallevo.sdk.GallevoFeedback;
import com.gallevo.sdk.GallevoListener;
import com.gallevo.sdk.GallevoRegion;
import com.gallevo.sdk.GallevoState;
import com.gallevo.sdk.GallevoStateCallback;
import com.gallevo.sdk.cdetectorlib.SdkUtils;
import com.gallevo.sdk.data.DeviceInfo;
import com.gallevo.sdk.data.InsurancePeriodEvent;
import com.gallevo.sdk.data.feedback.EventFeedback;
import com.gallevo.sdk.data.feedback.TripFeedback;
import com.gallevo.sdk.manager.ConfigHolder;
import com.gallevo.sdk.manager.DebugDataManager;
import com.gallevo.sdk.manager.GeofenceManager;
import com.gallevo.sdk.manager.PartialTripFixer;
import com.gallevo.sdk.manager.SdkStateManager;
import com.gallevo.sdk.manager.SettingsManager;
import com.gallevo.sdk.manager.TripManager2;
import com.gallevo.sdk.manager.GallevoScheduler;
import com.gallevo.sdk.receiver.SetupReceiver;
import com.gallevo.sdk.receiver.TripManagerAccess;
import com.gallevo.sdk.services.TripService;
import com.gallevo.sdk.services.WorkScheduler;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.FileUploaderTask;
import com.gallevo.sdk.utilities.HttpHelper;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.ManifestChecker;
import com.gallevo.sdk.utilities.ErrorReporter;
import com.gallevo.sdk.utilities.SdkUtilities;
import com.gallevo.sdk.utilities.AuthStatus;
import com.gallevo.sdk.utilities.AuthenticateResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class GallevoImpl {

    /**
     * Shared singleton, created only by getOrCreateInstance and reset to null there whenever the
     * preferences say the SDK is not set up internally; the lint suppression is needed because a
     * static field holds an object that may keep a Context.
     */
    @SuppressLint("StaticFieldLeak")
    protected static GallevoImpl sInstance = null;

    public static final Object setupLock = new Object();
    public static final Object stateLock = new Object();
    public static final Object sessionLock = new Object();
    public static final Object schedulerLock = new Object();

    /**
     * Holds the outcome of the labeled computeResult block in setupInBackgroundThread, so that
     * each branch that breaks out early can leave its Result in one variable that is read after
     * the block.
     */
    static class SetupResult {
        Result result;

        SetupResult(Result result) {
            this.result = result;
        }
    }

    /**
     * Setup work runs on the worker thread through runAndPostResult, and the listener gets its
     * Result on the main thread.
     */
    public static void setup(
            final Context context, final GallevoConfiguration configuration,
            final Class<? extends GallevoBroadcastReceiver> broadcastReceiverClass,
            final Class<? extends NotificationContainerProvider> notificationContainerProviderClass,
            final GallevoListener listener) {
        runAndPostResult(
                new ContextBoundSupplier(
                                listener,
                                context,
                                configuration,
                                broadcastReceiverClass,
                                notificationContainerProviderClass));
    }

    public static void getCurrentState(
            final Context context, final GallevoListener listener) {
        runAndPostResult(
                new StopInsurancePeriodTask(listener, context));
    }

    public static void getLastDrive(
            final Context context, final GallevoListener listener) {
        runAndPostResult(
                new ExternalTeardownTask(listener, context));
    }

    public static void startMonitoring(
            final Context context, final GallevoListener listener) {
        runAndPostResult(
                new PublicApiTeardownTask(listener, context));
    }

    public static void stopMonitoring(
            final Context context, final GallevoListener listener) {
        runAndPostResult(
                new WipeOutTask(listener, context));
    }

    /**
     * True only when all four preference checks pass: externally set up, power saver threshold
     * reached, notification ready and the app intent service usable; isSdkSetup adds a
     * pending-intent check on top of this.
     */
    static boolean isSetupComplete(final Context context) {
        GallevoSharedPreferences sharedPreferences =
                GallevoSharedPreferences.getInstance(context);

        return (sharedPreferences.isSdkSetupExternally() &&
                SdkUtils.isPowerSaverThresholdReached(sharedPreferences) &&
                sharedPreferences.isNotificationReady(context) &&
                sharedPreferences.isAppIntentServiceUsable());
    }

    /**
     * Called by stopInsurancePeriod when a drive is active and a tracking id is stored; a failing
     * result is returned to the caller at once.
     */
    protected abstract Result refreshSetup(Context context);

    public static GallevoImpl getInstance() {
        return sInstance;
    }

    public static void getGallevoSettings(
            final Context context, CompletionListener listener) {
        // Wrapping the listener lets the settings manager report back through MainThreadListener
        // rather than on the worker thread.
        final MainThreadListener mainListener = new MainThreadListener(listener);

        ZdHandlers.postWithContext(context, new Runnable() {
            @Override
            public void run() {
                // When the SDK is not set up internally this returns null, no metric is broadcast
                // and maybeSendSettingsBroadcast is not called, so the listener gets no call.
                GallevoImpl instance = getOrCreateInstance(context);
                if (instance != null) {
                    PublicApiMetricGenerator.broadcastPublicApiEvent(context,
                            "getGallevoSettings");
                    instance.getSettingsManager().
                            maybeSendSettingsBroadcast(context, mainListener);
                }
            }
        });
    }

    /**
     * Switches drive detection to AUTO_OFF. When a drive is active and a tracking id
     * is stored, the setup is refreshed before the setup status is checked.
     *
     * @param context used to look up the SDK instance and its preferences.
     * @return the failure result of any step, else the result of the setup status check.
     */
    static Result stopInsurancePeriod(final Context context) {
        GallevoImpl instance = getOrCreateInstance(context);

        // A null instance means the preferences report no internal setup, so the call fails before
        // the detection mode is touched.
        if (null == instance) {
            Result result = Result.failure(GallevoError.SDK_NOT_SETUP,
                    "Cannot call stopInsurancePeriod before setup.");
            SdkUtilities.logPublicApiResult(result);
            return result;
        }

        Result result;

        // AUTO_OFF must be applied first; if it fails, the same SDK_NOT_SETUP failure as above is
        // logged and returned, and the stored state is not read.
        if (instance.applyDriveDetectionMode(context, GallevoDriveDetectionMode.AUTO_OFF)
                .isSuccess()) {
            GallevoSharedPreferences preferenceStore =
                    GallevoSharedPreferences.getInstance(context);
            GallevoState state = buildGallevoState(context);

            // buildGallevoState can return null when setup is incomplete or the configuration is
            // missing; enabled is true only while the instance reports an active drive.
            if (null != state && state.enabled && preferenceStore.getTrackingId() != null) {
                result = instance.refreshSetup(context);

                if (!result.isSuccess()) {
                    return result;
                }
            }

            return instance.checkSetupStatus();
        } else {
            result = Result.failure(GallevoError.SDK_NOT_SETUP,
                    "Cannot call stopInsurancePeriod before setup.");
            SdkUtilities.logPublicApiResult(result);

            return result;
        }
    }

    /**
     * Sends one teardown-count metric straight to the debug data endpoint rather than through the
     * event bus, so it can be recorded even when no instance exists.
     */
    static void instrumentTeardownApi(final Context context) {
        GallevoSharedPreferences preferences = GallevoSharedPreferences.getInstance(context);
        GallevoConfiguration configuration = preferences.getConfiguration();
        // Without a stored configuration there is no SDK key to sign the request with, so nothing
        // is built or sent.
        if (configuration == null) {
            Logger.debug("GallevoImpl", "instrumentTeardownApi",
                    "Skipping teardown instrumentation. Gallevo configuration is null.");
        } else {
            String sdkKey = configuration.getSdkKey();
            JSONArray records = new JSONArray();
            try {
                // The same timestamp is used as both the start and end time of the base key JSON,
                // since the metric describes a single moment.
                long now = Clock.now();
                JSONObject key = DebugDataManager.createBaseJson(preferences, now, now);
                key.put("metricType", MetricType.PublicApiInstrumentation.value);
                JSONObject value = new JSONObject();
                JSONObject teardownCount = new JSONObject();
                teardownCount.put("total", 1);
                value.put("teardown", teardownCount);
                // The item is built only to reuse its type, key and value serialization; each
                // field is copied into a plain JSONObject, and the array holds this single record.
                DebugDataStore.DebugDataItem entry =
                        new DebugDataStore.DebugDataItem("SdkMetric", key, value);
                JSONObject record = new JSONObject();
                record.put("type", entry.getType());
                record.put("key", entry.getKeyJson());
                record.put("value", entry.getValueJson());
                records.put(record);
            } catch (JSONException e) {
                ErrorReporter.report(e);
                Logger.debug("GallevoImpl", "instrumentTeardownApi",
                        "Skipping teardown instrumentation. Unable to create json: %s", e.getMessage());
                return;
            }
            // The post uses a 5000 ms timeout and is skipped entirely when the manifest disables
            // uploads.
            if (!ManifestChecker.isUploadDisabled(context)) {
                HttpHelper.postJsonWithTimeout(MetricType.PublicApiInstrumentation.toString(), context,
                        "/v1/debug_data?encoding_format=json", records, sdkKey, 5000);
            }
        }
    }

    /**
     * Reads sInstance directly instead of calling getOrCreateInstance, so it returns null when no
     * instance has been created in this process yet, even if preferences say setup is done.
     */
    public static ActiveDriveInfo getActiveDriveInfo(final Context context) {
        GallevoImpl instance = sInstance;
        if (null == instance) {
            return null;
        }

        // The metric broadcast is posted to the worker, so the active drive is returned without
        // waiting for it.
        ZdHandlers.postWithContext(context, new Runnable() {
            @Override
            public void run() {
                PublicApiMetricGenerator.broadcastPublicApiEvent(context, "getActiveDriveInfo");
            }
        });
        return instance.getActiveDrive();
    }

    /**
     * Synchronized so that concurrent callers cannot each create an instance; the internal setup
     * flag is the only switch, so setupInBackgroundThread must set that flag before calling here.
     */
    public static synchronized GallevoImpl getOrCreateInstance(Context context) {
        GallevoSharedPreferences sharedPreferences =
                GallevoSharedPreferences.getInstance(context);

        if (sharedPreferences.isSdkSetupInternally()) {
            if (sInstance == null) {
                // The mock implementation is chosen only when the manifest enables mocking;
                // otherwise the real implementation is created.
                if (ManifestChecker.isMockEnabled(context)) {
                    sInstance = MockGallevo.create(context);
                } else {
                    sInstance = GallevoImpl2.create(context);
                }
            }
        } else {
            // Clearing the singleton when preferences report no internal setup makes a later setup
            // build a fresh instance.
            sInstance = null;
        }

        return sInstance;
    }

    public abstract void flushData();

    public abstract Context getAppContext();

    /**
     * Takes a single String of session ids and returns a list of file names for them.
     */
    public abstract List<String> getFilesForSession(String sessionIds);

    public abstract DataStore getEventBus();

    /**
     * The source argument is an int; setup success calls this with 5 while the trip service is in
     * the foreground.
     */
    public abstract void sendNotification(final Context context,
                                          final int source);

    public static GallevoSharedPreferences getPreferenceStore(final Context context) {
        return GallevoSharedPreferences.getInstance(context);
    }

    /**
     * Returns null in three cases: setup incomplete, preferences missing or configuration missing;
     * otherwise enabled tells whether the current instance reports an active drive.
     */
    public static GallevoState buildGallevoState(final Context context) {
        if (!isSdkSetup(context)) {
            return null;
        }
        GallevoState state = new GallevoState();

        GallevoSharedPreferences preferences =
                GallevoSharedPreferences.getInstance(context);
        GallevoConfiguration config =
                preferences == null ? null : preferences.getConfiguration();
        if (null == config) {
            return null;
        }

        GallevoSharedPreferences sharedPrefStore =
                GallevoSharedPreferences.getInstance(context);
        if (null == sharedPrefStore) {
            return null;
        }

        TripService.isForeground();

        GallevoImpl instance = sInstance;
        // sInstance is read as is, so a process where no instance was created yet reports enabled
        // as false.
        state.enabled = (null != instance) && (null != instance.getActiveDrive());

        return state;
    }

    protected abstract Result applyAccidentConfidence(Context context,
                                                      GallevoAccidentConfidence accidentConfidence);

    /**
     * Run on the worker at app start; it only acts when the SDK is fully set up.
     */
    public static void initializeIfSetup(final Context context) {
        ZdHandlers.postWithContext(context, new Runnable() {
            @Override
            public void run() {
                if (isSdkSetup(context)) {
                    // A set-up SDK without an instance in this process gets its trips stopped
                    // first, before partial trips from a previous run are handled.
                    if (sInstance == null) {
                        TripManagerAccess.stopTrips(context);
                    }

                    PartialTripFixer.handlePartialTripOnStart(context);

                    // Log power save mode at the start of the app.
                    SdkUtils.logPowerSaveModeIfChanged(context);
                }
            }
        });
    }

    public abstract void resetState();

    /**
     * Synchronous: validation and storing the id happen on the caller's thread, while only the
     * usage metric is posted to the worker.
     */
    public static Result startSession(final Context context, String sessionId) {

        GallevoSharedPreferences sharedPrefs = GallevoSharedPreferences.getInstance(context);
        // The setup check runs before the metric is posted, so calls made before setup are not
        // counted, while calls with invalid ids that pass this check are.
        if (!isSdkSetup(context) || sharedPrefs == null) {
            Result result = Result.failure(GallevoError.SDK_NOT_SETUP,
                    "Cannot call startSession before setup.");
            SdkUtilities.logPublicApiResult(result);
            return result;
        }

        ZdHandlers.postWithContext(context, new Runnable() {
            @Override
            public void run() {
                PublicApiMetricGenerator.broadcastPublicApiEvent(context, "startSession");
            }
        });

        // Empty and null ids share one error code, separate from the unsafe-character check below.
        if (sessionId == null || "".equals(sessionId)) {
            Result result = Result.failure(GallevoError.INVALID_SESSION_ID,
                    "Session id cannot be null or empty.");
            SdkUtilities.logPublicApiResult(result);
            return result;
        }

        if (!SdkUtilities.isSafeString(sessionId)) {
            Result result = Result.failure(GallevoError.INVALID_SESSION_ID,
                    "Not a valid session id. " +
                    "Please look at Gallevo.isValidInputParameter(String) for list of " +
                    "disallowed characters in session id.");
            SdkUtilities.logPublicApiResult(result);
            return result;
        } else {
        /*
         * Session ids are capped at 64 characters
         */
            sessionId = sessionId.substring(0, Math.min(sessionId.length(), 64));
        }

        Logger.debug("GallevoImpl", "startSession",
                MessageBuilder.concat("Starting session with id : ", sessionId));
        // Preferences are the store of record for the session; only the mock implementation is
        // also told directly through setSessionId.
        sharedPrefs.setSessionId(sessionId);

        if (ManifestChecker.isMockEnabled(context)) {
            GallevoImpl instance = getOrCreateInstance(context);
            if (instance != null) {
                instance.setSessionId(sessionId);
            }
        }
        return Result.success();
    }

    /**
     * Mirrors startSession: checks setup, posts the usage metric, then clears the stored id.
     */
    public static Result stopSession(final Context context) {

        GallevoSharedPreferences sharedPrefs = GallevoSharedPreferences.getInstance(context);
        if (!isSdkSetup(context) || sharedPrefs == null) {
            Result result = Result.failure(GallevoError.SDK_NOT_SETUP,
                    "Cannot call stopSession before setup.");
            SdkUtilities.logPublicApiResult(result);
            return result;
        }

        Logger.debug("GallevoImpl", "stopSession", "Stopping session");

        ZdHandlers.postWithContext(context, new Runnable() {
            @Override
            public void run() {
                PublicApiMetricGenerator.broadcastPublicApiEvent(context, "stopSession");
            }
        });

        // The cast selects the String overload of setSessionId for the null argument.
        sharedPrefs.setSessionId((String) null);

        if (ManifestChecker.isMockEnabled(context)) {
            GallevoImpl instance = getOrCreateInstance(context);
            if (instance != null) {
                instance.setSessionId(null);
            }
        }
        return Result.success();
    }

    /**
     * Its result is the final return of stopInsurancePeriod once AUTO_OFF and any refresh
     * succeeded.
     */
    protected abstract Result checkSetupStatus();

    protected abstract Result checkDriverId(Context context, String driverId);

    /**
     * Called by setup only after the internal setup flag is set and the instance exists; userId is
     * the application id parsed from the SDK key, or null in mock mode.
     */
    protected abstract void initialize(String userId, GallevoConfiguration config,
            String applicationId, DeviceInfo deviceInfo);

    /**
     * In mock mode the mock decides; otherwise isSetupComplete must hold and a broadcast
     * PendingIntent for SetupReceiver must already exist.
     */
    public static boolean isSdkSetup(final Context context) {
        if (ManifestChecker.isMockEnabled(context)) {
            return MockGallevo.isSDKSetup(context);
        }
        if (isSetupComplete(context)) {
            Context applicationContext = context.getApplicationContext();
            Intent intent = new Intent(applicationContext,
                    SetupReceiver.class);

            // Only looks up an existing pending intent; none is created here.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(
                    applicationContext, 0, intent,
                    PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
            if (pendingIntent != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns success once the timestamp is stored; the upload itself is scheduled later on the
     * worker and only when an instance can be created.
     */
    public static Result sendDebugReport(final Context context) {
        Logger.debug("GallevoImpl", "sendDebugReport", "GallevoImpl: sendDebugReport");

        final long timestamp = Clock.now();

        GallevoSharedPreferences sharedPreferences = GallevoSharedPreferences.getInstance(context);
        if (!isSdkSetup(context) || sharedPreferences == null) {
            return Result.failure(
                    GallevoError.SDK_NOT_SETUP, "Cannot call send debug report before setup.");
        }

        // The timestamp is taken before the setup check but stored only after it passes, so a
        // failed call leaves the stored debug timestamp unchanged.
        sharedPreferences.setDebugTimestamp(timestamp);
        ZdHandlers.postWithContext(context, new Runnable() {
            @Override
            public void run() {
                GallevoImpl instance = getOrCreateInstance(context);
                if (null != instance) {
                    PublicApiMetricGenerator.broadcastPublicApiEvent(
                            context, "uploadAllDebugDataAndLogs");

                    UploadScheduler.scheduleUpload(context, instance.getScheduler());
                }
            }
        });

        return Result.success();
    }

    public abstract boolean isRunning();

    /**
     * Unlike runAndPostResult tasks, the null-argument failures here are delivered to the listener
     * synchronously on the caller's thread.
     */
    public static void uploadAllGallevoData(final Context context,
                            final GallevoConfiguration configuration,
                            final NotificationContainer notificationContainer,
                            final GallevoListener listener) {

        if (null == configuration) {
            listener.onResult(
                    Result.failure(GallevoError.GALLEVO_CONFIGURATION_ERROR,
                            "Cannot perform this operation as GallevoConfiguration is null"));
            return;
        }

        if (null == notificationContainer) {
            listener.onResult(
                    Result.failure(GallevoError.GALLEVO_DEBUG_UPLOAD_ERROR,
                            "Cannot upload GallevoData on device as GallevoNotificationContainer" +
                                    " is null."));
            return;
        }

        // The application context is passed so the uploader does not hold the caller's context.
        new FileUploaderTask(
                context.getApplicationContext(),
                configuration,
                notificationContainer,
                listener)
        .execute();
    }

    /**
     * Must run on the executor thread, enforced by the first call; returns the setup outcome and
     * leaves preferences, region file and instance matching it.
     */
    static Result setupInBackgroundThread(final Context context,
            final GallevoConfiguration configuration,
            final Class<? extends GallevoBroadcastReceiver> broadcastReceiverClass,
            final Class<? extends NotificationContainerProvider> notificationProviderClass) {
        SdkUtilities.ensureOnExecutorThread();
        Result result;
        // Device support and the notification provider requirement are checked before anything
        // else, and a failure here returns without tearing down existing state.
        if (!com.gallevo.sdk.utilities.DeviceInfo.isSupported()) {
            result = Result.failure(GallevoError.ANDROID_VERSION_NOT_SUPPORTED,
                    SdkMessages.ANDROID_VERSION_NOT_SUPPORTED);
        } else if (notificationProviderClass == null
                && ManifestChecker.requiresNotificationProvider(context)) {
            result = Result.failure(GallevoError.NOTIFICATION_PROVIDER_ERROR,
                    "Notification Provider is required for Gallevo SDK setup");
        } else {
            result = null;
        }
        if (result != null) {
            SdkUtilities.logPublicApiResult(result);
            return result;
        }

        Logger.debug("GallevoImpl", "setup", "Setup running on thread %s",
                Thread.currentThread().getName());
        // Captured before any change so that the region file is written only on the first
        // successful setup.
        boolean wasSetup = isSdkSetup(context);
        SetupResult setupResult;
        // Each branch inside this labeled block either assigns setupResult and breaks out, or
        // falls through to the end with it assigned, so it is always set when read below.
        computeResult:
        {
            // Play Services availability follows ConnectionResult codes: 0 means available, 2
            // means the installed version needs updating, and any other code is treated as
            // unavailable.
            if (com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) != 0) {
                Result failure;
                if (com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == 2) {
                    failure = Result.failure(GallevoError.GOOGLE_PLAY_SERVICES_UPDATE_REQUIRED,
                            "Cannot setup gallevo SDK as Google Play Services version installed on device needs to be updated.");
                } else {
                    failure = Result.failure(GallevoError.GOOGLE_PLAY_SERVICES_UNAVAILABLE,
                            "Cannot setup Gallevo SDK as Google Play services is not available on this device.");
                }
                SdkUtilities.logPublicApiResult(failure);
                setupResult = new SetupResult(failure);
            } else {
                String androidId = "";
                Result validation;
                // Validation order: configuration present, driver id non-empty, driver id free of
                // unsafe characters, at most 64 characters, SDK key non-empty, region non-null;
                // the first failing check wins.
                if (configuration == null) {
                    validation = Result.failure(GallevoError.GALLEVO_CONFIGURATION_ERROR,
                            "Cannot perform this operation as GallevoConfiguration is null");
                } else if (configuration.getDriverId() != null
                        && !"".equals(configuration.getDriverId())) {
                    if (!SdkUtilities.isSafeString(configuration.getDriverId())) {
                        validation = Result.failure(GallevoError.INVALID_DRIVER_ID,
                                "Not a valid driver Id, cannot continue. Please look at Gallevo.isValidInputParameter(String) for list of disallowed characters in driverId");
                    } else if (configuration.getDriverId().length() > 64) {
                        validation = Result.failure(GallevoError.INVALID_DRIVER_ID,
                                "driverId cannot be longer than 64 characters.");
                    } else {
                        String sdkKey = configuration.getSdkKey();
                        if (sdkKey != null && !"".equals(sdkKey)) {
                            if (configuration.getRegion() == null) {
                                validation = Result.failure(GallevoError.REGION_UNSUPPORTED,
                                        "Not a supported region. Please contact support@vendor.example.");
                            } else {
                                validation = Result.success();
                            }
                        } else {
                            validation = Result.failure(GallevoError.INVALID_SDK_KEY,
                                    "Not a valid sdk key, cannot continue. To get your key, please sign up at https://developers.vendor.example..  If you have already signed up, ensure that you are using the SDK key from your account and not the Analytics API key for SDK setup.");
                        }
                    }
                } else {
                    validation = Result.failure(GallevoError.INVALID_DRIVER_ID,
                            "Invalid value supplied for driver id. It should be a non null, non empty string which uniquely identifies this driver for this application");
                }

                if (!validation.isSuccess()) {
                    SdkUtilities.logPublicApiResult(validation);
                    setupResult = new SetupResult(validation);
                } else {
                    GallevoSharedPreferences preferences =
                            GallevoSharedPreferences.getInstance(context);
                    GallevoConfiguration storedConfiguration = preferences.getConfiguration();
                    // With no stored configuration, a region file left by an earlier setup still
                    // blocks switching region; configuration.getRegion() is non-null here because
                    // validation required it.
                    if (storedConfiguration == null) {
                        File rootDir = context.getFilesDir();
                        File sdkDir = new File(rootDir, "com.gallevo.sdk");
                        File regionFile = new File(sdkDir, "regionName.json");
                        if (regionFile.exists()) {
                            try {
                                String contents =
                                        SdkUtilities.readStreamAsString(new FileInputStream(regionFile));
                                if (new JSONObject(contents).getInt("region")
                                        != configuration.getRegion().getValue()) {
                                    Result failure = Result.failure(GallevoError.REGION_SWITCH_ERROR,
                                            "Changing region is not allowed. Please contact support@vendor.example.");
                                    setupResult = new SetupResult(failure);
                                    break computeResult;
                                }
                            } catch (IOException | JSONException e) {
                                // An unreadable region file does not block setup.
                            }
                        }
                    } else if (storedConfiguration.getRegion() != configuration.getRegion()) {
                        Result failure = Result.failure(GallevoError.REGION_SWITCH_ERROR,
                                "Changing region is not allowed. Please contact support@vendor.example.");
                        setupResult = new SetupResult(failure);
                        break computeResult;
                    }

                    // Re-setup with the same auth skips network authentication: only the receiver
                    // and provider classes, detection mode and driver attributes are updated
                    // before tracking restarts.
                    if (isSetupComplete(context) && storedConfiguration != null
                            && SdkUtilities.isSameAuth(storedConfiguration, configuration)) {
                        Logger.info("GallevoImpl", "setupInBackgroundThread",
                                "Gallevo is already setup for this driver Id.");
                        preferences.setAppIntentService(broadcastReceiverClass);
                        preferences.setNotificationProviderClass(notificationProviderClass);
                        GallevoImpl instance = getOrCreateInstance(context);
                        GallevoImpl currentInstance = sInstance;
                        Result updateResult;
                        // updateResult stays null when the mode is unchanged; a failed mode change
                        // breaks out and skips both the attributes update and startTracking.
                        applyChanges:
                        {
                            if (configuration.getDriveDetectionMode()
                                    != storedConfiguration.getDriveDetectionMode()) {
                                updateResult = currentInstance.applyDriveDetectionMode(context,
                                        configuration.getDriveDetectionMode());
                                if (!updateResult.isSuccess()) {
                                    break applyChanges;
                                }
                            } else {
                                updateResult = null;
                            }
                            if (!configuration.getDriverAttributes()
                                    .equals(storedConfiguration.getDriverAttributes())) {
                                // Driver attributes are pushed to the running instance only when
                                // they differ from the stored ones.
                                currentInstance.addListener(configuration.getDriverAttributes());
                            }
                            if (updateResult == null) {
                                updateResult = Result.success();
                            }
                        }
                        if (updateResult != null && updateResult.isSuccess()) {
                            instance.startTracking();
                        }
                        // A null updateResult cannot reach here after the block, but it is still
                        // mapped to success before being wrapped.
                        Result finalResult = updateResult == null ? Result.success() : updateResult;
                        setupResult = new SetupResult(finalResult);
                    } else {
                        // A different configuration on a completed setup tears the old one down
                        // before re-initializing; without an instance only the SDK state is
                        // cleaned.
                        if (isSetupComplete(context) && storedConfiguration != null
                                && !configuration.equals(storedConfiguration)) {
                            Logger.info("GallevoImpl", "setupInBackgroundThread",
                                    "Gallevo is setup already with a different configuration. Tearing it down and re-initializing");
                            GallevoImpl instance = getOrCreateInstance(context);
                            if (instance != null) {
                                Logger.debug("GallevoImpl", "setupInBackgroundThread",
                                        "Setup called with a different configuration");
                                instance.teardown(context);
                            } else {
                                SdkUtilities.cleanupSdkState();
                            }
                        }

                        SdkKey keyInfo;
                        // Breaking out of fetchKey means authentication succeeded and keyInfo
                        // holds the parsed key; breaking out of computeResult ends setup with a
                        // failure.
                        fetchKey:
                        {
                            // In mock mode no authentication happens: androidId stays empty and
                            // keyInfo becomes null, so initialize gets a null application id.
                            if (!ManifestChecker.isMockEnabled(context)) {
                                androidId = Settings.Secure.getString(
                                        context.getContentResolver(), "android_id");
                                AuthenticateResponse response = SdkUtilities.authenticate(context,
                                        configuration, androidId);
                                // A null response and an INVALID_SDK_KEY status both fall through
                                // to the invalid-key failure after this block.
                                if (response != null) {
                                    AuthStatus status = response.sdkAuthStatusCode;
                                    if (status != AuthStatus.INVALID_SDK_KEY) {
                                        if (status == AuthStatus.REGION_UNSUPPORTED) {
                                            Result failure = Result.failure(GallevoError.REGION_UNSUPPORTED,
                                                    "Not a supported region. Please contact support@vendor.example.");
                                            SdkUtilities.logPublicApiResult(failure);
                                            setupResult = new SetupResult(failure);
                                            break computeResult;
                                        }
                                        if (status == AuthStatus.USER_DEPROVISIONED) {
                                            Result failure = Result.failure(GallevoError.USER_DEPROVISIONED,
                                                    "The user has been deprovisioned from using the Gallevo SDK.");
                                            SdkUtilities.logPublicApiResult(failure);
                                            setupResult = new SetupResult(failure);
                                            break computeResult;
                                        }
                                        // Any status besides OK that was not matched above is
                                        // reported as a network problem.
                                        if (status != AuthStatus.OK) {
                                            Result failure = Result.failure(GallevoError.NETWORK_NOT_AVAILABLE,
                                                    "Cannot setup on device as network connectivity is unavailable or is flaky. Gallevo setup requires network connectivity. Try again after connecting the device to a reliable network. Contact support@vendor.example if problem persists.");
                                            SdkUtilities.logPublicApiResult(failure);
                                            setupResult = new SetupResult(failure);
                                            break computeResult;
                                        }
                                        SdkConfig payload =
                                                SdkUtils.deserializeSdkConfig(response.sdkConfig);
                                        if (payload != null) {
                                            String encodedKey;
                                            boolean isValidPayload;
                                            // A payload is valid only when all four config
                                            // sections are present and its SDK key parses;
                                            // otherwise it ends in the parse failure below.
                                            if (payload.tripDetection != null
                                                    && payload.upload != null
                                                    && payload.misc != null
                                                    && payload.eventDetection != null
                                                    && (encodedKey = payload.sdkKey) != null
                                                    && SdkUtils.parseSdkKey(encodedKey) != null) {
                                                isValidPayload = true;
                                            } else {
                                                isValidPayload = false;
                                            }
                                            if (isValidPayload) {
                                                // The key is parsed again here, so the null check
                                                // guards this second parse separately from the
                                                // validity test.
                                                keyInfo = SdkUtils.parseSdkKey(payload.sdkKey);
                                                if (keyInfo == null) {
                                                    Result failure = Result.failure(GallevoError.INVALID_SDK_KEY,
                                                            "Unable to parse SDK key. Please contact support@vendor.example if issue persists.");
                                                    SdkUtilities.logPublicApiResult(failure);
                                                    setupResult = new SetupResult(failure);
                                                    break computeResult;
                                                }
                                                String packageName = context.getPackageName();
                                                String accountId = keyInfo.applicationId;
                                                String driverId = configuration.getDriverId();
                                                GallevoRegion region = configuration.getRegion();
                                                String computedId;
                                                // The SDK driver id is derived from the key,
                                                // driver, device, package and region.
                                                try {
                                                    // The digest covers account id, driver id, Android
                                                    // id, package name and a region suffix in that
                                                    // order, so changing any one yields a different
                                                    // driver id.
                                                    MessageDigest digest =
                                                            MessageDigest.getInstance("SHA1");
                                                    digest.update(accountId.getBytes(StandardCharsets.UTF_8));
                                                    digest.update(driverId.getBytes(StandardCharsets.UTF_8));
                                                    digest.update(androidId.getBytes(StandardCharsets.UTF_8));
                                                    digest.update(packageName.getBytes(StandardCharsets.UTF_8));
                                                    // Region ordinal 0 adds an empty suffix, ordinal 1
                                                    // adds "eu", and any other ordinal throws, which is
                                                    // not caught here.
                                                    int ordinal = region.ordinal();
                                                    String regionSuffix;
                                                    if (ordinal != 0) {
                                                        if (ordinal != 1) {
                                                            throw new IllegalStateException(
                                                                    "Unexpected value: " + region);
                                                        }
                                                        regionSuffix = "eu";
                                                    } else {
                                                        regionSuffix = "";
                                                    }
                                                    digest.update(regionSuffix.getBytes(StandardCharsets.UTF_8));
                                                    // Only the first 9 of the 20 SHA-1 bytes are
                                                    // encoded; 9 bytes are a multiple of 3, so the
                                                    // Base64 text is exactly 12 characters.
                                                    computedId = Base64.encodeToString(
                                                            digest.digest(), 0, 9, 10)
                                                            .replaceAll("=", "-");
                                                } catch (NoSuchAlgorithmException e) {
                                                    Logger.debug("PublicAPIUtility", "computeDriverId",
                                                            SdkUtilities.class.getName()
                                                            + ":Invalid algorithm for computing digest",
                                                            e);
                                                    computedId = null;
                                                }
                                                if (computedId != null && !"".equals(computedId)) {
                                                    Logger.debug("GallevoImpl",
                                                            "setupInBackgroundThread",
                                                            MessageBuilder.concat("Created new id : ", computedId));
                                                    // The computed id and the authentication response
                                                    // are stored only after the id is known to be
                                                    // non-empty.
                                                    preferences.setDriverId(computedId);
                                                    preferences.handleAuthenticationResponse(response);
                                                    break fetchKey;
                                                }
                                                Result failure = Result.failure(GallevoError.GALLEVO_SDK_ERROR,
                                                        MessageBuilder.newStringBuilder("Driver Id could not be computed. Driver id: ")
                                                        .append(configuration.getDriverId()).toString());
                                                SdkUtilities.logPublicApiResult(failure);
                                                setupResult = new SetupResult(failure);
                                                break computeResult;
                                            }
                                        }
                                        Result failure = Result.failure(GallevoError.GALLEVO_SDK_ERROR,
                                                "Unable to parse binary network response. Please contact support@vendor.example if issue persists.");
                                        setupResult = new SetupResult(failure);
                                        break computeResult;
                                    }
                                }
                                Result failure = Result.failure(GallevoError.INVALID_SDK_KEY,
                                        "Not a valid sdk key, cannot continue. To get your key, please sign up at https://developers.vendor.example..  If you have already signed up, ensure that you are using the SDK key from your account and not the Analytics API key for SDK setup.");
                                SdkUtilities.logPublicApiResult(failure);
                                setupResult = new SetupResult(failure);
                                break computeResult;
                            }
                            keyInfo = null;
                        }

                        // The configuration and component classes are persisted before the
                        // instance is created, so the new instance can read them from preferences.
                        preferences.setAppIntentService(broadcastReceiverClass);
                        preferences.setNotificationProviderClass(notificationProviderClass);
                        preferences.setConfiguration(configuration);
                        if (sInstance != null && !preferences.isSdkSetupInternally()) {
                            Logger.debug("GallevoImpl", "setupInBackgroundThread",
                                    "Gallevo instance is not null even though this is a new setup call");
                        }
                        // Must be set before getOrCreateInstance, which creates an instance only
                        // when this flag is true and otherwise clears the singleton.
                        preferences.setSdkSetupInternally(true);
                        GallevoImpl instance = getOrCreateInstance(context);
                        instance.initialize(keyInfo == null ? null : keyInfo.applicationId,
                                configuration, androidId, DeviceInfo.collect(context));
                        instance.startTracking();
                        // Set last, after initialize and startTracking, so isSetupComplete and
                        // isSdkSetup report false until the instance is running.
                        preferences.setSdkSetupExternally(true);
                        Logger.info("GallevoImpl", "setupInBackgroundThread",
                                "Gallevo is setup.");
                        setupResult = new SetupResult(Result.success());
                    }
                }
            }
        }

        // Any failure tears down the current instance, or cleans SDK state when none exists, so a
        // failed setup does not leave a partial one behind.
        if (!setupResult.result.isSuccess()) {
            GallevoImpl instance = getOrCreateInstance(context);
            if (instance != null) {
                // Log the input that belongs to the failing error code.
                int ordinal = ((GallevoError) setupResult.result.getValue()).ordinal();
                if (ordinal == 3) {
                    Logger.debug("GallevoImpl", "setup",
                            MessageBuilder.newStringBuilder("Passed sdkKey: ")
                            .append(configuration.getSdkKey() == null ? "null" : "<redacted>")
                            .toString());
                } else if (ordinal == 4) {
                    Logger.debug("GallevoImpl", "setup",
                            MessageBuilder.newStringBuilder("Passed userId: ")
                            .append(configuration.getDriverId()).toString());
                } else if (ordinal == 18) {
                    Logger.debug("GallevoImpl", "setup",
                            MessageBuilder.newStringBuilder("NotificationProvider: ")
                            .append(notificationProviderClass == null
                                    ? "null" : notificationProviderClass.getName())
                            .toString());
                } else {
                    Logger.debug("GallevoImpl", "setup",
                            MessageBuilder.newStringBuilder("Setup task failed with error code: ")
                            .append(setupResult.result.getValue()).toString());
                }
                Logger.debug("GallevoImpl", "setup",
                        MessageBuilder.newStringBuilder("Setup failed: ")
                        .append(setupResult.result.getMessage()).toString());
                instance.teardown(context);
            } else {
                SdkUtilities.cleanupSdkState();
            }
        } else {
            // On success a running foreground trip service gets a fresh notification with source
            // 5.
            if (TripService.isForeground()) {
                getOrCreateInstance(context).sendNotification(context, 5);
            }
            if (!wasSetup) {
                // A failure writing the region file returns an error, but the setup flags and
                // instance set above stay as they are.
                try {
                    writeRegionFile(context, configuration.getRegion());
                } catch (JSONException | IOException e) {
                    Result failure = Result.failure(GallevoError.GALLEVO_SDK_ERROR,
                            "Something bad happened. Gallevo SDK is in inconsistent state. Contact support@vendor.example if problem persists.");
                    Logger.debug("GallevoImpl", "setup",
                            MessageBuilder.newStringBuilder("Setup failed: ")
                            .append(failure.getMessage()).toString());
                    return failure;
                }
            }
            // Location settings and permission broadcasts let listeners re-check state now that
            // setup is done; the startup task runs afterwards on the worker.
            LocalBroadcaster broadcaster = LocalBroadcaster.getInstance(context);
            broadcaster.sendBroadcast(new Intent("com.gallevo.sdk.LOCATION_SETTINGS"));
            broadcaster.sendBroadcast(new Intent("com.gallevo.sdk.LOCATION_PERMISSION"));
            PublicApiMetricGenerator.broadcastPublicApiEvent(context, "setup");
            ZdHandlers.postWithContext(context, new StartupTask(context));
        }
        return setupResult.result;
    }

    public static void sendTripFeedback(final Context context,
                                        final String tripId,
                                        final GallevoFeedback.TransportationFeedback transportationFeedback) {
        // A null listener is passed, so the task's Result is computed but not delivered to any
        // caller.
        runAndPostResult(
                new AddDriveCategoryTask(null, tripId, transportationFeedback, context));
    }

    /**
     * Resets falseTrip first, so only FALSE leaves it true; FALSE does not touch transportation
     * mode, and DRIVER or PASSENGER set both the role and Car.
     */
    static void applyTransportationMode(TripFeedback tripFeedback,
                                        GallevoFeedback.TransportationFeedback transportationFeedback) {
        tripFeedback.falseTrip = false;

        switch (transportationFeedback) {
            case IN_VEHICLE:
                tripFeedback.transportationMode = TransportMode.Car;
                break;
            case ON_FOOT:
                tripFeedback.transportationMode = TransportMode.OnFoot;
                break;
            case FLIGHT:
                tripFeedback.transportationMode = TransportMode.Flight;
                break;
            case BIKE:
                tripFeedback.transportationMode = TransportMode.Bicycle;
                break;
            case MOTORBIKE:
                tripFeedback.transportationMode = TransportMode.Motorcycle;
                break;
            case BUS:
                tripFeedback.transportationMode = TransportMode.Bus;
                break;
            case TRAIN:
                tripFeedback.transportationMode = TransportMode.Train;
                break;
            case TRANSIT:
                tripFeedback.transportationMode = TransportMode.Transit;
                break;
            case NOT_CAR:
                tripFeedback.transportationMode = TransportMode.NotCar;
                break;
            case OTHER:
                tripFeedback.transportationMode = TransportMode.Other;
                break;
            case FALSE:
                tripFeedback.falseTrip = true;
                break;
            case DRIVER:
                tripFeedback.travelerMode = UserRole.Driver;
                tripFeedback.transportationMode = TransportMode.Car;
                break;
            case PASSENGER:
                tripFeedback.travelerMode = UserRole.Passenger;
                tripFeedback.transportationMode = TransportMode.Car;
                break;
            default:
                // A feedback value outside the listed cases throws rather than leaving the
                // feedback half filled.
                throw new UnsupportedOperationException();
        }
    }

    public static void recordEvent(final Context context, final String tripId,
                                   final long offsetTimestamp, final GallevoEventType eventType,
                                   final boolean isTruePositive) {
        // As with sendTripFeedback, no listener is passed, so the result is dropped after the task
        // runs.
        runAndPostResult(
                new AddEventFeedbackTask(
                        null, tripId, offsetTimestamp, isTruePositive, eventType, context));
    }

    protected abstract Result submitEventFeedback(EventFeedback feedback);

    protected abstract Result submitTripFeedback(TripFeedback tripFeedback);

    public static void setDriveDetectionMode(final Context context,
                                             final GallevoDriveDetectionMode driveDetectionMode,
                                             final GallevoListener callback) {
        runAndPostResult(
                new SetDriveDetectionModeTask(callback, context, driveDetectionMode));
    }

    public static void startDrive(
            final Context context, final ReportingPeriod reportingPeriod,
            final GallevoListener callback) {
        runAndPostResult(
                new StartInsurancePeriodTask(callback, context, reportingPeriod));
    }

    public static void startInsurancePeriod(
            final Context context, final String applicationId,
            final ReportingPeriod reportingPeriod,
            final GallevoListener callback) {
        runAndPostResult(
                new StartDriveWithInsuranceTask(
                        callback, reportingPeriod, applicationId, context));
    }

    /**
     * Period ordinals 0, 1 and 2 map to the metric names ending in 1, 2 and 3; any other ordinal
     * broadcasts nothing.
     */
    static void broadcastStartDriveWithPeriodEvent(final Context context,
                                                   final ReportingPeriod reportingPeriod) {
        int ordinal = reportingPeriod.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal == 2) {
                    PublicApiMetricGenerator.broadcastPublicApiEvent(context, "startDriveWithPeriod3");
                }
            } else {
                PublicApiMetricGenerator.broadcastPublicApiEvent(context, "startDriveWithPeriod2");
            }
        } else {
            PublicApiMetricGenerator.broadcastPublicApiEvent(context, "startDriveWithPeriod1");
        }
    }

    public static void setUserId(final Context context, final String userId,
                                 final GallevoListener callback) {
        runAndPostResult(
                new StartDriveTask(callback, userId, context));
    }

    public static void getSdkStatus(
            final Context context, final GallevoListener callback) {
        runAndPostResult(
                new StopManualDriveTask(callback, context));
    }

    /**
     * Runs stopInsurancePeriod first, which applies AUTO_OFF; only when that succeeds is the new
     * period stored and recorded.
     */
    static Result startInsurancePeriodInBackground(final Context context,
                                                   final ReportingPeriod reportingPeriod,
                                                   final String trackingId) {
        GallevoImpl instance = getOrCreateInstance(context);
        Result result;
        if (instance == null) {
            result = Result.failure(GallevoError.SDK_NOT_SETUP,
                    "Cannot call startInsurancePeriod before setup.");
            SdkUtilities.logPublicApiResult(result);
        } else {
            result = stopInsurancePeriod(context);
            if (result.isSuccess()) {
                // Period1 without a tracking id switches detection back to AUTO_ON; a failure
                // there returns before the period is stored.
                if (reportingPeriod == ReportingPeriod.Period1 && trackingId == null) {
                    result = instance.applyDriveDetectionMode(context,
                            GallevoDriveDetectionMode.AUTO_ON);
                    if (!result.isSuccess()) {
                        return result;
                    }
                }
                instance.getSharedPreferences().setInsurancePeriod(reportingPeriod);
                Logger.debug("GallevoImpl", "startInsurancePeriod",
                        "Starting insurance period with id : " + reportingPeriod.name());
                // A Start boundary event stamped with the current time is added, and the bus is
                // flagged so that it gets uploaded.
                instance.getEventBus().addEvent(new InsurancePeriodEvent(reportingPeriod,
                        Clock.now(), BoundaryType.Start));
                instance.getEventBus().setPendingUpload(true);
                result = Result.success();
            }
        }
        return result;
    }

    public static void setAccidentConfidence(
            final Context context,
            final GallevoAccidentConfidence accidentConfidence,
            final GallevoListener callback) {
        runAndPostResult(
                new TriggerMockAccidentTask(callback, accidentConfidence, context));
    }

    /**
     * Used by setup for mode changes, and by the insurance period methods to switch to AUTO_OFF
     * and back to AUTO_ON.
     */
    public abstract Result applyDriveDetectionMode(Context context,
                                                   GallevoDriveDetectionMode driveDetectionMode);

    public abstract ConfigHolder getDriveManager();

    public abstract GeofenceManager getSyncManager();

    public abstract TripManager2 getNotificationManager();

    public abstract DebugDataManager getTripManager();

    public abstract GallevoScheduler getScheduler();

    public abstract WorkScheduler getJobScheduler();

    public abstract GallevoSharedPreferences getSharedPreferences();

    public abstract SettingsManager getSettingsManager();

    public abstract SdkStateManager getUploadManager();

    abstract NoPowerLocationManager getLocationTracker();

    abstract UserActivityManager getTimeTracker();

    /**
     * Receives the new driver attributes when a repeat setup passes attributes that differ from
     * the stored ones.
     */
    public abstract void addListener(GallevoDriverAttributes driverAttributes);

    /**
     * The state is built on the worker and handed to the callback through the main handler; the
     * metric broadcast is a separate post.
     */
    public static void getGallevoState(final Context context, final GallevoStateCallback callback) {
        final Handler handler = SdkUtilities.getMainHandler();
        ZdHandlers.post(new Runnable() {
            @Override
            public void run() {
                final GallevoState state = buildGallevoState(context);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onState(state);
                    }
                });
            }
        });
        ZdHandlers.postWithContext(context, new Runnable() {
            @Override
            public void run() {
                PublicApiMetricGenerator.broadcastPublicApiEvent(context, "getGallevoState");
            }
        });
    }

    /**
     * Subclasses do their work in execute on the worker thread; deliver runs on the main thread
     * and skips the call when no listener was given.
     */
    abstract static class ResultCallback {
        public abstract Result execute();

        private GallevoListener mCallback;

        ResultCallback(GallevoListener callback) {
            mCallback = callback;
        }

        /**
         * The second argument is ignored; it delegates to the one-argument constructor.
         */
        ResultCallback(GallevoListener callback, Object unused) {
            this(callback);
        }

        void deliver(Result result) {
            GallevoListener callback = mCallback;
            if (callback != null) {
                callback.onResult(result);
            }
        }
    }

    /**
     * Handler.post returns false when the main looper is quitting; then the result is only logged
     * and the listener never hears back.
     */
    private static void runAndPostResult(final ResultCallback fn) {
        final Handler handler = SdkUtilities.getMainHandler();

        ZdHandlers.post(new Runnable() {
            @Override
            public void run() {
                final Result r = fn.execute();
                if (!handler.post(new Runnable() {
                    @Override
                    public void run() {
                        fn.deliver(r);
                    }
                })) {
                    Logger.debug("GallevoImpl$21",
                            "run", "Failed to post result to app handler %s",
                            handler.getLooper().getThread().getName());
                }
            }
        });
    }

    public abstract void start2();

    public abstract void startTracking();

    abstract void resetTracking();

    public abstract void startGeofenceMonitoring();

    protected abstract void setSessionId(String sessionId);

    public abstract ActiveDriveInfo getActiveDrive();

    public abstract void startFallbackLocationTracker();

    /**
     * Takes an int source, a trip state, a trip id and an activity transition to start drive
     * detection.
     */
    public abstract void startDriveDetection(int source, TripState state,
                                  String tripId, ActivityTransition activityTransition);

    public abstract void setState(ConfigHolder configHolder);

    /**
     * Writes the region value as JSON into the SDK folder under the app's files directory; setup
     * reads this file back to refuse a region change when no configuration is stored.
     */
    private static void writeRegionFile(
            final Context context,
            final GallevoRegion gallevoRegion) throws IOException, JSONException {
        File rootDir = context.getFilesDir();
        File sdkDir = new File(rootDir, "com.gallevo.sdk");

        File file = new File(sdkDir, "regionName.json");
        JSONObject json = new JSONObject();
        json.put("region", gallevoRegion.getValue());
        byte[] fileBytes = json.toString().getBytes(StandardCharsets.UTF_8);
        SdkUtilities.writeBytes(file, fileBytes, false);
    }

    /**
     * Called by setup when the configuration changes and after a failed setup whenever an instance
     * exists.
     */
    public abstract Result teardown(Context context);
}
