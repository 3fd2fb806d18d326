package com.gallevo.sdk.data;

import com.gallevo.sdk.detection.PeerRole;

/**
 * Which detector version ran on a trip and whether it was a production detector; for a model run
 * elsewhere, its id and where it ran. Records of the same detector are equal whatever their time.
 */
public class DetectorInfo extends DataPoint {

  public String detectorVersion;
  public boolean isProd;
  public String modelId;
  public PeerRole modelEnvironment;

  public DetectorInfo() {
  }

  public DetectorInfo(String detectorVersion, long timestamp, boolean isProd) {
    this.detectorVersion = detectorVersion;
    this.timestamp = timestamp;
    this.isProd = isProd;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    DetectorInfo that = (DetectorInfo) o;
    // timestamp is left out, so records of the same detector from different times are equal and
    // collapse to one in a HashSet.
    return isProd == that.isProd
        && (detectorVersion != null ? detectorVersion.equals(that.detectorVersion) : that.detectorVersion == null)
        && (modelId != null ? modelId.equals(that.modelId) : that.modelId == null)
        && modelEnvironment == that.modelEnvironment;
  }

  @Override
  public int hashCode() {
    int result = detectorVersion != null ? detectorVersion.hashCode() : 0;
    result = 31 * result + (isProd ? 1 : 0);
    result = 31 * result + (modelId != null ? modelId.hashCode() : 0);
    // An enum's hashCode is identity-based, so this hash holds steady within one process but not
    // across runs.
    result = 31 * result + (modelEnvironment != null ? modelEnvironment.hashCode() : 0);
    return result;
  }

  @Override
  public int uploadSizeBytes() {
    // 8 timestamp, 1 isProd, 4 environment, plus one per char of each string; version "1.2" alone
    // gives 16.
    return 8 + 1 + 4 + (detectorVersion == null ? 0 : detectorVersion.length())
        + (modelId == null ? 0 : modelId.length());
  }
}
