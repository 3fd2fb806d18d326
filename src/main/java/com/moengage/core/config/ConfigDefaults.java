/*
 * Mutable, process-wide defaults for SDK configuration: on/off flags, retry and timeout intervals
 * (mostly in milliseconds), and two sets of event names. All fields are public, static and
 * non-final, so any code can read or overwrite them directly, and nothing here synchronizes that
 * access. The static initializer fills both event sets once, when the class is first loaded.
 */
package com.moengage.core.config;

import java.util.HashSet;
import java.util.Set;

import static com.moe.pushlibrary.constants.EventActions.EVENT_ACTION_ACTION_1;
import static com.moe.pushlibrary.constants.EventActions.EVENT_ACTION_ACTION_2;
import static com.moe.pushlibrary.constants.EventActions.EVENT_ACTION_ACTION_PERFORMED;
import static com.moe.pushlibrary.constants.EventActions.EVENT_ACTION_ACTIVITY_STOP;
import static com.moe.pushlibrary.constants.EventActions.EVENT_ACTION_DEEPLINK;
import static com.moe.pushlibrary.constants.EventActions.EVENT_ACTION_IN_APP_CLOSED;
import static com.moe.pushlibrary.constants.EventActions.EVENT_ACTION_IN_APP_SHOWN;
import static com.moe.pushlibrary.constants.EventActions.EVENT_ACTION_OPEN_URL;
import static com.moe.pushlibrary.constants.EventActions.EVENT_ACTION_RICH_LANDING;

public class ConfigDefaults {
    /**
     * No default is assigned, so this stays null until something writes it; isDebugEnabled
     * likewise starts false.
     */
    public static String appId;
    public static boolean isDebugEnabled;
    public static boolean isLoggingEnabled = true;
    public static boolean isCacheEnabled = false;
    public static boolean isNotificationEnabled = true;

    /**
     * The 3L literal makes the product long: 3*60*60*1000 = 10,800,000.
     */
    public static long syncIntervalMillis = 3L * 60 * 60 * 1000; // 3 hours in milliseconds
    public static boolean isSyncEnabled = true;

    public static int maxRetryCount = 30;
    /**
     * Computed in int (1,800,000, well within range), then widened to long on assignment.
     */
    public static long retryIntervalMillis = 30 * 60 * 1000; // 30 minutes in milliseconds

    public static boolean isEventTrackingEnabled = true;
    /**
     * Unlike its neighbours this value is in seconds, not milliseconds.
     */
    public static long eventBatchTimeoutSeconds = 60; // 1 minute
    /**
     * The leading 4L is required: 4*7*24*60*60*1000 = 2,419,200,000 exceeds the int maximum of
     * 2,147,483,647, so an all-int product would overflow before widening.
     */
    public static long dataExpiryMillis = 4L * 7 * 24 * 60 * 60 * 1000; // 4 weeks in milliseconds
    public static boolean isDataSyncPending = false;
    /**
     * 10,800,000 fits in int, so the plain int product is safe here, as it is for the other
     * unsuffixed products below.
     */
    public static long sessionTimeoutMillis = 3 * 60 * 60 * 1000;  // 3 hour in milliseconds
    public static long activityTimeoutMillis = 30 * 60 * 1000;  // 30 minutes in milliseconds
    public static long campaignTimeoutMillis = 30 * 60 * 1000;  // 30 minutes in milliseconds
    public static long pushFilterTime = 60 * 60 * 1000;  // 1 hour in milliseconds
    /**
     * 35L keeps the arithmetic in long, since 35 days = 3,024,000,000 ms is beyond int range.
     */
    public static long campaignIdExpiry = 35L * 24 * 60 * 60 * 1000;  // 35 days in milliseconds
    public static long dataTrackingSyncTime = 24 * 60 * 60 * 1000;  // 1 day in milliseconds
    public static long userActionTime = 60 * 1000;  // 1 minute in milliseconds
    public static long sessionIdDelay = 30 * 60 * 1000;  // 30 minutes in milliseconds
    /**
     * HashSet, so adding a name twice leaves a single entry; both sets are shared and mutable.
     */
    public static Set<String> pushEventsToTrack = new HashSet<>();
    public static Set<String> clickEventsToTrack = new HashSet<>();
    public static boolean isRemoteConfigLoaded = false;

    public ConfigDefaults() {
    }

    static {
        // NOTIFICATION_RECEIVED_MOE and NOTIFICATION_CLEARED_MOE are added to both sets.
        pushEventsToTrack.add("NOTIFICATION_RECEIVED_MOE");
        pushEventsToTrack.add("NOTIFICATION_CLEARED_MOE");

        clickEventsToTrack.add("NOTIFICATION_RECEIVED_MOE");
        clickEventsToTrack.add("NOTIFICATION_CLICKED_MOE");
        clickEventsToTrack.add("NOTIFICATION_CLEARED_MOE");
        clickEventsToTrack.add(EVENT_ACTION_OPEN_URL);
        clickEventsToTrack.add(EVENT_ACTION_DEEPLINK);
        clickEventsToTrack.add(EVENT_ACTION_RICH_LANDING);
        clickEventsToTrack.add(EVENT_ACTION_ACTION_PERFORMED);
        clickEventsToTrack.add(EVENT_ACTION_ACTION_1);
        clickEventsToTrack.add(EVENT_ACTION_ACTION_2);
        // Several entries here are string literals rather than EventActions constants; if a
        // constant and a literal hold equal strings, the set keeps only one.
        clickEventsToTrack.add("EVENT_ACTION_COUPON_CODE_COPY");
        clickEventsToTrack.add(EVENT_ACTION_IN_APP_SHOWN);
        clickEventsToTrack.add(EVENT_ACTION_IN_APP_CLOSED);
        clickEventsToTrack.add("EVENT_ACTION_ACTIVITY_START");
        clickEventsToTrack.add(EVENT_ACTION_ACTIVITY_STOP);
        clickEventsToTrack.add("TOKEN_EVENT");
        clickEventsToTrack.add("MOE_APP_EXIT");
    }

}
