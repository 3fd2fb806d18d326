/*
 * Contract for anything that can report a long timestamp; DataPoint implements it.
 */
package com.gallevo.sdk.data;

public interface Timestamped {
  public long getTimestamp();
}
