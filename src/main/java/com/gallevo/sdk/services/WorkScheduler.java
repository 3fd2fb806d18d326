package com.gallevo.sdk.services;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.impl.background.systemjob.SystemJobService;
import androidx.work.impl.utils.PackageManagerHelper;

import com.gallevo.sdk.utilities.Clock;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Schedules the SDK's background jobs with WorkManager. Every request runs in GallevoWorker, which
 * picks the job from the request's tag (the JobType name).
 */
public class WorkScheduler {

    /**
     * Each job's repeat interval in seconds and whether it may only run with a network connection.
     */
    public enum JobType {
        // The order is read by ordinal in LongPendingJobTask.
        UPLOAD(TimeUnit.HOURS.toSeconds(1), true),
        CLEANUP(TimeUnit.DAYS.toSeconds(1), false),
        LAME_DUCK_WATERMARK(TimeUnit.HOURS.toSeconds(1), true),
        KILL_SWITCH_POLLER(TimeUnit.HOURS.toSeconds(12), true),
        RESET_CONNECTIONS(TimeUnit.HOURS.toSeconds(6), false);

        final long intervalSeconds;
        final boolean needsNetwork;

        JobType(long intervalSeconds, boolean needsNetwork) {
            this.intervalSeconds = intervalSeconds;
            this.needsNetwork = needsNetwork;
        }

        public long getIntervalSeconds() {
            return intervalSeconds;
        }

        /**
         * Jobs that need the network wait for any connected network. The others are built with no
         * constraints at all.
         */
        public Constraints getConstraints() {
            Constraints.Builder builder = new Constraints.Builder();
            if (needsNetwork) {
                builder.setRequiredNetworkType(NetworkType.CONNECTED);
            }
            return builder.build();
        }

        /**
         * For example, UPLOAD gives "gallevo_upload". The periodic request is registered under
         * this name.
         */
        String uniqueName() {
            return "gallevo_" + name().toLowerCase();
        }

        /** Preference key under which the time of the job's last run is kept. */
        public String getLastRunTimestampKey() {
            // For example, UPLOAD gives "gallevo_last_upload_timestamp".
            return "gallevo_last_" + name().toLowerCase() + "_timestamp";
        }
    }

    /**
     * Guarded by the synchronized getInstance.
     */
    private static WorkScheduler instance;

    private final Context context;
    private final Map<String, Long> lastFinished = new HashMap<>();

    private WorkScheduler(Context context) {
        // Keeps the application context, so the process-wide instance holds no activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized WorkScheduler getInstance(Context context) {
        if (instance == null) {
            instance = new WorkScheduler(context);
        }
        return instance;
    }

    /**
     * Immediate work runs once as soon as its constraints hold; otherwise the job is registered
     * as periodic work (WorkManager's minimum period applies). A null policy keeps queued work.
     */
    public void schedule(JobType type, ExistingWorkPolicy policy, boolean immediate) {
        // The worker reads scheduledTimestamp as the time of scheduling, and the flag tells it a
        // one-off run from a periodic one.
        Data input = new Data.Builder()
                .putLong("scheduledTimestamp", Clock.now())
                .putBoolean("is_immediate_work_key", immediate)
                .build();
        WorkManager workManager = WorkManager.getInstance(context);
        if (immediate) {
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(GallevoWorker.class)
                    .addTag(type.name())
                    .setConstraints(type.getConstraints())
                    .setInputData(input)
                    .build();
            // The "_now" suffix keeps one-off work apart from the periodic work of the same job,
            // so neither replaces the other. KEEP means a pending one-off run is not queued twice.
            workManager.enqueueUniqueWork(type.uniqueName() + "_now",
                    policy == null ? ExistingWorkPolicy.KEEP : policy, request);
        } else {
            // For example, CLEANUP is 86,400 s, which gives 86,400,000 ms. The floor only matters
            // for an interval below WorkManager's minimum.
            long period = Math.max(TimeUnit.SECONDS.toMillis(type.intervalSeconds),
                    PeriodicWorkRequest.MIN_PERIODIC_INTERVAL_MILLIS);
            PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(GallevoWorker.class,
                    period, TimeUnit.MILLISECONDS)
                    .addTag(type.name())
                    .setConstraints(type.getConstraints())
                    .setInputData(input)
                    .build();
            // KEEP leaves work that is already registered untouched. A changed interval takes
            // effect only after that work is cancelled.
            workManager.enqueueUniquePeriodicWork(type.uniqueName(),
                    ExistingPeriodicWorkPolicy.KEEP, request);
        }
    }

    /**
     * One-off work under a unique name, started after the delay. Only the lame-duck cleanup is
     * scheduled by name, so the request carries that job's tag.
     */
    public void schedule(String name, long delaySeconds, Constraints constraints, Data data) {
        Data input = new Data.Builder()
                .putAll(data)
                .putLong("scheduledTimestamp", Clock.now() + TimeUnit.SECONDS.toMillis(delaySeconds))
                .build();
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(GallevoWorker.class)
                .addTag(JobType.LAME_DUCK_WATERMARK.name())
                .setConstraints(constraints)
                .setInitialDelay(delaySeconds, TimeUnit.SECONDS)
                .setInputData(input)
                .build();
        // Scheduling the same name again drops the pending request and starts the delay over.
        WorkManager.getInstance(context).enqueueUniqueWork(name, ExistingWorkPolicy.REPLACE, request);
    }

    /** Turns WorkManager's job service on or off, so queued jobs can (or cannot) be started. */
    public void setEnabled(boolean enabled) {
        PackageManagerHelper.setComponentEnabled(context, SystemJobService.class, enabled);
    }

    /**
     * Work from the immediate path is named uniqueName() + "_now".
     */
    public void cancel(String name) {
        WorkManager.getInstance(context).cancelUniqueWork(name);
    }

    public void cancelAll() {
        WorkManager workManager = WorkManager.getInstance(context);
        // Cancelling by tag covers periodic, one-off and named requests alike; named requests
        // carry the LAME_DUCK_WATERMARK tag.
        for (JobType type : JobType.values()) {
            workManager.cancelAllWorkByTag(type.name());
        }
    }

    /** Remembers when each job last finished, whatever its outcome. */
    public synchronized void onJobFinished(String tag, Data input) {
        // Entries are keyed by tag and hold the finish time from Clock.
        lastFinished.put(tag, Clock.now());
    }
}
