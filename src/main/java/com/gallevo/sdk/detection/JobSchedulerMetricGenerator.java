package com.gallevo.sdk.detection;

import android.content.Context;
import android.content.Intent;

import com.gallevo.sdk.cdetectorlib.SdkUtils;
import com.gallevo.sdk.utilities.ErrorReporter;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.SdkUtilities;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects per-job-type counts, running average latency and summed execution time from job
 * intents, persisting to a file after each event.
 */
public class JobSchedulerMetricGenerator extends IntentHandler {

  private static final String LOG_TAG = "JobSchedulerMetricGenerator";

  // Action used for metric intent.
  private static final String actionJobEvent = "job_event";

  private static final List<String> actions =
      Collections.singletonList(actionJobEvent);

  private final Context context;

  // The current metric data.
  private JSONObject metrics;

  /**
   * Loads any persisted metrics so counts survive restarts; a missing or unreadable file yields an
   * empty object.
   */
  JobSchedulerMetricGenerator(final Context context) {
    this.context = context;
    SdkUtils.migrateLegacyFile(context, "gallevo_job_scheduler_metric_file");
    this.metrics =
      SdkUtils.readJsonFromFile(this.context, "gallevo_job_scheduler_metric_file");
    if (this.metrics == null) {
      this.metrics = new JSONObject();
    }
  }

  /**
   * Retrieve an Intent object for an event that should be emitted for when
   * a job is completed.
   *
   * @param scheduledTag  the tag used when scheduling the job
   * @param scheduledLatency  the latency of the job
   * @param executionTime  the time it took to execute the job
   * @param isImmediate  whether the job was scheduled as immediate
   * @return an Intent containing data about the job
   */
  public static Intent createJobIntent(
      final String scheduledTag, final long scheduledLatency,
      final long executionTime, final boolean isImmediate) {
    return new Intent(actionJobEvent)
      .putExtra("tag", scheduledTag)
      .putExtra("latency", scheduledLatency)
      .putExtra("isImmediate", isImmediate)
      .putExtra("executionDuration", executionTime);
  }

  /**
   * Only deletes the persisted file; the in-memory metrics object is left as is.
   */
  @Override
  void start() {
    File metricFile = new File(
      SdkUtilities.getSdkDirectory(context), "gallevo_job_scheduler_metric_file");
    if (!metricFile.delete()) {
      Logger.logError(
        LOG_TAG, "deleteMetricFile",
        MessageBuilder.appendFileName(metricFile,
          MessageBuilder.newStringBuilder("Unable to delete file: ")));
    }
  }

  /**
   * Calculate total averageExecutionTime for numRequired, numPreferred and
   * numImmediate.
   * @return the collected metric json
   */
  @Override
  JSONObject toJson() {
    // Returns the live object and replaces the field below, so the caller owns the returned data
    // and later events go to a fresh object.
    JSONObject toRemote = this.metrics;
    // Convert the total executionTime to an average execution time for each type.
    Iterator<String> jobType = toRemote.keys();
    while (jobType.hasNext()) {
      String job = jobType.next();
      try {
        JSONObject jobMetrics = toRemote.getJSONObject(job);
        int numRequired = jobMetrics.optInt("numRequired", 0);
        int numPreferred = jobMetrics.optInt("numPreferred", 0);
        int numImmediate = jobMetrics.optInt("numImmediate", 0);
        int count = numRequired + numPreferred + numImmediate;
        // The stored value is a running sum, so dividing by the total job count gives the average:
        // a sum of 900 over 2 required and 1 preferred job becomes 300. With a count of zero the
        // sum is left unchanged.
        if (count > 0 && jobMetrics.has("averageExecutionTime")) {
          jobMetrics.put("averageExecutionTime",
              jobMetrics.getLong("averageExecutionTime") / count);
        }
      } catch (JSONException e) {
        Logger.log("JobSchedulerMetricGenerator", "calculateAverageExecutionTimeCounts",
            MessageBuilder.appendExceptionMessage(e, MessageBuilder.newStringBuilder("unable to extract json object for job type: ")));
      }
    }

    // Resetting and flushing the empty object means the next reporting period starts from zero on
    // disk as well.
    this.metrics = new JSONObject();
    flushMetricsToFile(this.context, this.metrics);

    return toRemote;
  }

  @Override
  List<String> getKeys() {
    return actions;
  }

  @Override
  MetricType getType() {
    return MetricType.JobScheduler;
  }

  @Override
  void handleIntent(final Intent intent) {
    if (!actionJobEvent.equals(intent.getAction())) {
      return;
    }

    String tag = intent.getStringExtra("tag");
    String jobPrefix = "Required";
    // The prefix lengths match the strings: "gallevo_required_" is 18 characters and "gallevo_"
    // is 9. A tag with neither prefix is kept whole and counted as Required.
    if (tag.startsWith("gallevo_required_")) {
      tag = tag.substring(18);
    } else if (tag.startsWith("gallevo_")) {
      tag = tag.substring(9);
      jobPrefix = "Preferred";
    }
    String jobType = tag.toLowerCase(Locale.US);

    // Only upload jobs are split out as Immediate; other jobs ignore the flag.
    if ("upload".equals(jobType) &&
      intent.getBooleanExtra("isImmediate", false)) {
      jobPrefix = "Immediate";
    }

    long latency = intent.getLongExtra("latency", 0);
    long executionDuration = intent.getLongExtra("executionDuration", 0);

    try {
      JSONObject metricType = this.metrics.optJSONObject(jobType);
      if (metricType == null) {
        metricType = new JSONObject();
        this.metrics.put(jobType, metricType);
      }

      String numKey = "num" + jobPrefix;
      // A missing counter reads as 0, so the first event gives a count of 1 and an average equal
      // to its latency.
      int oldCount = metricType.optInt(numKey);
      int newCount = oldCount + 1;
      metricType.put(numKey, newCount);
      String latencyKey = "averageLatency" + jobPrefix;
      long oldAvg = metricType.optLong(latencyKey);
      // Incremental mean: with an old average of 100 over 3 jobs and a new latency of 200, the
      // result is (300 + 200) / 4 = 125, with integer truncation.
      long newAvg = (oldAvg * oldCount + latency) / newCount;
      metricType.put(latencyKey, newAvg);

      // Stored as a sum despite the key name; toJson divides it by the job count when reporting.
      metricType.put("averageExecutionTime",
          executionDuration + metricType.optLong("averageExecutionTime"));

      flushMetricsToFile(this.context, this.metrics);
    } catch (JSONException e) {
      ErrorReporter.report(e);
      Logger.log(LOG_TAG, "recordJobComplete",
          MessageBuilder.appendExceptionMessage(e, MessageBuilder.newStringBuilder("Unable to process metrics "
            + "for job scheduler: ")));
    }
  }

  private static void flushMetricsToFile(Context context, JSONObject metrics) {
    try {
      SdkUtils.writeFileToSdkDir(context,
        "gallevo_job_scheduler_metric_file", metrics.toString().getBytes());
    } catch (IOException e) {
      ErrorReporter.report(e);
      Logger.log(LOG_TAG, "flushMetricsToFile",
          "Failed to write job scheduler metrics");
    }
  }
}
