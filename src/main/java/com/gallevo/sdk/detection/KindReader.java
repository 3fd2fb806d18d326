package com.gallevo.sdk.detection;

/**
 * Readers of the field kinds; each constant marks the kind it reads.
 */
public enum KindReader implements Marker {
  /**
   * Same constants in the same order as KindWriter.
   */
  DOCUMENT,
  FIELD,
  KEY
}
