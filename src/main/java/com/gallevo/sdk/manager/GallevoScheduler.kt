/*
 * Runs blocks on a single named background thread through a scope made of a SupervisorJob, that
 * executor's dispatcher and a logging exception handler. Because the parent is a SupervisorJob,
 * one failing block does not cancel its siblings, and its exception is only logged. shutdown
 * cancels the job and waits a bounded time for the children to finish. It logs a thread dump on
 * timeout and closes the executor in every case.
 */
package com.gallevo.sdk.manager

import com.gallevo.sdk.detection.Consumer
import com.gallevo.sdk.detection.NamedThreadFactory
import com.gallevo.sdk.detection.ZdHandlers
import com.gallevo.sdk.utilities.SdkUtilities
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import java.util.concurrent.Executors
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class GallevoScheduler {
    private val job = SupervisorJob()
    private val threadFactory = NamedThreadFactory("ZDExecService1")
    private val dispatcher = Executors.newSingleThreadExecutor(threadFactory)
            .asCoroutineDispatcher()
    private val scope: CoroutineScope = object : CoroutineScope {
        override val coroutineContext: CoroutineContext = job + dispatcher + ExceptionHandler()
    }

    /**
     * Callers can use this context to start their own coroutines on the same thread and under the
     * same job, so shutdown cancels those too.
     */
    fun getContext(): CoroutineContext = scope.coroutineContext

    /*
    shutdown cancels any pending jobs and closes the scheduler.
    this must be called from the GallevoHandlerThread.
     */
    fun shutdown(shutdownTimeOut: Long) {
        // The assertion enforces the thread requirement stated above.
        SdkUtilities.assertOnLooper(ZdHandlers.getLooper())
        SetupAlarmManager.log("cancelAll", "Tearing down scheduler.")
        try {
            // This blocks the handler thread for at most shutdownTimeOut milliseconds. For
            // example, 5000 waits up to five seconds for cancelled children to complete.
            runBlocking {
                withTimeout(shutdownTimeOut) {
                    this@GallevoScheduler.job.cancelAndJoin()
                }
            }
        } catch (t: TimeoutCancellationException) {
            SetupAlarmManager.log("cancelAll", "Failed to cancel scheduler on teardown.")
            SetupAlarmManager.log("cancelAll", "Thread dump: " + this.threadFactory.dumpThreads())
        } finally {
            // close runs in finally, so the executor thread is released whether cancellation
            // completed or timed out.
            this.dispatcher.close()
        }
    }

    fun launch(block: Consumer<Job>): Job {
        return this.scope.launch {
            // The value passed is the launched coroutine's own Job, which lets the block check
            // whether it has been cancelled.
            block.accept(this.coroutineContext[Job])
        }
    }

    class ExceptionHandler: AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            SetupAlarmManager.log("exceptionHandler","Error in gallevo scheduler: "+ exception.message)
        }
    }
}
