package com.gallevo.sdk.utilities;

import com.gallevo.sdk.data.AccidentMotion;
import com.gallevo.sdk.data.AccidentRawAccelerometer;
import com.gallevo.sdk.data.AccidentSummary;
import com.gallevo.sdk.data.Barometer;
import com.gallevo.sdk.data.ClientSnapshot;
import com.gallevo.sdk.data.DataPoint;
import com.gallevo.sdk.data.Driver;
import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.HighFreqGps;
import com.gallevo.sdk.data.InsurancePeriodEvent;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.PhoneScreenTap;
import com.gallevo.sdk.data.RawAccelerometer;
import com.gallevo.sdk.data.RecognizedActivity;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.data.TripSummary;
import com.gallevo.sdk.data.feedback.EventFeedback;
import com.gallevo.sdk.data.feedback.TripFeedback;
import com.gallevo.sdk.detection.DataType;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Maps the stored data-point classes to the DataType they are uploaded and cleaned up as. The
 * table order is the deletion priority: bulky sensor data first, trips and drivers last.
 */
public final class DataTypes {

    /**
     * A LinkedHashMap keeps insertion order, which is the deletion priority and the order
     * getAllDataClasses returns; a plain HashMap would lose it. Classes are unique keys, but a
     * type may appear more than once.
     */
    private static final Map<Class<? extends DataPoint>, DataType> TYPES = new LinkedHashMap<>();

    static {
        // Moving an entry changes how early its data is deleted.
        TYPES.put(AccidentRawAccelerometer.class, DataType.AccidentRawAccelerometer);
        TYPES.put(AccidentMotion.class, DataType.AccidentMotion);
        TYPES.put(RawAccelerometer.class, DataType.RawAccelerometer);
        TYPES.put(Motion.class, DataType.Motion);
        TYPES.put(Barometer.class, DataType.Barometer);
        TYPES.put(PhoneScreenTap.class, DataType.PhoneScreenTap);
        // High-frequency fixes are uploaded as GPS.
        TYPES.put(HighFreqGps.class, DataType.GPS);
        TYPES.put(GPS.class, DataType.GPS);
        TYPES.put(RecognizedActivity.class, DataType.RecognizedActivity);
        TYPES.put(Event.class, DataType.Event);
        TYPES.put(InsurancePeriodEvent.class, DataType.InsurancePeriodEvent);
        TYPES.put(TripFeedback.class, DataType.TripFeedback);
        TYPES.put(EventFeedback.class, DataType.EventFeedback);
        TYPES.put(AccidentSummary.class, DataType.AccidentSummary);
        TYPES.put(TripSummary.class, DataType.TripSummary);
        TYPES.put(Trip.class, DataType.Trip);
        TYPES.put(Driver.class, DataType.Driver);
        TYPES.put(ClientSnapshot.class, DataType.ClientSnapshot);
    }

    private DataTypes() {
    }

    /** Null for a class that is never uploaded. */
    public static DataType dataTypeOf(Class<?> dataClass) {
        // The lookup is by exact class, so a subclass of a mapped class gives null.
        return TYPES.get(dataClass);
    }

    /**
     * The class stored for a type; where several classes share a type the last one in the table
     * (the plain one, e.g. GPS rather than HighFreqGps) is given. Null for an unmapped type.
     */
    public static Class<? extends DataPoint> getDataClass(DataType dataType) {
        // The loop scans the whole table so the last match wins. For GPS that is GPS.class, not
        // HighFreqGps.class, so it must not stop at the first hit.
        Class<? extends DataPoint> dataClass = null;
        for (Map.Entry<Class<? extends DataPoint>, DataType> entry : TYPES.entrySet()) {
            if (entry.getValue() == dataType) {
                dataClass = entry.getKey();
            }
        }
        return dataClass;
    }

    public static ArrayList<Class<? extends DataPoint>> getAllDataClasses() {
        // A copy, so callers may change the list without touching the table.
        return new ArrayList<>(TYPES.keySet());
    }

    /** Every mapped type except the client snapshot, which only records upload progress. */
    public static EnumSet<DataType> getUploadableTypes() {
        // EnumSet.copyOf would throw on an empty collection; the table is never empty. The
        // duplicate GPS collapses into one entry.
        EnumSet<DataType> types = EnumSet.copyOf(TYPES.values());
        types.remove(DataType.ClientSnapshot);
        return types;
    }
}
