package com.gallevo.sdk.cdetectorlib;

/**
 * The name the SDK's callers use for the static helpers of {@link SignInState}.
 */
public final class SdkUtils extends SignInState {
  /**
   * Private so the class serves only as a name for static calls.
   */
  private SdkUtils() {
  }
}
