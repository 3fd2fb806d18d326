/*
 * Answers the detector library's requests for gps and motion history by querying the DataStore for
 * a time range and wrapping each returned row in a library adapter. Both methods follow the same
 * path: query with a row limit and sort order, then copy the rows, in query order, into a native
 * list.
 */
package com.gallevo.sdk.bridge;

import com.gallevo.sdk.cdetectorlib.CDataSourceIf;
import com.gallevo.sdk.cdetectorlib.CGpsList;
import com.gallevo.sdk.cdetectorlib.CMotionList;
import com.gallevo.sdk.data.HighFreqGps;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.detection.DataStore;

import java.util.ArrayList;

/**
 * Serves stored gps points and motion samples through the CDataSourceIf interface.
 */
public class JDataSource extends CDataSourceIf{
    private DataStore dataStore;

    public JDataSource(DataStore dataStore) {
        this.dataStore = dataStore;
    }

    @Override
    public CGpsList getGps(long startTsInMillis, long endTsInMillis, boolean orderByTsAsc,
        int maxCount) {
        // The boolean becomes a DataStore sort order, while the start and end bounds and maxCount
        // pass through unchanged, so their exact meaning follows DataStore.query.
        ArrayList<HighFreqGps> gpslist = dataStore.query(HighFreqGps.class,
            startTsInMillis, endTsInMillis, maxCount, orderByTsAsc ?
                DataStore.SortOrder.ASC : DataStore.SortOrder.DESC);

        CGpsList retVal = new CGpsList();
        // Capacity is reserved for exactly the queried row count before the loop adds one
        // GpsAdapter per row, keeping the query's order.
        retVal.reserve(gpslist.size());
        for (HighFreqGps gps : gpslist) {
            retVal.add(new GpsAdapter(gps));
        }
        return retVal;
    }

    @Override
    public CMotionList getMotion(long startTsInMillis, long endTsInMillis, boolean orderByTsAsc,
        int maxCount) {
        ArrayList<Motion> motionlist = dataStore.query(Motion.class,
            startTsInMillis, endTsInMillis, maxCount,
            orderByTsAsc ?  DataStore.SortOrder.ASC : DataStore.SortOrder.DESC);

        CMotionList retVal = new CMotionList();
        retVal.reserve(motionlist.size());
        for (Motion motion : motionlist) {
            retVal.add(new MotionAdapter(motion));
        }
        return retVal;
    }
}
