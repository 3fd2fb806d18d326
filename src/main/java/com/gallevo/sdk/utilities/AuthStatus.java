package com.gallevo.sdk.utilities;

/**
 * Outcome of authenticating the SDK key with the server.
 */
public enum AuthStatus {
  /**
   * Only OK means the key was accepted.
   */
  OK,
  INVALID_SDK_KEY,
  REGION_UNSUPPORTED,
  USER_DEPROVISIONED,
  NETWORK_NOT_AVAILABLE
}
