package com.gallevo.sdk;

/**
 * Receives the settings errors and warnings found by GallevoImpl.getGallevoSettings.
 */
public interface CompletionListener {
  /**
   * The whole batch arrives in one call, not one call per error.
   */
  void onComplete(ErrorBatch errorBatch);
}
