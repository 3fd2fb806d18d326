package com.gallevo.sdk.detection;

import android.content.Context;

import com.gallevo.sdk.data.ClientSnapshot;
import com.gallevo.sdk.data.DataPoint;
import com.gallevo.sdk.data.Driver;
import com.gallevo.sdk.data.PartialTrip;
import com.gallevo.sdk.data.SpeedLimitDataPoint;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.data.TripInsight;
import com.gallevo.sdk.data.TripSummary;
import com.gallevo.sdk.services.GallevoWorker;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.DataTypes;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.TimeRange;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Purges old data from the local database.
 *
 * Retention follows `maxTripDataRetentionHours` and `maxNonTripRetentionDays` provided in
 * `DatastoreConfig`; entries of `cleanupConfigAndroid` override them per data type.
 * `maxTripDataRetentionHours` provides a threshold on the drive time, counted back from the newest
 * trip, after which we start purging trip data.
 * `maxNonTripRetentionDays` provides a threshold on the age of non trip data (data other than data
 * from a trip) after which we start purging them.
 */

public class LocalDatabaseCleanupTask {

  private static final String TAG = "LocalDatabaseCleanupTask";

  // Padding around the trip boundaries
  final static long TRIP_PADDING_MILLIS = TimeUnit.MINUTES.toMillis(10);

  private Context context;
  private DataStore database;

  LocalDatabaseCleanupTask(Context context, DataStore database) {
    this.context = context;
    this.database = database;
  }

  /**
   * Returns the default retention period if DatastoreConfig doesn't provide the retention period
   * for the specific data type requested.
   * @return Retention period in milliseconds
   */
  static long getRetentionMillis(DatastoreConfig datastoreConfig, Class<? extends DataPoint> dataClass) {
    short nonTripDataRetentionDays = datastoreConfig.maxNonTripRetentionDays;
    List<DataTypeCleanupConfig> cleanupConfigList = datastoreConfig.cleanupConfigAndroid;

    if (cleanupConfigList != null) {
      for (DataTypeCleanupConfig config : cleanupConfigList) {
        if ((config.maxNonTripRetentionDays != null) &&
            (config.dataType != null) &&
            config.dataType.equals(DataTypes.dataTypeOf(dataClass))) {
          nonTripDataRetentionDays = config.maxNonTripRetentionDays;
          break;
        }
      }
    }

    return TimeUnit.DAYS.toMillis(nonTripDataRetentionDays);
  }

  /**
   * Returns FAILURE as soon as the task is cancelled between data types or between ranges;
   * deletions already done are kept.
   */
  public GallevoWorker.Outcome runCleanup(kotlinx.coroutines.Job currentTask) {
    DatastoreConfig datastoreConfig = GallevoSharedPreferences.getInstance(context).getSdkConfig().datastoreConfig;
    if (datastoreConfig == null) {
      datastoreConfig = new DatastoreConfig.Builder().build();
    }
    long currentTimestamp = Clock.now();

    // This code assumes the trip list is sorted from oldest to newest, since both walks start from
    // the last element as the newest.
    ArrayList<Trip> analyzedTrips = database.getTrips(0, currentTimestamp, -1);
    List<PartialTrip> partialTrips = database.getPartialTrips(0, Clock.now(), -1);
    long partialTripStartTimestamp = Long.MAX_VALUE;

    if (!partialTrips.isEmpty()) {
      if (partialTrips.size() > 1) {
        Logger.log(TAG, "getAnalyzedTripCutOffTimestamp",
            partialTrips.size() + " partial trips found. Expected only one");
      }
      // `-1` so that anything older than the partial trip is purged
      partialTripStartTimestamp = partialTrips.get(partialTrips.size() - 1).timestamp - 1;
    }

    // Look for the newest analyzed trip; the start of the trip after it is used as a boundary
    long latestAnalyzedTripEndTimestamp = Long.MAX_VALUE;
    // If the newest trip is the analyzed one, the bound stays Long.MAX_VALUE; otherwise it becomes
    // the start of the first trip after it that is not analyzed.
    for (int i = analyzedTrips.size() - 1; i >= 0; i--) {
      if (analyzedTrips.get(i).state == Trip.TripState.ANALYZED) {
        if (analyzedTrips.size() - 1 != i) {
          latestAnalyzedTripEndTimestamp = analyzedTrips.get(i + 1).timestamp;
        }
        break;
      }
    }

    // Long.MAX_VALUE means neither bound was found, and it is turned into the -1 sentinel, which
    // means no upper bound. With only a partial trip at start 5000, purgeBefore becomes 4999.
    long purgeBefore = Math.min(latestAnalyzedTripEndTimestamp - 1, partialTripStartTimestamp);
    if (purgeBefore == Long.MAX_VALUE) {
      purgeBefore = -1;
    }

    long analyzedTripCutOffTimestamp = getDriveTimeCutoff(analyzedTrips, datastoreConfig,
        Trip.class, purgeBefore);

    ClientSnapshot snapshot = database.getClientSnapshot();

    ArrayList<Class<? extends DataPoint>> deletionPriority = DataTypes.getAllDataClasses();

    // Trip summary data is kept up to the end of the last trip before the trip summary upload
    // watermark.
    long tripSummaryUploadWatermark;
    long instantForTripUploadWatermark = snapshot.getUploadWatermark(DataTypes.dataTypeOf(TripSummary.class));

    // A watermark of 0 means nothing has been uploaded yet, so no trip summary data is protected
    // by it.
    if (instantForTripUploadWatermark == 0) {
      tripSummaryUploadWatermark = 0;
    } else {
      List<Trip> tripMayHaveDiedInBetween = database.query(Trip.class,
        0, instantForTripUploadWatermark, 1, DataStore.SortOrder.DESC);
      if (tripMayHaveDiedInBetween.isEmpty()) {
        tripSummaryUploadWatermark = instantForTripUploadWatermark;
      } else {
        // Moves the watermark to the end of the latest trip that started before it.
        tripSummaryUploadWatermark = tripMayHaveDiedInBetween.get(0).timestampEnd;
      }
    }

    // Trips are cut at the earlier of the drive-time cutoff and the age cutoff, so a trip goes
    // only once both limits have passed it.
    long maxNonTripDataRetentionWindowMillis = currentTimestamp - getRetentionMillis(datastoreConfig, Trip.class);
    long minCutOffTimestamp = Math.min(analyzedTripCutOffTimestamp, maxNonTripDataRetentionWindowMillis);

    Logger.log(TAG, "localDatabaseCleanup", "database cleanup " + Trip.class + ": " + minCutOffTimestamp);
    // Trips, insights and speed limits are deleted here and are skipped in the loop below.
    database.deleteRange(Trip.class, 0, minCutOffTimestamp, 2000);
    database.deleteRange(TripInsight.class, 0, minCutOffTimestamp, 2000);
    database.deleteRange(SpeedLimitDataPoint.class, 0, minCutOffTimestamp, 2000);

    // Clean up the remaining data types one by one
    for (Class<? extends DataPoint> dataClass : deletionPriority) {
      if (currentTask.isCancelled()) {
        return GallevoWorker.Outcome.FAILURE;
      }

      long cutOffTimestamp = getDriveTimeCutoff(analyzedTrips, datastoreConfig, dataClass, purgeBefore);

      if (dataClass == Trip.class || dataClass == TripInsight.class || dataClass == SpeedLimitDataPoint.class) {
        continue;
      } else if (dataClass == ClientSnapshot.class){
        // Keeps only the current snapshot, deleting everything strictly older than it.
        cutOffTimestamp = snapshot.timestamp - 1;
      } else if (dataClass == Driver.class) {
        DataType dataType = DataTypes.dataTypeOf(dataClass);
        cutOffTimestamp = Math.min(
            snapshot.getUploadWatermark(dataType),
            snapshot.getMaxSavedTimestamp(dataType) - 1);
      } else if (TripSummary.isPartOfTripSummary(dataClass)) {
        // Trip summary data may be purged at least up to the adjusted watermark, even when the
        // drive-time cutoff is earlier.
        cutOffTimestamp = Math.max(
            tripSummaryUploadWatermark,
            cutOffTimestamp);
      } else if (DataTypes.dataTypeOf(dataClass) != null) {
        cutOffTimestamp = Math.max(
            cutOffTimestamp,
            snapshot.getUploadWatermark(DataTypes.dataTypeOf(dataClass)));
      }

      // Every cutoff is clamped below the partial trip and the unanalyzed trip, so their data
      // survive.
      if (purgeBefore != -1) {
        cutOffTimestamp = Math.min(cutOffTimestamp, purgeBefore);
      }

      Logger.log(TAG, "localDatabaseCleanup", "database cleanup " + dataClass + ": " + " " + cutOffTimestamp + ": ");
      database.deleteRange(dataClass, 0, cutOffTimestamp, 2000);

      if (dataClass != ClientSnapshot.class) {
        long nonDriveRetentionTimeMillis = getRetentionMillis(datastoreConfig, dataClass);

        ArrayList<TimeRange> nonDrivePeriods = new ArrayList<TimeRange>(0);
        long nonDrivePeriodStart = 0;
        // Remove all of the trip regions separated by tripPadding
        maxNonTripDataRetentionWindowMillis = currentTimestamp - nonDriveRetentionTimeMillis;

        for (Trip currTrip : analyzedTrips) {
          long currTripTimestamp = currTrip.timestamp;
          long currTripTimestampEnd = currTrip.timestampEnd;

          if (currTripTimestamp >= maxNonTripDataRetentionWindowMillis) {
            break;
          }

          long nonDrivePeriodEnd = currTripTimestamp - TRIP_PADDING_MILLIS;
          if (nonDrivePeriodStart < nonDrivePeriodEnd) {
            nonDrivePeriods.add(new TimeRange(nonDrivePeriodStart, nonDrivePeriodEnd));
          }

          // A trip whose end is before its start is treated as ending at its start, so its padded
          // gap still moves forward.
          nonDrivePeriodStart = (currTripTimestampEnd < currTripTimestamp ? currTripTimestamp : currTripTimestampEnd) + TRIP_PADDING_MILLIS;
        }

        long endBefore = maxNonTripDataRetentionWindowMillis;
        if (purgeBefore != -1) {
          endBefore = Math.min(endBefore, purgeBefore);
        }

        // Adds the final gap from the last padded trip end up to the retention edge, only when
        // that gap is non-empty.
        if (endBefore > nonDrivePeriodStart) {
          nonDrivePeriods.add(new TimeRange(nonDrivePeriodStart, endBefore));
        }

        // Delete all non-trip regions
        for (TimeRange range : nonDrivePeriods) {
          if (currentTask.isCancelled()) {
            return GallevoWorker.Outcome.FAILURE;
          }

          database.deleteRange(dataClass, range.start, range.end, 2000);
        }
      }
    }

    return GallevoWorker.Outcome.SUCCESS;
  }

  /**
   * Returns a cut off timestamp for the data type. Data that are older than a certain amount of
   * drive time can be purged. The amount of time for each data type is provided in the `DatastoreConfig`.
   * A default value at class level might be provided in the `DatastoreConfig`. This default value
   * is used in the absence of data type specific retention period
   */
  private long getDriveTimeCutoff(ArrayList<Trip> trips, DatastoreConfig datastoreConfig, Class<? extends DataPoint> dataClass, long purgeBefore) {
    long cutOffTimestamp = 0;
    int driveTime = 0;
    short retentionHours = datastoreConfig.maxTripDataRetentionHours;
    List<DataTypeCleanupConfig> cleanupConfigList = datastoreConfig.cleanupConfigAndroid;
    if (cleanupConfigList != null) {
      for (DataTypeCleanupConfig config : cleanupConfigList) {
        if (config.maxTripDataRetentionHours != null && config.dataType != null) {
          if (config.dataType.equals(DataTypes.dataTypeOf(dataClass))) {
            retentionHours = config.maxTripDataRetentionHours;
            break;
          }
        }
      }
    }

    long defaultRetentionSeconds = TimeUnit.HOURS.toSeconds(retentionHours);
    for (int i = trips.size() - 1; i >= 0; i--) {
      // driveTime is added in seconds to an int; the total is compared with the retention limit
      // converted to seconds.
      driveTime += trips.get(i).driveTime;
      if (driveTime > defaultRetentionSeconds) {
        cutOffTimestamp = trips.get(i).timestampEnd - 1;
        break;
      }
    }

    if (purgeBefore != -1) {
      cutOffTimestamp = Math.min(cutOffTimestamp, purgeBefore);
    }

    return cutOffTimestamp;
  }
}
