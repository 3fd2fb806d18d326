/*
 * Defines eleven priority levels, PRIORITY_1 through PRIORITY_11 mapped to 0 through 10, together
 * with methods that take StateListener objects and a priority for registration, removal and a
 * shutdown notification.
 */
package com.rallevik.driver.lite.utils;

import app.callback.StateListener;

import java.util.ArrayList;

public class DeviceShutDownNotifier {

    public static final int PRIORITY_1 = 0;
    public static final int PRIORITY_2 = 1;
    public static final int PRIORITY_3 = 2;
    public static final int PRIORITY_4 = 3;
    public static final int PRIORITY_5 = 4;
    public static final int PRIORITY_6 = 5;
    public static final int PRIORITY_7 = 6;
    public static final int PRIORITY_8 = 7;
    public static final int PRIORITY_9 = 8;
    public static final int PRIORITY_10 = 9;
    public static final int PRIORITY_11 = 10;


    private ArrayList<StateListener> appComponents;

    public void registerModule(StateListener instance, int priority) {
    }

    public void unRegisterModule(StateListener instance) {
    }

    public void notifyApplicationShutdown(boolean stopLocService) {
    }

}
