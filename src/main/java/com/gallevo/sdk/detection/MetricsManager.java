/*
 * Collects SDK usage metrics from local broadcasts and, at most about once a day, saves them as
 * debug data items. The constructor builds the generator list, registers one receiver for every
 * action any generator declares, and seeds the last-report timestamp in shared preferences. Each
 * received broadcast first checks whether more than a day has passed since that timestamp; if so,
 * each generator's toJson output is wrapped with a base JSON and saved, and the timestamp
 * advances. The broadcast is then passed to every generator. stop unregisters the receiver and
 * disables further handling.
 */
package com.gallevo.sdk.detection;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.DateUtils;

import com.gallevo.sdk.manager.DebugDataManager;
import com.gallevo.sdk.utilities.Clock;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MetricsManager extends ManagedReceiver {

  private final Context context;

  private final DataStore dataStore;

  private final GallevoSharedPreferences prefs;

  private List<IntentHandler> generators;

  private boolean isActive;

  public MetricsManager(final Context context,
                        final DataStore dataStore) {
    this.context = context;
    this.dataStore = dataStore;
    this.isActive = true;
    this.prefs = GallevoSharedPreferences.getInstance(this.context);
    // -1 marks an unset timestamp; setting it here means the first report comes a day after first
    // construction, not on the first broadcast.
    if (this.prefs.getLastSdkMetricTimestamp() == -1) {
      this.prefs.setLastSdkMetricTimestamp(Clock.now());
    }

    this.generators = createGenerators(context, dataStore);
    IntentFilter filter = new IntentFilter();
    for (IntentHandler generator : this.generators) {
      for (String key : generator.getKeys()) {
        filter.addAction(key);
      }
    }

    register(LocalBroadcaster.getInstance(this.context), filter);
  }

  /**
   * Builds throwaway generators with no DataStore only to call start on each, which for the
   * network and job scheduler generators deletes their metric file. Their constructors run first,
   * so NetworkMetricGenerator may create its file just before start deletes it.
   */
  public static void clearMetricFiles(final Context context) {
    List<IntentHandler> generators = createGenerators(context, null);
    for (IntentHandler generator : generators) {
      generator.start();
    }
  }

  @Override
  public void handleReceive(Context context, Intent intent) {
    if (this.isActive) {
      long currentTimestamp = Clock.now();
      long lastSdkMetricsTimestamp = this.prefs.getLastSdkMetricTimestamp();
      if (lastSdkMetricsTimestamp == -1) {
        this.prefs.setLastSdkMetricTimestamp(currentTimestamp);
        lastSdkMetricsTimestamp = currentTimestamp;
      }
      // Strictly more than a day: with a stamp of 0, a broadcast at exactly DAY_IN_MILLIS does not
      // report, while one at DAY_IN_MILLIS + 1 does. The report covers lastSdkMetricsTimestamp to
      // currentTimestamp.
      if (currentTimestamp - lastSdkMetricsTimestamp > DateUtils.DAY_IN_MILLIS) {
        for (IntentHandler generator : this.generators) {
          JSONObject json = generator.toJson();
          // A null result skips only that generator; the others are still saved.
          if (json != null) {
            MetricType type = generator.getType();
            JSONObject baseJson = DebugDataManager.createBaseJson(
              this.prefs, lastSdkMetricsTimestamp, currentTimestamp);
            try {
              baseJson.put("metricType", type.getValue());
            } catch (JSONException e) {}
            DebugDataStore.DebugDataItem item =
                new DebugDataStore.DebugDataItem("SdkMetric", baseJson, json);
            this.dataStore.getDebugDataStore().save(item);
          }
        }
        // Advanced only when a report is made, so a gap of several days yields one record spanning
        // the whole gap.
        this.prefs.setLastSdkMetricTimestamp(currentTimestamp);
      }
      // The triggering broadcast is handled after the report, so its data counts toward the next
      // period.
      for (IntentHandler generator : this.generators) {
        generator.handleIntent(intent);
      }
    }
  }

  /**
   * Once inactive, handleReceive ignores any broadcast that still arrives.
   */
  public void stop() {
    unregister(LocalBroadcaster.getInstance(this.context));
    this.isActive = false;
  }

  /**
   * List order sets the order items are saved in each report. A null dataStore, as from
   * clearMetricFiles, is passed unchanged to ActivityUsageMetricGenerator.
   */
  static List<IntentHandler> createGenerators(Context context,
                                                final DataStore dataStore) {
    List<IntentHandler> generators = new ArrayList<>();
    generators.add(new NetworkMetricGenerator(context));
    generators.add(new InDetectionStateMetricGenerator(context));
    generators.add(new GpsUsageMetricGenerator(context));
    generators.add(new CPUMetricGenerator(context));
    generators.add(new ActivityUsageMetricGenerator(dataStore));
    generators.add(new JobSchedulerMetricGenerator(context));
    generators.add(new TSMTransitionMetricGenerator(context));
    generators.add(new DriveResumesMetricGenerator(context));
    generators.add(new StorageUsageMetricGenerator(context));
    generators.add(new PlayApiClientSuspendedMetricGenerator(context));
    generators.add(new PublicApiMetricGenerator(context));
    generators.add(new CollisionCallbackLatencyMetricGenerator(context));
    return generators;
  }
}
