/*
 * Reads stored data points from a DataStore for a requested data type and time window.
 * fetchRecords turns stored trips into trip summaries tagged with upload and experiment settings
 * from the SdkConfig, and maps every other type to its storage class. fetchForLocations gathers
 * points over a list of time ranges under one shared record cap. Both methods read the
 * high-frequency GPS class instead of the regular one when the config flag for it is true.
 */
package com.gallevo.sdk.detection;

import com.gallevo.sdk.data.DataPoint;
import com.gallevo.sdk.data.HighFreqGps;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.data.TripSummary;
import com.gallevo.sdk.utilities.DataTypes;
import com.gallevo.sdk.utilities.ErrorReporter;
import com.gallevo.sdk.utilities.SdkUtilities;
import com.gallevo.sdk.utilities.TimeRange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataPointFetcher {

  private final DataStore tripStore;
  private final SdkConfig sdkConfig;

  public DataPointFetcher(DataStore tripStore, SdkConfig sdkConfig) {
    this.tripStore = tripStore;
    this.sdkConfig = sdkConfig;
  }

  /**
   * Trip and TripSummary both return TripSummary objects. Other types return rows of their mapped
   * class, or an empty list for GeoFence or an unmapped type, and an unmapped type is also
   * reported to ErrorReporter.
   */
  public List<? extends DataPoint> fetchRecords(DataType type, long startTime, long endTime,
      int limit) {
    List datapoints = new ArrayList<>();
    switch (type) {
      case Trip:
      case TripSummary:
        List<Trip> trips = tripStore.getTrips(startTime, endTime, limit);
        for (Trip trip : trips) {
          // Stops at the first trip not in the ANALYZED state, so analyzed trips that come after
          // it in the list are not returned either.
          if (trip.state != Trip.TripState.ANALYZED) {
            break;
          }
          TripSummary tripSummary = SdkUtilities.buildTripSummary(trip, tripStore);
          tripSummary.summaryOnly = sdkConfig.upload.summaryOnly;
          tripSummary.experimentId = sdkConfig.experimentId;
          datapoints.add(tripSummary);
        }
        break;
      default:
        // Use HighFreqGps for DataType.GPS if high frequency GPS config is enabled, use
        // regular GPS table otherwise.
        if (isHighFreqGpsEnabled(type)) {
          datapoints = tripStore.getDataPoints(HighFreqGps.class, startTime, endTime, limit);
        } else if (DataTypes.getDataClass(type) != null) {
          datapoints = tripStore.getDataPoints(DataTypes.getDataClass(type), startTime, endTime, limit);
        } else if (type == DataType.GeoFence) {
          datapoints = Collections.emptyList();
        } else {
          ErrorReporter.report(
                  new IllegalStateException(MessageBuilder.newStringBuilder("Unable to fetch data points of unknown type: ")
                          .append(type.name()).toString()));
          datapoints = Collections.emptyList();
        }
    }
    return datapoints;
  }

  private boolean isHighFreqGpsEnabled(final DataType dataType) {
    // Boolean.TRUE.equals treats a null flag as disabled.
    return DataType.GPS.equals(dataType) && Boolean.TRUE.equals(sdkConfig.misc.enableHighFreqGpsAndroid);
  }

  // Fetches the records of each time range in order, up to 10000 records in total.
  public List<? extends DataPoint> fetchForLocations(
          final DataType dataType,
          final List<TimeRange> timeRanges) {
    final int MAX_GPS_RECORDS = 10000;
    Class klass = DataTypes.getDataClass(dataType);
    // Use HighFreqGps for DataType.GPS if high frequency GPS config is enabled, use regular GPS
    // table otherwise.
    if (isHighFreqGpsEnabled(dataType)) {
      klass = HighFreqGps.class;
    }
    List<? extends DataPoint> out;
    int totalNumRecords = 0;
    // With no class for the type, an empty list is returned and the store is never queried.
    if (klass != null) {
      out = new ArrayList<>();
      for (TimeRange timeRange : timeRanges) {
        // Thread.interrupted clears the interrupt flag, and an interrupt discards everything
        // gathered so far.
        if (Thread.interrupted()) {
          out = Collections.emptyList();
          break;
        }
        // Each query asks only for the records still left under the cap. After ranges that return
        // 6000 and 3000 records, the third range is limited to 1000.
        List<? extends DataPoint> locations = tripStore.getDataPoints(klass,
                timeRange.start, timeRange.end, MAX_GPS_RECORDS - totalNumRecords);
        ((ArrayList<DataPoint>) out).addAll(locations);
        totalNumRecords += locations.size();
        if (totalNumRecords >= MAX_GPS_RECORDS) {
          break;
        }
      }
    } else {
      out = Collections.emptyList();
    }
    return out;
  }
}
