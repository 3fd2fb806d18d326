/*
 * Supplies a base grid with what it needs to fetch stop sign data for one point: a URL name, a
 * request path built from the point's coordinates, a header carrying the driver id, and a fallback
 * blob. The fallback is an empty JSON array, encrypted and then wrapped as base64 under the data
 * key. This is the same shape the detector unpacks with the driver id as password.
 */
package com.gallevo.sdk.data

import android.util.Base64
import com.gallevo.sdk.utilities.Logger
import okhttp3.Headers
import org.cryptonode.jncryptor.AES256JNCryptor
import org.json.JSONObject
import java.util.Locale

internal class StopSignGrid : BaseGrid {
  val driverId: String
  private val gps: GPS?
  val iterations: Int = 1000
  val blobDataKey: String = "data"
  private val tokenHeaderName: String = "X-Request-Token"
  val defaultBlobJson = JSONObject().put(blobDataKey, "[]")

  internal constructor (gps: GPS, driverId: String) : super(gps) {
    this.driverId = driverId
    this.gps = gps
  }

  internal constructor (
    gridLatitude: Long,
    gridLongitude: Long,
    updatedAt: Long,
    blob: ByteArray?,
    driverId: String)
  : super(gridLatitude, gridLongitude, updatedAt, blob) {
    this.driverId = driverId
    this.gps = null
  }

  override fun getGridUrl() : String {
    return "stop_sign"
  }

  override fun getGridPath(): String {
    if (gps == null) {
      Logger.log("StopSignsGrid", "getEndpointForGrid", "Cannot build stop sign url with null gps point")
    }
    // The query lists longitude before latitude, each to seven decimals, with Locale.US so the
    // decimal separator is always a dot.
    return String.format(Locale.US, "/v1/stop_signs?pt=%.7f,%.7f", gps?.longitude, gps?.latitude)
  }

  override fun getDefaultBlob(): ByteArray {
    val jsonBlob = defaultBlobJson.getString(blobDataKey)
    val decryptedBlob = jsonBlob
        .toByteArray(Charsets.UTF_8)
    val encryptor = AES256JNCryptor(iterations)
    // The driver id is the password and iterations sets the key derivation count; the detector
    // decrypts with the same pair, so changing either makes stored blobs unreadable.
    val newEncryptedBlob = encryptor.encryptData(decryptedBlob, driverId.toCharArray())
    val base64EncryptedBlob = Base64.encode(newEncryptedBlob, Base64.DEFAULT)
    val newJsonBlob = JSONObject().put(blobDataKey, String(base64EncryptedBlob, Charsets.UTF_8)).toString()
    return newJsonBlob.toByteArray(Charsets.UTF_8)
  }

  override fun getRequestHeaders(): Headers {
    // The driver id itself is sent as the token value.
    return Headers.of(tokenHeaderName, driverId)
  }

  override fun toString(): String {
    return "StopSignsGrid{" +
        "gridLat=" + latitudeCell +
        ", gridLong=" + longitudeCell +
        '}'
  }
}
