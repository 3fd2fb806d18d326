/*
 * Receives local broadcasts and routes each one by action to a TripManager2: GPS, motion,
 * recognized-activity and high-frequency GPS points, accident and near-accident events, and drive
 * detection mode changes. register must be called with a LocalBroadcaster before anything arrives,
 * and its filter lists exactly the actions handleReceive branches on. Each data point passes its
 * own timestamp to Clock.setOffset before the processor gets it.
 */
package com.gallevo.sdk.manager;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.HighFreqGps;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.RecognizedActivity;
import com.gallevo.sdk.detection.EventManager;
import com.gallevo.sdk.detection.DrivingEventType;
import com.gallevo.sdk.detection.ManagedReceiver;
import com.gallevo.sdk.detection.LocalBroadcaster;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.Logger;

public class DataPointReceiver extends ManagedReceiver {

  TripManager2 processor;

  public DataPointReceiver(TripManager2 processor) {
    this.processor = processor;
  }

  @Override
  public void handleReceive(Context context, Intent intent) {
    String action = intent.getAction();
    // Null points are dropped silently, unlike high-frequency GPS below, which logs them.
    if (action.equals("com.gallevo.sdk.GPS")) {
      GPS gps = intent.getParcelableExtra("DATA_POINT_EXTRA_KEY");
      if (gps != null) {
        Clock.setOffset(gps.timestamp);
        processor.processGps(gps);
      }
    } else if (action.equals("com.gallevo.sdk.Motion")) {
      Motion motion = intent.getParcelableExtra("DATA_POINT_EXTRA_KEY");
      if (motion != null) {
        Clock.setOffset(motion.timestamp);
        processor.processMotion(motion);
      }
    } else if (action.equals("com.gallevo.sdk.RecognizedActivity")) {
      RecognizedActivity recognizedActivity =
          intent.getParcelableExtra("DATA_POINT_EXTRA_KEY");
      Clock.setOffset(recognizedActivity.timestamp);
      processor.processRecognizedActivity(recognizedActivity);
    } else if (action.equals(EventManager.getEventActionName(DrivingEventType.Accident))) {
      Event event = intent.getParcelableExtra("DATA_POINT_EXTRA_KEY");
      // -1 marks a missing trip start timestamp, and events lacking it or the event extra are
      // dropped. These extras match the ones written by CollisionEventHandler.saveDataOnAccident.
      long eventTripStartTimestamp = intent.getLongExtra("EventTripStartTimestamp", -1);
      if (event != null && eventTripStartTimestamp != -1) {
        processor.processAccident(event, eventTripStartTimestamp);
      }
    } else if (action.equals(EventManager.getEventActionName(DrivingEventType.NearAccident))) {
      Event event = intent.getParcelableExtra("DATA_POINT_EXTRA_KEY");
      long eventTripStartTimestamp = intent.getLongExtra("EventTripStartTimestamp", -1);
      // The same two extras are required here, but only the event is passed on.
      if (event != null && eventTripStartTimestamp != -1) {
        processor.processNearAccident(event);
      }
    } else if (action.equals("com.gallevo.sdk.DriveDetectionMode")) {
      // The mode is passed on as deserialized, which is null when the extra is absent.
      GallevoDriveDetectionMode mode =
          (GallevoDriveDetectionMode) intent.getSerializableExtra("DRIVE_DETECTION_MODE_EXTRA_KEY");
      processor.setDriveDetectionMode(mode);
    } else if (action.equals("com.gallevo.sdk.HighFreqGps")) {
      HighFreqGps gps = intent.getParcelableExtra("DATA_POINT_EXTRA_KEY");
      if (gps == null) {
        Logger.log("DataPointReceiver", "onHandleIntent", "Received null high freq gps point in DataPointReceiver");
      } else {
        Clock.setOffset(gps.timestamp);
        processor.processHighFreqGps(gps);
      }
    }
  }

  /**
   * An action added here without a branch in handleReceive will arrive and be ignored.
   */
  public void register(LocalBroadcaster broadcaster) {
    IntentFilter filter = new IntentFilter();
    filter.addAction("com.gallevo.sdk.GPS");
    filter.addAction("com.gallevo.sdk.Motion");
    filter.addAction(EventManager.getEventActionName(DrivingEventType.Accident));
    filter.addAction(EventManager.getEventActionName(DrivingEventType.NearAccident));
    filter.addAction("com.gallevo.sdk.RecognizedActivity");
    filter.addAction("com.gallevo.sdk.DriveDetectionMode");
    filter.addAction("com.gallevo.sdk.HighFreqGps");

    this.register(broadcaster, filter);
  }
}
