/*
 * Handles accident and near-accident events. It decides whether to push a callback to the app
 * through TripManagerAccess and stores the event through the DataStore. For results that are not
 * intermediate, it copies the buffered accelerometer and motion samples around the event into the
 * store and re-broadcasts the event. Samples reach the two time windows through addAccelerometer
 * and addMotion, so they must arrive before the event for its surrounding samples to be saved. The
 * callback stage (intermediate, final or unknown) is read from the event's CEvent form and steers
 * both the callback and the choice between storeEvent and storeFinalEvent.
 */
package com.gallevo.sdk.manager;

import android.content.Context;
import android.content.Intent;

import com.gallevo.sdk.GeoLocation;
import com.gallevo.sdk.GallevoAccident;
import com.gallevo.sdk.cdetectorlib.AvailabilityLevel;
import com.gallevo.sdk.cdetectorlib.CEvent;
import com.gallevo.sdk.cdetectorlib.CollisionEventUtil;
import com.gallevo.sdk.cdetectorlib.SdkUtils;
import com.gallevo.sdk.data.AccidentMotion;
import com.gallevo.sdk.data.AccidentRawAccelerometer;
import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.data.RawAccelerometer;
import com.gallevo.sdk.detection.DrivingEventType;
import com.gallevo.sdk.detection.EventManager;
import com.gallevo.sdk.detection.LocalBroadcaster;
import com.gallevo.sdk.detection.MessageBuilder;
import com.gallevo.sdk.detection.ResultStatus;
import com.gallevo.sdk.detection.SdkConfig;
import com.gallevo.sdk.detection.DataStore;
import com.gallevo.sdk.detection.GallevoSharedPreferences;
import com.gallevo.sdk.receiver.TripManagerAccess;
import com.gallevo.sdk.utilities.EventUtils;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.SlidingTimeWindow;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class CollisionEventHandler {
    private static final String TAG = "CollisionEventHandler";
    /**
     * Half-width of the sample window saved around an event: 10 s on either side of the event
     * timestamp.
     */
    private static final long dataWindowMillis = TimeUnit.SECONDS.toMillis(10);

    /**
     * Both windows are filled by addAccelerometer and addMotion and read only by
     * saveDataOnAccident.
     */
    private SlidingTimeWindow<AccidentRawAccelerometer> accelerometerBuffer =
            new SlidingTimeWindow<>(150, AccidentRawAccelerometer.class);
    private SlidingTimeWindow<AccidentMotion> motionBuffer =
            new SlidingTimeWindow<>(150, AccidentMotion.class);

    private Context context;
    private DataStore dataSink;

    public CollisionEventHandler(DataStore dataSink, Context context) {
        this.dataSink = dataSink;
        this.context = context;
    }

    /**
     * Events of any other type are logged and ignored. The trip start timestamp becomes the
     * accident id in the callback and travels in the re-broadcast intent.
     */
    public void handleAccidentEvent(Event event, long eventTripStartTimestamp) {
        if (event.eventType != DrivingEventType.Accident && event.eventType != DrivingEventType.NearAccident) {
            Logger.log(TAG, "handleAccidentEvent", MessageBuilder.newStringBuilder("Cannot process event of type: ").append(event.eventType).toString());
            return;
        }
        CEvent cEvent = EventUtils.toCEvent(event);
        ResultStatus currentCallbackType = toCallbackType(cEvent);
        boolean prevCallbackSent = CollisionEventUtil.hasPrevCallback(cEvent);
        SdkConfig config = GallevoSharedPreferences.getInstance(this.context).getSdkConfig();

        boolean isCapabilityAvailable = SdkUtils.isCapabilityAvailable(config);
        // Callback for production accidents, or for final near-accident callbacks that follow an earlier callback
        final boolean sendCallback = (event.prod && event.eventType == DrivingEventType.Accident) ||
                (event.eventType == DrivingEventType.NearAccident &&
                        currentCallbackType == ResultStatus.FINAL &&
                        prevCallbackSent);

        if (sendCallback) {
            // Returning here, or at the near-accident check below, also skips storing, flushing
            // and saving samples for the event, not just the callback. For example, a production
            // Accident in the intermediate stage without the capability leaves nothing in the
            // DataStore.
            if (currentCallbackType == ResultStatus.INTERMEDIATE && !isCapabilityAvailable) {
                Logger.log(TAG, "handleAccidentEvent", "Skipping sending intermediate callback");
                return;
            }

            // Since sendCallback admits a near accident only in the final stage, this check
            // reduces to a near accident without the capability.
            if (currentCallbackType == ResultStatus.FINAL && event.eventType == DrivingEventType.NearAccident &&
                    !isCapabilityAvailable) {
                Logger.log(TAG, "handleAccidentEvent", "Skipping sending near accident final callback");
                return;
            }

            GallevoSharedPreferences preference = GallevoSharedPreferences.getInstance(this.context);
            GallevoAccident accident = new GallevoAccident();
            // The trip start timestamp written in decimal is the accident id, so 12345 gives
            // "12345".
            accident.accidentId = Long.valueOf(eventTripStartTimestamp).toString();
            accident.gpsLocation = new GeoLocation(event.latitudeStart, event.longitudeStart);
            accident.timestampMillis = event.timestamp;
            accident.vehicleId = preference.getSessionId();
            accident.driverId = preference.getTrackingId();
            accident.confidence = EventUtils.toAccidentConfidence(AvailabilityLevel.fromValue(event.severity));
            accident.note = EventUtils.getAccidentId(event);
            // Severity stays -1 unless the capability is enabled and the detector type is Accident
            // or NearAccident. In that case the CEvent confidence is truncated to int, so 87.9
            // becomes 87.
            accident.severity = -1;
            if (SdkUtils.isCapabilityEnabled(config)) {
                DrivingEventType type = EventUtils.toDetectorType(cEvent.getEventType());
                accident.severity = (type == DrivingEventType.Accident || type == DrivingEventType.NearAccident) ?
                        (int) CollisionEventUtil.getConfidence(cEvent) : -1;
            }

            Logger.log(TAG, "handleAccidentEvent",
                            MessageBuilder.newStringBuilder("Broadcasting accident callback of type: ")
                                    .append(currentCallbackType.name()).append(", timestamp: ")
                                    .append(event.timestamp).append(" to application").toString());
            TripManagerAccess.updateTrip(this.context, accident, currentCallbackType);
        }

        // Accident storage: an intermediate result is stored only when the capability is
        // available, and a final one with the capability goes to storeFinalEvent. A final result
        // without the capability, or an unknown one, goes to storeEvent. Near accidents use
        // storeFinalEvent only for a final stage after an earlier callback.
        if (event.eventType == DrivingEventType.Accident) {
            if (currentCallbackType == ResultStatus.INTERMEDIATE) {
                if (isCapabilityAvailable) {
                    dataSink.storeEvent(event);
                }
            } else if (currentCallbackType == ResultStatus.FINAL && isCapabilityAvailable) {
                // Send final event only for collision capability
                dataSink.storeFinalEvent(event);
            } else {
                dataSink.storeEvent(event);
            }
        } else {
            if (currentCallbackType == ResultStatus.FINAL && prevCallbackSent) {
                // Send final event only if previous callback was sent
                dataSink.storeFinalEvent(event);
            } else {
                dataSink.storeEvent(event);
            }
        }
        dataSink.flush(true);

        // Samples are saved for the final or unknown stage of an accident, or of a near accident
        // that EventUtils rates high confidence; an intermediate stage never triggers it.
        boolean saveAccidentData = currentCallbackType != ResultStatus.INTERMEDIATE &&
                (event.eventType == DrivingEventType.Accident || EventUtils.isHighConfidenceNearAccident(event));
        if (saveAccidentData) {
            saveDataOnAccident(event, eventTripStartTimestamp);
        }
    }

    /**
     * Wraps each raw reading in the accident form before buffering.
     */
    void addAccelerometer(RawAccelerometer accelerometer) {
        accelerometerBuffer.add(new AccidentRawAccelerometer(accelerometer));
    }

    void addMotion(AccidentMotion motion) {
        motionBuffer.add(motion);
    }

    /**
     * Copies every buffered sample whose time falls within the window around the event, then
     * flushes. For example, an event at 50000 ms saves samples from 40000 to 60000 ms.
     */
    private void saveDataOnAccident(Event event, long eventTripStartTimestamp) {
        long eventTimestamp = event.timestamp;
        Logger.log(TAG, "saveDataOnAccident", "Saving accident data");
        List<AccidentRawAccelerometer> accelerometers =
                accelerometerBuffer.getPointsInRangeInclusive(eventTimestamp - dataWindowMillis,
                        eventTimestamp + dataWindowMillis, true, true);
        for (AccidentRawAccelerometer accelerometer : accelerometers) {
            dataSink.storeAccelerometer(accelerometer);
        }
        List<AccidentMotion> motions =
                motionBuffer.getPointsInRangeInclusive(eventTimestamp - dataWindowMillis,
                        eventTimestamp + dataWindowMillis, true, true);
        for (AccidentMotion motion : motions) {
            dataSink.storeMotion(motion);
        }
        dataSink.flush(true);

        // Re-sends the event under the action name for its type, with the trip start timestamp and
        // the event data. DataPointReceiver listens for these actions and hands them to its
        // processor.
        if (event.eventType == DrivingEventType.NearAccident ||
                event.eventType == DrivingEventType.Accident) {
            Intent eventIntent = new Intent(EventManager.getEventActionName(event.eventType));
            eventIntent.putExtra("DATA_POINT_EXTRA_KEY", event);
            eventIntent.putExtra("EventTripStartTimestamp", eventTripStartTimestamp);
            eventIntent.putExtra("EVENT_DATA_EXTRA_KEY", event.data);
            LocalBroadcaster.getInstance(context).send(eventIntent);
        }
    }

    /**
     * Lets callers spot intermediate-stage accident events without handling them; any other event
     * type gives false.
     */
    public static boolean isIntermediateAccident(Event event) {
        if (event.eventType != DrivingEventType.Accident && event.eventType != DrivingEventType.NearAccident) {
            return false;
        }
        CEvent cEvent = EventUtils.toCEvent(event);
        return ResultStatus.INTERMEDIATE.equals(toCallbackType(cEvent));
    }

    /**
     * Maps the detector callback type by ordinal: 0 is unknown, 1 intermediate, 2 final, and
     * anything else unknown. Reordering that enum therefore changes the mapping.
     */
    private static ResultStatus toCallbackType(CEvent event) {
        switch (CollisionEventUtil.getCallbackType(event).ordinal()) {
            case 0:
                return ResultStatus.UNKNOWN;
            case 1:
                return ResultStatus.INTERMEDIATE;
            case 2:
                return ResultStatus.FINAL;
            default:
                return ResultStatus.UNKNOWN;
        }
    }
}
