/*
 * Drives per-trip event detection. startEventDetection and startSpeedingDetection read the enabled
 * detectors from the SDK config, build Java TripEventHandler objects for a few known detector ids
 * and hand the rest to the TripProcessor. handleReceive fans broadcast Motion, GPS, high-frequency
 * GPS and tap data out to those Java handlers. The detectors list and the collision motion manager
 * are the state shared between start, receive and stop, and stopEventDetection ends every handler,
 * clears that state and unregisters. Static helpers report which event types the device can
 * support and build detector lists without touching an instance.
 */
package com.gallevo.sdk.detection;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.gallevo.sdk.GallevoEventType;
import com.gallevo.sdk.cdetectorlib.cdetectorlibJNI;
import com.gallevo.sdk.data.DeviceInfo;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.HighFreqGps;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.PhoneScreenTap;
import com.gallevo.sdk.manager.CollisionMotionManager;
import com.gallevo.sdk.manager.TripProcessor;
import com.gallevo.sdk.utilities.EventUtils;
import com.gallevo.sdk.utilities.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// EventManager is responsible for starting, stopping and maintaining
// TripEventDetectors.
//
public class EventManager extends ManagedReceiver {
  private Context context;
  /**
   * Java-side handlers that receive every broadcast data point; the start methods fill it and
   * stopEventDetection empties it.
   */
  private ArrayList<TripEventHandler> detectors;
  private DataStore dataStore;
  private SdkConfig tripSettings;
  private TripProcessor tripProcessor;
  /**
   * Non-null only while an Accident detector is running; startDetector creates it at most once and
   * stopEventDetection stops and clears it.
   */
  private CollisionMotionManager accidentDetector;
  private LocalBroadcaster broadcastManager;

  public EventManager(Context context,
                      DataStore dataStore,
                      SdkConfig tripSettings,
                      TripProcessor tripProcessor) {
    // The broadcaster is kept in a field so register and unregister use the same instance.
    LocalBroadcaster broadcastManager = LocalBroadcaster.getInstance(context);
    this.context = context;
    this.broadcastManager = broadcastManager;
    this.detectors = new ArrayList<>();
    this.dataStore = dataStore;
    this.tripSettings = tripSettings;
    this.tripProcessor = tripProcessor;
  }

  /**
   * Maps each public event type to whether this device can produce it, judged from device
   * capabilities only. The SDK config is not consulted, so a supported type is true even when no
   * detector for it is enabled. Example: on a phone with no accelerometer, COLLISION maps to
   * false.
   */
  public static Map<GallevoEventType, Boolean> getEnabledEventTypes(Context context) {
    Map<GallevoEventType, Boolean> enabledEventTypes = new HashMap<>();
    DeviceInfo deviceInfo = DeviceInfo.collect(context);
    enabledEventTypes.put(GallevoEventType.SPEEDING, deviceInfo.isSpeedingSupported());
    enabledEventTypes.put(GallevoEventType.PHONE_HANDLING, PhoneUseDetector.isUsable(deviceInfo));
    enabledEventTypes.put(GallevoEventType.HARD_BRAKE, HardBrakeDetector.isValid(deviceInfo));
    enabledEventTypes.put(GallevoEventType.AGGRESSIVE_ACCELERATION, EventUtils.isSupportedOnDevice(
        DrivingEventType.AggressiveAcceleration,
        deviceInfo,
        context));
    enabledEventTypes.put(
        GallevoEventType.COLLISION, EventUtils.hasAccelerometer(context));
    enabledEventTypes.put(GallevoEventType.HARD_TURN, EventUtils.isSupportedOnDevice(
        DrivingEventType.HardTurn,
        deviceInfo,
        context));
    enabledEventTypes.put(GallevoEventType.PHONE_SCREEN_INTERACTION,
        PhoneScreenTapDetector.isSupportedOnDevice(context));
    enabledEventTypes.put(GallevoEventType.STOP_SIGN_VIOLATION,
        EventUtils.isSupportedOnDevice(DrivingEventType.StopSignViolation, deviceInfo, context));
    return enabledEventTypes;
  }

  /**
   * Order matters: each handler gets onTripEnd before the list is cleared, then broadcasts are
   * unregistered so no data reaches the emptied list, then the native-side detectors stop. Nulling
   * accidentDetector lets the next Accident start create a fresh manager.
   */
  public void stopEventDetection(long timestamp) {
    for (TripEventHandler d : detectors) {
      d.onTripEnd(timestamp);
    }
    detectors.clear();
    unregister(broadcastManager);
    this.tripProcessor.stopDetectors();

    if (this.accidentDetector != null) {
      this.accidentDetector.stopMotionUpdates();
      this.accidentDetector = null;
    }
  }

  /**
   * Read-only view over the live list, so it changes as later start and stop calls refill or clear
   * it.
   */
  public List<TripEventHandler> getDetectors() {
    return Collections.unmodifiableList(detectors);
  }

  /**
   * Returns a new list holding the phone-use and screen-tap handlers in list order; it is empty
   * when neither is running.
   */
  public List<TripEventHandler> getPhoneDetectors() {
    ArrayList<TripEventHandler> res = new ArrayList<>();
    for (TripEventHandler d : detectors) {
      if ((d instanceof PhoneUseDetector) || d instanceof PhoneScreenTapDetector) {
        res.add(d);
      }
    }
    return res;
  }

  public boolean hasPhoneTapDetector() {
    for (TripEventHandler d : detectors) {
      if (d instanceof PhoneScreenTapDetector) {
        return true;
      }
    }
    return false;
  }

  /**
   * Builds the broadcast action from the enum name, e.g. HardTurn gives com.gallevo.sdk.HardTurn.
   */
  public static String getEventActionName(DrivingEventType type) {
    return "com.gallevo.sdk." + type.name();
  }

  /**
   * Static variant that reads the config from GallevoSharedPreferences rather than an instance
   * field, and returns new handlers instead of storing them.
   */
  public static List<TripEventHandler> createDetectors(DataStore dataStore,
                                                       long timestamp,
                                                       Context context,
                                                       TripProcessor tripProcessor) {
    SdkConfig tripSettings =
      GallevoSharedPreferences.getInstance(context).getSdkConfig();
    DeviceInfo deviceInfo = DeviceInfo.collect(context);
    List<EnabledEventDetector> enabledEventDetectors =
      EventConfigUtil.listEnabledEvents(tripSettings);

    // ignore unsupported events
    List<TripEventHandler> detectors = new ArrayList<>();
    for (EnabledEventDetector enabledEventDetector : enabledEventDetectors) {
      // Only PhoneUse, PhoneTap and HardTurn entries are handled, each only when the device
      // supports it. Any other type, or an id other than the one named below, is dropped.
      if (enabledEventDetector.eventType == DrivingEventType.PhoneUse
          && PhoneUseDetector.isUsable(deviceInfo)) {
        if ("sdk_phoneuse_v1".equals(enabledEventDetector.eventDetectorId)) {
          // A null isProd counts as false, because Boolean.TRUE.equals returns false for null.
          detectors.add(new PhoneUseDetector(
            timestamp,
            dataStore,
            Boolean.TRUE.equals(enabledEventDetector.isProd)));
        }
      } else if (enabledEventDetector.eventType == DrivingEventType.PhoneTap
                 && PhoneScreenTapDetector.isSupportedOnDevice(context)) {
        if ("sdk_phone_tap_v1".equals(enabledEventDetector.eventDetectorId)) {
          detectors.add(new PhoneScreenTapDetector(
            dataStore,
            timestamp,
            Boolean.TRUE.equals(enabledEventDetector.isProd)));
        }
      } else if (enabledEventDetector.eventType == DrivingEventType.HardTurn
          && EventUtils.isSupportedOnDevice(DrivingEventType.HardTurn, deviceInfo, context)) {
        // HardTurn yields no handler in the returned list; instead it is enabled on tripProcessor
        // as a side effect of this call.
        tripProcessor.enableDetector(enabledEventDetector.eventDetectorId,
            Boolean.TRUE.equals(enabledEventDetector.isProd));
      }
    }
    return detectors;
  }

  /**
   * Routes each data point by intent action to the matching callback on every handler, in list
   * order. For Motion, GPS and high-frequency GPS, a missing DATA_POINT_EXTRA_KEY extra drops the
   * broadcast. synchronized keeps two deliveries from walking the list at the same time.
   */
  @Override
  public synchronized void handleReceive(Context context, Intent intent) {
    if (intent.getAction().equals("com.gallevo.sdk.Motion")) {
      Motion m = intent.getParcelableExtra("DATA_POINT_EXTRA_KEY");
      if (m != null) {
        for (TripEventHandler d : detectors) {
          d.onMotion(m);
        }
      }
    } else if (intent.getAction().equals("com.gallevo.sdk.GPS")) {
      GPS g = intent.getParcelableExtra("DATA_POINT_EXTRA_KEY");
      if (g != null) {
        for (TripEventHandler d : detectors) {
          d.onGps(g);
        }
      }
    } else if (intent.getAction().equals("com.gallevo.sdk.HighFreqGps")) {
      HighFreqGps hg = intent.getParcelableExtra("DATA_POINT_EXTRA_KEY");
      if (hg != null) {
        for (TripEventHandler d : detectors) {
          d.onHighFreqGps(hg);
        }
      }
    } else if (intent.getAction().equals("com.gallevo.sdk.PhoneTap")) {
      PhoneScreenTap pst = intent.getParcelableExtra("DATA_POINT_EXTRA_KEY");
      for (TripEventHandler d : detectors) {
        d.onTap(pst);
      }
    }
  }

  // Start event detectors.
  //
  public void startEventDetection(long timestamp) {
    // Clearing first means a repeated start replaces the handlers rather than adding duplicates.
    detectors.clear();
    DeviceInfo deviceInfo = DeviceInfo.collect(context);
    for (EnabledEventDetector enabledEventDetector : EventConfigUtil.listEnabledEvents(
        tripSettings)) {

      if (enabledEventDetector.eventType == DrivingEventType.OverSpeeding) {
        // Speeding is started separately by startSpeedingDetection().
        continue;
      }

      String eventDetectorID = enabledEventDetector.eventDetectorId;
      boolean isProd = Boolean.TRUE.equals(enabledEventDetector.isProd);
      // initDetector runs for every non-speeding entry before any device check, so detectors the
      // device can't support are still initialized on tripProcessor.
      tripProcessor.initDetector(eventDetectorID, timestamp, isProd);

      // Three ids become Java handlers, each gated by its own device check; any other id goes to
      // startDetector with no speeding settings.
      switch (eventDetectorID) {
        case "sdk_phoneuse_v1":
          if (PhoneUseDetector.isUsable(deviceInfo)) {
            Logger.log("EventManager", "startEventDetection",
                "EventManager: Starting PhoneUseDetector with prod = " + Boolean.TRUE.equals(
                    enabledEventDetector.isProd));
            detectors.add(new PhoneUseDetector(timestamp, dataStore, isProd));
          }
          break;

        case "sdk_hard_brake_v1":
          if (HardBrakeDetector.isValid(deviceInfo)) {
            Logger.log("EventManager", "startEventDetection",
                "EventManager: Starting HardBrakeDetector with prod = "
                    + enabledEventDetector.isProd);
            detectors.add(new HardBrakeDetector(dataStore, timestamp, isProd));
          }
          break;

        case "sdk_phone_tap_v1":
          if (PhoneScreenTapDetector.isSupportedOnDevice(context)) {
            detectors.add(new PhoneScreenTapDetector(dataStore, timestamp, isProd));
          }
          break;

        default:
          startDetector(deviceInfo, enabledEventDetector, null, timestamp);
          break;
      }
    }

    // Receivers are registered only after the list is built, so the first delivered data point
    // already sees every handler.
    register(broadcastManager, new IntentFilter("com.gallevo.sdk.Motion"));
    register(broadcastManager, new IntentFilter("com.gallevo.sdk.GPS"));
    register(broadcastManager, new IntentFilter("com.gallevo.sdk.HighFreqGps"));
    register(broadcastManager, new IntentFilter("com.gallevo.sdk.PhoneTap"));

    Logger.log("EventManager", "startEventDetection", "Started Event Detection");
  }

  // Start only, the speeding detector sequence as specified.
  //
  public void startSpeedingDetection(byte[] speedingDetectorSettings, long timestamp) {
    // Clearing drops handlers added by an earlier startEventDetection, so afterwards the list
    // holds only what this call creates.
    detectors.clear();
    DeviceInfo deviceInfo = DeviceInfo.collect(context);
    for (EnabledEventDetector enabledEventDetector : EventConfigUtil.listEnabledEvents(
        tripSettings)) {
      String eventDetectorID = enabledEventDetector.eventDetectorId;
      // Only OverSpeeding entries pass, and none pass at all when the device reports speeding as
      // unsupported.
      if (enabledEventDetector.eventType != DrivingEventType.OverSpeeding
          || !deviceInfo.isSpeedingSupported()) {
        continue;
      }
      tripProcessor.initDetector(enabledEventDetector.eventDetectorId,
          timestamp, Boolean.TRUE.equals(enabledEventDetector.isProd));

      switch (eventDetectorID) {
        // sdk_speeding_v1 runs as a Java handler; any other speeding id is passed to startDetector
        // together with the settings bytes.
        case "sdk_speeding_v1":
          detectors.add(new SpeedingDetector(
            dataStore,
            timestamp,
            Boolean.TRUE.equals(enabledEventDetector.isProd)));
          break;

        default:
          startDetector(deviceInfo, enabledEventDetector, speedingDetectorSettings, timestamp);
          break;
      }
    }

    Logger.log("EventManager", "startSpeedingEventDetection", "Started Speeding detection");
  }

  /**
   * Starts a detector not covered by the callers' switch statements. It does nothing when
   * EventUtils reports the event type as unsupported on this device.
   */
  private void startDetector(DeviceInfo deviceInfo,
                             EnabledEventDetector enabledEventDetector,
                             byte[] speedingDetectorSettings,
                             long timestamp) {
    if (!EventUtils.isSupportedOnDevice(enabledEventDetector.eventType, deviceInfo, context)) {
      return;
    }

    String eventDetectorID = enabledEventDetector.eventDetectorId;

    switch (enabledEventDetector.eventType) {
      case OverSpeeding:
        // When cdetectorlibJNI.sbbbf9d0 returns true for the id, the caller's settings bytes are
        // passed to tripProcessor; otherwise the detector is enabled without them.
        if (cdetectorlibJNI.sbbbf9d0(eventDetectorID)) {
          // pass in speeding detector settings
          this.tripProcessor.enableDetectorWithSettings(eventDetectorID,
              Boolean.TRUE.equals(enabledEventDetector.isProd),
              speedingDetectorSettings);
        } else {
          this.tripProcessor.enableDetector(eventDetectorID,
              Boolean.TRUE.equals(enabledEventDetector.isProd));
        }
        break;

      case StopSignViolation:
        // StopSignViolation is the only case here that adds a Java handler; it needs the stored
        // driver id and the GallevoImpl scheduler.
        GallevoSharedPreferences prefs = GallevoSharedPreferences.getInstance(context);
        String driverId = prefs.getDriverId();
        detectors.add(new StopSignViolationDetector(
            context, driverId, GallevoImpl.getInstance().getScheduler(),
            dataStore, timestamp, Boolean.TRUE.equals(enabledEventDetector.isProd)));
        break;

      default:
        this.tripProcessor.enableDetector(eventDetectorID,
            Boolean.TRUE.equals(enabledEventDetector.isProd));

        // Accident also starts phone motion updates through a CollisionMotionManager. The null
        // check keeps a second Accident entry from starting a second manager.
        if (enabledEventDetector.eventType.equals(DrivingEventType.Accident)
            && this.accidentDetector == null) {
          this.accidentDetector = new CollisionMotionManager(context, tripProcessor);
          this.accidentDetector.startMotionUpdates();
        }
        break;
    }
  }
}
