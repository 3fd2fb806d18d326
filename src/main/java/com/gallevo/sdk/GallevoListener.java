package com.gallevo.sdk;

/**
 * Receives the result of an SDK call, on the main thread.
 */
public interface GallevoListener {
  /**
   * Gets the outcome of the call; a failed Result carries a ResultPayload.
   */
  void onResult(Result result);
}
