/*
 * Lets a thread that passes the executor-thread check run a Callable on a coroutine dispatcher
 * built over the ZdHandlers looper, then block until it finishes. runBlocking records the calling
 * thread and launches the block in a scope that combines a SupervisorJob, the Handler dispatcher
 * and an exception handler. It then parks, and the launched coroutine unparks it from a finally.
 * shutdown unparks any recorded thread, cancels the job and clears the companion's singleton, so a
 * later getInstance builds a fresh instance.
 */
package com.gallevo.sdk.detection

import android.content.Context
import android.os.Handler
import com.gallevo.sdk.utilities.Logger
import com.gallevo.sdk.utilities.SdkUtilities
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.launch
import java.util.concurrent.Callable
import java.util.concurrent.locks.LockSupport
import kotlin.coroutines.CoroutineContext

/**
 * This class lets background threads run blocks on the GallevoHandlerThread.
 */
class GallevoHandlerDispatcher private constructor(private val preferences: GallevoSharedPreferences) {

    private val job = SupervisorJob()

    private val dispatcher =
            Handler(ZdHandlers.getLooper()).asCoroutineDispatcher("Gallevo Handler Dispatcher")
    /**
     * Any exception that escapes a launched block is logged and then shuts the whole dispatcher
     * down, so later work needs a new instance from getInstance.
     */
    private val exceptionHandler = CoroutineExceptionHandler { coroutineContext, throwable ->
        this.log("exceptionHandler", "Caught exception thrown from coroutine.", throwable)
        this.shutdown()
    }
    private val scope = object : CoroutineScope {
        override val coroutineContext: CoroutineContext = job + dispatcher + exceptionHandler
    }

    /**
     * Holds the thread parked by the latest runBlocking call, so that shutdown can wake it once
     * the job is cancelled.
     */
    private var blockingThread: Thread? = null

    /**
     * Shutdown the dispatch queue. run must not be called after shutdown is called.
     *
     * shutdown must be called from executor thread.
     */
    fun shutdown() {
        kotlinx.coroutines.runBlocking {
            SdkUtilities.ensureOnExecutorThread()
            Logger.log("GallevoHandlerDispatcher\$shutdown\$1", "invokeSuspend",
                    "Shutting down GallevoHandlerDispatcher")
            // Without this unpark, a caller parked in runBlocking whose block will no longer run
            // after cancellation would stay parked indefinitely.
            blockingThread?.let {
                Logger.log("GallevoHandlerDispatcher\$shutdown\$1", "invokeSuspend",
                        "Un-parking thread: ${it.name}")
                LockSupport.unpark(it)
            }
            job.cancel()
            clearInstance()
        }
    }

    /**
     * Run block on GallevoHandlerThread and wait synchronously for its result.
     *
     * run must not be called after shutdown is called. This method only works if called from
     * the executor thread.
     */
    fun <T> runBlocking(block: Callable<T>): T? {
        val currentThreadName = Thread.currentThread().name
        if (!SdkUtilities.isOnExecutorThread()) {
            Logger.log("GallevoHandlerDispatcher", "runBlocking",
                    "Unexpected blocking call made from thread: " + "$currentThreadName.")
            return null
        }

        // The driver id is captured before launching and compared again when the coroutine starts.
        // If it changed in between, the block is skipped and the caller gets null.
        val driverId = this.preferences.getDriverId()
        var result: T? = null
        this.blockingThread = Thread.currentThread()
        scope.launch {
            SdkUtilities.ensureOnExecutorThread()
            try {
                if (driverId == preferences.getDriverId()) {
                    result = block.call()
                }
            } finally {
                // The unpark sits in finally so the caller wakes even when the block throws or is
                // skipped. A thrown exception goes to exceptionHandler, and result stays null.
                LockSupport.unpark(blockingThread)
            }
        }
        Logger.log("GallevoHandlerDispatcher", "runBlocking", "Blocking thread: ${blockingThread?.name}")
        // If the coroutine has already unparked this thread, the stored LockSupport permit makes
        // this park return at once.
        LockSupport.parkNanos(Long.MAX_VALUE)
        Logger.log("GallevoHandlerDispatcher", "runBlocking", "Un-parked, returning result: $result")
        return result
    }

    @JvmOverloads
    fun log(methodName: String, msg: String, throwable: Throwable? = null) {
        Logger.log("GallevoHandlerDispatcher", methodName, throwable, msg)
    }

    companion object {
        private var INSTANCE: GallevoHandlerDispatcher? = null

        /**
         * Creates the instance on the first call, or on the first call after clearInstance. Every
         * other call ignores the context and returns the existing object.
         */
        fun getInstance(context: Context): GallevoHandlerDispatcher {
            if (INSTANCE == null) {
                val preferences = GallevoSharedPreferences.getInstance(context)
                INSTANCE = GallevoHandlerDispatcher(preferences)
            }
            return INSTANCE!!
        }

        private fun clearInstance() {
            INSTANCE = null
        }

        /**
         * These static accessors expose the private job, dispatcher and exception handler to Java
         * callers.
         */
        @JvmStatic
        fun getJob(dispatcher: GallevoHandlerDispatcher) = dispatcher.job

        @JvmStatic
        fun getDispatcher(dispatcher: GallevoHandlerDispatcher) = dispatcher.dispatcher

        @JvmStatic
        fun getExceptionHandler(dispatcher: GallevoHandlerDispatcher) = dispatcher.exceptionHandler
    }
}
