/*
 * Sends SDK drive, accident and settings events to the host app as broadcasts addressed to the
 * service class stored in shared preferences, and keeps trip callbacks so they can be sent again
 * later. The trip start, end and analyzed senders save an EventRecord in the SdkCallbackStore
 * before broadcasting. onReceive deletes that record, and any drive info cached in
 * DriveInfoMapImpl, when the matching action comes back. broadcastPendingCallbacks replays
 * whatever records are still stored, oldest first. Every broadcasting method returns without
 * sending when no receiver class is stored.
 */
package com.gallevo.sdk.manager;

import android.content.Context;
import android.content.Intent;

import com.gallevo.sdk.AnalyzedDriveInfo;
import com.gallevo.sdk.DriveResumeInfo;
import com.gallevo.sdk.DriveStartInfo;
import com.gallevo.sdk.EstimatedDriveInfo;
import com.gallevo.sdk.GeoLocation;
import com.gallevo.sdk.GallevoAccident;
import com.gallevo.sdk.cdetectorlib.SdkUtils;
import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.data.EventRecord;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.PartialTrip;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.data.TripEventKind;
import com.gallevo.sdk.detection.DataStore;
import com.gallevo.sdk.detection.LocalBroadcaster;
import com.gallevo.sdk.detection.ResultStatus;
import com.gallevo.sdk.detection.SdkCallbackStore;
import com.gallevo.sdk.detection.GallevoImpl;
import com.gallevo.sdk.detection.GallevoSharedPreferences;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.SdkUtilities;

import java.util.Arrays;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;

import org.json.JSONObject;

public final class DriveCallbackBroadcaster implements DriveInfoMap {
    /**
     * JSON keys used in the payload built by buildTripData and parsed again during replay, so
     * writer and reader must use the same names.
     */
    private final String gpsTimestampKey;
    private final String driverIdKey;

    public DriveCallbackBroadcaster() {
        this.gpsTimestampKey = "gps_timestamp";
        this.driverIdKey = "driver_id";
    }

    /**
     * setClass makes the broadcast explicit to the app's class. A null intent, which
     * broadcastAccident passes when it has no accident, or an unset class drops the event
     * silently.
     */
    private final void broadcastIntent(Context context, Intent intent) {
        Class<?> appIntentService;
        if (intent == null) {
            return;
        }
        GallevoSharedPreferences sharedPreference = GallevoSharedPreferences.getInstance(context);
        appIntentService = sharedPreference.getAppIntentService();
        if (appIntentService == null) {
            return;
        }
        intent.setClass(context, appIntentService);
        context.sendBroadcast(intent);
    }

    /**
     * A receiver counts as set only when the preferences hold a non-null class; each public sender
     * checks this before doing any work.
     */
    private final boolean isCallbackReceiverSet(Context context) {
        GallevoSharedPreferences sharedPreference = GallevoSharedPreferences.getInstance(context);
        return sharedPreference.getAppIntentService() != null;
    }

    /**
     * Replays stored callback records. ACCIDENT records are deleted without being sent. TRIP_END
     * and TRIP_ANALYZED records go back through their broadcast methods, which save the record
     * again and look up drive info afresh. TRIP_START records are rebuilt from the stored
     * PartialTrip. Any throwable is rethrown unchecked, which ends the loop and leaves the
     * remaining records for the next call.
     */
    public void broadcastPendingCallbacks(Context context) {
        try {
            if (context == null) {
                return;
            }
            if (!isCallbackReceiverSet(context)) {
                return;
            }

            GallevoImpl gallevoInstance = GallevoImpl.getOrCreateInstance(context);
            if (gallevoInstance != null) {
                DataStore dataStore = gallevoInstance.getEventBus();
                SdkCallbackStore callbackStore = dataStore.getCallbackStore();
                // Oldest callbacks first, ties ordered by callback type.
                for (Object item : CollectionsKt.sortedWith((Iterable) callbackStore.loadCallbacks(), ComparisonsKt.compareBy(GetCallbackTimestamp.INSTANCE, GetCallbackType.INSTANCE))) {
                    EventRecord callback = (EventRecord) item;
                    logDebug("broadcastPendingCallbacks", "broadcasting pending callback: Type: " + callback.getType() + ", id: " + callback.getTimestamp());
                    switch (callback.getType()) {
                        case ACCIDENT:
                            // Accident records are only cleared here and are never re-broadcast.
                            callbackStore.deleteCallback(callback.getTimestamp(), TripEventKind.ACCIDENT);
                            break;
                        case TRIP_ANALYZED: {
                            long tripTimestamp = callback.getTimestamp();
                            // getString throws if driver_id is absent, which is the case when the
                            // record was saved with a null driver id; the catch below rethrows it.
                            String driverId = new JSONObject(callback.getData()).getString(this.driverIdKey);
                            // On success this re-saves a record with the same timestamp and type.
                            // If the drive info can no longer be found, it deletes the record
                            // instead.
                            broadcastTripAnalyzed(context, tripTimestamp, driverId);
                            break;
                        }
                        case TRIP_END: {
                            long tripTimestamp = callback.getTimestamp();
                            String driverId = new JSONObject(callback.getData()).getString(this.driverIdKey);
                            broadcastTripEnd(context, tripTimestamp, driverId);
                            break;
                        }
                        case TRIP_START:
                            DriveStartInfo driveStartInfo = null;
                            JSONObject data = new JSONObject(callback.getData());
                            long timestamp = callback.getTimestamp();
                            GallevoImpl impl = GallevoImpl.getInstance();
                            // The trip timestamp doubles as the PartialTrip id. Without that row
                            // no start info can be built, and the record is deleted below.
                            PartialTrip partialTrip = impl.getEventBus().getById(PartialTrip.class, timestamp);
                            if (partialTrip != null) {
                                GPS gps = null;
                                // The GPS fix is optional and is present only if buildTripData
                                // stored its timestamp; the value is read back as text and parsed
                                // to the long row id.
                                if (data.has(gpsTimestampKey)) {
                                    String string = data.getString(this.gpsTimestampKey);
                                    GallevoImpl impl2 = GallevoImpl.getInstance();
                                    DataStore dataStore2 = impl2.getEventBus();
                                    gps = dataStore2.getById(GPS.class, Long.parseLong(string));
                                }
                                driveStartInfo = buildDriveStartInfo(partialTrip, gps);
                            }
                            Intent intent = null;
                            if (driveStartInfo != null) {
                                intent = new Intent("com.gallevo.sdk.drive_start");
                                intent.putExtra("data", driveStartInfo);
                            }
                            // A null intent here means the PartialTrip was missing, so the record
                            // is removed to stop it being retried. A record that is sent stays
                            // stored until onReceive sees drive_start.
                            if (intent == null) {
                                logDebug("broadcastPendingCallbacks", "failed to build intent, skipping broadcast");
                                callbackStore.deleteCallback(callback.getTimestamp(), callback.getType());
                                break;
                            } else {
                                broadcastIntent(context, intent);
                                break;
                            }
                    }
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The start record is saved before broadcasting and is keyed by the trip timestamp, the same
     * value later sent as driveId. If no store is available, the broadcast is still sent, but it
     * cannot be replayed.
     */
    public void broadcastTripStart(Context context, Trip trip, GPS gps) {
        if (isCallbackReceiverSet(context)) {
            GallevoImpl gallevoInstance = GallevoImpl.getOrCreateInstance(context);
            if (gallevoInstance != null) {
                DataStore eventBus = gallevoInstance.getEventBus();
                if (eventBus != null) {
                    SdkCallbackStore callbackStore = eventBus.getCallbackStore();
                    if (callbackStore != null) {
                        // Start records carry no driver id, only gps_timestamp when a fix is
                        // given, so a replay can reload the same GPS row.
                        callbackStore.saveCallback(new EventRecord(trip.timestamp, buildTripData(null, gps), TripEventKind.TRIP_START));
                    }
                }
            }

            DriveStartInfo driveStartInfo = buildDriveStartInfo(trip, gps);
            Intent intent = new Intent("com.gallevo.sdk.drive_start");
            intent.putExtra("data", driveStartInfo);
            broadcastIntent(context, intent);
        }
    }

    /**
     * Broadcasts only when populateDriveInfo finds data for the trip. Otherwise it deletes any
     * stored TRIP_END record so replay stops retrying it. On success the filled EstimatedDriveInfo
     * is held in DriveInfoMapImpl under (timestamp, driverId, TRIP_END) until onReceive removes
     * it.
     */
    public void broadcastTripEnd(Context context, long timestamp, String driverId) {
        if (isCallbackReceiverSet(context)) {
            GallevoImpl gallevoInstance = GallevoImpl.getOrCreateInstance(context);
            if (gallevoInstance != null) {
                EstimatedDriveInfo driveInfo = new EstimatedDriveInfo();
                boolean driveInfoFound = SdkUtils.populateDriveInfo(gallevoInstance.getEventBus(), timestamp, driveInfo);
                SdkCallbackStore callbackStore = null;
                if (driveInfoFound) {
                    EventRecord eventRecord = new EventRecord(timestamp, buildTripData(driverId, null), TripEventKind.TRIP_END);
                    DataStore dataStore = gallevoInstance.getEventBus();
                    if (dataStore != null) {
                        callbackStore = dataStore.getCallbackStore();
                    }
                    if (callbackStore != null) {
                        callbackStore.saveCallback(eventRecord);
                    }
                    DriveInfoMap.DriveInfoMapImpl.instance.put(timestamp, driverId, TripEventKind.TRIP_END, driveInfo);
                    Intent intent = new Intent("com.gallevo.sdk.drive_end");
                    // onReceive reads this back with a default of -1 and uses it to find the
                    // record and the cache entry.
                    intent.putExtra("data", timestamp);
                    intent.putExtra("driver_id", driverId);

                    broadcastIntent(context, intent);
                } else {
                    // For driver "d1" and timestamp 42 this logs "Skipping driveEnd broadcast for
                    // driverId: d1 and trip timestamp: 42".
                    String format = String.format("Skipping driveEnd broadcast for driverId: %s and trip timestamp: %d", Arrays.copyOf(new Object[]{driverId, Long.valueOf(timestamp)}, 2));
                    logDebug("broadcastTripEnd", format);
                    DataStore dataStore = gallevoInstance.getEventBus();
                    if (dataStore != null) {
                        callbackStore = dataStore.getCallbackStore();
                    }
                    if (callbackStore != null) {
                        callbackStore.deleteCallback(timestamp, TripEventKind.TRIP_END);
                    }
                }
            }
        }
    }

    /**
     * Handles actions echoed back by the app and treats each as an acknowledgement. drive_start
     * deletes the TRIP_START record. drive_end and drive_analyzed delete their cache entry and
     * record, using the store found by driver id. For accidents nothing is deleted; the callback
     * delay is saved and timing data is forwarded. The intent must be non-null because getAction
     * is called on it directly.
     */
    public void onReceive(Context context, Intent intent) {
        if ("com.gallevo.sdk.drive_start".equals(intent.getAction())) {
            DataStore dataStore = DataStore.getInstance();
            // driveId is the trip timestamp as text (see buildDriveStartInfo), so parsing it gives
            // back the record key. A non-numeric id throws before the store is checked.
            long driveIdLong = Long.parseLong(SdkUtils.getDriveStartExtra(intent).driveId);
            if (dataStore != null) {
                SdkCallbackStore callbackStore = dataStore.getCallbackStore();
                if (callbackStore != null) {
                    callbackStore.deleteCallback(driveIdLong, TripEventKind.TRIP_START);
                    return;
                }
                return;
            }
            return;
        } else if ("com.gallevo.sdk.drive_end".equals(intent.getAction())) {
            // A missing extra yields -1, which is then used as the key for both removals.
            long tripTimestamp = intent.getLongExtra("data", -1);
            String driverId = intent.getStringExtra("driver_id");
            DataStore dataStore2 = DataStore.forDriverId(driverId);
            DriveInfoMap.DriveInfoMapImpl companion = DriveInfoMap.DriveInfoMapImpl.instance;
            // The cache entry is removed before the store lookup, so it is dropped even when no
            // store exists for this driver.
            companion.remove(tripTimestamp, driverId, TripEventKind.TRIP_END);
            if (dataStore2 != null) {
                SdkCallbackStore callbackStore2 = dataStore2.getCallbackStore();
                if (callbackStore2 != null) {
                    callbackStore2.deleteCallback(tripTimestamp, TripEventKind.TRIP_END);
                    return;
                }
                return;
            }
            return;
        } else if ("com.gallevo.sdk.drive_analyzed".equals(intent.getAction())) {
            long tripTimestamp2 = intent.getLongExtra("data", -1);
            String driverId2 = intent.getStringExtra("driver_id");
            DataStore dataStore3 = DataStore.forDriverId(driverId2);
            DriveInfoMap.DriveInfoMapImpl companion2 = DriveInfoMap.DriveInfoMapImpl.instance;
            // Same acknowledgement as drive_end, but for the TRIP_ANALYZED cache entry and record.
            companion2.remove(tripTimestamp2, driverId2, TripEventKind.TRIP_ANALYZED);
            if (dataStore3 != null) {
                SdkCallbackStore callbackStore3 = dataStore3.getCallbackStore();
                if (callbackStore3 != null) {
                    callbackStore3.deleteCallback(tripTimestamp2, TripEventKind.TRIP_ANALYZED);
                    return;
                }
                return;
            }
            return;
        } else if ("com.gallevo.sdk.accident".equals(intent.getAction())) {
            long callbackStartTimestamp = intent.getLongExtra("public_callback_start_timestamp_key", -1);
            long callbackEndTimestamp = intent.getLongExtra("public_callback_end_timestamp_key", -1);
            GallevoAccident accidentInfo = SdkUtils.getAccidentExtra(intent);
            ResultStatus collisionCallbackType = SdkUtils.getAccidentType(intent);
            // Without an SDK instance the delay is not saved, but the latency event below is still
            // sent. The accident id must parse as a long.
            GallevoImpl instance = GallevoImpl.getInstance();
            if (instance != null) {
                DebugDataManager tripManager = instance.getTripManager();
                String str = accidentInfo.accidentId;
                tripManager.saveAccidentCallbackDelay(Long.parseLong(str), accidentInfo.timestampMillis, callbackStartTimestamp, callbackEndTimestamp, SdkUtils.getAccidentType(intent));
            }
            long collisionEventTimestamp = accidentInfo.timestampMillis;
            // Sent through LocalBroadcaster instead of broadcastIntent, so it is not addressed to
            // the app's service class and needs no receiver check.
            Intent latencyIntent = new Intent("collision_latency_callback_event");
            latencyIntent.putExtra("callback_start_timestamp", callbackStartTimestamp);
            latencyIntent.putExtra("callback_end_timestamp", callbackEndTimestamp);
            latencyIntent.putExtra("callback_type", collisionCallbackType.getValue());
            latencyIntent.putExtra("event_timestamp", collisionEventTimestamp);
            LocalBroadcaster localBroadcaster = LocalBroadcaster.getInstance(context);
            localBroadcaster.send(latencyIntent);
        }
    }

    /**
     * Mirrors broadcastTripEnd with AnalyzedDriveInfo, the TRIP_ANALYZED kind and the
     * drive_analyzed action. On success a record is saved and the info cached until onReceive
     * removes it. If no drive info is found, any stored record is deleted instead.
     */
    public void broadcastTripAnalyzed(Context context, long timestamp, String driverId) {
        if (isCallbackReceiverSet(context)) {
            GallevoImpl gallevoInstance = GallevoImpl.getOrCreateInstance(context);
            if (gallevoInstance != null) {
                AnalyzedDriveInfo driveInfo = new AnalyzedDriveInfo();
                boolean driveInfoFound = SdkUtils.populateDriveInfo(gallevoInstance.getEventBus(), timestamp, driveInfo);
                SdkCallbackStore callbackStore = null;
                if (driveInfoFound) {
                    EventRecord eventRecord = new EventRecord(timestamp, buildTripData(driverId, null), TripEventKind.TRIP_ANALYZED);
                    DataStore dataStore = gallevoInstance.getEventBus();
                    if (dataStore != null) {
                        callbackStore = dataStore.getCallbackStore();
                    }
                    if (callbackStore != null) {
                        callbackStore.saveCallback(eventRecord);
                    }
                    DriveInfoMap.DriveInfoMapImpl.instance.put(timestamp, driverId, TripEventKind.TRIP_ANALYZED, driveInfo);
                    Intent intent = new Intent("com.gallevo.sdk.drive_analyzed");
                    intent.putExtra("data", timestamp);
                    intent.putExtra("driver_id", driverId);
                    broadcastIntent(context, intent);
                } else {
                    String format = String.format("Skipping driveAnalyzed broadcast for driverId: %s and trip timestamp: %d", Arrays.copyOf(new Object[]{driverId, Long.valueOf(timestamp)}, 2));
                    logDebug("broadcastTripAnalyzed", format);
                    DataStore dataStore = gallevoInstance.getEventBus();
                    if (dataStore != null) {
                        callbackStore = dataStore.getCallbackStore();
                    }
                    if (callbackStore != null) {
                        callbackStore.deleteCallback(timestamp, TripEventKind.TRIP_ANALYZED);
                    }
                }
            }
        }
    }

    /**
     * Resume events are not saved to the callback store, so broadcastPendingCallbacks never
     * replays them. driveId uses the same trip-timestamp text as drive start.
     */
    public void broadcastTripResume(Context context, Trip trip, Event resumeEvent) {
        if (isCallbackReceiverSet(context)) {
            DriveResumeInfo driveResumeInfo = new DriveResumeInfo();
            driveResumeInfo.driveId = String.valueOf(trip.timestamp);
            driveResumeInfo.timestamp = trip.timestamp;
            driveResumeInfo.trackingId = SdkUtilities.emptyToNull(trip.trackingId);
            driveResumeInfo.sessionId = SdkUtilities.emptyToNull(trip.sessionId);
            driveResumeInfo.resumeStart = resumeEvent.timestamp;
            // The resume window comes from the event's start and end timestamps.
            driveResumeInfo.resumeEnd = resumeEvent.timestampEnd;
            driveResumeInfo.insurancePeriod = SdkUtilities.mapInsurancePeriod(trip.insurancePeriod);

            Intent intent = new Intent("com.gallevo.sdk.drive_resume");
            intent.putExtra("data", driveResumeInfo);
            broadcastIntent(context, intent);
        }
    }

    private final void logDebug(String name, String message) {
        Logger.log("SdkCallbackManager", name, message, new Object[0]);
    }

    /**
     * Accidents are not saved here, so they are broadcast once. A null accidentInfo leaves the
     * intent null and broadcastIntent drops it. collisionCallbackType is read only when an
     * accident is present.
     */
    public void broadcastAccident(Context context, GallevoAccident accidentInfo, ResultStatus collisionCallbackType) {
        if (isCallbackReceiverSet(context)) {
            Intent intent = null;
            if (accidentInfo != null) {
                intent = new Intent("com.gallevo.sdk.accident");
                intent.putExtra("data", accidentInfo);
                intent.putExtra("accident_callback_key", collisionCallbackType.getValue());
            }
            broadcastIntent(context, intent);
        }
    }

    /**
     * "data" carries the collision-detection flag and "warning" the co-driver flag. Settings are
     * not stored, so they are never replayed.
     */
    public void broadcastSettings(Context context, boolean enableCollisionDetection, boolean codriverPresent) {
        if (isCallbackReceiverSet(context)) {
            Intent intent = new Intent("com.gallevo.sdk.settings");
            intent.putExtra("data", enableCollisionDetection);
            intent.putExtra("warning", codriverPresent);
            broadcastIntent(context, intent);
        }
    }

    /**
     * driveId is the decimal text of the trip timestamp, which onReceive parses back to find the
     * stored record. Tracking and session ids go through emptyToNull. The location uses the
     * smoothed coordinates and stays unset when gps is null.
     */
    private final DriveStartInfo buildDriveStartInfo(Trip trip, GPS gps) {
        DriveStartInfo driveStartInfo = new DriveStartInfo();
        driveStartInfo.driveId = String.valueOf(trip.timestamp);
        driveStartInfo.timestamp = trip.timestamp;
        driveStartInfo.trackingId = SdkUtilities.emptyToNull(trip.trackingId);
        driveStartInfo.sessionId = SdkUtilities.emptyToNull(trip.sessionId);
        driveStartInfo.insurancePeriod = SdkUtilities.mapInsurancePeriod(trip.insurancePeriod);
        if (gps != null) {
            driveStartInfo.location = new GeoLocation(gps.smoothedLatitude, gps.smoothedLongitude);
        }
        return driveStartInfo;
    }

    /**
     * Builds the JSON payload stored in callback records and leaves out any key whose input is
     * null. For example, ("d1", null) gives {"driver_id":"d1"}, and (null, null) gives {}. Errors
     * from JSONObject are rethrown unchecked.
     */
    private final String buildTripData(String driverId, GPS gps) {
        try {
            JSONObject tripData = new JSONObject();
            if (driverId != null) {
                tripData.put(this.driverIdKey, driverId);
            }
            if (gps != null) {
                tripData.put(this.gpsTimestampKey, gps.timestamp);
            }

            String tripDataString = tripData.toString();
            return tripDataString;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
