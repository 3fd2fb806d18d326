package com.gallevo.sdk;

import org.json.JSONException;
import org.json.JSONObject;

import com.gallevo.sdk.utilities.Logger;

/**
 * This class wraps various driver settings needed for configuring the Gallevo SDK. Please create
 * an instance of this class with the sdkKey, driverId and driveDetectionMode as parameters, and
 * pass it as the argument to a setup call. Also, you may add any driver attributes by calling
 * {@link #setDriverAttributes(GallevoDriverAttributes)}
 */
public class GallevoConfiguration {

  /**
   * Defaults to US when neither constructor sets a region; only the JSON constructor can change
   * it.
   */
  private GallevoRegion region = GallevoRegion.US;

  private String sdkKey;

  private String driverId;

  private GallevoDriveDetectionMode driveDetectionMode;

  private GallevoDriverAttributes driverAttributes;

  /**
   * Creates a GallevoConfiguration instance with the provided params
   *
   * @param sdkKey key of the SDK
   * @param driverId id representing the driver
   * @param driveDetectionMode desired mode in which the library should detect drives
   */
  public GallevoConfiguration(String sdkKey, String driverId,
                               GallevoDriveDetectionMode driveDetectionMode) {
    // Attributes start as an empty instance so they are never null for toJson and equals.
    this.driverAttributes = new GallevoDriverAttributes();

    if (sdkKey == null) {
      throw new NullPointerException("sdkKey  must not be null");
    }
    if (driverId == null) {
      throw new NullPointerException("driverId  must not be null");
    }
    if (driveDetectionMode == null) {
      throw new NullPointerException("driveDetectionMode  must not be null");
    }
    this.sdkKey = sdkKey;
    this.driverId = driverId;
    this.driveDetectionMode = driveDetectionMode;
  }

  /**
   * Returns a GallevoDriverAttributes instance, with a group, an alias and custom attributes to
   * be associated with the driver.
   *
   * @return a GallevoDriverAttributes instance
   */
  public GallevoDriverAttributes getDriverAttributes() {
    return driverAttributes;
  }

  /**
   * Returns the associated driver id with the Gallevo configuration
   *
   * @return driverId unique driver id
   */
  public String getDriverId() {
    return driverId;
  }

  /**
   * Returns the GallevoRegion associated with the config
   *
   * @return the GallevoRegion associated with the config
   */
  public GallevoRegion getRegion() {
    return region;
  }

  /**
   * Restores an instance written by toJson; a missing required key or an unknown mode name throws,
   * while "region" is optional and keeps the US default.
   */
  public GallevoConfiguration(JSONObject jsonObject) throws JSONException {
    this.sdkKey = jsonObject.getString("sdkKey");
    this.driverId = jsonObject.getString("driverId");
    this.driveDetectionMode =
        GallevoDriveDetectionMode.valueOf(jsonObject.getString("driveDetectionMode"));
    this.driverAttributes =
        new GallevoDriverAttributes(jsonObject.getJSONObject("driverAttributes"));
    if (jsonObject.has("region")) {
      this.region = GallevoRegion.findByValue(jsonObject.getInt("region"));
    }
  }

  /**
   * Returns the associated SDK key with the configuration.
   *
   * @return sdkKey
   */
  public String getSdkKey() {
    return sdkKey;
  }

  /**
   * Returns the drive detection mode
   *
   * @return the drive detection mode
   */
  public GallevoDriveDetectionMode getDriveDetectionMode() {
    return driveDetectionMode;
  }

  /**
   * Returns the json representation of this class instance
   *
   * @return the json representation of this class instance
   */
  public JSONObject toJson() {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("sdkKey", sdkKey);
      jsonObject.put("driverId", driverId);
      jsonObject.put("driveDetectionMode", this.driveDetectionMode.name());
      jsonObject.put("driverAttributes", driverAttributes.toJson());
      jsonObject.put("region", region.getValue());
    } catch (JSONException e) {
      Logger.log("GallevoConfiguration", "toJson",
          "GallevoConfiguration.toJson() error: %s", e.getMessage());
      // Returns null on failure, so callers must handle a null result.
      return null;
    }
    return jsonObject;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    GallevoConfiguration that = (GallevoConfiguration) o;

    // Region is not compared, so two configurations differing only by region are equal; hashCode
    // leaves it out too to stay consistent.
    if (!sdkKey.equals(that.sdkKey)) {
      return false;
    }
    if (!driverId.equals(that.driverId)) {
      return false;
    }
    if (driverAttributes != null ? !driverAttributes.equals(that.driverAttributes)
        : that.driverAttributes != null) {
      return false;
    }
    if (!(driveDetectionMode == that.driveDetectionMode)) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    int result = sdkKey.hashCode();
    result = 31 * result + driverId.hashCode();
    result = 31 * result + (driverAttributes != null ? driverAttributes.hashCode() : 0);
    result = 31 * result + driveDetectionMode.hashCode();
    return result;
  }

  /**
   * Sets the driveDetectionMode to use.
   *
   * @param driveDetectionMode Desired mode in which the library should detect drives.
   */
  public void setDriveDetectionMode(GallevoDriveDetectionMode driveDetectionMode) {
    // No null check here, unlike the constructor, so a null mode can be set and would then break
    // toJson and hashCode.
    this.driveDetectionMode = driveDetectionMode;
  }

  /**
   * Sets and updates the driver attributes associated with this configuration
   *
   * @param driverAttributes driverAttributes to be associated with this configuration. If
   * driverAttributes is null, this will set the value of driverAttributes in this configuration
   * to a new instance of {@link GallevoDriverAttributes}
   */
  public void setDriverAttributes(GallevoDriverAttributes driverAttributes) {
    this.driverAttributes = driverAttributes == null ?
        new GallevoDriverAttributes() :
        driverAttributes;
  }

}
