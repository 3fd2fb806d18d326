package com.gallevo.sdk.utilities;

/**
 * Answer to an SDK authentication: the status and, on success, the serialized SDK config.
 * isNetworkResponse tells an answer from the server apart from one made up locally.
 */
public class AuthenticateResponse {
  public final byte[] sdkConfig;
  public final AuthStatus sdkAuthStatusCode;
  /**
   * Not set by the constructor, so it stays false until the caller marks an answer as coming from
   * the server.
   */
  public boolean isNetworkResponse;

  public AuthenticateResponse(byte[] sdkConfig, AuthStatus sdkAuthStatusCode) {
    this.sdkConfig = sdkConfig;
    this.sdkAuthStatusCode = sdkAuthStatusCode;
  }
}
