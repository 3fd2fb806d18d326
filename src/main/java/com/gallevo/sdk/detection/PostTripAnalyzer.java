/*
 * Runs post-trip analysis for one stored trip off the main thread and reports whether it finished.
 * analyzeTrip handles invalid trips and trips older than a day early, and can replace the trip
 * mode with a DVP prediction. It then either fetches posted speed limits and hands processing to
 * ProcessTripTask, or replays stored GPS and motion data through a fresh TripProcessor here. Every
 * path returning true, except the invalid-trip one, ends in finishAnalysis, which marks the trip
 * analyzed, scores it and records latency. replayTripData and isPgrEnabled read the context and
 * stateStore that analyzeTrip sets, so analyzeTrip must run first on an instance.
 */
package com.gallevo.sdk.detection;

import android.content.Context;
import android.os.Looper;
import android.text.format.DateUtils;

import com.gallevo.sdk.cdetectorlib.CTripProcessor;
import com.gallevo.sdk.cdetectorlib.SdkUtils;
import com.gallevo.sdk.cdetectorlib.cdetectorlibJNI;
import com.gallevo.sdk.data.DetectorInfo;
import com.gallevo.sdk.data.DeviceInfo;
import com.gallevo.sdk.data.HighFreqGps;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.data.SpeedLimitDataPoint;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.data.TripAdditionalInfo;
import com.gallevo.sdk.data.TripTrail;
import com.gallevo.sdk.manager.TripDataRouter;
import com.gallevo.sdk.manager.TripProcessor;
import com.gallevo.sdk.receiver.TripManagerAccess;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.SdkUtilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONException;

public class PostTripAnalyzer {
  private TripProcessor tripProcessor;
  private kotlinx.coroutines.Job job;
  private EventManager replayer;
  private Context context;

  /**
   * These start as null and are set only in replayTripData's event-detection and PGR branches; the
   * PGR branch reuses the GPS iterator when one is already set.
   */
  private DataPointIterator<Motion> motionStream = null;
  private AccuracyFilteredIterator<HighFreqGps> gpsStream = null;
  private GallevoSharedPreferences stateStore;

  /**
   * Should be called on a non main thread since it does IO.
   *
   * @param context   The application context.
   * @param dataStore An active data store.
   * @param trip      The trip to analyze.
   */
  public boolean analyzeTrip(Context context, final DataStore dataStore, final Trip trip,
                             boolean fetchSpeedLimits, DvpPredictionFetcher dvpFetcher,
                             SpeedLimitFetcher speedLimitFetcher, kotlinx.coroutines.Job job) {
    // Must run off both the main looper and the ZdHandlers looper, the one ProcessTripTask is
    // later posted to.
    SdkUtilities.assertNotOnLooper(Looper.getMainLooper());
    SdkUtilities.assertNotOnLooper(ZdHandlers.getLooper());

    // The application context is kept so the stored reference outlives any activity context passed
    // in.
    this.context = context.getApplicationContext();
    this.job = job;
    this.stateStore = GallevoSharedPreferences.getInstance(this.context);
    Logger.log(
        "PostTripAnalyzer",
        "analyzeTrip",
        "Post trip analysis for trip: %d",
        new Object[] { trip.timestamp });

    // Invalid trips are only marked analyzed, stored and scored; no replay, latency record or
    // markTripStart call follows.
    if (!trip.isValid) {
      GallevoHandlerDispatcher.Companion.getInstance(context).runBlocking(
          new Callable<Object>() {
            @Override
            public Object call() {
              trip.state = Trip.TripState.ANALYZED;
              dataStore.updateTrip(trip);
              SdkUtilities.scoreTrip(context, trip, dataStore);
              return null;
            }
          });
      return true;
    }

    // Force finish trip analysis if the trip started more than 24 hours ago.
    if (Clock.now() - trip.timestamp >= DateUtils.DAY_IN_MILLIS) {
      Logger.log(
          "PostTripAnalyzer",
          "analyzeTrip",
          "Marking the trip as analyzed because of timeout",
          new Object[0]);
      GallevoHandlerDispatcher.Companion.getInstance(context).runBlocking(
          new Callable<Object>() {
            @Override
            public Object call() {
              // Drive trips get a DVP model record with id Unknown; the trip is then replayed with
              // event detection but no speed limit data.
              if (trip.tripTypeV2 == TripMode.Drive) {
                saveDvpModel(dataStore, trip.timestamp, "Unknown");
              }
              replayTrip(null, dataStore, trip);
              finishAnalysis(dataStore, trip);
              return null;
            }
          });
      return true;
    }

    TripDetectionSdkConfig tripDetectionSdkConfig =
            stateStore.getSdkConfig().tripDetection;

    boolean queryPendingActivityPredictions = false;

    // DVP is queried only for a Drive trip whose config has both enableFeatureGeneration and
    // isProd set to true (null counts as off) and whose first TripAdditionalInfo in the trip span
    // carries DVP features.
    if (tripDetectionSdkConfig != null && tripDetectionSdkConfig.dvpConfig != null) {
      ArrayList<TripAdditionalInfo> tripAdditionalInfoList =
              dataStore.query(TripAdditionalInfo.class, trip.timestamp,
                      trip.timestampEnd, 1);
      if (trip.tripTypeV2 == TripMode.Drive &&
              Boolean.TRUE.equals(tripDetectionSdkConfig.dvpConfig.enableFeatureGeneration) &&
              Boolean.TRUE.equals(tripDetectionSdkConfig.dvpConfig.isProd) &&
              !tripAdditionalInfoList.isEmpty() &&
              tripAdditionalInfoList.get(0).tripFeaturesForDvp != null) {
        queryPendingActivityPredictions = true;
      }
    }
    if (queryPendingActivityPredictions) {
      // Returning false here, and on a null response below, skips finishAnalysis for this call.
      if (job.isCancelled()) return false;
      org.json.JSONObject dvpResponse = null;
      boolean dvpFailed = false;

      try {
        dvpResponse = dvpFetcher.fetchDvpPrediction(this.context, dataStore, trip);
      } catch (IllegalArgumentException e) {
        // An unexpected failure of the DVP computation skips the DVP result and the analysis goes on.
        dvpFailed = true;
      }
      if (!dvpFailed) {
        if (dvpResponse == null) {
          return false;
        }
        try {
          // The new mode is stored before model_id is read, so a response lacking model_id keeps
          // the new mode but saves no model record; either JSON failure is only logged and
          // analysis continues.
          trip.tripTypeV2 = TripMode.findByValue(dvpResponse.getInt("dvp_classification"));
          dataStore.updateTrip(trip);
          String dvpModelId = dvpResponse.getString("model_id");
          saveDvpModel(dataStore, trip.timestamp, dvpModelId);
        } catch (JSONException e) {
          Logger.log(
                  "PostTripAnalyzer",
                  "processDvpResponse",
                  "JsonException: " + e.getMessage(),
                  new Object[0]);
        }
      }
    }

    SdkConfig config = GallevoSharedPreferences.getInstance(this.context).getSdkConfig();

    DeviceInfo deviceInfo = DeviceInfo.collect(this.context);

    boolean overSpeedingConfigured = false;
    for (EnabledEventDetector eventConfig : EventConfigUtil.listEnabledEvents(config)) {
      if (eventConfig.eventType == DrivingEventType.OverSpeeding) {
        overSpeedingConfigured = true;
        break;
      }
    }
    // Speeding detection needs an enabled OverSpeeding detector and a device reporting GPS;
    // otherwise the trip goes straight to the PGR-only replay.
    boolean speedingDetected = overSpeedingConfigured && deviceInfo.hasGps();

    boolean didFinishSpeedingDetection;
    if (speedingDetected) {
      Logger.log(
          "PostTripAnalyzer",
          "detectSpeedingEvents",
          "Performing speeding detection for trip: %d",
          new Object[] { trip.timestamp });

      List<TripTrail> tripTrailPoints
          = SdkUtilities.getTripTrail(dataStore, trip.timestamp, trip.timestampEnd);

      // With no trail points the trip is finished without any replay, so pgrDistance keeps its
      // prior value.
      if (tripTrailPoints.isEmpty()) {
        Logger.log(
            "PostTripAnalyzer", "detectSpeedingEvents",
            "No trip trail point found", new Object[0]);
        didFinishSpeedingDetection = true;
      } else {
        boolean postedSpeedLimitEnabled = false;
        // This loop differs from the one above: the speeding config must also enable posted speed
        // limits.
        for (EnabledEventDetector eventConfig : EventConfigUtil.listEnabledEvents(config)) {
          if (eventConfig.eventType == DrivingEventType.OverSpeeding
              && config.eventDetection.speedingConfig != null
              && Boolean.TRUE.equals(config.eventDetection.speedingConfig.usePostedSpeedLimit)) {
            postedSpeedLimitEnabled = true;
            break;
          }
        }
        if (postedSpeedLimitEnabled) {
          if (job.isCancelled()) {
            didFinishSpeedingDetection = false;
          } else {
            // When fetchSpeedLimits is false, no data is fetched and this path returns false.
            byte[] speedLimitData =
                fetchSpeedLimits ?speedLimitFetcher.fetchSpeedLimits(dataStore, trip, this.context,
                        tripTrailPoints, job) : null;
            if (speedLimitData != null) {
              Logger.log(
                  "PostTripAnalyzer",
                  "detectSpeedingEvents",
                  "Data fetched for speed limit query points",
                  new Object[0]);
              // finishAnalysis below runs without waiting for this posted task.
              ZdHandlers.postWithContext(this.context, new ProcessTripTask(this, speedLimitData, dataStore, trip));
              didFinishSpeedingDetection = true; // Trip analysis is being done on another thread.
            } else {
              didFinishSpeedingDetection = false;
            }
          }
        } else {
          Logger.log(
              "PostTripAnalyzer",
              "detectSpeedingEvents",
              "Posted speed limit is not enabled in sdk config",
              new Object[0]);
          // With event detection off, replayTripData replays only if PGR is enabled; otherwise it
          // just sets pgrDistance to -1.
          GallevoHandlerDispatcher.Companion.getInstance(this.context).runBlocking(
              new Callable<Object>() {
                @Override
                public Object call() {
                  replayTripData(dataStore, trip, null, false);
                  return null;
                }
              });
          didFinishSpeedingDetection = true;
        }
      }
    } else {
      Logger.log(
          "PostTripAnalyzer",
          "detectSpeedingEvents",
          "Overspeeding is not enabled in event detection sdk config",
          new Object[0]);
      GallevoHandlerDispatcher.Companion.getInstance(this.context).runBlocking(
          new Callable<Object>() {
            @Override
            public Object call() {
              replayTripData(dataStore, trip, null, false);
              return null;
            }
          });
      didFinishSpeedingDetection = true;
    }
    // false skips finishAnalysis, so the trip state is not set to ANALYZED by this call.
    if (didFinishSpeedingDetection) {
      GallevoHandlerDispatcher.Companion.getInstance(context).runBlocking(
          new Callable<Object>() {
            @Override
            public Object call() {
              finishAnalysis(dataStore, trip);
              return null;
            }
          }
      );
      return true;
    } else {
      return false;
    }
  }

  /**
   * Records a server-side DetectorInfo for the trip start with the given model id; its first
   * argument comes from the native library call.
   */
  private void saveDvpModel(final DataStore dataStore, long timestamp, String modelId) {
    DetectorInfo info = new DetectorInfo(
            cdetectorlibJNI.s609cb12(), timestamp, true);
    info.modelEnvironment = PeerRole.Server;
    info.modelId = modelId;
    dataStore.insert(info);
  }

  /**
   * Replays the trip on TripProcessor to collect post trip analysis metics.
   *
   * Should be called on a non main thread.
   *
   * @param encodedSpeedLimitQueryRequest
   *         if not null, then it is stored on the datastore.
   * @param dataStore
   *         datastore to be queried for.
   * @param trip
   *          for which we have to collect the data
   */
  void replayTrip(byte[] encodedSpeedLimitQueryRequest, DataStore dataStore, Trip trip) {
    if (encodedSpeedLimitQueryRequest != null) {
      // Stored under the trip start timestamp before the replay, which here always runs with event
      // detection on.
      dataStore.insert(
          new SpeedLimitDataPoint(trip.timestamp, encodedSpeedLimitQueryRequest));
    }
    replayTripData(dataStore, trip, encodedSpeedLimitQueryRequest, true);
  }

  /**
   * Replays trip data (only overspeeding and pgr) residing in a data store.
   *
   * @param dataStore
   *         datastore to be queried for.
   * @param trip
   *          for which we have to collect the data
   */
  final void replayTripData(
    DataStore dataStore,
    Trip trip,
    byte[] encodedSpeedLimitQueryRequest,
    boolean enableEventDetection) {
    // With neither event detection nor PGR there is nothing to replay; -1 is the same value used
    // below when PGR is off.
    if (!enableEventDetection && !isPgrEnabled()) {
      trip.pgrDistance = -1D;
      return;
    }
    Logger.log(
        "PostTripAnalyzer",
        "replayDataToTripProcessor",
        "Replaying data for post trip analysis",
        new Object[0]);

    // A new processor for each call, so no processor state carries over from an earlier replay on
    // this instance.
    tripProcessor = TripProcessor.create(
        dataStore, GallevoImpl.getOrCreateInstance(context).getScheduler(), context);

    // Event detection setup
    if (enableEventDetection) {
      SdkConfig sdkConfig = GallevoSharedPreferences.getInstance(context).getSdkConfig();
      replayer = new EventManager(context, dataStore, sdkConfig, tripProcessor);
      // The speed limit request may be null, as on the timeout path.
      replayer.startSpeedingDetection(encodedSpeedLimitQueryRequest, trip.timestamp);
      gpsStream = new AccuracyFilteredIterator<>(
          dataStore, trip.timestamp, trip.timestampEnd,
          2000, true, HighFreqGps.class);
    }

    // PGR setup
    if (isPgrEnabled()) {
      if (gpsStream == null) {
        gpsStream = new AccuracyFilteredIterator<>(
            dataStore, trip.timestamp, trip.timestampEnd,
            2000, true, HighFreqGps.class);
      }
      motionStream = new DataPointIterator<>(
          dataStore, Motion.class, trip.timestamp, trip.timestampEnd, 2000);
      tripProcessor.getMagnetMetrics();
    }

    tripProcessor.startTrip(trip.timestamp, trip.tripStartReason,
            null, false, false, false);

    SensorDataProcessor processor =
        new TripDataRouter(null, tripProcessor, Collections.emptyList());
    // Replay mode is on only while process runs, and is switched off again before endTrip.
    tripProcessor.setReplaying(true);
    processor.process(null, motionStream, null, gpsStream);
    tripProcessor.setReplaying(false);

    // The last accepted GPS item, if any, closes the trip together with the stored end reason.
    tripProcessor.endTrip(trip.timestampEnd,
        gpsStream != null ? gpsStream.getLastItem() : null,
            SdkUtilities.parseTripEndReason(trip.tripEndReason));

    if (isPgrEnabled()) {
      trip.pgrDistance = computePgrDistance(tripProcessor, trip.distance);
    } else {
      trip.pgrDistance = -1D;
    }

    if (isPgrEnabled()) {
      tripProcessor.getSpeedingEvents();
    }

    if (enableEventDetection) {
      // Event detection stops at the trip end timestamp, after the processor has ended the trip.
      replayer.stopEventDetection(trip.timestampEnd);
    }
  }

  // A negative pgr fraction yields -1.
  private static double computePgrDistance(CTripProcessor tripProcessor, double distance) {
    // For example, a fraction of 0.25 on a distance of 12000 gives 3000; a NaN fraction passes the
    // non-negative check and yields NaN.
    double pgrFraction = tripProcessor.getTripStats().getPgrDistanceFraction();
    // Only values strictly between -1 and 0 are logged; -1 or lower passes silently, though every
    // negative returns -1.
    if (pgrFraction < 0.0 && pgrFraction > -1.0) {
      Logger.log(
          "PostTripAnalyzer",
          "computePgrDistance",
          "Unexpected pgr fraction value %f",
          new Object[] { pgrFraction });
    }
    if (!(pgrFraction < 0.0)) {
      return pgrFraction * distance;
    }
    return -1D;
  }

  private void finishAnalysis(DataStore dataStore, Trip trip) {
    // The state is set before scoreTrip runs, and the trip is stored only after scoring.
    trip.state = Trip.TripState.ANALYZED;
    SdkUtilities.scoreTrip(context, trip, dataStore);
    dataStore.updateTrip(trip);
    String driverId = GallevoSharedPreferences.getInstance(context).getDriverId();
    // Latency is measured from the trip end: a trip ending at 1,000 ms and finished at 61,000 ms
    // records 60,000.
    GallevoImpl.getOrCreateInstance(context).getTripManager()
        .saveTripValue("tripAnalysisLatency", Clock.now() - trip.timestampEnd);
    TripManagerAccess.markTripStart(context, trip, driverId);
  }

  private boolean isPgrEnabled() {
    MiscSdkConfig miscSdkConfig = GallevoSharedPreferences.getInstance(context).getSdkConfig().misc;
    // Reads context and stateStore, which only analyzeTrip assigns, so it depends on analyzeTrip
    // having run first on this instance.
    return miscSdkConfig != null && Boolean.TRUE.equals(miscSdkConfig.computePgrDistance) && SdkUtils
        .isEnabledInConfig(stateStore.getSdkConfig());
  }
}
