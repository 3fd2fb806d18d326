package com.gallevo.sdk.manager;

import android.content.Context;
import android.os.Build;

import com.gallevo.sdk.bridge.GpsAdapter;
import com.gallevo.sdk.bridge.JDataSource;
import com.gallevo.sdk.bridge.MotionAdapter;
import com.gallevo.sdk.bridge.SensorsAdapter;
import com.gallevo.sdk.cdetectorlib.CEvent;
import com.gallevo.sdk.cdetectorlib.CStringList;
import com.gallevo.sdk.cdetectorlib.CTripProcessor;
import com.gallevo.sdk.cdetectorlib.CTripProcessorCallbackIf;
import com.gallevo.sdk.cdetectorlib.CTripTrailPoint;
import com.gallevo.sdk.cdetectorlib.EventType2;
import com.gallevo.sdk.cdetectorlib.TripStartMode;
import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.HighFreqGps;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.PartialTrip;
import com.gallevo.sdk.data.TripTrail;
import com.gallevo.sdk.detection.DataStore;
import com.gallevo.sdk.detection.DetectionReason;
import com.gallevo.sdk.detection.DrivingEventType;
import com.gallevo.sdk.detection.TripDetectionSdkConfig;
import com.gallevo.sdk.detection.TripEndReason;
import com.gallevo.sdk.detection.TripMode;
import com.gallevo.sdk.utilities.EventUtils;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.SdkUtilities;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The SDK's side of the native trip processor. It turns the SDK's data points into the
 * detector's structs, keeps what the drive detector asks about the running trip (moved far
 * enough, still near the start, walking, confirmed as a drive) and stores what the detector
 * reports: events, trail points and turn counts. A trip started with persist false (a maybe-in-
 * drive trip, a replay for analysis, the transit check) stores nothing.
 */
public class TripProcessor extends CTripProcessor {

    private static final String TAG = "TripProcessor";

    /** A trip that moved less than this from its start is not a trip. */
    private static final double MIN_VALID_DISTANCE_METERS = 200.0;
    /** Staying within this distance of the start is low displacement. */
    private static final double LOW_DISPLACEMENT_METERS = 150.0;
    /** A trip is judged valid or of low displacement only after this long or that distance. */
    private static final long MIN_JUDGED_MILLIS = 60000L;
    /** Fixes faster than this confirm a drive (faster than walking or running). */
    private static final double DRIVE_SPEED_MPS = 6.0;
    /** Fixes worse than this are not used for distance. */
    private static final int MAX_ACCURACY_METERS = 100;

    private final Callback callback;
    private final DataStore dataStore;
    private final Context context;

    private final Map<String, Boolean> detectors = new HashMap<>();
    private final Set<String> features = new LinkedHashSet<>();

    private boolean tripActive;
    private boolean persist;
    private boolean replaying;
    private boolean timeoutConfigured;
    private boolean transitClassifierEnabled;
    private boolean walking;
    private boolean driveConfirmed;
    private long tripStartTimestamp = -1;
    private long lastCollisionTimestamp = -1;
    private GPS startGps;
    private GPS lastGps;
    private double distance;
    private double maxDisplacement;
    private byte[] gisData;

    private TripProcessor(Config config, Callback callback, DataStore dataStore, Context context) {
        super(config, callback);
        this.callback = callback;
        this.dataStore = dataStore;
        this.context = context.getApplicationContext();
    }

    public static TripProcessor create(DataStore dataStore, GallevoScheduler scheduler,
                                       Context context) {
        Config config = new Config();
        config.setDeviceType(Build.MANUFACTURER + "-" + Build.MODEL);
        config.setCountryCode(SdkUtilities.getCountryCode(context));
        config.setSensors(new SensorsAdapter(context));
        Callback callback = new Callback();
        TripProcessor processor = new TripProcessor(config, callback, dataStore, context);
        callback.owner = processor;
        return processor;
    }

    /**
     * @param autoStartSettings the trip-detection config of an automatically started trip, else
     *                          null
     * @param persist           whether what the detector reports is stored
     */
    public synchronized void startTrip(long timestamp, DetectionReason reason,
                                       TripDetectionSdkConfig autoStartSettings,
                                       boolean isAutoStart, boolean persist,
                                       boolean transitClassifierEnabled) {
        this.tripStartTimestamp = timestamp;
        this.persist = persist;
        this.timeoutConfigured = autoStartSettings != null
                && autoStartSettings.inDetectionTimeoutSecsIos != null;
        this.transitClassifierEnabled = transitClassifierEnabled;
        this.walking = false;
        this.driveConfirmed = reason == DetectionReason.Manual;
        this.startGps = null;
        this.lastGps = null;
        this.distance = 0;
        this.maxDisplacement = 0;
        this.lastCollisionTimestamp = -1;
        setListener(timestamp, isAutoStart ? TripStartMode.AUTO : TripStartMode.MANUAL);
        tripActive = true;
        Logger.log(TAG, "startTrip", "Trip started at " + timestamp + " (" + reason + ")");
    }

    /**
     * Ends the native trip at the given time, at the last known fix if there is one, and tells
     * what the trip was.
     */
    public synchronized TripMode endTrip(long timestamp, GPS lastFix, TripEndReason reason) {
        if (lastFix != null) {
            processGpsAt(timestamp, new GpsAdapter(lastFix), nativeReason(reason));
        }
        endTrip();
        tripActive = false;
        Logger.log(TAG, "endTrip", "Trip ended at " + timestamp + " (" + reason + "), "
                + Math.round(distance) + " m");
        if (transitClassifierEnabled && isInTransit()) {
            return TripMode.Transit;
        }
        return TripMode.Drive;
    }

    private static com.gallevo.sdk.cdetectorlib.TripEndReason nativeReason(TripEndReason reason) {
        if (reason == null) {
            return com.gallevo.sdk.cdetectorlib.TripEndReason.UNKNOWN;
        }
        switch (reason) {
            case ManualStop:
            case ManualStart:
                return com.gallevo.sdk.cdetectorlib.TripEndReason.MANUAL;
            case WalkingActivity:
            case WalkingDetector:
                return com.gallevo.sdk.cdetectorlib.TripEndReason.WALKING;
            case DriveTimeout:
            case MaxTripTime:
                return com.gallevo.sdk.cdetectorlib.TripEndReason.TIMEOUT;
            default:
                return com.gallevo.sdk.cdetectorlib.TripEndReason.OTHER;
        }
    }

    public synchronized void processGps(GPS gps) {
        if (gps.horizontalAccuracy <= MAX_ACCURACY_METERS) {
            if (startGps == null) {
                startGps = gps;
            }
            if (lastGps != null) {
                distance += SdkUtilities.haversineDistance(lastGps.latitude, lastGps.longitude,
                        gps.latitude, gps.longitude);
            }
            maxDisplacement = Math.max(maxDisplacement, SdkUtilities.haversineDistance(
                    startGps.latitude, startGps.longitude, gps.latitude, gps.longitude));
            lastGps = gps;
        }
        double speed = gps.estimatedSpeed >= 0 ? gps.estimatedSpeed : gps.rawSpeed;
        if (speed >= DRIVE_SPEED_MPS) {
            driveConfirmed = true;
        }
        processGps(new GpsAdapter(gps));
    }

    public synchronized void processHighFreqGps(HighFreqGps gps) {
        setGps(new GpsAdapter(gps));
    }

    public synchronized void processMotion(Motion motion) {
        processMotion(new MotionAdapter(motion));
    }

    public boolean isTripActive() {
        return tripActive;
    }

    public boolean isDriveConfirmed() {
        return driveConfirmed;
    }

    public boolean isValidTrip() {
        return !isJudged() || driveConfirmed && distance >= MIN_VALID_DISTANCE_METERS;
    }

    public boolean hasLowDisplacement() {
        return isJudged() && maxDisplacement < LOW_DISPLACEMENT_METERS;
    }

    private boolean isJudged() {
        return distance >= MIN_VALID_DISTANCE_METERS
                || lastGps != null && lastGps.timestamp - tripStartTimestamp >= MIN_JUDGED_MILLIS;
    }

    public boolean isWalkingDetected() {
        return walking;
    }

    public boolean hasConfiguredTimeout() {
        return timeoutConfigured;
    }

    public boolean isInTransit() {
        CStringList labels = getTripLabels();
        return labels.contains("transit");
    }

    public long getLastCollisionTimestamp() {
        return lastCollisionTimestamp;
    }

    public void setReplaying(boolean replaying) {
        this.replaying = replaying;
    }

    /** Names of the features switched on for this trip. */
    public CStringList getActiveFeatureNames() {
        CStringList names = new CStringList();
        for (String feature : features) {
            names.add(feature);
        }
        return names;
    }

    /** Switches a feature on or off for the trip from the given time. */
    public void addFeature(String name, long timestamp, boolean enabled) {
        if (enabled) {
            features.add(name);
        } else {
            features.remove(name);
        }
        setLongOption("feature:" + name, enabled ? timestamp : -1);
    }

    /** Registers a detector; its events are stored marked prod or not. */
    public void initDetector(String detectorId, long timestamp, boolean prod) {
        detectors.put(detectorId, prod);
    }

    public void enableDetector(String detectorId, boolean prod) {
        detectors.put(detectorId, prod);
    }

    /** As enableDetector, with the detector's settings handed to the detector. */
    public void enableDetectorWithSettings(String detectorId, boolean prod, byte[] settings) {
        detectors.put(detectorId, prod);
        if (settings != null) {
            processData(detectorId, settings);
        }
    }

    /** The same as enableDetector, for a detector that needs no start time. */
    public void configure(String detectorId, boolean prod) {
        enableDetector(detectorId, prod);
    }

    public void stopDetectors() {
        detectors.clear();
    }

    public void setDataSource(JDataSource dataSource) {
        registerDataSource(dataSource);
    }

    /** Drops the map data given so far; only the most recent tile is kept. */
    public void resetGisData() {
        gisData = null;
    }

    public void addGisData(byte[] data) {
        gisData = data;
        feedData(data);
    }

    /** Frees the native processor; the instance is not used afterwards. */
    public void shutdown() {
        tripActive = false;
        delete();
        callback.delete();
    }

    private boolean isProd(String detectorId) {
        Boolean prod = detectors.get(detectorId);
        return prod == null || prod;
    }

    void onEvent(CEvent cEvent) {
        DrivingEventType type = EventUtils.toDetectorType(cEvent.getEventType());
        if (type == null) {
            return;
        }
        Event.Builder builder = new Event.Builder(type, cEvent.getEventDetectorId(),
                cEvent.getTimestamp(), isProd(cEvent.getEventDetectorId()));
        builder.timestampEnd = cEvent.getTimestampEnd();
        builder.severity = cEvent.getSeverity().getValue();
        builder.data = cEvent.getData();
        builder.setStartLocation(cEvent.getLatitudeStart(), cEvent.getLongitudeStart());
        builder.setEndLocation(cEvent.getLatitudeEnd(), cEvent.getLongitudeEnd());
        Event event = builder.build();
        if (type == DrivingEventType.Accident) {
            lastCollisionTimestamp = Math.max(lastCollisionTimestamp, event.timestampEnd);
        }
        // A replay rebuilds the detector's state from data whose events are already stored.
        if (!persist || replaying) {
            return;
        }
        if (type == DrivingEventType.Accident) {
            new CollisionEventHandler(dataStore, context)
                    .handleAccidentEvent(event, tripStartTimestamp);
        } else {
            dataStore.storeEvent(event);
        }
    }

    void onTrailPoint(CTripTrailPoint point) {
        if (!persist || replaying) {
            return;
        }
        TripTrail trail = new TripTrail();
        trail.timestamp = point.getTimestamp();
        trail.latitude = point.getLatitude();
        trail.longitude = point.getLongitude();
        trail.course = point.getCourse();
        trail.isSpeedLimitPoint = point.isSpeedLimitMark();
        dataStore.insert(trail);
    }

    void onTurn(boolean left) {
        if (!persist || replaying) {
            return;
        }
        PartialTrip partialTrip = dataStore.get(PartialTrip.class, tripStartTimestamp);
        if (partialTrip == null) {
            return;
        }
        if (left) {
            partialTrip.numLeftTurns++;
        } else {
            partialTrip.numRightTurns++;
        }
        dataStore.storePartialTrip(partialTrip);
    }

    void onWalking(boolean walking) {
        this.walking = walking;
    }

    /** Receives what the native processor reports and hands it to its TripProcessor. */
    static final class Callback extends CTripProcessorCallbackIf {
        TripProcessor owner;

        @Override
        public void saveEvent(CEvent event) {
            owner.onEvent(event);
        }

        @Override
        public void saveTripTrailPoint(CTripTrailPoint point) {
            owner.onTrailPoint(point);
        }

        @Override
        public void leftTurnDetected() {
            owner.onTurn(true);
        }

        @Override
        public void rightTurnDetected() {
            owner.onTurn(false);
        }

        @Override
        public void walkingDetected(long timestamp) {
            owner.onWalking(true);
        }

        @Override
        public void walkingStopped(long timestamp) {
            owner.onWalking(false);
        }
    }
}
