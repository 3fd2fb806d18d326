// Stand-in for com.crashlytics.android.Crashlytics (Fabric Crashlytics crash reporter), which no
// registry serves. It has only the members the app calls; reports go to the Android log instead of
// a crash-report server.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    private static final String TAG = "Crashlytics";
    private static String userIdentifier;
    private static String userName;

    public Crashlytics() {
    }

    public static void log(int priority, String tag, String message) {
        Log.println(priority < Log.VERBOSE ? Log.INFO : priority, TAG, tag + ": " + message);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "non-fatal for user " + userIdentifier + "/" + userName, throwable);
    }

    public static void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    public static void setUserName(String name) {
        userName = name;
    }
}
