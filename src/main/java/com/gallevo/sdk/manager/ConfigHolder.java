/*
 * Stores one ActiveDriveInfo reference, which getConfig returns as given and which is null until
 * setConfig is called.
 */
package com.gallevo.sdk.manager;

import com.gallevo.sdk.ActiveDriveInfo;

/**
 * A holder of config data
 */
public class ConfigHolder {
  private ActiveDriveInfo config;

  public ActiveDriveInfo getConfig() {
    return config;
  }

  public void setConfig(ActiveDriveInfo config) {
    this.config = config;
  }
}
