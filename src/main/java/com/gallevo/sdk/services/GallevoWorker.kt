/*
 * Runs one scheduled background job as a WorkManager worker and reports its outcome. startWork
 * hands back a settable future and posts StartWorkRunnable through ZdHandlers, which makes sure a
 * GallevoImpl instance exists and then launches a coroutine on that instance's scheduler. The
 * coroutine picks out the single job tag, runs the matching task through runJob2 and sends a
 * timing metric when a scheduled timestamp was supplied. It then tells WorkScheduler the job
 * finished and completes the future. onStopped cancels that coroutine, and each task receives the
 * same coroutine Job.
 */
package com.gallevo.sdk.services

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.google.common.util.concurrent.ListenableFuture
import com.gallevo.sdk.detection.CleanUpTask
import com.gallevo.sdk.detection.DataStore
import com.gallevo.sdk.detection.JobSchedulerMetricGenerator
import com.gallevo.sdk.detection.LameDuckCleanUpTask
import com.gallevo.sdk.detection.LocalBroadcaster
import com.gallevo.sdk.detection.ResetConnectionsTask
import com.gallevo.sdk.detection.UploaderTask
import com.gallevo.sdk.detection.ZdHandlers
import com.gallevo.sdk.detection.GallevoImpl
import com.gallevo.sdk.manager.KillSwitchPoller
import com.gallevo.sdk.manager.PartialTripFixer
import com.gallevo.sdk.receiver.TripManagerAccess
import com.gallevo.sdk.utilities.Clock
import com.gallevo.sdk.utilities.Logger
import com.gallevo.sdk.utilities.SettableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Executes job based on the given tag
 */
class GallevoWorker(context: Context, workerParams: WorkerParameters) :
    ListenableWorker(context, workerParams) {

    /**
     * Result reported by a task, mapped to a WorkManager Result by toListenableResult.
     */
    enum class Outcome {
        SUCCESS,
        FAILURE,
        RETRY
    }

    /**
     * Holds the coroutine launched by StartWorkRunnable so onStopped can cancel it; it stays null
     * until the runnable has launched it.
     */
    private var coroutineJob: Job?= null

    /**
     * Both values are set just before runJob2 runs; delay stays -1 when the input has no
     * scheduledTimestamp.
     */
    private var startTime = 0L
    private var delay = 0L

    /**
     * When set, work completes immediately with success
     */
    companion object {
        private var sSkipWork = false
    }

    // Cancels the running coroutine job when the work is stopped.
    override fun onStopped() {
        log("onStopped", "Cancelling job with tags: $tags")
        // runJob2 passes this coroutine's Job to the task, so cancelling it here lets a running
        // task see the cancellation.
        coroutineJob?.cancel()
    }

    // Runnable that runs the actual work
    private inner class StartWorkRunnable(private val h: SettableFuture<Result>) : Runnable {

        override fun run() {
            val context = applicationContext
            // Without an existing instance, stop trips before creating one
            if (GallevoImpl.getInstance() == null) {
                TripManagerAccess.stopTrips(context)
            }
            val wb = GallevoImpl.getOrCreateInstance(context)
            // When no instance can be created, the work completes with a retry.
            if (wb != null) {
                if (GallevoServiceManager.canUseWaitingNotification()) {
                    wb.sendNotification(
                        applicationContext,
                        5
                    )
                }
                PartialTripFixer.handlePartialTripOnStart(applicationContext)
                wb.settingsManager.maybeSendSettingsBroadcast(applicationContext, null)
                // The future is completed from inside this coroutine, so startWork's caller waits
                // until the task has finished.
                coroutineJob =
                    CoroutineScope(wb.scheduler.getContext()).launch {
                        log(
                            "startWork",
                            "Running Gallevo Worker"
                        )
                        // WorkManager adds the worker class name to each request's tags, so it is
                        // dropped here to leave only the job tag.
                        val tagsExceptClassId = ArrayList<String>()
                        for (tag in tags) {
                            if (tag != GallevoWorker::class.java.canonicalName) {
                                tagsExceptClassId.add(tag)
                            }
                        }
                        // Same as requiring exactly one job tag, which keeps single() from
                        // throwing; with zero or several job tags no task runs.
                        if (tagsExceptClassId.isNotEmpty() && tagsExceptClassId.size <= 1) {
                            startTime = Clock.now()
                            // For example, scheduledTimestamp 1000 and now 1600 give a delay of
                            // 600.
                            delay = computeDelay(Clock.now())
                            val tag = tagsExceptClassId.single()
                            val coroutineContextWorker = coroutineContext[Job]
                            val outcome =  runJob2(coroutineContextWorker, tag)
                            val finishTime = Clock.now()
                            val totalTime = finishTime - startTime
                            // The metric is sent only when the request carried a scheduled
                            // timestamp.
                            if (delay != -1L) {
                                val isImmediateWork =
                                    inputData.getBoolean(
                                        "is_immediate_work_key",
                                        false
                                    )
                                val intent = JobSchedulerMetricGenerator.createJobIntent(
                                    tag,
                                    delay,
                                    totalTime,
                                    isImmediateWork
                                )
                                LocalBroadcaster.getInstance(applicationContext).sendBroadcast(intent)
                            }
                            // WorkScheduler is told the job finished, with the same input data,
                            // before the future completes.
                            WorkScheduler.getInstance(applicationContext)
                                .onJobFinished(tag, inputData)
                            h.set(toListenableResult(outcome))
                        }
                    }
            } else {
                h.set(Result.retry())
            }
        }
    }

    override fun startWork(): ListenableFuture<Result> {
        val h: SettableFuture<Result> = SettableFuture.create<Result>()
        if (sSkipWork) {
            h.set(Result.success())
            return h
        }
        // The runnable is posted rather than run here, so the future returns at once and is
        // completed later.
        ZdHandlers.postWithContext(applicationContext, StartWorkRunnable(h))
        return h
    }

    private fun log(method: String, message: String) {
        Logger.log(GallevoWorker::class.java.simpleName, method, message)
    }


    /**
     * The tag is checked for each job type name in this order, and the first name it contains
     * picks the task; a tag that matches none is logged and gives FAILURE.
     */
    fun runJob2(job: Job?, jobTag: String): Outcome {
        log("runJob", "Running job with tag: $jobTag")

        val context = applicationContext
        if (jobTag.contains(WorkScheduler.JobType.CLEANUP.name)) {
            return CleanUpTask(context, DataStore.getInstance()).runJob(job)
        } else if (jobTag.contains(WorkScheduler.JobType.KILL_SWITCH_POLLER.name)) {
            return KillSwitchPoller(context).runJob(job)
        } else if (jobTag.contains(WorkScheduler.JobType.LAME_DUCK_WATERMARK.name)) {
            return LameDuckCleanUpTask.runCleanUpFromInput(context, inputData, job)
        } else if (jobTag.contains(WorkScheduler.JobType.RESET_CONNECTIONS.name)) {
            return ResetConnectionsTask(context).runJob(job)
        } else if (jobTag.contains(WorkScheduler.JobType.UPLOAD.name)) {
            return UploaderTask(context).runJob(job)
        }
        log("runJob", "Failed to run job with tag: $jobTag")
        return Outcome.FAILURE
    }

    /**
     * WorkManager schedules a retry again with backoff, while failure ends the work for good.
     */
    private fun toListenableResult(outcome: Outcome): Result = when(outcome) {
        Outcome.SUCCESS -> Result.success()
        Outcome.FAILURE -> Result.failure()
        Outcome.RETRY -> Result.retry()
    }

    /**
     * Measures the time from the scheduledTimestamp input value to now, returning -1 when that
     * value is missing.
     */
    private fun computeDelay(now: Long): Long {
        val timeScheduled = inputData.getLong("scheduledTimestamp", -1L)
        return if (timeScheduled != -1L) now - timeScheduled else -1L
    }
}
