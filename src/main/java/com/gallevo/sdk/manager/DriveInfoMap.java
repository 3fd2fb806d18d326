/*
 * Keeps a DriveInfo per trip timestamp, driver id and callback kind in one process-wide HashMap.
 * The map is static inside DriveInfoMapImpl, so get and clear work through the class while put and
 * remove work through its single instance, yet all four touch the same entries. Each call builds a
 * new EventRecord key, so a lookup finds an entry only if EventRecord compares by value.
 */
package com.gallevo.sdk.manager;

import java.util.HashMap;
import java.util.Map;

import com.gallevo.sdk.DriveInfo;
import com.gallevo.sdk.data.EventRecord;
import com.gallevo.sdk.data.TripEventKind;
import com.gallevo.sdk.utilities.Logger;

public interface DriveInfoMap {
    static final class DriveInfoMapImpl {
        private static final Map<EventRecord, DriveInfo> driveInfos;
        public static final DriveInfoMapImpl instance = new DriveInfoMapImpl();

        private DriveInfoMapImpl() {}

        static {
            driveInfos = new HashMap<EventRecord, DriveInfo>();
        }

        public static final void clear() {
            driveInfos.clear();
        }

        public static final DriveInfo get(long timestamp, String driverId, TripEventKind callbackType) {
            EventRecord key = new EventRecord(timestamp, driverId, callbackType);
            return driveInfos.get(key);
        }

        /**
         * Putting the same timestamp, driver and kind again replaces the earlier DriveInfo.
         */
        public final void put(long timestamp, String driverId, TripEventKind callbackType, DriveInfo driveInfo) {
            Logger.log("DriveInfoMap", "set", "Saving " + callbackType + " callback for driverId: " + driverId + " and trip timestamp:" + timestamp);
            EventRecord eventRecord = new EventRecord(timestamp, driverId, callbackType);
            driveInfos.put(eventRecord, driveInfo);
        }

        public final void remove(long timestamp, String driverId, TripEventKind callbackType) {
            Logger.log("DriveInfoMap", "remove", "Deleting " + callbackType + " callback for driverId: " + driverId + " and trip timestamp:" + timestamp);
            EventRecord eventRecord = new EventRecord(timestamp, driverId, callbackType);
            driveInfos.remove(eventRecord);
        }
    }
}
