package com.gallevo.sdk;

/**
 * Receives the SDK state asked for with GallevoImpl.getGallevoState; null when the SDK is not set
 * up.
 */
public interface GallevoStateCallback {
  /**
   * Check state for null before reading enabled; null means not set up.
   */
  void onState(GallevoState state);
}
