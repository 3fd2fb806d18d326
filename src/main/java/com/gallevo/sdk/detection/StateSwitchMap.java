package com.gallevo.sdk.detection;

/**
 * Maps ResultStage constants to the case numbers of a switch over them.
 */
public final class StateSwitchMap {
  /**
   * Indexed by ordinal, so it must be rebuilt if ResultStage constants are reordered; unmapped
   * stages stay 0.
   */
  public static final int[] $SwitchMap$com$gallevo$sdk$detection$ResultStage =
      new int[ResultStage.values().length];

  static {
    $SwitchMap$com$gallevo$sdk$detection$ResultStage[ResultStage.UNKNOWN.ordinal()] = 1;
    $SwitchMap$com$gallevo$sdk$detection$ResultStage[ResultStage.FINAL.ordinal()] = 2;
    $SwitchMap$com$gallevo$sdk$detection$ResultStage[ResultStage.INTERMEDIATE.ordinal()] = 3;
  }
}
