/*
 * Generic builder contract: each subclass produces one DataPoint subtype from build().
 */
package com.gallevo.sdk.data;

public abstract class DataPointBuilder<T extends DataPoint> {
  public abstract T build();
}
