/*
 * Provides static helpers the SDK shares for thread checks, log buffering, location conversion,
 * trip assembly and scoring, authentication and file I/O. Trip data flows from DataStore through
 * getTripTrail into buildTripSummary, which trims events, trail and speed-limit data to a
 * 196608-byte upload budget. fillDriveReport then turns such a summary into a public DriveInfo,
 * while scoreTrip feeds stored events to the native CTripScorer and stores the TripInsight that
 * the summary later reads. Authentication runs from authenticate into fetchAuthResponse, which
 * calls the server directly or, through a proxy named in the manifest, sends an RSA-encrypted
 * random token and decrypts the reply with it, retrying once. Two static fields are shared:
 * executorThread exempts one thread from looper assertions, and appContext, filled by
 * postDelayedWithHash on first use, must be set before getSavedUserId can return a driver id.
 */
package com.gallevo.sdk.utilities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.DeadSystemException;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.gallevo.sdk.DriveInfo;
import com.gallevo.sdk.GeoLocation;
import com.gallevo.sdk.LocationPointWithTimestamp;
import com.gallevo.sdk.Result;
import com.gallevo.sdk.PhonePosition;
import com.gallevo.sdk.GallevoDriveType;
import com.gallevo.sdk.GallevoDriverAttributes;
import com.gallevo.sdk.GallevoEvent;
import com.gallevo.sdk.GallevoEventSeverity;
import com.gallevo.sdk.GallevoEventType;
import com.gallevo.sdk.GallevoPeriod;
import com.gallevo.sdk.GallevoRegion;
import com.gallevo.sdk.ErrorEvent;
import com.gallevo.sdk.ErrorReport;
import com.gallevo.sdk.ErrorBatch;
import com.gallevo.sdk.GallevoTurnDirection;
import com.gallevo.sdk.GallevoUserMode;
import com.gallevo.sdk.cdetectorlib.CEventData;
import com.gallevo.sdk.cdetectorlib.CEventDataList;
import com.gallevo.sdk.cdetectorlib.CEventList;
import com.gallevo.sdk.cdetectorlib.CLoggerConfig;
import com.gallevo.sdk.cdetectorlib.CTripInfo;
import com.gallevo.sdk.cdetectorlib.CTripScore;
import com.gallevo.sdk.cdetectorlib.CTripScorer;
import com.gallevo.sdk.cdetectorlib.SdkUtils;
import com.gallevo.sdk.cdetectorlib.AvailabilityLevel;
import com.gallevo.sdk.cdetectorlib.cdetectorlibJNI;
import com.gallevo.sdk.bridge.EventAdapter;
import com.gallevo.sdk.data.DetectorInfo;
import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.HighFreqGps;
import com.gallevo.sdk.data.LocationSample;
import com.gallevo.sdk.data.SdkLogEntry;
import com.gallevo.sdk.data.SpeedLimitDataPoint;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.data.TripInsight;
import com.gallevo.sdk.data.TripSummary;
import com.gallevo.sdk.data.TripTrail;
import com.gallevo.sdk.detection.DataStore;
import com.gallevo.sdk.detection.DrivingEventType;
import com.gallevo.sdk.detection.EnabledEventDetector;
import com.gallevo.sdk.detection.EventConfigUtil;
import com.gallevo.sdk.detection.EventManager;
import com.gallevo.sdk.detection.LocationResolvability;
import com.gallevo.sdk.detection.MountType;
import com.gallevo.sdk.detection.ProvisionErrorCode;
import com.gallevo.sdk.detection.ReportingPeriod;
import com.gallevo.sdk.detection.MessageBuilder;
import com.gallevo.sdk.detection.TripDetectionSdkConfig;
import com.gallevo.sdk.detection.TripEndReason;
import com.gallevo.sdk.detection.TripMode;
import com.gallevo.sdk.detection.ZdHandlers;
import com.gallevo.sdk.detection.GallevoImpl;
import com.gallevo.sdk.detection.GallevoSharedPreferences;
import com.gallevo.sdk.manager.CollisionEventHandler;
import com.gallevo.sdk.manager.TripProcessor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.crypto.Cipher;
import javax.net.ssl.HttpsURLConnection;

import org.cryptonode.jncryptor.AES256JNCryptor;
import org.cryptonode.jncryptor.CryptorException;
import org.cryptonode.jncryptor.JNCryptor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Container class for various utility functions used all around SDK.
 */
public class SdkUtilities {
    /**
     * Thread that ensureOnExecutorThread, isOnExecutorThread and assertOnLooper accept without
     * checking its looper; it is matched by identity against Thread.currentThread(), so a null
     * value matches no thread.
     */
    private static Thread executorThread;

    /**
     * Application context read by getSavedUserId; postDelayedWithHash sets it once from the first
     * context it receives, and until then getSavedUserId returns null.
     */
    @SuppressLint("StaticFieldLeak") // This is just application context it won't hurt
    private static Context appContext;

    /**
     * Builds a new Handler on each call, bound to the calling thread's looper when that thread has
     * one and to the main looper otherwise, so posted work runs on the caller's thread only when
     * that thread loops.
     */
    public static Handler getMainHandler() {
        Looper looper = Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper();
        return new Handler(looper);
    }

    /**
     * Yields the stored driver id only once appContext is set and the preferences say the SDK was
     * set up internally; in every other case, including a missing preference store, it returns
     * null.
     */
    static String getSavedUserId() {
        if (appContext != null && GallevoSharedPreferences.getInstance(appContext).isSdkSetupInternally()) {
            GallevoSharedPreferences preferenceStore = GallevoImpl.getPreferenceStore(appContext);
            if (preferenceStore != null) {
                return preferenceStore.getDriverId();
            }
        }
        return null;
    }

    /**
     * Names a subdirectory of the app's private files directory; the File is only a path, and
     * nothing here creates the directory.
     */
    public static File getSdkDirectory(Context context) {
        return new File(context.getFilesDir(), "com.gallevo.sdk");
    }

    /**
     * Reports the inverse of ConnectivityManager.isActiveNetworkMetered, read from the application
     * context's connectivity service.
     */
    public static boolean isNetworkUnmetered(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        return !connectivityManager.isActiveNetworkMetered();
    }

    /**
     * Reads the transit-classifier flag from the stored SDK config, creating the GallevoImpl
     * instance if needed; Boolean.TRUE.equals makes a null flag count as disabled.
     */
    public static boolean isSettingEnabled(Context context) {
        GallevoImpl gallevo = GallevoImpl.getOrCreateInstance(context);
        return Boolean.TRUE.equals(gallevo.getSharedPreferences().getSdkConfig().tripDetection.transitClassifierEnabled);
    }

    /**
     * A handler on the calling thread's looper, or on the main looper when the thread has none.
     */
    public static Handler getCurrentOrMainHandler() {
        Looper looper = Looper.myLooper();
        return new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    /**
     * False both when there is no active network and when the active network exists but is not
     * connected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Returns true when the app lacks ACCESS_WIFI_STATE, so a missing permission reads as Wi-Fi
     * enabled rather than disabled. Where the platform has DeadSystemException, that one failure
     * yields false; on older platforms the WifiManager call runs without a guard.
     */
    public static boolean isWifiEnabled2(Context context) {
        boolean hasWifiPermission = (DeviceInfo.hasPermission(context, Manifest.permission.ACCESS_WIFI_STATE));

        if (hasWifiPermission) {
            if (DeviceInfo.supportsDeadSystemException()) {
                boolean isWifiEnabled = false;
                try {
                    WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                            .getSystemService(Context.WIFI_SERVICE);
                    isWifiEnabled = wifiManager.isWifiEnabled();
                } catch (Exception e) {
                    // Only a dead system service is tolerated here
                    if (!(e.getClass() == DeadSystemException.class)) {
                        // Any other exception propagates unchanged to the caller.
                        throw e;
                    }
                }
                return isWifiEnabled;
            }

            WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            return wifiManager.isWifiEnabled();
        }
        // Without the permission the state cannot be read, and the answer defaults to enabled.
        return true;
    }

    /**
     * Maps a stored end-reason name to its enum by exact, case-sensitive match; unknown names give
     * null, and a null argument throws NullPointerException because a Java switch on a String
     * dereferences it.
     */
    public static TripEndReason parseTripEndReason(String s) {
        switch (s) {
            case "AutoOff":
                return TripEndReason.AutoOff;
            case "DriveTimeout":
                return TripEndReason.DriveTimeout;
            case "FalseDetection":
                return TripEndReason.FalseDetection;
            case "InvalidTrip":
                return TripEndReason.InvalidTrip;
            case "LowDisplacement":
                return TripEndReason.LowDisplacement;
            case "ManualStart":
                return TripEndReason.ManualStart;
            case "ManualStop":
                return TripEndReason.ManualStop;
            case "Teardown":
                return TripEndReason.Teardown;
            case "PartialTrip":
                return TripEndReason.PartialTrip;
            case "WalkingActivity":
                return TripEndReason.WalkingActivity;
            case "WalkingDetector":
                return TripEndReason.WalkingDetector;
            case "MaxTripTime":
                return TripEndReason.MaxTripTime;
        }

        return null;
    }

    /**
     * Wraps the looper in a MessageHandler, whose dispatch behaviour is defined in that class.
     */
    public static Handler createHandler(Looper looper) {
        return new MessageHandler(looper);
    }

    /**
     * The executor thread is exempt; any other thread must be on the ZdHandlers looper, and a
     * mismatch is reported through ErrorReporter rather than thrown, so execution continues.
     */
    public static void ensureOnExecutorThread() {
        if (Thread.currentThread() != executorThread) {
            assertOnLooper(ZdHandlers.getLooper());
        }
    }

    /**
     * Unlike ensureOnExecutorThread, this consults no looper: it is true for executorThread or for
     * any thread whose name starts with the given prefix.
     */
    public static boolean isOnExecutorThread() {
        Thread thread = Thread.currentThread();
        if (executorThread == thread) {
            return true;
        }
        return thread.getName().startsWith("ZDExecService1");
    }

    /**
     * Only the exact empty string becomes null; whitespace-only strings and null pass through
     * unchanged.
     */
    public static String emptyToNull(String value) {
        return "".equals(value) ? null : value;
    }

    /**
     * True only for a non-null, non-empty string containing none of the characters ? space
     * backslash & / ; #, so "abc-123" passes while "a b" or "x/y" fail.
     */
    public static boolean isSafeString(String str) {
        return str != null && !"".equals(str) && !str.matches(".*[? \\\\&/;#]+.*");
    }

    /**
     * Clears the persisted SDK state after a failed setup that left no instance to tear down.
     */
    public static void cleanupSdkState() {
        // The context comes from the content provider, not from appContext; when it is null the
        // preferences are left as they are and only the log sessions are reset.
        Context context = GallevoContentProvider.getAppContext();
        if (context != null) {
            GallevoSharedPreferences preferences = GallevoSharedPreferences.getInstance(context);
            // Both setup flags are cleared before clearPreferences runs; what clearPreferences
            // removes is defined in GallevoSharedPreferences.
            preferences.setSdkSetupExternally(false);
            preferences.setSdkSetupInternally(false);
            preferences.clearPreferences();
        }
        // Runs whether or not a context was found.
        resetAllSettings();
    }

    /**
     * Detaches the session from every LogLevel value by setting it to null.
     */
    public static void resetAllSettings() {
        final LogLevel[] values = LogLevel.values();

        for (final LogLevel level : values) {
            level.setSession(null);
        }
    }


    /**
     * Reads Settings.Secure.ANDROID_ID through the context's content resolver; the lint
     * suppression covers the hardware-identifier warning for this call.
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Reclassifies an auto-started Drive trip as HighSpeedVehicle when its average speed is at
     * least 42.0 or its max speed at least 58.11, in the units Trip stores. An auto-started Drive
     * with average 30 and max 60 becomes HighSpeedVehicle; with max 58.0 it stays Drive; manually
     * started trips and any other mode keep tripTypeV2.
     */
    public static TripMode computeTripType(Trip trip) {
      if (trip.tripTypeV2 == TripMode.Drive &&
          trip.isAutoStart() &&
          (trip.averageSpeed >= 42.0 ||
            trip.maxSpeed >= 58.11)) {
        return TripMode.HighSpeedVehicle;
      } else {
        return trip.tripTypeV2;
      }
    }

    // Flush all buffers to disk.
    public static void flushAllBuffers() {
        // Each level goes through flushBuffer, which returns early off the SDK thread, so calling
        // this from any other thread writes nothing.
        final LogLevel[] values = LogLevel.values();

        for (final LogLevel level : values) {
            flushBuffer(level);
        }
    }

    /**
     * Reads all of the data from the specified input stream and
     * returns the data as a String encoded using UTF-8.  If an
     * IOException occurs, the stream might be partially read.
     *
     * @param stream the InputStream to read
     * @return a String with the read data
     * @throws IOException if an I/O error occurs
     */
    public static String readStreamAsString(InputStream stream) throws IOException {
        // Neither this method nor readAllBytes closes stream; the caller keeps ownership of it.
        byte[] allBytes = readAllBytes(stream);
        return new String(allBytes, Charset.forName("UTF-8"));
    }

    /**
     * Reports an assertion error when called on the given looper.
     */
    public static void assertNotOnLooper(Looper handler) {
        Looper looper = Looper.myLooper();
        // Loopers are compared by identity; passing null matches any thread without a looper and
        // so reports there too.
        if (looper == handler) {
            String errorMessage = String.format("Running on unexpected looper thread: %s when expecting %s",
                    looper == null ? "null" : looper.getThread().getName(),
                    handler == null ? "null" : handler.getThread().getName());
            // The AssertionError is reported, not thrown, so the caller keeps running on the wrong
            // looper.
            ErrorReporter.report(new AssertionError(errorMessage));
        }
    }

    /**
     * Returns a lower-case ISO country code for the X-Country-Code header, preferring the
     * network's country and falling back to the SIM's when the network gives an empty string.
     */
    public static String getCountryCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Devices without a telephony service yield an empty code instead of an exception.
        if (tm == null) {
            return "";
        }

        String countryCode = tm.getNetworkCountryIso();
        if (countryCode.isEmpty()) {
            countryCode = tm.getSimCountryIso();
        }
        return countryCode.toLowerCase(Locale.US);
    }

    public static GPS toGps(Location location) {
        long timestamp;

        // Elapsed-realtime nanoseconds are divided by 1,000,000 to give milliseconds, so
        // 5,000,000,000 ns becomes 5000 ms before conversion to wall-clock time.
        long timestampMs = location.getElapsedRealtimeNanos() / 1000000;
        // Location timestamps are based on elapsed realtime; convert to wall clock time
        timestamp = Clock.toWallClock(timestampMs);

        GPS.Builder createdGps = new GPS.Builder();
        createdGps.timestamp = timestamp;
        // Altitude is truncated by the int cast, so 12.9 becomes 12, and it is copied without
        // checking whether the Location has an altitude at all.
        createdGps.altitude = (int) location.getAltitude();
        createdGps.latitude = location.getLatitude();
        createdGps.longitude = location.getLongitude();
        // Course, accuracy and speed are copied only when the Location reports them, leaving the
        // builder's own values otherwise; bearing and accuracy are truncated, so a bearing of
        // 359.9 becomes 359.
        if (location.hasBearing()) {
            createdGps.course = (int) location.getBearing();
        }
        if (location.hasAccuracy()) {
            createdGps.horizontalAccuracy = (int) location.getAccuracy();
        }
        if (location.hasSpeed()) {
            createdGps.rawSpeed = location.getSpeed();
        }

        return createdGps.build();
    }

    /**
     * The SdkLogEntry constructor takes data first, then tag and event; the entry joins the
     * level's in-memory buffer and may trigger a write.
     */
    public static void addEventData(LogLevel level, String tag, String event, String data) {
        addEventToBuffer(level, new SdkLogEntry(data, tag, event));
    }

    /**
     * Writes one log line per error and one per warning, naming only the enum type of each entry.
     */
    public static void logSettingsErrors(ErrorBatch errorList) {
        for (ErrorEvent error : errorList.errors) {
            Logger.log("GallevoSettingsUtil", "logGallevoSettings",
                    MessageBuilder.newStringBuilder("settings error: ")
                            .append(error.type.name())
                            .toString());
        }

        for (ErrorReport warning : errorList.reports) {
            Logger.log("GallevoSettingsUtil", "logGallevoSettings",
                    MessageBuilder.newStringBuilder("settings warning: ")
                            .append(warning.errorType.name())
                            .toString());
        }
    }

    /**
     * Builds "versionName_versionCode", such as "2.3_45"; when the package is not found it returns
     * an empty string, and a null versionName appears as the text null because StringBuilder
     * appends null that way.
     */
    private static String getAppVersion(Context context, String packageName) {
        String versionApp = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            versionApp = new StringBuilder()
                    .append(packageInfo.versionName)
                    .append("_")
                    .append(DeviceInfo.getVersionCode(packageInfo))
                    .toString();
        } catch (PackageManager.NameNotFoundException ignored) {}
        return versionApp;
    }

    /**
     * A mount fraction of 0.8 or more counts as Mount, so 0.8 gives Mount and 0.79 gives Unknown;
     * no other MountType is ever returned.
     */
    public static MountType getPhonePosition(Trip trip) {
        return trip.mountFraction >= 0.8 ? MountType.Mount : MountType.Unknown;
    }

    /**
     * returns the distance between two points in meters
     */
    public static double haversineDistance(double lat1, double lon1, double lat2, double lon2) {
        // distance between latitudes and longitudes
        double dLat = Math.toRadians((lat2 - lat1));
        double dLon = Math.toRadians((lon2 - lon1));
        // Mean Earth radius in meters, which makes the result meters.
        double EARTH_RADIUS = 6371000;

        // convert to radians
        lat1 = Math.toRadians(lat1);
        lat2 = Math.toRadians(lat2);

        // apply formulae
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                Math.sin(dLon / 2) * Math.sin(dLon / 2) * Math.cos(lat1) * Math.cos(lat2);
        // c is the central angle in radians between the points; one degree of longitude along the
        // equator gives about 0.017453, or roughly 111,195 meters.
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));

        return EARTH_RADIUS * c;
    }

    // Flush buffer associated with the given category.
    public static void flushBuffer(LogLevel level) {
        // Off the SDK thread the flush is skipped silently, leaving entries in memory.
        if (!SdkUtils.isOnSdkThread()) {
            return;
        }
        // An empty buffer causes no write; otherwise a fresh LogFileStore persists the level's
        // entries.
        if (level.getListeners().size() > 0) {
            final LogFileStore logStore = new LogFileStore();
            logStore.persist(level);
        }
    }

    /**
     * Sums file lengths recursively; a missing path throws IllegalArgumentException, and so does a
     * child that disappears between listing and recursion, because the nested call checks
     * existence too.
     */
    public static long getDirectorySize(File file) {
        if (!file.exists()) {
            throw new IllegalArgumentException(file + " does not exist");
        }
        long res = 0;

        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            // listFiles returns null on an I/O error, in which case the directory counts as size
            // 0.
            if (childFiles != null) {
                for (File child : childFiles) {
                    long total = getDirectorySize(child) + res;
                    // Stop before the sum overflows
                    if (total < 0) {
                        break;
                    }
                    res = total;
                }
            }
        } else {
            res = file.length();
        }
        return res;
    }

    public static void assertOnLooper(Looper handler) {
        // The executor thread passes without a looper check, matching ensureOnExecutorThread.
        if (Thread.currentThread() == executorThread) {
            return;
        }

        Looper looper = Looper.myLooper();
        // A mismatch is reported as an AssertionError through ErrorReporter, not thrown; the
        // message names the current and expected looper threads, or null for either that is
        // missing.
        if (looper != handler) {
            String errorMessage = String.format("Running on unexpected looper thread: %s when expecting %s",
                    looper == null ? "null" : looper.getThread().getName(),
                    handler == null ? "null" : handler.getThread().getName());
            ErrorReporter.report(new AssertionError(errorMessage));
        }
    }

    /**
     * Returns the stored trail for the window, extended at each end by at most one GPS fix whose
     * horizontal accuracy is 30 or less.
     */
    public static List<TripTrail> getTripTrail(DataStore dataStore, long startTime, long endTime) {
        List<TripTrail> outputPoints =
                dataStore.getTripTrails(startTime, endTime, -1);

        List<GPS> startSmoothingGPSPoints;
        List<GPS> endSmoothingGPSPoints;

        if (outputPoints.isEmpty()) {
            // With no trail points the whole window serves both ends, so if only one fix qualifies
            // it is added twice, once at the head and once at the tail.
            startSmoothingGPSPoints =
                    dataStore.getGps(startTime, endTime, -1, 65);
            endSmoothingGPSPoints =
                    startSmoothingGPSPoints;
        } else {
            // The head search covers startTime up to one unit before the first trail point and the
            // tail search one unit after the last point up to endTime, so neither picks a fix at a
            // trail point's own timestamp.
            startSmoothingGPSPoints = dataStore.getGps(
                    startTime,
                    outputPoints.get(0).timestamp - 1,
                    -1,
                    65);
            endSmoothingGPSPoints =
                    dataStore.getGps(
                            outputPoints.get(outputPoints.size() - 1).timestamp + 1,
                            endTime,
                            -1,
                            65);
        }
        GPS outputSmoothingGPS = null, endSmoothingGPS = null;
        // Scans forward for the first qualifying fix in list order, so accuracies 45, 28, 12
        // select the 28 fix.
        for (int i = 0; i < startSmoothingGPSPoints.size(); i++) {
            GPS gpsPoint = startSmoothingGPSPoints.get(i);
            if (gpsPoint.horizontalAccuracy <= 30) {
                outputSmoothingGPS = startSmoothingGPSPoints.get(i);
                break;
            }
        }
        // Scans backward so the tail takes the last qualifying fix in list order; an accuracy of
        // exactly 30 still qualifies.
        for (int i = endSmoothingGPSPoints.size() - 1; i >= 0; i--) {
            GPS gpsPoint = endSmoothingGPSPoints.get(i);
            if (gpsPoint.horizontalAccuracy <= 30) {
                endSmoothingGPS = endSmoothingGPSPoints.get(i);
                break;
            }
        }
        if (outputSmoothingGPS != null) {
            // Inserting at index 0 puts the head fix before every trail point; the tail fix is
            // appended after the last.
            outputPoints.add(0, TripTrail.getTripTrailPoint(outputSmoothingGPS));
        }
        if (endSmoothingGPS != null) {
            outputPoints.add(TripTrail.getTripTrailPoint(endSmoothingGPS));
        }
        outputPoints.isEmpty();
        return outputPoints;
    }

    /**
     * Adds the entry under the list's own lock; once the buffer holds at least level.getPriority()
     * entries it is persisted, except on the main thread, where entries accumulate until a later
     * call persists them.
     */
    private static void addEventToBuffer(LogLevel level, SdkLogEntry sdkLogEntry) {
        LogFileStore logStore = new LogFileStore();
        List<SdkLogEntry> events = level.getListeners();
        synchronized (events) {
            events.add(sdkLogEntry);
        }

        if (events.size() >= level.getPriority()) {
            // Persist buffer to disk
            if (Looper.myLooper() != Looper.getMainLooper()) {
                logStore.persist(level);
            }
        }
    }

    /**
     * Assembles a TripSummary from the trip and its stored events, trail, insight, speed-limit
     * data and detector list, then trims the uploadable parts to a 196608-byte budget in priority
     * order: events first, the trail from what remains, and speed-limit data only if it still
     * fits.
     */
    public static TripSummary buildTripSummary(Trip trip, DataStore dataStore) {
        TripSummary tripSummary = new TripSummary();
        tripSummary.timestamp = trip.timestamp;
        tripSummary.trip = trip;
        tripSummary.tripSummaryVersion = trip.version;

        // Events are read up to the later of timestampEnd and tripEndDecisionTimestamp, so events
        // stored between the trip's end and the end decision are fetched; the filter below keeps
        // only NearAccident ones among those.
        tripSummary.events = dataStore.getEvents(
                trip.timestamp,
                Math.max(trip.timestampEnd, trip.tripEndDecisionTimestamp),
                -1, false);
        // The trail window stops at timestampEnd, not at the decision timestamp.
        tripSummary.tripTrail = getTripTrail(dataStore, trip.timestamp, trip.timestampEnd);
        // Insight and speed-limit rows are keyed by the trip's start: the query uses
        // trip.timestamp as both bounds and takes at most one row, leaving the field null when
        // none exists.
        List<TripInsight> tripInsightList =
                dataStore.getTripInsights(trip.timestamp, trip.timestamp, 1);
        tripSummary.tripInsight = tripInsightList.isEmpty() ? null : tripInsightList.get(0);
        List<SpeedLimitDataPoint> speedLimitDataPoints =
                dataStore.getSpeedLimitDataPoints(trip.timestamp, trip.timestamp, 1);
        tripSummary.speedLimitData =
                speedLimitDataPoints.isEmpty() ? null : speedLimitDataPoints.get(0).speedLimitData;
        ArrayList<DetectorInfo> detectorInfoArrayList =
                dataStore.queryList(DetectorInfo.class, trip.timestamp, trip.timestampEnd, -1);
        // The HashSet drops duplicates as DetectorInfo defines equality, and the prod and non-prod
        // lists follow the set's iteration order rather than the query order.
        Set<DetectorInfo> detectorInfoSet = new HashSet<>(detectorInfoArrayList);
        ArrayList<DetectorInfo> prodDetectorInfo = new ArrayList<>();
        ArrayList<DetectorInfo> nonProdDetectorInfo = new ArrayList<>();

        for (DetectorInfo detector : detectorInfoSet) {
            if (detector.isProd) {
                prodDetectorInfo.add(detector);
            } else {
                nonProdDetectorInfo.add(detector);
            }
        }
        tripSummary.prodDetectors = prodDetectorInfo;
        tripSummary.nonProdDetectors = nonProdDetectorInfo;

        int eventsBytes = 0;
        // A null event list stays null; otherwise it is rebuilt in list order from the events that
        // pass the filter and fit the budget.
        if (tripSummary.events != null) {
            List<Event> filteredEventList = new ArrayList<>();

            for (int i = 0; i < tripSummary.events.size(); ++i) {
                Event event = tripSummary.events.get(i);
                // The index i counts every fetched event, so an event past getMaxNumEventsToUpload
                // is kept only if it is an Accident, and one starting after timestampEnd only if
                // it is a NearAccident. With a limit of 20, the event at index 25 survives only
                // when it is an Accident.
                if ((i < tripSummary.getMaxNumEventsToUpload() || event.eventType == DrivingEventType.Accident) &&
                        (event.timestamp <= trip.timestampEnd || event.eventType == DrivingEventType.NearAccident)) {
                    // Accidents are measured with their own upload size.
                    int eventBytesSize =
                            (event.eventType == DrivingEventType.Accident) ? event.uploadSizeBytesForAccident() : event.uploadSizeBytes();
                    // The loop ends at the first event that would exceed the budget, so later,
                    // smaller events are dropped too; with 190000 bytes used, an event of 8000
                    // makes 198000 and stops the loop.
                    if (eventsBytes + eventBytesSize > 196608) {
                        break;
                    }
                    filteredEventList.add(event);
                    eventsBytes += eventBytesSize;
                }
            }
            tripSummary.events = filteredEventList;
        }
        int tripTrailBytes = 0;
        if (tripSummary.tripTrail != null && !tripSummary.tripTrail.isEmpty()) {
            List<TripTrail> filteredTripTrailList = new ArrayList<>();
            // Slots for trail points are the remaining budget divided by the first point's size,
            // which treats every point as the same size; 96608 bytes left at 50 bytes per point
            // allow 2000 points.
            int maxTripTrails = ((196608 - eventsBytes) /
                    tripSummary.tripTrail.get(0).uploadSizeBytes());

            // With no room left no point is copied, and the trail becomes an empty list.
            if (maxTripTrails > 0) {
                if (maxTripTrails >= tripSummary.getMaxNumTripTrailsToUpload()) {
                    maxTripTrails = tripSummary.getMaxNumTripTrailsToUpload();
                }

                // Excess points are thinned evenly: rate is size / (removeCount + 1), and each
                // index i with (i + 1) % rate == 0 is skipped until removeCount are gone. For 10
                // points and room for 7, removeCount is 3 and rate is 2, so indices 1, 3 and 5 go
                // and 0, 2, 4, 6, 7, 8, 9 remain.
                int removeCount = tripSummary.tripTrail.size() - maxTripTrails;
                int rate = 0;
                if (removeCount > 0) {
                    rate = tripSummary.tripTrail.size() / (removeCount + 1);
                }

                int droppedTotal = 0;
                for (int i = 0; i < tripSummary.tripTrail.size(); ++i) {
                    TripTrail tripTrail = tripSummary.tripTrail.get(i);

                    // The first and last points are never dropped; for 10 points and room for 2,
                    // removeCount is 8 and rate is 1, so indices 1 to 8 go and only the two ends
                    // survive.
                    if (i != 0 &&
                            i != tripSummary.tripTrail.size() - 1 &&
                            droppedTotal < removeCount &&
                            rate != 0 &&
                            ((i + 1) % rate) == 0) {
                        ++droppedTotal;
                        continue;
                    }
                    // Only kept points count toward tripTrailBytes, which limits the speed-limit
                    // data below.
                    tripTrailBytes += tripTrail.uploadSizeBytes();
                    filteredTripTrailList.add(tripTrail);
                }
            }
            tripSummary.tripTrail = filteredTripTrailList;
        }
        if (tripSummary.speedLimitData != null) {
            // Speed-limit data survives only if its length is strictly below what events and trail
            // left, so with 196000 bytes used and 608 remaining, data of 608 bytes is dropped.
            if (tripSummary.speedLimitData.length >= (196608 -
                    (eventsBytes + tripTrailBytes))) {
                tripSummary.speedLimitData = null;
            }
        }

        return tripSummary;
    }

    /**
     * Failures produce a user-facing warning with the result's message; successes log nothing.
     */
    public static void logPublicApiResult(Result result) {
        if (!result.isSuccess()) {
            Logger.logWarning("PublicAPIUtility", "maybeLogResultForUser",
                    result.getMessage());
        }
    }


    /**
     * Maps by ordinal: 0, 1 and 2 become Period1, Period2 and Period3; a null period or any later
     * ordinal gives null.
     */
    public static GallevoPeriod mapInsurancePeriod(ReportingPeriod period) {
        if (period != null) {
            switch (period.ordinal()) {
                case 0:
                    return GallevoPeriod.Period1;
                case 1:
                    return GallevoPeriod.Period2;
                case 2:
                    return GallevoPeriod.Period3;
            }
        }

        return null;
    }

    /**
     * The first call stores the application context so getSavedUserId can work, then posts action
     * on handler after delayMillis; arg1 holds the hash of the saved driver id, or 0 when there is
     * none, recording which user was current when the message was posted.
     */
    public static void postDelayedWithHash(Context context, Runnable action,
                                           long delayMillis, Handler handler) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        String userId = getSavedUserId();
        Message message = Message.obtain(handler, action);
        message.arg1 = userId == null ? 0 : userId.hashCode();
        handler.sendMessageDelayed(message, delayMillis);
    }

    /**
     * Reads all the bytes from an input stream.
     *
     * @param stream the input stream to read from
     * @return a byte array containing all the bytes from the stream
     * @throws IOException if an I/O error occurs reading from the stream
     */
    public static byte[] readAllBytes(InputStream stream) throws IOException {
        final int bufferSize = 1024;
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[bufferSize];
            while (true) {
                // Reads up to 1024 bytes per call until read returns -1; a read of zero bytes
                // writes nothing and the loop continues.
                int n = stream.read(buf, 0, buf.length);
                if (n == -1)
                    break;
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            out.close();
        }
    }

    public static void fillDriveReport(TripSummary tripSummary, DriveInfo driveInfo) {
        Trip trip = tripSummary.trip;
        // The drive id is the start timestamp in decimal, so a start of 123456 gives "123456", the
        // same key the insight and speed-limit rows use.
        driveInfo.driveId = Long.valueOf(trip.timestamp).toString();
        driveInfo.startTimeMillis = trip.timestamp;
        driveInfo.endTimeMillis = trip.timestampEnd;
        // tripEndReason must be non-null here; only the exact text MaxTripTime adds the duration
        // warning.
        if (trip.tripEndReason.equals("MaxTripTime")) {
            driveInfo.warnings.add(DriveInfo.Warning.UnexpectedTripDuration);
        }
        driveInfo.trackingId = emptyToNull(trip.trackingId);
        driveInfo.sessionId = emptyToNull(trip.sessionId);

        // A trip marked invalid stays INVALID, and every field inside the later driveType check is
        // then left unfilled.
        GallevoDriveType driveType = GallevoDriveType.INVALID;
        if (trip.isValid) {
            TripMode tripType = trip.tripTypeV2;
            // Bicycle, Transit and HighSpeedVehicle count as non-driving; every other valid mode,
            // Driver and Passenger included, counts as a drive.
            if (tripType == TripMode.Bicycle || tripType == TripMode.Transit
                    || tripType == TripMode.HighSpeedVehicle) {
                driveType = GallevoDriveType.NON_DRIVING;
            } else {
                driveType = GallevoDriveType.DRIVE;
            }
        }
        driveInfo.driveType = driveType;
        // userMode is set only for Driver or Passenger trips and is null for every other mode.
        driveInfo.userMode = trip.tripTypeV2 == TripMode.Driver ? GallevoUserMode.DRIVER :
                (trip.tripTypeV2 == TripMode.Passenger ? GallevoUserMode.PASSENGER : null);
        MountType mountPosition = trip.phonePosition;
        // Only Mount maps to MOUNT; Unknown and any other MountType both map to UNKNOWN.
        driveInfo.phonePosition = mountPosition == MountType.Unknown ? PhonePosition.UNKNOWN :
                (mountPosition == MountType.Mount ? PhonePosition.MOUNT : PhonePosition.UNKNOWN);
        driveInfo.insurancePeriod = SdkUtilities.mapInsurancePeriod(trip.insurancePeriod);

        if (driveInfo.driveType != GallevoDriveType.INVALID) {
            driveInfo.distanceMeters = trip.distance;
            driveInfo.averageSpeed = trip.averageSpeed;
            driveInfo.maxSpeed = trip.maxSpeed;

            // Waypoints are the trip trail plus the start and end of every prod event, sorted
            List<TripTrail> tripTrail = tripSummary.tripTrail;
            List<Event> events = tripSummary.events;
            List<LocationPointWithTimestamp> waypoints = new ArrayList<>();
            // Each trail point gives one waypoint at its own timestamp.
            for (TripTrail trail : tripTrail) {
                waypoints.add(new LocationPointWithTimestamp(
                        new GeoLocation(trail.latitude, trail.longitude), trail.timestamp));
            }
            for (Event event : events) {
                // Non-prod events add no waypoints; a prod event adds two, at its start and end
                // coordinates and times.
                if (!event.prod) {
                    continue;
                }
                waypoints.add(new LocationPointWithTimestamp(
                        new GeoLocation(event.latitudeStart, event.longitudeStart), event.timestamp));
                waypoints.add(new LocationPointWithTimestamp(
                        new GeoLocation(event.latitudeEnd, event.longitudeEnd), event.timestampEnd));
            }
            // Trail and event waypoints are merged into one list ordered by WaypointComparator.
            Collections.sort(waypoints, new WaypointComparator());
            driveInfo.waypoints = waypoints;

            for (Event event : tripSummary.events) {
                // Only prod events become public events, and intermediate accidents are skipped.
                if (event.prod && !CollisionEventHandler.isIntermediateAccident(event)) {
                    GallevoEventType eventType = EventTypeConverter.toGallevoEventType(event.eventType);
                    GallevoEvent gallevoEvent;
                    // Event types without a public equivalent yield null and are left out of
                    // driveInfo.events.
                    if (eventType == null) {
                        gallevoEvent = null;
                    } else {
                        gallevoEvent = new GallevoEvent();
                        gallevoEvent.type = eventType;
                        gallevoEvent.startTimeMillis = event.timestamp;
                        gallevoEvent.endTimeMillis = event.timestampEnd;
                        gallevoEvent.startLocation = new GeoLocation(event.latitudeStart, event.longitudeStart);
                        gallevoEvent.endLocation = new GeoLocation(event.latitudeEnd, event.longitudeEnd);

                        // Severity is only known for the first two event types
                        int eventOrdinal = event.eventType.ordinal();
                        GallevoEventSeverity severity;
                        // Ordinal 1 takes its severity from the stored availability level: level
                        // ordinals 0, 1 and 2 give NOT_AVAILABLE, LOW and HIGH; any other level is
                        // reported as an error and treated as NOT_AVAILABLE.
                        if (eventOrdinal == 1) {
                            AvailabilityLevel level = AvailabilityLevel.fromValue(event.severity);
                            int levelOrdinal = level.ordinal();
                            if (levelOrdinal == 0) {
                                severity = GallevoEventSeverity.NOT_AVAILABLE;
                            } else if (levelOrdinal == 1) {
                                severity = GallevoEventSeverity.LOW;
                            } else if (levelOrdinal == 2) {
                                severity = GallevoEventSeverity.HIGH;
                            } else {
                                ErrorReporter.report(new IllegalStateException(
                                        MessageBuilder.newStringBuilder("Unknown severity: ").append(level.name())
                                                .toString()));
                                severity = GallevoEventSeverity.NOT_AVAILABLE;
                            }
                        } else if (eventOrdinal == 2) {
                            // Ordinal 2 rates by the absolute magnitude_mps2 in event.data: above
                            // 4.4 is HIGH, so -5.0 gives HIGH while exactly 4.4 gives LOW; a
                            // missing key gives NOT_AVAILABLE, and bad JSON is logged, reported
                            // and treated as NOT_AVAILABLE.
                            try {
                                JSONObject eventData = new JSONObject(event.data);
                                severity = eventData.has("magnitude_mps2")
                                        ? (Math.abs(eventData.getDouble("magnitude_mps2")) > 4.4
                                        ? GallevoEventSeverity.HIGH : GallevoEventSeverity.LOW)
                                        : GallevoEventSeverity.NOT_AVAILABLE;
                            } catch (JSONException e) {
                                Logger.log("PublicAPIUtility", "getSeverity", "Error parsing event.data %s",
                                        e.toString());
                                ErrorReporter.report(e);
                                severity = GallevoEventSeverity.NOT_AVAILABLE;
                            }
                        } else {
                            severity = GallevoEventSeverity.NOT_AVAILABLE;
                        }
                        gallevoEvent.severity = severity;

                        // Missing speed fields become -1.0; a speed_limit_mph of 60 becomes 60 ×
                        // 0.4469444444444444 ≈ 26.82. If event.data does not parse, speedingInfo
                        // stays unset; a field that fails to read leaves it and the fields after
                        // it unset.
                        if (eventType == GallevoEventType.SPEEDING) {
                            try {
                                JSONObject eventData = new JSONObject(event.data);
                                gallevoEvent.speedingInfo = gallevoEvent.new SpeedingInfo();
                                // Speeds are reported in mph and converted to meters per second
                                gallevoEvent.speedingInfo.speedLimit = eventData.has("speed_limit_mph")
                                        ? eventData.getDouble("speed_limit_mph") * 0.4469444444444444 : -1.0;
                                gallevoEvent.speedingInfo.maxSpeed = eventData.has("max_user_speed_mph")
                                        ? eventData.getDouble("max_user_speed_mph") * 0.4469444444444444 : -1.0;
                                gallevoEvent.speedingInfo.userSpeed = eventData.has("user_speed_mph")
                                        ? eventData.getDouble("user_speed_mph") * 0.4469444444444444 : -1.0;
                            } catch (JSONException e) {
                                Logger.log("PublicAPIUtility", "getGallevoEvent",
                                        "Error parsing speeding event.data %s", e.toString());
                                ErrorReporter.report(e);
                            }
                        } else if (eventType == GallevoEventType.HARD_TURN) {
                            try {
                                // The turn-type string from event.data goes through the native
                                // library to a TurnDirection, whose ordinal 0 means LEFT and 1
                                // means RIGHT; any other value leaves turnDirection unset, and
                                // unparseable data is logged and reported.
                                int turnType = SdkUtils.TurnDirection.fromValue(
                                        cdetectorlibJNI.CHardTurnEvent_turnTypeFromString(new JSONObject(event.data)
                                                .get(cdetectorlibJNI.CHardTurnEvent_turnTypeKey()).toString()))
                                        .ordinal();
                                if (turnType == 0) {
                                    gallevoEvent.turnDirection = GallevoTurnDirection.LEFT;
                                } else if (turnType == 1) {
                                    gallevoEvent.turnDirection = GallevoTurnDirection.RIGHT;
                                }
                            } catch (JSONException e) {
                                Logger.log("PublicAPIUtility", "getGallevoEvent",
                                        "Error parsing hard turn event.data %s", e.toString());
                                ErrorReporter.report(e);
                            }
                        }
                    }
                    if (gallevoEvent != null) {
                        driveInfo.events.add(gallevoEvent);
                    }
                }
            }

            TripInsight tripInsight = tripSummary.tripInsight;
            // Star ratings are filled only when a stored insight exists; otherwise eventRatings
            // keeps its defaults.
            if (tripInsight != null) {
                driveInfo.eventRatings.aggressiveAcceleration =
                        EventUtils.toPublicStarRating(tripInsight.rapidAccelerationRating);
                driveInfo.eventRatings.hardBrake =
                        EventUtils.toPublicStarRating(tripInsight.hardBrakeRating);
                driveInfo.eventRatings.hardTurn =
                        EventUtils.toPublicStarRating(tripInsight.hardTurnRating);
                driveInfo.eventRatings.speeding =
                        EventUtils.toPublicStarRating(tripInsight.overSpeedingRating);
                driveInfo.eventRatings.phoneHandling =
                        EventUtils.toPublicStarRating(tripInsight.phoneUseRating);
            }

            // The score scales gallevoScore by 100 and rounds, so 0.876 becomes 88; a missing
            // insight or a negative score gives -1.
            driveInfo.score.value =
                    (tripInsight != null && tripInsight.gallevoScore >= 0) ?
                            (int) Math.round(tripInsight.gallevoScore * 100) : -1;
        }
    }

    /**
     * Sets the same identification headers as addAuthHeaders on an HttpURLConnection, then applies
     * extraHeaders last; since setRequestProperty replaces an existing value, an extra header
     * named like a standard one, such as Authorization, overrides it.
     */
    static void setAuthHeaders(Context context, HttpURLConnection connection, String sdkKey,
                               okhttp3.Headers extraHeaders) {
        connection.setRequestProperty("Authorization", "SDKKEY " + sdkKey);
        connection.setRequestProperty("X-Build-Number", "android-6.1.2");
        // Device type joins Build.MANUFACTURER and Build.MODEL with a hyphen.
        connection.setRequestProperty("X-Device-Type", Build.MANUFACTURER + "-" + Build.MODEL);
        connection.setRequestProperty("X-Device-Os-Version", Integer.toString(Build.VERSION.SDK_INT));
        connection.setRequestProperty("X-Country-Code", getCountryCode(context));
        connection.setRequestProperty("X-App-Bundle-Id", context.getPackageName());
        connection.setRequestProperty("X-App-Version", getAppVersion(context, context.getPackageName()));
        if (extraHeaders != null) {
            for (int i = 0; i < extraHeaders.size(); i++) {
                connection.setRequestProperty(extraHeaders.name(i), extraHeaders.value(i));
            }
        }
    }

    /**
     * Produces one speed-limit query sample for each consecutive pair of trail points flagged
     * isSpeedLimitPoint, taking speed and position from the filtered high-frequency sample midway
     * between the pair and the course from the pair's own coordinates. Pairs whose timestamps are
     * not found among the filtered samples are counted, logged and reported instead of returned.
     */
    public static List<LocationSample> computeSpeedLimitPoints(
            DataStore dataStore, long startTime, long endTime, List<TripTrail> tripTrail) {
        List<TripTrail> speedLimitBoundingBoxes = new ArrayList<TripTrail>();
        for (TripTrail trail : tripTrail) {
            if (trail.isSpeedLimitPoint) {
                speedLimitBoundingBoxes.add(trail);
            }
        }

        // With no high-frequency points estimatedSpeeds is empty, so every flagged pair misses in
        // the search below and counts as a mismatch.
        List<HighFreqGps> dataPoints = dataStore.getHighFreqGps(startTime, endTime, -1, 65);
        List<HighFreqGps> estimatedSpeeds;

        if (dataPoints.isEmpty()) {
            Logger.log("GPSUtility", "getHighFreqGPSWithEstimatedSpeed",
                    "No GPS points for estimated speed calculation");
            estimatedSpeeds = Collections.emptyList();
        } else {
            // VesselFilter for estimation of speed and smoothing of gps points
            List<GpsReading> vesselFilterReadings = new ArrayList<>();
            // The filter hands its results to the callback, which appends each GpsReading to
            // vesselFilterReadings; the list read below is therefore filled as a side effect of
            // addPoint and prime.
            ListAddingCallback callback = new ListAddingCallback(vesselFilterReadings);
            GpsSampleFilter gpsSampleFilter = new GpsSampleFilter(callback);

            HighFreqGps lastHighFreqGps = dataPoints.get(dataPoints.size() - 1);
            for (HighFreqGps e : dataPoints) {
                gpsSampleFilter.addPoint(e);
            }
            // prime is called once, after every point has been added, with the last input sample.
            gpsSampleFilter.prime(lastHighFreqGps);

            estimatedSpeeds = new ArrayList<>();
            for (int i = 0; i < vesselFilterReadings.size(); i++) {
                GpsReading gpsReading = vesselFilterReadings.get(i);

                // Each reading is rebuilt as a GPS carrying the filter's estimated speed and
                // smoothed coordinates, then wrapped as a HighFreqGps.
                GPS.Builder gpsBuilder = new GPS.Builder(gpsReading.gps);
                gpsBuilder.estimatedSpeed = gpsReading.estimatedSpeed;
                gpsBuilder.smoothedLatitude = gpsReading.smoothedLatitude;
                gpsBuilder.smoothedLongitude = gpsReading.smoothedLongitude;
                GPS gps = gpsBuilder.build();

                HighFreqGps estimatedPoint = new HighFreqGps.Builder(gps).build();
                estimatedSpeeds.add(estimatedPoint);
            }
        }

        // The timestamps form a parallel list so a binary search can locate flagged points;
        // Collections.binarySearch needs it sorted ascending and finds only exact matches.
        List<Long> estimatedHighFreqGpsTimestamps = new ArrayList<>();
        for (int i = 0; i < estimatedSpeeds.size(); i++) {
            estimatedHighFreqGpsTimestamps.add(estimatedSpeeds.get(i).timestamp);
        }

        List<LocationSample> locationSamples = new ArrayList<>();


        int mismatchTimestampCount = 0;
        for (int i = 1; i < speedLimitBoundingBoxes.size(); i++) {
            TripTrail topLeftPrev = speedLimitBoundingBoxes.get(i - 1);
            TripTrail bottomRightPrev = speedLimitBoundingBoxes.get(i);

            long timestampPrev = topLeftPrev.timestamp;
            long timestampCur = bottomRightPrev.timestamp;

            // A negative result means the timestamp is absent; a miss on either end skips the pair
            // and adds one to the mismatch count.
            int m = Collections.binarySearch(estimatedHighFreqGpsTimestamps, timestampPrev);
            int n = Collections.binarySearch(estimatedHighFreqGpsTimestamps, timestampCur);
            if (m <= -1 || n <= -1) {
                mismatchTimestampCount += 1;
                continue;
            }

            // mid indexes the sample halfway between the pair, so m = 10 and n = 15 give 12 by
            // integer division.
            int mid = (m + n) / 2;
            if (mid >= estimatedSpeeds.size()) {
                continue;
            }

            HighFreqGps midHighFreqGps = estimatedSpeeds.get(mid);
            LocationSample locationSample = new LocationSample();
            locationSample.speedLimitBeginTimestamp = topLeftPrev.timestamp;
            locationSample.rawSpeed = midHighFreqGps.estimatedSpeed;
            locationSample.latitude = midHighFreqGps.smoothedLatitude;
            locationSample.longitude = midHighFreqGps.smoothedLongitude;

            // Initial bearing from the previous point to the current one, in degrees [0, 360)
            double lat1 = Math.toRadians(topLeftPrev.latitude);
            double lat2 = Math.toRadians(bottomRightPrev.latitude);
            double dLon = Math.toRadians(bottomRightPrev.longitude - topLeftPrev.longitude);
            double y = Math.sin(dLon) * Math.cos(lat2);
            double x = Math.sin(lat2) * Math.cos(lat1) - Math.cos(dLon) * (Math.cos(lat2) * Math.sin(lat1));
            // A pair heading due east gives atan2 of 90 degrees and a course of 90; one heading
            // due west gives -90, which adding 360 turns into 270 before the int cast truncates.
            locationSample.course = (int) ((Math.toDegrees(Math.atan2(y, x)) + 360.0) % 360.0);
            locationSamples.add(locationSample);
        }
        // One log line and one report cover every mismatch in the call, carrying the count rather
        // than the timestamps.
        if (mismatchTimestampCount > 0) {
            String errorMessage = "Speed limit marked pts in Trip Trail don't match GPS timestamp: " + mismatchTimestampCount;
            Logger.log("SpeedLimitQueryPointGenerator", "computeSpeedLimitQueryPoints", errorMessage);
            ErrorReporter.report(errorMessage);
        }

        return locationSamples;
    }

    /**
     * Seeds the smoothed coordinates and estimated speed from the raw fix, so readers of the
     * smoothed fields get the raw values for a location taken straight from the platform.
     */
    public static GPS toSmoothedGps(Location location) {
        GPS src = toGps(location);
        GPS.Builder builder = new GPS.Builder(src);
        builder.smoothedLatitude = src.latitude;
        builder.smoothedLongitude = src.longitude;
        builder.estimatedSpeed = src.rawSpeed;
        return builder.build();
    }

    /**
     * Same headers as setAuthHeaders, but on an OkHttp request builder; addHeader appends rather
     * than replaces, and this variant takes no extra headers.
     */
    static void addAuthHeaders(Context context, okhttp3.Request.Builder requestBuilder, String sdkKey) {
        requestBuilder.addHeader("Authorization", "SDKKEY " + sdkKey);
        requestBuilder.addHeader("X-Build-Number", "android-6.1.2");
        requestBuilder.addHeader("X-Device-Type", Build.MANUFACTURER + "-" + Build.MODEL);
        requestBuilder.addHeader("X-Device-Os-Version", Integer.toString(Build.VERSION.SDK_INT));
        requestBuilder.addHeader("X-Country-Code", getCountryCode(context));
        requestBuilder.addHeader("X-App-Bundle-Id", context.getPackageName());
        requestBuilder.addHeader("X-App-Version", getAppVersion(context, context.getPackageName()));
    }

    /**
     * append chooses between appending to and overwriting output; failures in write or flush
     * propagate, while a failure in close is ignored.
     */
    public static void writeBytes(File output, byte[] data, boolean append) throws IOException {
        FileOutputStream out = new FileOutputStream(output, append);
        try {
            out.write(data);
            out.flush();
        } finally {
            try {
                out.close();
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * Chooses one of three paths by the proxy URL in the manifest: none calls the authenticate
     * endpoint directly with the ids in the query string; an empty string returns a synthetic 404
     * without any request; any other value runs the token exchange below. isFirstAttempt limits
     * that exchange to one retry.
     */
    private static HttpResponse fetchAuthResponse(Context context, String sdkKey, String driverId,
                                                  String installationId, GallevoDriverAttributes.AttributePriority attributePriority,
                                                  GallevoRegion region, boolean isFirstAttempt) {
        String proxyUrl = ManifestChecker.getSdkAuthProxyUrl(context);
        if (proxyUrl == null) {
            // driverId, installationId and the priority text are inserted into the query as they
            // are, with no URL encoding.
            String url = String.format("/v6/authenticate_sdk?user_id=%s&installation_id=%s&service_level=%s",
                    driverId, installationId, attributePriority.toString());
            Logger.log("SDKApiClient", "getHttpResponse",
                    "Network call to url %s with region %s", url, region);
            return HttpHelper.getWithRegion("auth", context, url, sdkKey, region);
        } else if (!proxyUrl.isEmpty()) {
            HttpResponse httpResponse = null;
            String msgToSign = null;
            // msgToSign is 12 characters drawn by SecureRandom from 62 letters and digits,
            // followed by the current time from Clock.now; it is both the token sent to the proxy
            // and the password for decrypting its reply.
            String charSetToGenerateRandomString = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
            SecureRandom secureRandom = new SecureRandom();
            StringBuilder randomString = new StringBuilder();
            for (int i = 0; i < 12; ++i) {
                int index = secureRandom.nextInt(charSetToGenerateRandomString.length());
                randomString.append(charSetToGenerateRandomString.charAt(index));
            }

            randomString.append(String.valueOf(Clock.now()));

            msgToSign = randomString.toString();
            GallevoSharedPreferences preferences =
                    GallevoSharedPreferences.getInstance(context);
            // The public key is cached in preferences and fetched from the proxy only when none is
            // cached; a failed fetch or unparseable body leaves it null, which ends in the 404
            // below.
            String publicKey = preferences.getPublicKeyForEncryption();
            if (publicKey == null) {
                String publicKeyApi = MessageBuilder.concat(proxyUrl, "/v6/key_management/public_key");
                HttpResponse keyHttpResponse =
                        HttpHelper.getWithRegion("auth", context, publicKeyApi, sdkKey, region);
                if (keyHttpResponse.statusCode == HttpURLConnection.HTTP_OK &&
                        keyHttpResponse.body != null) {
                    try {
                        JSONObject jsonData =
                                new JSONObject(new String(keyHttpResponse.body));

                        publicKey = jsonData.getString("public_key");
                        preferences.setPublicKeyForEncryption(publicKey);
                    } catch (JSONException ex) {
                        Logger.log("SDKApiClient", "getPublicKey", "Error parsing publicKey" +
                                " response");
                    }
                }
            }

            String encrypted = null;
            if (msgToSign != null && publicKey != null) {
                try {
                    byte[] bytes = msgToSign.getBytes();
                    // The key is expected as Base64 of an X.509-encoded RSA public key; any
                    // failure while decoding or encrypting is logged and leaves encrypted null.
                    byte[] decodePublicKey = Base64.decode(publicKey, Base64.DEFAULT);
                    java.security.spec.X509EncodedKeySpec keySpec =
                            new java.security.spec.X509EncodedKeySpec(decodePublicKey);
                    java.security.KeyFactory keyFactory =
                            java.security.KeyFactory.getInstance("RSA");
                    java.security.PublicKey k = keyFactory.generatePublic(keySpec);

                    // Cipher.getInstance("RSA") uses the provider's default mode and padding for
                    // RSA.
                    Cipher cipher = Cipher.getInstance("RSA");
                    cipher.init(Cipher.ENCRYPT_MODE, k);
                    byte[] encrypted_bytes = cipher.doFinal(bytes);
                    // URL_SAFE uses - and _ instead of + and /, and NO_WRAP omits line breaks, so
                    // the token can sit in the query string.
                    encrypted = Base64.encodeToString(encrypted_bytes, Base64.URL_SAFE | Base64.NO_WRAP);
                } catch (Exception exception) {
                    Logger.log("SDKApiClient", "getToken",
                            MessageBuilder.newStringBuilder("Exception in generation sdk_auth token: ")
                                    .append(exception.getMessage())
                                    .toString());
                    encrypted = null;
                }
            }
            // No token means no network call; callers see a 404 with no body.
            if (encrypted == null) {
                Logger.log("SDKApiClient", "getHttpResponse", "Token for SdkAuth is " +
                        "null - HTTP_NOT_FOUND");
                return new HttpResponse(HttpURLConnection.HTTP_NOT_FOUND, null, null);
            }
            String tokenizedProxyUrlSuffix = "/v6/authenticate_sdk?token=%s";
            String tokenizedProxyUrl = proxyUrl + tokenizedProxyUrlSuffix;

            String url = String.format(tokenizedProxyUrl, encrypted);
            Logger.log("SDKApiClient", "getHttpResponse", "Network call to url %s", url);
            // The request goes to the full proxy URL plus the token path, while the direct branch
            // passes only a path.
            httpResponse = HttpHelper.getWithRegion("auth", context, url, sdkKey, region);
            if (HttpURLConnection.HTTP_OK == httpResponse.statusCode &&
                    httpResponse.body != null) {
                // The response is encrypted with the random string as password
                JNCryptor cryptor = new AES256JNCryptor(1000);
                try {
                    // The plaintext replaces the body on the same response object, so callers
                    // receive decrypted bytes.
                    byte[] plaintext = cryptor.decryptData(httpResponse.body, msgToSign.toCharArray());
                    httpResponse.body = plaintext;
                } catch (CryptorException e) {
                    Logger.log("SDKApiClient", "getHttpResponse",
                            MessageBuilder.newStringBuilder("Exception decrypting sdk auth response: ").append(e.getMessage()).toString());
                    // On the first attempt a decryption failure restarts the whole exchange once
                    // with isFirstAttempt false, so a fresh key and token are used; a failure on
                    // that second attempt returns 404.
                    if (isFirstAttempt) {
                        Logger.log("SDKApiClient", "getHttpResponse", "Retrying sdk authentication");
                        // Clear the cached public key before retrying
                        GallevoSharedPreferences.getInstance(context).setPublicKeyForEncryption(null);
                        httpResponse = fetchAuthResponse(context, sdkKey, driverId, installationId, attributePriority, region, false);
                    } else {
                        Logger.log("SDKApiClient", "getHttpResponse", "Decryption failed - HTTP_NOT_FOUND");
                        httpResponse = new HttpResponse(HttpURLConnection.HTTP_NOT_FOUND, null, null);
                    }
                }
            } else if (HttpURLConnection.HTTP_UNAUTHORIZED == httpResponse.statusCode && isFirstAttempt) {
                // A 401 on the first attempt likewise retries once; on the retry a 401 or any
                // other non-200 status is returned unchanged.
                Logger.log("SDKApiClient", "getHttpResponse", "SdkConfig auth unauthorized. Retrying");
                // Clear the cached public key before retrying
                GallevoSharedPreferences.getInstance(context).setPublicKeyForEncryption(null);
                httpResponse = fetchAuthResponse(context, sdkKey, driverId, installationId, attributePriority, region, false);

            }
            return httpResponse;
        } else {
            Logger.log("SDKApiClient", "getHttpResponse", "SdkAuth proxy url is " +
                    "empty in AndroidManifest - HTTP_NOT_FOUND");
            return new HttpResponse(HttpURLConnection.HTTP_NOT_FOUND, null, null);
        }
    }

    /**
     * try-with-resources closes the BufferedWriter after the explicit flush, and closing it also
     * closes w, so the caller cannot write to w afterwards.
     */
    public static void writeWithWriter(java.io.Writer w, StreamWritable streamWritable) throws IOException {
        try (java.io.BufferedWriter bufferedWriter =
                     new java.io.BufferedWriter(w)) {
            streamWritable.writeTo(bufferedWriter);
            bufferedWriter.flush();
        }
    }

    public static void deleteFilesWithPrefix(File dir, String prefix) {
        // An empty prefix is rejected because every name starts with the empty string, which would
        // delete every file in dir.
        if (prefix == null || prefix.equals("")) {
            return;
        }
        // Non-directories and missing paths are ignored; the isFile check below keeps
        // subdirectories from being entered or removed.
        if (!dir.isDirectory()) {
            return;
        }
        // Log files that match the prefix but could not be deleted
        File[] childFiles = dir.listFiles();
        for (File child : childFiles) {
            if (child.isFile() &&
                    child.getName().startsWith(prefix) &&
                    !child.delete()) {
                Logger.log("FileIOUtil", "deleteFileWithPrefix",
                        MessageBuilder.appendFileName(child,
                                MessageBuilder.newStringBuilder("Deletion failed for file: ")));
            }
        }
    }

    /**
     * Returns the later of the processor's last collision timestamp and the given one.
     */
    public static long getMaxTimestamp(TripProcessor tripProcessor, long timestamp) {
        return Math.max(tripProcessor.getLastCollisionTimestamp(), timestamp);
    }

    /**
     * Calculates the trip score and inserts it into the database.
     */
    public static void scoreTrip(Context context, Trip trip, DataStore dataStore) {
        // Return if TripInsight already exists.
        List<TripInsight> existingInsightList =
                dataStore.getTripInsights(trip.timestamp, trip.timestamp, 1);
        // Scoring runs at most once per trip: an insight already stored under the trip's start
        // timestamp ends the call, and the insert at the end creates that row.
        if (!existingInsightList.isEmpty()) {
            return;
        }

        final List<Event> events =
                dataStore.getEvents(trip.timestamp, trip.timestampEnd, -1, true);
        Context applicationContext = context.getApplicationContext();
        GallevoSharedPreferences preferences = GallevoSharedPreferences.getInstance(applicationContext);
        // Enabled detectors come from the stored SDK config; below they are filtered by event-type
        // ordinal against the public event types the user enabled.
        List<EnabledEventDetector> enabledEventDetectors = EventConfigUtil.listEnabledEvents(preferences.getSdkConfig());

        List<String> scoringEventDetectorIds = new ArrayList<>();
        // Iterate through list and choose prod: true.
        // Detector event types are matched by ordinal.
        for (EnabledEventDetector ed : enabledEventDetectors) {
            switch (ed.eventType.ordinal()) {
                case 1:
                    if (EventManager.getEnabledEventTypes(context).get(GallevoEventType.AGGRESSIVE_ACCELERATION)) {
                        // Only detectors marked prod are scored; a null isProd counts as false.
                        // The same rule holds in every case below.
                        if (Boolean.TRUE.equals(ed.isProd)) {
                            scoringEventDetectorIds.add(ed.eventDetectorId);
                        }
                    }
                    break;
                case 2:
                    if (EventManager.getEnabledEventTypes(context).get(GallevoEventType.HARD_BRAKE)) {
                        if (Boolean.TRUE.equals(ed.isProd)) {
                            scoringEventDetectorIds.add(ed.eventDetectorId);
                        }
                    }
                    break;
                case 18:
                    if (EventManager.getEnabledEventTypes(context).get(GallevoEventType.HARD_TURN)) {
                        // Hard-turn detectors also need both turn counts to be non-negative, so a
                        // numLeftTurns of -1 excludes them.
                        boolean isPublic =
                                trip.numLeftTurns >= 0 && trip.numRightTurns >= 0;
                        if (isPublic && Boolean.TRUE.equals(ed.isProd)) {
                            scoringEventDetectorIds.add(ed.eventDetectorId);
                        }
                    }
                    break;
                case 9:
                    if (EventManager.getEnabledEventTypes(context).get(GallevoEventType.SPEEDING)) {
                        if (Boolean.TRUE.equals(ed.isProd)) {
                            scoringEventDetectorIds.add(ed.eventDetectorId);
                        }
                    }
                    break;
                case 12:
                    if (EventManager.getEnabledEventTypes(context).get(GallevoEventType.COLLISION)) {
                        if (Boolean.TRUE.equals(ed.isProd)) {
                            scoringEventDetectorIds.add(ed.eventDetectorId);
                        }
                    }
                    break;
                case 7:
                    if (EventManager.getEnabledEventTypes(context).get(GallevoEventType.PHONE_HANDLING)) {
                        if (Boolean.TRUE.equals(ed.isProd)) {
                            scoringEventDetectorIds.add(ed.eventDetectorId);
                        }
                    }
                    break;
                case 17:
                    if (EventManager.getEnabledEventTypes(context).get(GallevoEventType.PHONE_SCREEN_INTERACTION)) {
                        if (Boolean.TRUE.equals(ed.isProd)) {
                            scoringEventDetectorIds.add(ed.eventDetectorId);
                        }
                    }
                    break;
                case 19:
                    if (EventManager.getEnabledEventTypes(context).get(GallevoEventType.STOP_SIGN_VIOLATION)) {
                        if (Boolean.TRUE.equals(ed.isProd)) {
                            scoringEventDetectorIds.add(ed.eventDetectorId);
                        }
                    }
                    break;
            }
        }

        CEventDataList eventDataList = new CEventDataList();
        // Each scoring detector gets a CEventData even when none of the trip's events belong to
        // it, so the scorer receives an empty list for that detector rather than no entry.
        for (String eventDetectorId : scoringEventDetectorIds) {
            // Get all CEvents of detector_id: eventDetectorId
            CEventData eventData = new CEventData();
            eventData.setDetectorId(eventDetectorId);
            CEventList eventList = new CEventList();
            for (Event event : events) {
                // Events match a detector by exact eventDetectorId.
                if (eventDetectorId.equals(event.eventDetectorId)) {
                    // Intermediate accidents are left out of the score.
                    if (!CollisionEventHandler.isIntermediateAccident(event)) {
                        EventAdapter eventAdapter =
                                new EventAdapter(event);
                        eventList.add(eventAdapter);
                    }
                }
            }
            eventData.setEvents(eventList);
            eventDataList.add(eventData);
            Logger.log("GallevoScorer", "calculateTripScore",
                    "Added " + eventData.getEvents().size() +
                            " events for detector_id: " + eventData.getDetectorId() + " to eventDataList.");
        }

        CTripInfo tripInfo = new CTripInfo();
        tripInfo.setCountryCode(trip.countryCode);
        tripInfo.setDistance(trip.distance);
        tripInfo.setNonIdleTimeMillisecond(trip.nonIdleTimeMillis);
        // Turn counts are cast to short, so values above 32767 wrap, with 40000 becoming -25536.
        tripInfo.setNumTotalLeftTurns((short) trip.numLeftTurns);
        tripInfo.setNumTotalRightTurns((short) trip.numRightTurns);

        CTripScorer.Config config = new CTripScorer.Config();
        // The native scorer receives the SDK logger and JLoggerSink as its logging configuration.
        config.setLoggerConfig(new CLoggerConfig(Logger.getLogger(), JLoggerSink.instance));
        CTripScorer scorer = new CTripScorer(config);

        CTripScore tripScores = scorer.computeScore(tripInfo, eventDataList);
        // Raw scores are kept as computed, while each rating goes through toPublicStarRating; the
        // insight is keyed by the trip's start timestamp.
        TripInsight tripInsight = new TripInsight(tripScores.getRapidAccelerationScore(),
                EventUtils.toPublicStarRating(tripScores.getRapidAccelerationRating()),
                tripScores.getHardBrakeScore(),
                EventUtils.toPublicStarRating(tripScores.getHardBrakeRating()),
                tripScores.getHardTurnScore(),
                EventUtils.toPublicStarRating(tripScores.getHardTurnRating()),
                tripScores.getPhoneUseScore(),
                EventUtils.toPublicStarRating(tripScores.getPhoneUseRating()),
                tripScores.getOverspeedingScore(),
                EventUtils.toPublicStarRating(tripScores.getOverspeedingRating()),
                tripScores.getGallevoScore(), trip.timestamp);

        Logger.log("GallevoScorer", "calculateTripScore",
                "Created %s", tripInsight.toString());
        dataStore.insertTripInsight(tripInsight);
        // The store is flushed right after the insert; a later call for this trip then finds the
        // insight and returns early.
        dataStore.flush(true);
    }

    /**
     * Sums haversine distances in meters between consecutive points of the padded trail from
     * getTripTrail; fewer than two points give 0, and three points 100 m and 150 m apart give 250.
     */
    public static double computeTripDistance(DataStore dataStore, Trip trip) {
        List<TripTrail> trail = getTripTrail(dataStore, trip.timestamp, trip.timestampEnd);
        double distance = 0;
        for (int i = 1; i < trail.size(); ++i) {
            distance += haversineDistance(trail.get(i - 1).latitude, trail.get(i - 1).longitude,
                    trail.get(i).latitude, trail.get(i).longitude);
        }
        return distance;
    }

    /**
     * Treats the trip as a collision when it holds a prod accident that is not a mock, or failing
     * that any high-confidence near-accident; a collision stores the current time as the debug
     * timestamp, and the trip is saved in either case.
     */
    public static void setDebugTimestampOnAccident(GallevoSharedPreferences gallevoPreference, DataStore dataStore, final Trip trip) {
        boolean isCollision = false;

        List<Event> accidentEvents = dataStore.getEventsOfType(trip.timestamp, trip.timestampEnd,
                DrivingEventType.Accident, -1);
        for (Event event : accidentEvents) {
            if (event.prod && !EventUtils.isMockCollision(event)) {
                isCollision = true;
                break;
            }
        }

        if (!isCollision) {
            List<Event> nearAccidentEvents = dataStore.getEventsOfType(trip.timestamp,
                    trip.timestampEnd, DrivingEventType.NearAccident, -1);
            for (Event event : nearAccidentEvents) {
                if (EventUtils.isHighConfidenceNearAccident(event)) {
                    isCollision = true;
                    break;
                }
            }
        }

        if (isCollision) {
            Long timestamp = Clock.now();
            Logger.log("TripUtil", "setDebugTimestampOnAccident", "Set debug timestamp on accident : %d", timestamp);
            gallevoPreference.setDebugTimestamp(timestamp);
        }
        dataStore.saveTrip(trip);
    }

    public static String getBaseUrl(GallevoRegion gallevoRegion) {
        // Setting: the system property "gallevo.sdk.server_url" points every region at another
        // server (the stand-in on this machine, since the real servers cannot be had).
        String serverUrl = System.getProperty("gallevo.sdk.server_url");
        // When set, the property wins for every region, including ones the switch below would
        // reject.
        if (serverUrl != null) {
            return serverUrl;
        }
        // Region ordinals 0 and 1 each select a fixed host; any other region throws
        // IllegalStateException.
        switch (gallevoRegion.ordinal()) {
            case 0:
                return "https://sdk-api.acme.example";
            case 1:
                return "https://sdk-api.eu.acme.example";
            default:
                throw new IllegalStateException("Unexpected value: " + gallevoRegion);
        }
    }

    /**
     * Runs fetchAuthResponse as a first attempt and maps its status to AuthStatus: 200 keeps the
     * body as the response bytes, 400 is parsed for a provisioning error, 401 and 403 mean an
     * invalid SDK key, and anything else reads as the network being unavailable.
     */
    public static AuthenticateResponse authenticate(Context context,
                                                    com.gallevo.sdk.GallevoConfiguration config,
                                                    String installationId) {
        HttpResponse gallevoHttpResponse = fetchAuthResponse(context,
                config.getSdkKey(), config.getDriverId(), installationId,
                config.getDriverAttributes().getPriority(),
                config.getRegion(),
                true);
        byte[] authenticateSDKResponseBytes = null;
        AuthStatus authStatus = null;
        if (gallevoHttpResponse.statusCode == HttpURLConnection.HTTP_OK) {
            authenticateSDKResponseBytes = gallevoHttpResponse.body;
            authStatus = AuthStatus.OK;
        } else if (gallevoHttpResponse.statusCode == HttpURLConnection.HTTP_BAD_REQUEST) {
            // A 400 needs a non-null errorBody, since it is decoded as UTF-8 before parsing.
            Logger.log("SDKApiClient", "parseGallevoHttpResponse", "Bad request, error: %s",
                    new String(gallevoHttpResponse.errorBody, StandardCharsets.UTF_8));
            String errorStr = new String(gallevoHttpResponse.errorBody, StandardCharsets.UTF_8);
            try {
                JSONObject errorJson = new JSONObject(errorStr);
                JSONObject errorBytesJson = errorJson.getJSONObject("error");
                int type = errorBytesJson.getInt("type");
                final LocationResolvability locationResolvability = LocationResolvability.findByValue(type);
                int code = errorBytesJson.getInt("code");
                final ProvisionErrorCode provisionErrorCode = ProvisionErrorCode.findByValue(code);
                String message = errorBytesJson.getString("message");
                Logger.log("SDKApiClient", "parseErrorBytes", message);

                // Only an unresolvable location with RegionUnsupported or UserDeprovisioned yields
                // a specific status; every other combination, and any JSON error, becomes
                // NETWORK_NOT_AVAILABLE.
                if (locationResolvability == LocationResolvability.Unresolvable) {
                    if (provisionErrorCode == ProvisionErrorCode.RegionUnsupported) {
                        authStatus = AuthStatus.REGION_UNSUPPORTED;
                    } else if (provisionErrorCode == ProvisionErrorCode.UserDeprovisioned) {
                        authStatus = AuthStatus.USER_DEPROVISIONED;
                    } else {
                        authStatus = AuthStatus.NETWORK_NOT_AVAILABLE;
                    }
                } else {
                    authStatus = AuthStatus.NETWORK_NOT_AVAILABLE;
                }
            } catch (JSONException e) {
                Logger.log("SDKApiClient", "parseErrorBytes",
                        MessageBuilder.appendJsonMessage(e,
                                MessageBuilder.newStringBuilder("Unable to create json with error bytes: %s: ")));
                ErrorReporter.report(e);
                authStatus = AuthStatus.NETWORK_NOT_AVAILABLE;
            }
        } else if ((HttpURLConnection.HTTP_UNAUTHORIZED == gallevoHttpResponse.statusCode) ||
                (HttpURLConnection.HTTP_FORBIDDEN == gallevoHttpResponse.statusCode)) {
            authStatus = AuthStatus.INVALID_SDK_KEY;
        } else {
            authStatus = AuthStatus.NETWORK_NOT_AVAILABLE;
        }

        // Response bytes are set only on 200, so every failure passes here; only region and key
        // failures get a warning to the user.
        if (authenticateSDKResponseBytes == null) {
            if (AuthStatus.REGION_UNSUPPORTED == authStatus) {
                Logger.logWarning("PublicAPIUtility", "getAuthenticateSDKResponse",
                        "Region is not supported for this account.");
            }
            if (AuthStatus.INVALID_SDK_KEY == authStatus) {
                Logger.logWarning("PublicAPIUtility", "getAuthenticateSDKResponse",
                        "Failed to verify Acme api key.");
            }
        }

        AuthenticateResponse authenticateResponse =
                new AuthenticateResponse(authenticateSDKResponseBytes,
                        authStatus);
        // Flags the response as coming from a network call.
        authenticateResponse.isNetworkResponse = true;
        return authenticateResponse;
    }

    /**
     * Returns the time just after the latest PhoneTap event between tripStartTime and timestamp,
     * or tripStartTime when none exists; a tap ending at 5000 gives 5001.
     */
    public static long findLastPhoneTapEnd(DataStore dataStore,
                                           long tripStartTime, long timestamp) {
        long phoneTapEventEndWindow = tripStartTime;

        // Candidates come newest first, so the first PhoneTap met is the latest one.
        List<Event> phoneTapEventCandidates = dataStore.queryOrdered(
                Event.class, tripStartTime, timestamp, -1, DataStore.SortOrder.DESC);
        Event phoneTapEvent = null;

        for (Event event : phoneTapEventCandidates) {
            if (event.eventType == DrivingEventType.PhoneTap) {
                phoneTapEvent = event;
                break;
            }
        }

        if (phoneTapEvent != null) {
            phoneTapEventEndWindow = phoneTapEvent.timestampEnd + 1;
        }

        return phoneTapEventEndWindow;
    }

    /**
     * Returns the trip-detection settings only for auto-started trips, and null for manual ones.
     */
    public static TripDetectionSdkConfig getAutoStartSettings(Trip trip, Context context) {
        GallevoImpl gallevo = GallevoImpl.getOrCreateInstance(context);
        return gallevo != null && trip.isAutoStart() ? gallevo.getSharedPreferences().getSdkConfig().tripDetection : null;
    }

    /**
     * Two configurations match only when both exist and share SDK key, driver id and attribute
     * priority; a null on either side gives false.
     */
    public static boolean isSameAuth(
            com.gallevo.sdk.GallevoConfiguration c1, com.gallevo.sdk.GallevoConfiguration c2) {
        return c1 != null && c2 != null &&
                c1.getSdkKey().equals(c2.getSdkKey()) &&
                c1.getDriverId().equals(c2.getDriverId()) &&
                c2.getDriverAttributes().getPriority().equals(
                        c1.getDriverAttributes().getPriority()
                );
    }

    /**
     * Deletes children first because File.delete fails on a non-empty directory; child results are
     * ignored, so a child that could not be removed shows up only as a false result for the root.
     */
    public static boolean deleteRecursively(File root) {
        // listFiles returns null for a plain file, which is then deleted directly.
        File[] files = root.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteRecursively(f);
            }
        }
        return root.delete();
    }
}
