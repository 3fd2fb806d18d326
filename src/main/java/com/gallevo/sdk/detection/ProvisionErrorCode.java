/*
 * Enum of provisioning error codes, each carrying its numeric wire value.
 */
package com.gallevo.sdk.detection;

public enum ProvisionErrorCode implements CodedEnum {
  UserDeprovisioned(100),
  RegionUnsupported(101);

  public final int value;

  ProvisionErrorCode(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Maps 100 and 101 back to constants; any other value returns null.
   */
  public static ProvisionErrorCode findByValue(int value) {
    switch (value) {
      case 100:
        return UserDeprovisioned;
      case 101:
        return RegionUnsupported;
      default:
        return null;
    }
  }
}
