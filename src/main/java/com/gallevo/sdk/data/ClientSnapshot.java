package com.gallevo.sdk.data;

import com.gallevo.sdk.detection.DataType;

import java.util.HashMap;
import java.util.Map;

/**
 * Upload progress per data type: up to which time the points and the event data have been
 * uploaded, and the newest point time seen in an upload. A type with no entry is at 0.
 */
public class ClientSnapshot extends DataPoint {

  /**
   * Keyed by DataType.name(), so an entry saved under a renamed constant is no longer found and
   * reads as 0.
   */
  private Map<String, Long> uploadWatermarks = new HashMap<>();
  private Map<String, Long> eventDataUploadWatermarks = new HashMap<>();
  private Map<String, Long> maxSavedTimestamps = new HashMap<>();

  public long getUploadWatermark(DataType dataType) {
    return get(uploadWatermarks, dataType);
  }

  public void setUploadWatermark(DataType dataType, long watermark) {
    uploadWatermarks.put(dataType.name(), watermark);
  }

  public long getEventDataUploadWatermark(DataType dataType) {
    return get(eventDataUploadWatermarks, dataType);
  }

  public void setEventDataUploadWatermark(DataType dataType, long watermark) {
    eventDataUploadWatermarks.put(dataType.name(), watermark);
  }

  public long getMaxSavedTimestamp(DataType dataType) {
    return get(maxSavedTimestamps, dataType);
  }

  public void setMaxSavedTimestamp(DataType dataType, long timestamp) {
    maxSavedTimestamps.put(dataType.name(), timestamp);
  }

  private static long get(Map<String, Long> map, DataType dataType) {
    Long value = map.get(dataType.name());
    return value == null ? 0L : value;
  }

  @Override
  public int uploadSizeBytes() {
    // 8 bytes plus 16 per entry across all three maps; 2, 1 and 0 entries give 8 + 48 = 56.
    return 8 + 16 * (uploadWatermarks.size() + eventDataUploadWatermarks.size() + maxSavedTimestamps.size());
  }
}
