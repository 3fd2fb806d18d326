package com.gallevo.sdk.detection;

import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.HighFreqGps;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.PhoneScreenTap;

/**
 * Consumes the input data of a trip.
 */
public abstract class TripEventHandler {
    protected DataStore dataStore;
    public final long tripStartTimestamp;
    protected boolean prod;

    protected TripEventHandler(DataStore dataStore, long tripStartTimestamp, boolean prod) {
        this.dataStore = dataStore;
        this.tripStartTimestamp = tripStartTimestamp;
        this.prod = prod;
    }

    /**
     * Every stored event also marks the data store for flushing.
     */
    protected void storeEvent(Event event) {
        dataStore.addEvent(event);
        dataStore.setFlush(true);
    }

    /**
     * Handles a recorded gps point.
     */
    public abstract void onGps(GPS gps);

    /**
     * Handles a recorded high frequency gps point.
     */
    public void onHighFreqGps(HighFreqGps gps) {};

    /**
     * Handles a recorded motion event.
     */
    public abstract void onMotion(Motion motion);

    /**
     * Handles a phone screen tap event.
     */
    public void onTap(PhoneScreenTap phoneScreenTap){}

    /**
     * Handles the end of a trip.
     */
    public abstract void onTripEnd(long endTimestamp);

}
