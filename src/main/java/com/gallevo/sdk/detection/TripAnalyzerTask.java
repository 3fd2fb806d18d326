/*
 * Runs post-trip analysis over the stored trips from the TripSummary upload watermark up to now,
 * skipping trips already analyzed. The device network state and the two fetchers are set up once
 * and shared by every trip's analysis. The coroutine job is passed to each analysis and is also
 * checked before each trip.
 */
package com.gallevo.sdk.detection;

import android.content.Context;

import com.gallevo.sdk.data.Trip;

import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.Logger;

import java.util.List;

/**
 * Analyzes the trips recorded since the trip summary upload watermark that are not analyzed yet.
 * Stops at the first failed analysis or when the job is cancelled.
 */
public class TripAnalyzerTask implements Runnable {

  /**
   * The flag is static, so every task instance shares it.
   */
  public static boolean analyzing = false;

  private Context context;
  private DataStore tripStore;
  private kotlinx.coroutines.Job job;

  public TripAnalyzerTask(Context context, DataStore tripStore, kotlinx.coroutines.Job job) {
    this.context = context;
    this.tripStore = tripStore;
    this.job = job;
  }

  @Override
  public void run() {

    // Skip while the analyzing flag is set.
    if (analyzing) {
      return;
    }

    GallevoSharedPreferences gallevoPreferenceStore =
        GallevoSharedPreferences.getInstance(context);
    // Network connectivity is captured once here, so every trip in this run is analyzed with the
    // same value even if the connection changes midway.
    DeviceState2 deviceState = DeviceState2.capture(context,
        gallevoPreferenceStore.getSdkConfig().upload);
    final DvpPredictionFetcher dvpPredictionFetcher = new DvpPredictionFetcher();
    final SpeedLimitFetcher speedLimitFetcher = new SpeedLimitFetcher();

    final long startTimeMillis = tripStore.getUploadStore().getUploadWatermark(DataType.TripSummary);
    final long endTimeMillis = Clock.now();
    List<Trip> trips = tripStore.getTrips(startTimeMillis, endTimeMillis, -1);
    for (Trip trip : trips) {
      // Cancellation is checked before each trip, so this loop does not interrupt a trip that is
      // already being analyzed.
      if (job.isCancelled()) {
        break;
      }

      // Skip trips that are already analyzed.
      if (trip.state == Trip.TripState.ANALYZED) {
        continue;
      }

      boolean success =
          new PostTripAnalyzer()
              .analyzeTrip(
                  context,
                  tripStore,
                  trip,
                  deviceState.networkConnected,
                  dvpPredictionFetcher,
                  speedLimitFetcher,
                  job);
      if (!success) {
        Logger.log(
            "TripAnalyzerTask",
            "analyzeTrips",
            "Post trip analysis failed for trip: %d",
            new Object[] {trip.timestamp});
        break;
      }
      Logger.log(
          "TripAnalyzerTask",
          "analyzeTrips",
          "Post trip analysis succeeded for trip: %d",
          new Object[] {trip.timestamp});
    }
  }
}
