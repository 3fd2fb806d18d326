package com.gallevo.sdk.detection;

import com.gallevo.sdk.utilities.Clock;

import java.util.EnumSet;
import java.util.Set;

final class UploadUtils {

  /**
   * Only these types may upload past the debug value, up to the feedback value.
   */
  private static final Set<DataType> triggerTypes = EnumSet.of(DataType.GPS, DataType.Motion);

  /**
   * Get timestamp until which we can upload without violating upload configuration
   *
   * @param config      Upload config for this type
   * @param deviceState Current device state
   * @return Time to upload till, or -1 if no upload is allowed
   */
  static long computeUploadTime(DataTypeUploadConfig config, DeviceState2 deviceState) {
    // No network or an unknown type means nothing may be uploaded.
    if (!deviceState.networkConnected || config.dataType == null) {
      return -1;
    }

    if (config.onlyOnDebugUpload) {
      long debugValue = deviceState.debugValue;
      Long feedbackValue = deviceState.feedbackValue;

      // For GPS and motion data on Wi-Fi while charging, upload up to the later timestamp.
      if (triggerTypes.contains(config.dataType)
          && feedbackValue >= 0
          && deviceState.charging
          && deviceState.wifiConnected) {
        // Example: debug 5000 and feedback 8000 give 8000.
        return Math.max(feedbackValue, debugValue);
      } else {
        return debugValue;
      }
    }

    if (isUploadAllowed(config.onlyOnWifi, config.onlyWhenCharging, deviceState)) {
      return Clock.now();
    }

    return -1;
  }

  /**
   * Wi-Fi and charging limits each apply only when their flag is set; with neither, upload is
   * always allowed.
   */
  static boolean isUploadAllowed(
      boolean onlyOnWiFi, boolean onlyWhenCharing, DeviceState2 deviceState) {
    boolean canUpload = onlyOnWiFi ? deviceState.wifiConnected : true;
    if (onlyWhenCharing) {
      canUpload = canUpload && deviceState.charging;
    }

    return canUpload;
  }
}
