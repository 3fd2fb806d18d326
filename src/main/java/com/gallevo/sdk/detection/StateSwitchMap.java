package com.gallevo.sdk.detection;

import com.gallevo.sdk.cdetectorlib.CollisionEventUtil.CallbackType;

/**
 * Maps CallbackType constants to the case numbers of a switch over them.
 */
public final class StateSwitchMap {
  /**
   * Indexed by ordinal, so it must be rebuilt if CallbackType constants are reordered; unmapped
   * stages stay 0.
   */
  public static final int[] $SwitchMap$com$gallevo$sdk$detection$ResultStage =
      new int[CallbackType.values().length];

  static {
    $SwitchMap$com$gallevo$sdk$detection$ResultStage[CallbackType.UNKNOWN.ordinal()] = 1;
    $SwitchMap$com$gallevo$sdk$detection$ResultStage[CallbackType.FINAL.ordinal()] = 2;
    $SwitchMap$com$gallevo$sdk$detection$ResultStage[CallbackType.INTERMEDIATE.ordinal()] = 3;
  }
}
