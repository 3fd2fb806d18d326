package com.gallevo.sdk.detection;

/**
 * Stage of a detection result: an intermediate result that may still change, the final one, or
 * unknown.
 */
public enum ResultStage {
  UNKNOWN,
  INTERMEDIATE,
  FINAL
}
