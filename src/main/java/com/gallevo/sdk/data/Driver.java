package com.gallevo.sdk.data;

import com.gallevo.sdk.detection.Region2;

/**
 * The user the SDK runs for on this install: the app and install ids, the user's id, group and
 * attributes (JSON text), the device description (JSON text) and the region.
 */
public class Driver extends DataPoint {

  public String applicationId;
  public String installationId;
  public String userId;
  public String groupId;
  public String attributes;
  public String deviceInfo;
  public Region2 region;

  @Override
  public int uploadSizeBytes() {
    // 8 timestamp and a fixed 4 for region, counted even when null, plus one per char of each
    // text.
    return 8 + 4 + textSize(applicationId) + textSize(installationId) + textSize(userId)
        + textSize(groupId) + textSize(attributes) + textSize(deviceInfo);
  }

  private static int textSize(String text) {
    return text == null ? 0 : text.length();
  }
}
