package com.gallevo.sdk.detection;

/**
 * Lists the set of setup issues.
 */

public enum SetupIssue implements CodedEnum {
  /**
   * Power-saver is enabled.
   */
  PowerSaverMode(0),
  /**
   * Setting to restrict network activity in background is on for my app.
   */
  BackgroundRestriction(1),
  /**
   * Location Permission is denied.
   */
  LocationPermission(2),
  /**
   * Location services is turned off.
   */
  LocationSettings(3),
  /**
   * WiFi scanning is turned off.
   */
  WifiScanning(4),
  /**
   * Could not connect to PlayServices.
   */
  PlayServicesConnectionError(5),
  /**
   * Activity Recognition Permission is denied.
   */
  ActivityRecognitionPermission(6),
  /**
   * Overlay Permission is denied.
   */
  OverlayPermission(7);

  /**
   * Integer code exposed through CodedEnum; the values are the constructor arguments 0 to 7.
   */
  public final int value;
  @Override
  public int getValue() {
    return value;
  }

  SetupIssue(int value) {
    this.value = value;
  }
}
