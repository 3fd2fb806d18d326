/*
 * Starts one background HandlerThread when the class loads and exposes a single Handler on its
 * Looper, so every caller of getHandler posts to that same thread.
 */
package com.gallevo.sdk.detection;

import android.os.Handler;
import android.os.HandlerThread;

import com.gallevo.sdk.utilities.SdkUtilities;

public class SensorUpdateHandler {
  private static final Handler handler;

  static {
    HandlerThread sensorHandlerThread = new HandlerThread("ZDSensorUpdateHandler");
    sensorHandlerThread.start();
    Handler h = SdkUtilities
        .createHandler(sensorHandlerThread.getLooper());
    handler = h;
  }

  public static Handler getHandler() {
    return handler;
  }
}
