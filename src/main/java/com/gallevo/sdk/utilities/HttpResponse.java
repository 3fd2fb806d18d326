package com.gallevo.sdk.utilities;

/**
 * Outcome of an HTTP call: the status code, the body of a success and the body of an error;
 * either body may be null.
 */
public class HttpResponse {
  public final int statusCode;
  /**
   * Not final, unlike errorBody, so it can be replaced after construction.
   */
  public byte[] body;
  public final byte[] errorBody;

  public HttpResponse(int statusCode, byte[] body, byte[] errorBody) {
    this.statusCode = statusCode;
    this.body = body;
    this.errorBody = errorBody;
  }
}
