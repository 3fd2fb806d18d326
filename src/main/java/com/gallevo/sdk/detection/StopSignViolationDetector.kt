/*
 * Checks stop sign behavior on a trip by feeding high-frequency GPS into a TripProcessor once stop
 * sign data for the area is available. Each new cell of floored coordinates triggers a grid fetch
 * whose result returns through onGridFetched. Until the first grid arrives, points are buffered in
 * a sliding time window and replayed afterwards. A failed fetch, like trip end, ends the
 * processor, disables the detector and clears the known cells, after which all further points are
 * ignored.
 */
package com.gallevo.sdk.detection

import android.content.Context
import android.util.Base64
import com.gallevo.sdk.cdetectorlib.cdetectorlibJNI
import com.gallevo.sdk.data.GPS
import com.gallevo.sdk.data.HighFreqGps
import com.gallevo.sdk.data.Motion
import com.gallevo.sdk.data.StopSignGrid
import com.gallevo.sdk.manager.TripProcessor
import com.gallevo.sdk.manager.GallevoScheduler
import com.gallevo.sdk.utilities.Clock
import com.gallevo.sdk.utilities.Logger
import com.gallevo.sdk.utilities.SlidingTimeWindow
import org.cryptonode.jncryptor.AES256JNCryptor
import org.cryptonode.jncryptor.CryptorException
import org.json.JSONException
import org.json.JSONObject
import kotlin.math.floor

internal class StopSignViolationDetector(
  private val context: Context,
  private val driverId: String,
  private val scheduler: GallevoScheduler,
  dataStore: DataStore,
  triRef: Long,
  prod: Boolean
) : TripEventHandler(dataStore, triRef, prod) {
  private val gpsWindow = SlidingTimeWindow(2 * 60, HighFreqGps::class.java)
  private var tripProcessor : TripProcessor? = null
  /**
   * Each requested cell is added before its fetch completes, so a cell is requested only once
   * while loading.
   */
  private val stopSignGrids : ArrayList<StopSignGrid> = ArrayList()
  /**
   * Once false it stays false; nothing in this class sets it back to true.
   */
  private var enabled = true

  private fun onGridFetched(stopSignGrid : StopSignGrid) {
    // Also reached when a grid arrives after onTripEnd; the processor is then null, so the end
    // calls do nothing.
    if (!enabled || stopSignGrid.gisData == null) {
      log("onGridFetch", "stop sign violation detector not enabled or failed to fetch blob")
      val endTime = Clock.now()
      val cTripProcessor = tripProcessor
      cTripProcessor?.endTrip(endTime, null, TripEndReason.DriveTimeout)
      cTripProcessor?.getBrakeEvents()
      tripProcessor = null
      enabled = false
      stopSignGrids.clear()
    } else {
      // The first successful grid creates and starts the processor with the trip's start time;
      // later grids reuse it.
      if (tripProcessor == null) {
        val tProc = TripProcessor.create(dataStore, scheduler, context)
        tProc.configure(cdetectorlibJNI.s7acb02f(), prod)
        tProc.startTrip(tripStartTimestamp, DetectionReason.Auto, null, false, false, false)
        tripProcessor = tProc
        log("onGridFetch", "Stop sign detector started")
      }
      tripProcessor?.startTrip()

      val blobString = String(stopSignGrid.gisData!!, Charsets.UTF_8)
      val jsonBlob = JSONObject(blobString)
      var blob : String
      // Reverses StopSignGrid.getDefaultBlob: base64 under the data key, then AES with the driver
      // id as password. A missing key or a decryption error falls back to the unencrypted default
      // array text.
      blob = try {
        val potentialEncryptedBlob = Base64.decode(
          jsonBlob.getString(stopSignGrid.blobDataKey), 0
        )
        val decryptor = AES256JNCryptor(stopSignGrid.iterations)
        val decryptedBlob = decryptor.decryptData(
          potentialEncryptedBlob,
          stopSignGrid.driverId.toCharArray()
        )
        String(decryptedBlob, Charsets.UTF_8)
      } catch (e : JSONException) {
        Logger.log("StopSignsGrid", "getDecryptedBlob", "Cannot find 'data' key in api response")
        stopSignGrid.defaultBlobJson.getString(stopSignGrid.blobDataKey)
      } catch (e : CryptorException) {
        Logger.log("StopSignsGrid", "getDecryptedBlob", "Error in decrypting stop sign blob")
        stopSignGrid.defaultBlobJson.getString(stopSignGrid.blobDataKey)
      }

      // The decrypted text and its character length are handed to the processor as the stop sign
      // data.
      tripProcessor?.setLongOption(blob, blob.length.toLong())
      log("onGridFetch", "Stop sign data added for grid: $stopSignGrid")

      // Replay the points buffered while the grid was being fetched
      for (gps in gpsWindow.points) {
        val tProc = tripProcessor
        tProc?.processHighFreqGps(gps)
      }
    }

    // Runs on both paths, so buffered points are replayed once on success and dropped on failure.
    gpsWindow.clear()
  }

  override fun onHighFreqGps(highFreqGps : HighFreqGps) {
    if (enabled) {
      // Once a processor exists, points go straight to it; before that they wait in the window for
      // the first grid.
      if (tripProcessor != null) {
        tripProcessor?.processHighFreqGps(highFreqGps)
      } else {
        gpsWindow.add(highFreqGps)
      }
      // Cells are floors of the coordinates, so latitude -33.2 gives -34 and longitude 151.9 gives
      // 151.
      val lat = floor(highFreqGps.latitude).toLong()
      val lng = floor(highFreqGps.longitude).toLong()
      val exists = stopSignGrids.any {
        existingGrid -> existingGrid.latitudeCell == lat && existingGrid.longitudeCell == lng
      }
      if (!exists) {
        val grid = StopSignGrid(highFreqGps, driverId)
        stopSignGrids.add(grid)
        val preferences = GallevoSharedPreferences.getInstance(context)
        // Throws if no configuration is stored, after the grid has already been added to the set.
        val config = preferences.configuration!!
        val sdkKey = config.sdkKey
        // A failed load drops the grid from the set so it can be requested again later.
        grid.loadGridData(context, dataStore.getStopSignStore(), scheduler, sdkKey,
            DataResultListener(this, grid))
      }
    }
  }

  override fun onGps(gps : GPS) {}

  override fun onMotion(point : Motion) {}

  override fun onTripEnd(endTime : Long) {
    // Same teardown as a failed fetch; grids still loading afterwards reach onGridFetched with the
    // detector disabled.
    tripProcessor?.endTrip(endTime, null, TripEndReason.DriveTimeout)
    tripProcessor?.getBrakeEvents()
    tripProcessor = null
    enabled = false
    stopSignGrids.clear()
  }

  private fun log(methodName: String, message: String) { Logger.log("StopSignViolationDetector", methodName, message) }

  /**
   * Lets code outside the instance call the private onGridFetched and read the grid list; getGrids
   * returns the live list, not a copy.
   */
  companion object {
    @JvmStatic
    fun onGridFetched(detector: StopSignViolationDetector, grid: StopSignGrid) = detector.onGridFetched(grid)

    @JvmStatic
    fun getGrids(detector: StopSignViolationDetector) = detector.stopSignGrids
  }
}
