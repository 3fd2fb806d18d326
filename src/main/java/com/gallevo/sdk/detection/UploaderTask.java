/*
 * Background job that first runs trip analysis and then uploads stored data through an
 * SqsUploader. runJob drives the cycle. uploadData sends each enabled data type from its snapshot
 * watermark onward, then data inside padded windows around matching events, then optionally the
 * client snapshot. runUploadCycle separately uploads logs and debug data. uploadDataType sends
 * data in batches, advancing watermarks in a shared ClientSnapshot and saving it after each
 * successful batch, so an interrupted run resumes from the last saved point. Failures are counted
 * in retryCount, and reaching three makes the job ask for a retry.
 */
package com.gallevo.sdk.detection;

import android.content.Context;
import android.content.Intent;

import com.amazonaws.auth.BasicAWSCredentials;
import com.gallevo.sdk.cdetectorlib.SdkUtils;
import com.gallevo.sdk.data.ClientSnapshot;
import com.gallevo.sdk.data.DataPoint;
import com.gallevo.sdk.data.Event;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.manager.DebugDataManager;
import com.gallevo.sdk.services.ServiceMarker;
import com.gallevo.sdk.services.GallevoWorker;
import com.gallevo.sdk.utilities.Clock;
import com.gallevo.sdk.utilities.DataTypes;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.ManifestChecker;
import com.gallevo.sdk.utilities.TimeRange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.Job;

public class UploaderTask implements ServiceMarker {
  /**
   * Static switch read by runJob and the first constructor; when set, runJob performs only trip
   * analysis.
   */
  public static boolean disabled;
  private static final EnumSet<DataType> uploadableTypes;

  /**
   * Added on both sides of each matching event, so an event from 100s to 110s covers 88s to 122s.
   */
  static final long eventPaddingMillis = TimeUnit.SECONDS.toMillis(12);

  private Context context;
  private final GallevoSharedPreferences settings;

  private String driverId;
  private final DataStore dataStore;
  private SqsUploader remoteUploader;
  private LogFileUploader eventUploader;

  private final DebugDataUploader snapshotCleaner;

  private static final int UPLOAD_RETRY_COUNT_MAX = 3;
  /**
   * Never reset in the shown code, so failures from every uploadDataType call on this instance
   * count toward the same limit.
   */
  private int retryCount = 0;

  static {
    // Copy of the uploadable types taken once at class load.
    uploadableTypes = EnumSet.copyOf(DataTypes.getUploadableTypes());
  }

  public UploaderTask(Context context) {
    super();
    this.context = context;
    this.settings = GallevoSharedPreferences.getInstance(context);
    this.dataStore = DataStore.getInstance();
    this.driverId = settings.getDriverId();

    this.snapshotCleaner = new DebugDataUploader(context, dataStore.getDatabase());
    this.eventUploader = new LogFileUploader(context, driverId);

    // The uploader is built only when uploads are enabled, the manifest check passes and an SDK
    // key parses; otherwise remoteUploader stays null. runJob skips all uploads in the disabled or
    // invalid-manifest cases, and otherwise treats a null uploader as a reason to retry.
    if (!disabled && !ManifestChecker.isManifestInvalid(this.context)) {
      String gallevoVersion = settings.getSdkVersion();
      String userId = settings.getConfiguration().getDriverId();

      // Retrieve the credentials from the SDK key and create the uploader.
      SdkKey key = SdkUtils.parseSdkKeyFromConfig(settings.getSdkConfig());

      if (key == null) {
        Logger.log("UploaderTask", "initUploader", "Couldn't initialize the uploader. SDK key is NULL.");
      } else {
        this.remoteUploader =
            SqsUploader.createUploader(
                gallevoVersion,
                this.driverId,
                userId,
                key,
                new BasicAWSCredentials(key.awsAccessKey, key.awsSecretKey));
      }
    }
  }

  /**
   * Takes every collaborator from the caller and skips the disabled, manifest and key checks, so
   * the given uploader is used as is.
   */
  public UploaderTask(Context mContext, String driverId, DataStore dataStore,
                      SqsUploader remoteUploader) {
    super();
    this.context = mContext;
    this.driverId = driverId;
    this.dataStore = dataStore;
    this.remoteUploader = remoteUploader;
    this.snapshotCleaner = new DebugDataUploader(mContext, dataStore.getDatabase());
    this.settings = GallevoSharedPreferences.getInstance(context);
    this.eventUploader = new LogFileUploader(context, driverId);
  }

  @Override
  public GallevoWorker.Outcome runJob(Job job) {
    TripAnalyzerTask tripAnalyzerTask = new TripAnalyzerTask(this.context, this.dataStore, job);
    // Trip analysis runs on every invocation, before the disabled and manifest checks, so it
    // happens even when uploading is off.
    tripAnalyzerTask.run();

    if (disabled || ManifestChecker.isManifestInvalid(context)) {
      return GallevoWorker.Outcome.SUCCESS;
    }

    SdkConfig sdkConfig = GallevoSharedPreferences.getInstance(context).getSdkConfig();

    UploadSdkConfig uploadSdkConfig = sdkConfig.upload;
    DeviceState2 deviceState = DeviceState2.capture(context, uploadSdkConfig);

    // Without an uploader, logs and debug data still go out, but the job reports RETRY regardless
    // of their result.
    if (this.remoteUploader == null) {
      runUploadCycle(job, sdkConfig, deviceState);
      Logger.log("UploaderTask", "runJob", "uploader is NULL. Cannot continue uploader task.");
      return GallevoWorker.Outcome.RETRY;
    }

    Logger.log("UploaderTask", "runJob", "uploaderTask running for: " + driverId);
    GallevoWorker.Outcome outcome;
    try {
      outcome = uploadData(sdkConfig, deviceState, job);
    } catch (InterruptedException e) {
      return GallevoWorker.Outcome.FAILURE;
    }

    // Log and debug uploads run whether the data upload succeeded or not, and combineResults
    // merges both outcomes.
    outcome = SdkUtils.combineResults(outcome, runUploadCycle(job, sdkConfig, deviceState));

    // Cancellation during the final steps overrides any other outcome.
    if (job.isCancelled()) {
      outcome = GallevoWorker.Outcome.FAILURE;
    }

    return outcome;
  }

  private GallevoWorker.Outcome runUploadCycle(
      Job job, SdkConfig sdkConfig, DeviceState2 deviceState) {
    GallevoWorker.Outcome outcome =
        eventUploader.uploadLog(SdkUtils.getLogConfig(sdkConfig), deviceState, job);
    // Its result is not part of the returned outcome; only the log upload's outcome is.
    snapshotCleaner.upload(sdkConfig.upload, job);
    return outcome;
  }

  /**
   * Uploads the records of each enabled data type, then the data around configured
   * events, and finally the client snapshot.
   */
  private GallevoWorker.Outcome uploadData(
      final SdkConfig sdkConfig, final DeviceState2 deviceState, final Job job)
      throws InterruptedException {
    final UploadSdkConfig uploadConfig = sdkConfig.upload;

    DataPointFetcher fetcher = new DataPointFetcher(dataStore, sdkConfig);
    ClientSnapshot snapshot = dataStore.getSnapshot();
    // Baseline for the per-cycle byte count logged at the end.
    long originalBytes = remoteUploader.getBytesUploaded();
    GallevoWorker.Outcome outcome = GallevoWorker.Outcome.SUCCESS;

    List<DataTypeUploadConfig> enabledTypes = uploadConfig.enabledTypesUploadConfig;
    if (enabledTypes != null && !enabledTypes.isEmpty()) {
      for (DataTypeUploadConfig config : enabledTypes) {
        // Cancellation is checked before each type and surfaces as InterruptedException, which
        // runJob turns into FAILURE.
        if (job.isCancelled()) {
          throw new InterruptedException();
        }

        // Types outside the uploadable set and ClientSnapshot are skipped here; the snapshot is
        // handled once at the end.
        if (!uploadableTypes.contains(config.dataType)) {
          continue;
        }

        DataType dataType = config.dataType;
        if (dataType == null || dataType == DataType.ClientSnapshot) {
          continue;
        }
        // computeUploadTime returns -1 when network or device conditions forbid upload, so any
        // non-positive time skips the type.
        long uploadTime = UploadUtils.computeUploadTime(config, deviceState);
        if (uploadTime <= 0) {
          continue;
        }

        outcome = uploadDataType(dataType, fetcher, snapshot,
                                 uploadTime, deviceState, null, job, false);
        if (outcome != GallevoWorker.Outcome.SUCCESS) {
          // stop as soon as an error is encountered
          break;
        }
      }
    }

    // An error in per-type uploads skips the event and snapshot stages, leaving the snapshot as
    // last saved by uploadDataType.
    if (outcome != GallevoWorker.Outcome.SUCCESS) {
      return outcome;
    }

    EventDataUploadConfig eventUploadConfig = uploadConfig.eventDataUploadConfig;

    if (eventUploadConfig != null &&
        eventUploadConfig.eventDetectorIds != null &&
        eventUploadConfig.enabledUploadTypes != null &&
        !eventUploadConfig.enabledUploadTypes.isEmpty() &&
        !eventUploadConfig.eventDetectorIds.isEmpty()) {

      // Event scanning starts from the smallest event watermark among the enabled types, so no
      // type misses events it has not yet uploaded.
      long oldestWatermark = Long.MAX_VALUE;

      for (DataTypeUploadConfig config : eventUploadConfig.enabledUploadTypes) {
        DataType dataType = config.dataType;
        if (dataType == null) {
          continue;
        }

        long dataWatermark = snapshot.getEventDataUploadWatermark(dataType);
        if (oldestWatermark > dataWatermark) {
          oldestWatermark = dataWatermark;
        }
      }

      List<TimeRange> eventRanges = new ArrayList<>();
      // Events are read only up to the end of the trip found for this span; with no trip, no
      // ranges are built.
      Trip trip = dataStore.findTrip(oldestWatermark, Clock.now());

      if (trip != null) {
        DataPointIterator<Event> eventIterator = new DataPointIterator<>(
            dataStore,
            Event.class,
            oldestWatermark,
            trip.timestampEnd,
            2000);

        TimeRange eventRange = null;
        while (eventIterator.hasNext()) {
          Event event = eventIterator.next();

          if (!eventUploadConfig.eventDetectorIds.contains(event.eventDetectorId)) {
            continue;
          }

          // Overlapping padded windows are merged. With the current range [0, 30], an event padded
          // to [20, 50] extends it to [0, 50]. One padded to [60, 90] closes it and starts a new
          // range, and one inside [0, 50] changes nothing.
          long start = event.timestamp - eventPaddingMillis;
          long end = event.timestampEnd + eventPaddingMillis;
          if (eventRange == null) {
            eventRange = new TimeRange(start, end);
          }

          if (start < eventRange.end && end > eventRange.end) {
            eventRange = new TimeRange(eventRange.start, end);
          } else if (start > eventRange.end) {
            eventRanges.add(eventRange);
            eventRange = new TimeRange(start, end);
          }
        }

        // The last open range is added only after the loop ends.
        if (eventRange != null) {
          eventRanges.add(eventRange);
        }
      }

      if (eventRanges.isEmpty()) {
        outcome = GallevoWorker.Outcome.SUCCESS;
      } else {
        for (DataTypeUploadConfig config : eventUploadConfig.enabledUploadTypes) {
          // Event uploads check only the Wi-Fi and charging flags plus network state, not
          // computeUploadTime, and treat a null flag as false.
          if (config.dataType != null && deviceState.networkConnected &&
              UploadUtils.isUploadAllowed(
                  Boolean.TRUE.equals(config.onlyOnWifi),
                  Boolean.TRUE.equals(config.onlyWhenCharging),
                  deviceState)) {
            // uploadTime is -1 here; the event branch of uploadDataType ignores it and uses
            // eventRanges instead.
            outcome = uploadDataType(config.dataType, fetcher, snapshot,
                -1, deviceState, eventRanges, job, true);
            if (outcome != GallevoWorker.Outcome.SUCCESS) {
              // stop as soon as an error is encountered
              break;
            }
          }
        }
      }
    }

    if (outcome != GallevoWorker.Outcome.SUCCESS) {
      return outcome;
    }

    // Stamped before the cancellation check, so a cancelled run leaves this change unsaved.
    snapshot.timestamp = Clock.now();

    if (job.isCancelled()) {
      throw new InterruptedException();
    }

    // The snapshot is sent only when ClientSnapshot appears in the per-type config, but it is
    // saved locally either way.
    boolean shouldSendSnapshot =
        uploadConfig.enabledTypesUploadConfig != null
        && uploadConfig.enabledTypesUploadConfig
               .stream()
               .anyMatch(config -> config.dataType == DataType.ClientSnapshot);

    if (shouldSendSnapshot) {
      remoteUploader.uploadDataPoints(Collections.singletonList(snapshot), job);
    }

    dataStore.saveSnapshot(snapshot);
    dataStore.setDirty(true);
    Logger.log("UploaderTask",
               "uploadData",
               "Uploaded bytes in this cycle: %d",
               remoteUploader.getBytesUploaded() - originalBytes);
    return GallevoWorker.Outcome.SUCCESS;
  }

  /**
   * Uploads one data type in batches until nothing is left or the retries run out.
   */
  private GallevoWorker.Outcome uploadDataType(DataType dataType, DataPointFetcher dataPointFetcher,
      ClientSnapshot snapshot, long uploadTime, DeviceState2 deviceState,
      List<TimeRange> timeRangeList, Job job, boolean isEvent) {

    // Loops fetch, upload and advance until a fetch comes back empty. A failed batch leaves
    // watermarks unchanged, so the same records are fetched again on the next pass.
    while (retryCount < UPLOAD_RETRY_COUNT_MAX) {
      if (job.isCancelled()) {
        return GallevoWorker.Outcome.RETRY;
      }

      List<? extends DataPoint> records;
      if (isEvent) {
        long mEventWatermark = snapshot.getEventDataUploadWatermark(dataType);

        List<TimeRange> ranges = new ArrayList<>();
        int i = 0;
        // Skips ranges already fully uploaded and trims the first remaining one. Ranges [100, 200]
        // and [300, 400] with watermark 150 give [151, 200] and [300, 400], and with watermark 200
        // give just [300, 400].
        for (; i < timeRangeList.size() && timeRangeList.get(i).end <= mEventWatermark; i++);
        if (i < timeRangeList.size()) {
          TimeRange range = timeRangeList.get(i);
          ranges.add(new TimeRange(Math.max(mEventWatermark + 1, range.start), range.end));
          i++;
          if (i < timeRangeList.size()) {
            ranges.addAll(timeRangeList.subList(i, timeRangeList.size()));
          }
        }

        records = dataPointFetcher.fetchForLocations(dataType, ranges);
      } else {
        long watermark = snapshot.getUploadWatermark(dataType);
        // Normal uploads resume just after the stored watermark and stop at uploadTime, with 10000
        // passed through to the fetcher.
        records =
            dataPointFetcher.fetchRecords(dataType, watermark + 1, uploadTime, 10000);
      }

      if (records.isEmpty()) {
        // Nothing to upload
        break;
      }

      long uploadBeginTime = Clock.now();
      long bytesBeforeUpload = remoteUploader.getBytesUploaded();
      final long updatedWatermark = remoteUploader.uploadDataPoints(records, job);
      long duration = Clock.now() - uploadBeginTime;

      // A non-positive watermark from the uploader counts as a failed batch. It uses one of the
      // three attempts and broadcasts a failed network event with zero bytes.
      if (updatedWatermark <= 0) {
        retryCount++;
        sendNetworkEvent(false, duration, deviceState, 0);
      } else {
        sendNetworkEvent(true, duration, deviceState, remoteUploader.getBytesUploaded() - bytesBeforeUpload);
        long uploadedLength = remoteUploader.getBytesUploaded() - bytesBeforeUpload;
        Logger.log("UploaderTask",
                   "uploadDataAndSaveSnapshot",
                   "Uploader Task: length=" + uploadedLength + " dataType= " +
                       "upload");
        // Latency is recorded only for regular Trip uploads, as the current time minus each
        // uploaded trip's end.
        if (dataType == DataType.Trip && !isEvent) {
          // record the delay between the end of each trip and its upload
          DebugDataManager debugDataManager =
              GallevoImpl.getInstance().getTripManager();
          for (DataPoint record : records) {
            debugDataManager.saveTripValue("tripUploadLatency",
                                           Clock.now() - ((Trip) record).timestampEnd);
          }
        }

        // The last record in the fetched list is taken as the newest saved point.
        long lastUploadedPointTime = records.get(records.size() - 1).timestamp;

        // Event uploads advance only the event watermark, so regular and event uploads of the same
        // type progress independently.
        if (isEvent) {
          snapshot.setEventDataUploadWatermark(dataType, updatedWatermark);
        } else {
          snapshot.setMaxSavedTimestamp(dataType,
                                        lastUploadedPointTime);
          snapshot.setUploadWatermark(dataType, updatedWatermark);
        }

        // This will only save the snapshot with either event/upload watermark updated,
        // depending on the input parameter isEvent.
        // Watermark is only updated after a successful upload.
        snapshot.timestamp = Clock.now();
        // Saving after each batch means a later failure or cancellation loses at most the batch in
        // flight.
        dataStore.saveSnapshot(snapshot);
        dataStore.setDirty(true);
        Logger.log("UploaderTask", "uploadDataAndSaveSnapshot",
                   "Updated watermark: " + updatedWatermark);
      }
    }

    // Also returns RETRY when earlier calls on this instance already used up the attempts, since
    // the loop then never runs.
    if (retryCount >= UPLOAD_RETRY_COUNT_MAX) {
      return GallevoWorker.Outcome.RETRY;
    }

    return GallevoWorker.Outcome.SUCCESS;
  }

  /**
   * Broadcasts a network_event intent carrying a SessionInfo with outcome, Wi-Fi state, byte count
   * and duration for local listeners.
   */
  private void sendNetworkEvent(boolean success, long duration, DeviceState2 state, long bytes) {
    LocalBroadcaster localBroadcaster = LocalBroadcaster.getInstance(context);
    SessionInfo sessionInfo =
        new SessionInfo("upload", success, state.wifiConnected, bytes, duration);
    Intent networkEventIntent = new Intent();
    networkEventIntent.setAction("network_event");
    networkEventIntent.putExtra("network_event", sessionInfo);
    localBroadcaster.sendBroadcast(networkEventIntent);
  }
}
