/*
 * Enumerates settings kinds, each exposing its integer code through CodedEnum.
 */
package com.gallevo.sdk.detection;

public enum SettingsKind implements CodedEnum {
  GallevoSettings(0);

  public final int value;

  private SettingsKind(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }
}
