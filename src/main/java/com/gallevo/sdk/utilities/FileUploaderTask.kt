/*
 * Collects the SDK's on-device data and uploads each file through HttpHelper.uploadFile: matching
 * shared preference files, each entry of the SDK data directory (zipped first), and matching
 * databases. execute starts the uploader service with code 1 and runs the three uploads
 * concurrently in a background supervised scope. When that work ends, a single true or false goes
 * to the optional listener through the handler, and the service is started again with code 2. The
 * result is true only when the network check passes and all three uploads return true; uncaught
 * coroutine exceptions are only logged, so the listener then gets failure.
 */
package com.gallevo.sdk.utilities

import android.content.Context
import android.os.Handler
import com.gallevo.sdk.NotificationContainer
import com.gallevo.sdk.GallevoConfiguration
import com.gallevo.sdk.GallevoError
import com.gallevo.sdk.GallevoListener
import com.gallevo.sdk.Result
import com.gallevo.sdk.detection.MessageBuilder
import com.gallevo.sdk.services.GallevoServiceManager
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.net.URLEncoder
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

open class FileUploaderTask(context: Context,
                       private val configuration: GallevoConfiguration,
                       private val notificationContainer: NotificationContainer,
                       private val listener: GallevoListener?) {

    /**
     * Obtained once at construction; notifyResult posts the listener callback through it, so the
     * callback runs on that handler's thread instead of the Default-dispatcher thread that
     * finishes the upload.
     */
    private val handler: Handler = SdkUtilities.getCurrentOrMainHandler()

    private val context: Context

    /**
     * Each task owns its own scope, and its exception handler logs through this task.
     */
    private val scope = FileUploaderScope(
        FileUploaderExceptionHandler(this))

    private fun log(tag: String, message: String) {
        Logger.log("FileUploaderTask", tag, message)
    }

    init {
        // Keeps the application context rather than the caller's, since the upload coroutines can
        // outlive whatever component created the task.
        this.context = context.applicationContext
    }

    fun execute() {
        // Written inside the coroutine and read by the completion callback; it stays false on the
        // network early return, on any false upload, or when an exception ends the coroutine.
        var result = false
        GallevoServiceManager.startFileUploaderService(context, 1, notificationContainer)

        scope.launch {
            // Returning here still completes the job, so the completion callback reports failure.
            if (!SdkUtilities.isNetworkConnected(context) || ManifestChecker.isNetworkRestricted(context)) {
                return@launch
            }

            // All three uploads start at once; an early return below does not cancel the remaining
            // async children, and the launch job, and therefore notifyResult, waits until every
            // one of them finishes.
            val sharedPreferenceJob = async { uploadSharedPreferences(context, configuration) }
            val uploadLogJob = async { uploadLogs(context, configuration) }
            val uploadCentralDataStoreJob = async { uploadCentralDatastore(context, configuration) }

            if (!sharedPreferenceJob.await()) return@launch
            if (!uploadLogJob.await()) return@launch
            result = uploadCentralDataStoreJob.await()
        }.invokeOnCompletion {
            notifyResult(result);
        }
    }

    fun notifyResult(result: Boolean) {
        if (listener != null) {
            val resultContainer: Result
            if (result) {
                resultContainer = Result.success()
            } else {
                resultContainer = Result.failure(GallevoError.GALLEVO_DEBUG_UPLOAD_ERROR, "Cannot upload GallevoData on device as network connectivity is unavailable or is flaky. Gallevo  requires network connectivity. Try again after connecting the device to a reliable network.")
            }
            handler.post { listener.onResult(resultContainer) }
        }
        // Runs whether or not a listener is set, after the callback is posted.
        GallevoServiceManager.startFileUploaderService(context, 2, notificationContainer)
    }

    @Throws(IOException::class)
    private fun addToZip(path: String, srcFile: String, zip: ZipOutputStream) {
        val folder = File(path, srcFile)
        if (folder.isDirectory) {
            for (fileName in folder.list()) {
                addToZip(
                        MessageBuilder.newStringBuilder(path)
                                .append(File.separator)
                                .append(srcFile)
                                .toString(),
                        fileName, zip)
            }
        } else {
            val buf = ByteArray(1024)
            var len: Int
            val inputStream = FileInputStream(folder)
            zip.putNextEntry(ZipEntry(MessageBuilder.appendFileName(folder,
                    MessageBuilder.newStringBuilder(path).append(File.separator))))
            len = inputStream.read(buf)
            while (len > 0) {
                zip.write(buf, 0, len)
                len = inputStream.read(buf)
            }
            inputStream.close()
        }
    }

    /**
     * Flushes buffered logs first so pending data is on disk, then zips each entry of
     * filesDir/com.gallevo.sdk into a sibling zip and uploads it. For an entry "trips" it writes
     * trips.zip and uploads it to /v1/upload_file/<encoded driverId>/trips.zip. A missing
     * directory counts as success.
     */
    open fun uploadLogs(context: Context?, configuration: GallevoConfiguration?): Boolean {

        if (context == null || configuration == null
                ||  URLEncoder.encode(configuration.driverId) == null
                || configuration.sdkKey == null) {
            return false
        }
        var result = true
        log("uploadLogAsZip", "Uploading Logs File")
        SdkUtilities.flushAllBuffers()

        val filePath = context.filesDir
        val dataDir = File(filePath, "com.gallevo.sdk")
        val logFiles = dataDir.listFiles() ?: return true
        for (logFile in logFiles) {
            val outputName = logFile.name + ".zip"
            try {
                val output = FileOutputStream(File(dataDir.path, outputName))
                val dest = ZipOutputStream(output)
                addToZip(dataDir.path, logFile.name, dest)
                dest.flush()
                dest.close()
                val path = String.format(
                        Locale.US,
                        "/v1/upload_file/%s/%s",
                        URLEncoder.encode(configuration.driverId),
                        outputName)
                val zipFile = File(dataDir.path, outputName)
                // Once result is false, the && skips the upload, so later entries are still zipped
                // and deleted but never sent.
                val isSuccess = result && HttpHelper.uploadFile(context, zipFile, path,
                        configuration.sdkKey, configuration.region)
                result = isSuccess
                // The zip is removed whether or not the upload succeeded.
                zipFile.delete()
            } catch (e: Exception) {
                log("uploadLogAsZip",
                        MessageBuilder.newStringBuilder("Error uploading log files: ")
                                .append(e.message).toString())
                // A failure on one entry is logged and marks the whole result false, but the loop
                // goes on to the next entry.
                result = false
            }

        }
        if (result) {
            log("uploadLogAsZip", "Uploaded Log Files successfully")
        }
        return result
    }

    /**
     * Uploads the raw preference files whose names contain the SDK marker, using the same path
     * scheme with the file's own name. With no shared_prefs directory or no matching file, it
     * returns true.
     */
    open fun uploadSharedPreferences(context: Context?, configuration: GallevoConfiguration?): Boolean {
        if (context == null || configuration == null
                || URLEncoder.encode(configuration.driverId) == null
                || configuration.sdkKey == null) {
            return false;
        }
        var result: Boolean = true
        log("uploadSharedPreferences", "Uploading sharedPreferences File")
        val filePath = context.filesDir
        // shared_prefs is a sibling of filesDir, so for /data/data/app/files this yields
        // /data/data/app/shared_prefs.
        val sharedPrefsDirectory = filePath.parent + "/shared_prefs"
        val sharedPrefsFile = File(sharedPrefsDirectory)
        if (sharedPrefsFile.isDirectory) {
            for (file in sharedPrefsFile.listFiles()) {
                if (file.name.contains("com.gallevo.sdk._prefs")) {
                    val path = String.format(
                            Locale.US,
                            "/v1/upload_file/%s/%s",
                            URLEncoder.encode(configuration.driverId),
                            file.name)
                    // After the first failure, the short-circuit stops further uploads in this
                    // loop.
                    result = result && HttpHelper.uploadFile(context, file, path,
                            configuration.sdkKey, configuration.region)
                }
            }
        }
        if (result) {
            log("uploadSharedPreferences", "Uploaded sharedPreferences File successfully")
        }
        return result
    }

    /**
     * Uploads each database whose name contains the SDK prefix, resolving its file with
     * getDatabasePath; as elsewhere, the first failure stops later uploads, and no matching
     * database returns true.
     */
    open fun uploadCentralDatastore(context: Context?, configuration: GallevoConfiguration?): Boolean {
        if (context == null || configuration == null
                || URLEncoder.encode(configuration.driverId) == null
                || configuration.sdkKey == null) {
            return false
        }
        var result:Boolean = true
        log("uploadCentralDatastore", "Uploading CentralDatastore File")
        val databaseList = context.databaseList()
        for (databaseName in databaseList) {
            if (databaseName.contains("com.gallevo.sdk.db.")) {
                val databaseFile = context.getDatabasePath(databaseName)
                val path = String.format(
                        Locale.US,
                        "/v1/upload_file/%s/%s",
                        URLEncoder.encode(configuration.driverId),
                        databaseName)
                result = result && HttpHelper.uploadFile(context, databaseFile, path, configuration.sdkKey,
                        configuration.region)
            }
        }
        if (result) {
            log("uploadCentralDatastore", "Uploaded CentralDatastore File successfully")
        }

        return result
    }

    /*  FileUploaderScope class. It creates a coroutine scope on the Default dispatcher under a
        SupervisorJob that reports exceptions thrown inside its coroutines to the given handler. */
    internal class FileUploaderScope(exceptionHandler: CoroutineExceptionHandler) : CoroutineScope {
        /**
         * With a SupervisorJob, a failed launch does not cancel the scope, so a later execute on
         * the same task can still start work.
         */
        override val coroutineContext: CoroutineContext =
            SupervisorJob() + Dispatchers.Default + exceptionHandler
    }

    /* FileUploaderExceptionHandler class captures the unhandled exception in the child coroutine and logs it  */
    internal class FileUploaderExceptionHandler(val task: FileUploaderTask) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        /**
         * Only logs the message; the completion callback in execute still fires and reports the
         * unchanged false result.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            task.log("exceptionHandler", "Error in FileUploaderTask: " + exception.message)
        }
    }
}
