package com.gallevo.sdk.cdetectorlib;

public enum ComponentStatusCode {

  /**
   * Component has been disabled succesfully.
   */
  OK,

  /**
   * This component is not supported on this SDK
   */
  ERR_COMPONENT_NOT_SUPPORTED,

  /**
   * Component was not enabled
   */
  ERR_COMPONENT_NOT_ENABLED,

  /**
   * Can't disable component when trip is in progress
   */
  ERR_TRIP_IN_PROGRESS,

  /**
   * General error
   */
  ERR_OTHER;

  private final int code;

  @SuppressWarnings("EnumOrdinal")
  private ComponentStatusCode() {
    // Codes follow declaration order: OK is 0, ERR_OTHER is 4; inserting or reordering constants
    // shifts them.
    code = ComponentStatusCounter.count++;
  }

  /**
   * Holder class because an enum constructor cannot read the enum's own static fields.
   */
  private static class ComponentStatusCounter {
    private static int count = 0;
  }

  public static ComponentStatusCode fromValue(int value) {
    ComponentStatusCode[] values = ComponentStatusCode.class.getEnumConstants();
    // With sequential codes the value doubles as the array index.
    if (value < values.length && value >= 0 && values[value].code == value) {
      return values[value];
    }

    // for the rare case that the code values in the enum became non-sequential
    for (ComponentStatusCode statusCode : values) {
      if (statusCode.code == value) {
        return statusCode;
      }
    }
    // Values outside 0 to 4 land here.
    throw new IllegalArgumentException("No enum " + ComponentStatusCode.class +
        " with value " + value);
  }
}
