/*
 * Copies a stored Event into the detector library's CEvent through its setters, so the library can
 * consume it; timestamps, detector id, coordinates and severity map one to one, and data is set
 * only when it is non-null.
 */
package com.gallevo.sdk.bridge;

import com.gallevo.sdk.cdetectorlib.CEvent;
import com.gallevo.sdk.cdetectorlib.EventType2;
import com.gallevo.sdk.cdetectorlib.AvailabilityLevel;
import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.utilities.EventUtils;

public class EventAdapter extends CEvent {

    public EventAdapter(Event event) {
        setTimestamp(event.timestamp);
        setTimestampEnd(event.timestampEnd);
        if (event.data != null) {
            setData(event.data);
        }
        setEventDetectorId(event.eventDetectorId);
        EventType2 eventType = EventUtils.toEventType(event.eventType);
        // An event type that EventUtils cannot map comes back null and is replaced by Unknown, so
        // setEventType never receives null.
        if (eventType == null) {
            eventType = EventType2.Unknown;
        }
        setEventType(eventType);
        setLatitudeStart(event.latitudeStart);
        setLongitudeStart(event.longitudeStart);
        setLatitudeEnd(event.latitudeEnd);
        setLongitudeEnd(event.longitudeEnd);
        setSeverity(AvailabilityLevel.fromValue(event.severity));
    }
}
