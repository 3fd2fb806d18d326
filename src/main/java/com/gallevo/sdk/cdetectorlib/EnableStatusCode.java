package com.gallevo.sdk.cdetectorlib;

public enum EnableStatusCode {

  /**
   * Component has been enabled succesfully.
   */
  OK,

  /**
   * This component is not supported on this SDK
   */
  ERR_COMPONENT_NOT_SUPPORTED,

  /**
   * Component was already enabled.
   */
  ERR_COMPONENT_ALREADY_ENABLED,

  /**
   * Can't enable component when trip is in progress
   */
  ERR_TRIP_IN_PROGRESS,

  /**
   * General error
   */
  ERR_OTHER;

  private final int code;

  @SuppressWarnings("EnumOrdinal")
  private EnableStatusCode() {
    // Codes follow declaration order: OK is 0, ERR_OTHER is 4; reordering constants shifts them.
    code = EnableStatusCounter.count++;
  }

  /**
   * Holder class because an enum constructor cannot read the enum's own static fields.
   */
  private static class EnableStatusCounter {
    private static int count = 0;
  }

  public static EnableStatusCode fromValue(int value) {
    EnableStatusCode[] values = EnableStatusCode.class.getEnumConstants();
    // With sequential codes the value doubles as the array index.
    if (value < values.length && value >= 0 && values[value].code == value) {
      return values[value];
    }

    // for the rare case that the code values in the enum became non-sequential
    for (EnableStatusCode statusCode : values) {
      if (statusCode.code == value) {
        return statusCode;
      }
    }
    // Values outside 0 to 4 land here.
    throw new IllegalArgumentException("No enum " + EnableStatusCode.class +
        " with value " + value);
  }
}
