/*
 * Shared message codes, intent action names and extras keys used between the platform side and the
 * business-logic side of the app. The int codes fall between 1301 and 1341, and no two of them
 * share a value, so one int tells which message was sent. The strings name the broadcast actions
 * and the keys under which each message carries its data.
 */
package com.rallevik.driver.lite.models;

public class IPC_Constants {
    /**
     * Constants for Platform Inter-Process Communication to and fro Business Logic
     */
    public static final int SEND_SMS = 1324;

    public static final int STOP_SLEEP_MODE_COMM = 1320;
    public static final int START_SLEEP_MODE_COMM = 1321;
    public static final int POWER_DISCONNECTION_TIMEOUT_OVER = 1322;
    public static final int POWER_DISCONNECTION_TIMEOUT = 1323;

    public static final int RELOAD_SCREEN = 1334;

    public static final int START_GPRS = 1333;
    public static final int STOP_GPRS = 1332;

    public static final int START_DUTY = 1301;
    public static final int END_DUTY = 1302;
    public static final int SWITCH_LEGS = 1305;
    public static final int LEG_SWITCH_COMPLETED = 1306;

    public static final String ACTION_BUSINESSLOGIC_NOTIFICATION = "com.rallevik.driver.lite.notification";
    /**
     * Same string as ACTION_BUSINESSLOGIC_NOTIFICATION, so a filter on either action receives both
     * kinds of message; the direction is told apart by whether the payload sits under
     * BUSINESSLOGIC_MESSAGE_KEY or PLATFORM_MESSAGE_KEY.
     */
    public static final String ACTION_PLATFORM_NOTIFICATION = "com.rallevik.driver.lite.notification";

    /**
     * Extras keys whose text equals their constant names, used to carry the starting and ending
     * leg of a leg switch.
     */
    public static final String STARTING_LEG_UUID = "STARTING_LEG_UUID";
    public static final String STARTING_LEG_TYPE = "STARTING_LEG_TYPE";
    public static final String ENDING_LEG_UUID = "ENDING_LEG_UUID";
    public static final String ENDING_LEG_TYPE = "ENDING_LEG_TYPE";

    public static final int START_EMERGENCY_MODE = 1337;
    public static final int START_ALERT_MODE_REQUEST = 1331;
    public static final int STOP_ALERT_MODE_REQUEST = 1330;

    public static final int BUSINESS_SMS_COMMAND = 1335;
    /**
     * Extras key that goes with the BUSINESS_SMS_COMMAND code.
     */
    public static final String BUSINESS_SMS_COMMAND_DATA = "smsCommand";

    public static final int BUSINESS_WEB_COMMAND = 1336;
    /**
     * Extras key that goes with the BUSINESS_WEB_COMMAND code.
     */
    public static final String BUSINESS_WEB_COMMAND_DATA = "webCommand";

    public static final String SMS_REQUEST_DATA = "smsRequest";

    /**
     * A separate action from the notification actions; the keys below name the speed, distance,
     * milestone and leg fields it carries.
     */
    public static final String ACTION_MILESTONE_UPDATE = "com.rallevik.driver.lite.milestone_update";
    public static final String SPEED = "speed";
    public static final String DISTANCE_DATA = "distance";
    public static final String MILESTONE_DATA = "milestone";
    public  static  final   String LEG_TYPE_DATA="legType";
    public  static final   String LEG_UUID_DATA="legUUID";

    /**
     * Constants for Business Inter-Process Communication to and fro Platform
     */

    public static final String BUSINESSLOGIC_MESSAGE_KEY = "business_message";
    /**
     * Extras key for messages sent under ACTION_PLATFORM_NOTIFICATION.
     */
    public static final String PLATFORM_MESSAGE_KEY = "platform_message";
    public static final int ACQUIRE_SCREEN_LOCK = 1338;
    public static final int RELEASE_SCREEN_LOCK = 1339;
    public static final int SET_SPEEDING_PARAMETER = 1340;
    public static final int RESET_SPEEDING_PARAMETER = 1341;

}
