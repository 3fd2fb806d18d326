// Stand-in for the push SDK's event action names (not served by any registry).
package com.moe.pushlibrary.constants;

public class EventActions {
    public static final String EVENT_ACTION_ACTION_1 = "EVENT_ACTION_ACTION_1";
    public static final String EVENT_ACTION_ACTION_2 = "EVENT_ACTION_ACTION_2";
    public static final String EVENT_ACTION_ACTION_PERFORMED = "EVENT_ACTION_ACTION_PERFORMED";
    public static final String EVENT_ACTION_ACTIVITY_STOP = "EVENT_ACTION_ACTIVITY_STOP";
    public static final String EVENT_ACTION_DEEPLINK = "EVENT_ACTION_DEEPLINK";
    public static final String EVENT_ACTION_IN_APP_CLOSED = "EVENT_ACTION_IN_APP_CLOSED";
    public static final String EVENT_ACTION_IN_APP_SHOWN = "EVENT_ACTION_IN_APP_SHOWN";
    public static final String EVENT_ACTION_OPEN_URL = "EVENT_ACTION_OPEN_URL";
    public static final String EVENT_ACTION_RICH_LANDING = "EVENT_ACTION_RICH_LANDING";
}
