/*
 * Records how long collision callbacks take to start after their event and how long the app spends
 * inside them. The lists live in a JSON object that is mirrored to a file in the SDK directory.
 * Each matching intent appends both delays under final or intermediate keys and rewrites the whole
 * file. toJson hands back the file's contents and resets both memory and disk. The file is loaded
 * at construction, or created empty if absent, so collected delays persist across restarts. start
 * deletes the file but leaves the in-memory object, which the next intent writes back.
 */
package com.gallevo.sdk.detection

import android.content.Context
import android.content.Intent
import com.gallevo.sdk.cdetectorlib.CollisionEventUtil.CallbackType
import com.gallevo.sdk.cdetectorlib.SdkUtils
import com.gallevo.sdk.utilities.Logger
import com.gallevo.sdk.utilities.SdkUtilities
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

internal class CollisionCallbackLatencyMetricGenerator(private val context: Context)
  : IntentHandler() {

    /**
     * Maps each key to a JSON array of longs; init sets it either from disk or through
     * writeToFile, so it is ready before any intent arrives.
     */
    private lateinit var dataJson: JSONObject

    init {
        val metricFileName = "gallevo_collision_callback_delay"
        val metricFile = File(SdkUtilities.getSdkDirectory(context), metricFileName)
        if (!metricFile.exists()) {
            writeToFile()
        }  else {
            // A null read falls back to an empty object; the file itself stays as it is until the
            // next write.
            dataJson = SdkUtils.readJsonFromFile(context, metricFileName)
                ?: JSONObject()
        }
    }

    /**
     * Resets the in-memory data and writes it to disk.
     */
    private fun writeToFile() {
        dataJson = JSONObject()
        // Write errors are logged and swallowed, so the in-memory object is reset even when the
        // disk write fails.
        try {
            SdkUtils.writeFileToSdkDir(context, "gallevo_collision_callback_delay", dataJson.toString().toByteArray())
        } catch (e: FileNotFoundException) {
            Logger.log("CollisionCallbackLatencyMetricGenerator", "writeToFile",
                "Error opening metric file: ${e.message}")
        } catch (ioExc: IOException) {
            Logger.log("CollisionCallbackLatencyMetricGenerator", "writeToFile",
                "Unable to close metric output stream: ${ioExc.message}")
        }
    }

    private fun recordDelays(callbackDelayKey : String,
                             appProcessingDelayKey : String,
                             callbackDelay: Long,
                             appProcessingDelay: Long) {
        // Only the callback key is checked because both arrays are always created together in the
        // else branch, so the processing array is expected to exist whenever the callback one
        // does.
        if (dataJson.has(callbackDelayKey)) {
            val callbackDelays = dataJson.getJSONArray(callbackDelayKey)
            callbackDelays.put(callbackDelay)
            dataJson.put(callbackDelayKey, callbackDelays)

            val processingDelays = dataJson.getJSONArray(appProcessingDelayKey)
            processingDelays.put(appProcessingDelay)
            dataJson.put(appProcessingDelayKey, processingDelays)
        } else {
            val callbackArray = JSONArray()
            callbackArray.put(callbackDelay)
            dataJson.put(callbackDelayKey, callbackArray)

            val processingArray = JSONArray()
            processingArray.put(appProcessingDelay)
            dataJson.put(appProcessingDelayKey, processingArray)
        }
    }

    override fun getKeys(): List<String> {
        return listOf("collision_latency_callback_event")
    }

    override fun getType(): MetricType {
        return MetricType.CollisionCallbackLatency
    }

    override fun handleIntent(intent: Intent) {
        // The action must be non-null, and contains lets any action that includes this key
        // through.
        if (!intent.action!!.contains("collision_latency_callback_event")) {
            return
        }

        val callbackStartTimestamp = intent.getLongExtra(
            "callback_start_timestamp", -1L)
        val callbackEndTimestamp = intent.getLongExtra("callback_end_timestamp", -1L)
        val callbackType = CallbackType.fromValue(
            intent.getIntExtra("callback_type", -1))
        val eventTimestamp = intent.getLongExtra("event_timestamp", -1L)
        // Missing extras default to -1; for example, event 1000, callback start 1250 and end 1400
        // give a callback delay of 250 and a processing delay of 150.
        val callbackDelay = callbackStartTimestamp - eventTimestamp
        val processingDelay = callbackEndTimestamp - callbackStartTimestamp

        when (callbackType) {
            // Unknown types return before the file write; other unlisted types fall to else and
            // still rewrite the unchanged file.
            CallbackType.UNKNOWN -> return
            CallbackType.FINAL -> {
                recordDelays(
                    "final_callback_delay",
                    "final_callback_app_processing_delay",
                    callbackDelay,
                    processingDelay)
            }
            CallbackType.INTERMEDIATE -> {
                recordDelays(
                    "intermediate_callback_delay",
                    "intermediate_callback_app_processing_delay",
                    callbackDelay,
                    processingDelay)
            }
            else -> {}
        }
        // The whole object is written each time, and exceptions from this write are not caught
        // here.
        SdkUtils.writeFileToSdkDir(context, "gallevo_collision_callback_delay", dataJson.toString().toByteArray())
    }

    override fun toJson(): JSONObject? {
        // Reads from disk rather than dataJson, then clears both, so each report covers only
        // delays since the previous one; a null read is returned as is.
        val jsonData = SdkUtils.readJsonFromFile(context, "gallevo_collision_callback_delay")
        writeToFile()
        return jsonData
    }

    override fun start() {
        val metricFile = File(SdkUtilities.getSdkDirectory(context), "gallevo_collision_callback_delay")
        // A file that does not exist also makes delete return false and logs an error.
        if (!metricFile.delete()) {
            Logger.e("CollisionCallbackLatencyMetricGenerator", "deleteMetricFile",
                "Unable to delete file: $metricFile")
        }
    }
}
