/*
 * Iterates stored GPS points of the given class between startTime and endTime through
 * DataPointIterator. Its shouldSkip hook reports points whose horizontalAccuracy is above 65 when
 * filtering is on, and it remembers the last point handed out.
 */
package com.gallevo.sdk.detection;

import com.gallevo.sdk.data.DataPoint;
import com.gallevo.sdk.data.GPS;

public class AccuracyFilteredIterator<T extends GPS> extends DataPointIterator {
    private final boolean filterByAccuracy;
    private T lastItem;

    public AccuracyFilteredIterator(DataStore dataStore, long startTime, long endTime,
                                    int minScanLimit, boolean filterByAccuracy,
                                    Class<T> classType) {
        super(dataStore, classType, startTime, endTime, minScanLimit);
        this.filterByAccuracy = filterByAccuracy;
        lastItem = null;
    }

    /**
     * @return The GPS point object returned by the last call to next() method.
     */
    public T getLastItem() {
        return lastItem;
    }

    @Override
    protected boolean shouldSkip(DataPoint dataPoint) {
        GPS gps = (GPS)dataPoint;
        // A value of exactly 65 passes, and with filterByAccuracy false no point is reported for
        // skipping.
        return this.filterByAccuracy && gps.horizontalAccuracy > 65;
    }

    @Override
    public T next() {
        // Unchecked cast to T. lastItem is overwritten on every call, so getLastItem always
        // reflects the latest next.
        lastItem = (T)super.next();
        return lastItem;
    }
}
