/*
 * Static helpers that read collision details from a CEvent through JNI, passing its native pointer
 * together with the Java object: the callback type, the confidence, and whether an earlier
 * callback occurred.
 */
package com.gallevo.sdk.cdetectorlib;

public class CollisionEventUtil {
  public static CallbackType getCallbackType(CEvent event) {
    // The native int goes through fromValue, so an unrecognized value throws
    // IllegalArgumentException.
    return CallbackType.fromValue(cdetectorlibJNI.CCollisionEvent_getCallbackType(
        CEvent.getCPtr(event), event));
  }

  public enum CallbackType {
    UNKNOWN,
    INTERMEDIATE,
    FINAL;

    private final int code;

    @SuppressWarnings("EnumOrdinal")
    private CallbackType() {
      // Codes follow declaration order through a nested-class counter, giving UNKNOWN=0,
      // INTERMEDIATE=1 and FINAL=2.
      code = CallbackTypeCounter.count++;
    }

    private static class CallbackTypeCounter {
      private static int count = 0;
    }

    public static CallbackType fromValue(int value) {
      CallbackType[] values = CallbackType.class.getEnumConstants();
      // Fast path: value 2 indexes FINAL directly because its code matches. Otherwise the loop
      // scans every constant.
      if (value < values.length && value >= 0 && values[value].code == value) {
        return values[value];
      }

      // for the rare case that the code values in the enum became non-sequential
      for (CallbackType callbackType : values) {
        if (callbackType.code == value) {
          return callbackType;
        }
      }
      throw new IllegalArgumentException("No enum " + CallbackType.class +
          " with value " + value);
    }
  }

  public static short getConfidence(CEvent event) {
    return cdetectorlibJNI.CCollisionEvent_getConfidence(CEvent.getCPtr(event), event);
  }

  public static boolean hasPrevCallback(CEvent event) {
    return cdetectorlibJNI.CCollisionEvent_hadPrevCallback(CEvent.getCPtr(event), event);
  }
}
