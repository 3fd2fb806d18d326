/*
 * Fans sensor data out to trip consumers. GPS and high-frequency GPS go first to the ActiveTrip if
 * present, then to each TripEventHandler in list order, then to the TripProcessor. Motion follows
 * the same path without the ActiveTrip, and taps go only to a PhoneScreenTapDetector found in the
 * handler list.
 */
package com.gallevo.sdk.manager;

import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.HighFreqGps;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.PhoneScreenTap;
import com.gallevo.sdk.detection.PhoneScreenTapDetector;
import com.gallevo.sdk.detection.TripEventHandler;
import com.gallevo.sdk.detection.SensorDataProcessor;

import java.util.List;

public class TripDataRouter extends SensorDataProcessor {
  private final ActiveTrip gpsListener;
  private final TripProcessor tripProcessor;
  private final List<TripEventHandler> listeners;
  /**
   * Read once from the TripProcessor in the constructor and never updated, so motion routing keeps
   * the trip state from the moment this router was built.
   */
  private boolean tripActive = false;
  private PhoneScreenTapDetector tapListener = null;

  public TripDataRouter(ActiveTrip gpsListener, TripProcessor tripProcessor,
                        List<TripEventHandler> listeners) {
    this.gpsListener = gpsListener;
    this.tripProcessor = tripProcessor;
    this.listeners = listeners;
    tripActive = tripProcessor.isTripActive();

    // Find phone interaction detector if we have one
    if (!listeners.isEmpty()) {
      for (int i=0; i<this.listeners.size(); i++) {
        // Check for Phone interaction detector
        if (this.listeners.get(i) instanceof PhoneScreenTapDetector) {
          tapListener = (PhoneScreenTapDetector) this.listeners.get(i);
          break;
        }
      }
    }
  }

  @Override
  protected void processHighFreqGps(HighFreqGps gps) {
    if (gpsListener != null) {
      gpsListener.onHighFreqGps(gps);
    }
    for (int i=0; i<listeners.size(); i++) {
      listeners.get(i).onHighFreqGps(gps);
    }
    tripProcessor.processHighFreqGps(gps);
  }

  @Override
  protected void processGps(GPS gps) {
    if (gpsListener != null) {
      gpsListener.addGps(gps);
    }
    for (int i=0; i<listeners.size(); i++) {
      listeners.get(i).onGps(gps);
    }
    tripProcessor.processGps(gps);
  }

  boolean isTripActive() {
    return this.tripActive;
  }

  boolean hasTapListener() {
    return this.tapListener != null;
  }

  @Override
  protected void processMotion(Motion motion) {
    if (!tripActive) return;
    for (int i=0; i<listeners.size(); i++) {
      listeners.get(i).onMotion(motion);
    }
    tripProcessor.processMotion(motion);
  }

  @Override
  protected void processTap(PhoneScreenTap tap) {
    if (this.tapListener == null) return;
    this.tapListener.onTap(tap);
  }
}
