/*
 * Runtime exception that skips stack-trace capture and ignores any cause, so it is cheap to throw.
 */
package com.gallevo.sdk.utilities;

public class LightweightException extends RuntimeException {
  @Override
  public synchronized Throwable fillInStackTrace() {
    return this;
  }

  @Override
  public synchronized Throwable initCause(Throwable e) {
    return this;
  }
}
