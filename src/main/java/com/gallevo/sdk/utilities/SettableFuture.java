/*
 * Future that callers complete with set(); instances come only from create(), and set returns the
 * base class result.
 */
package com.gallevo.sdk.utilities;

import androidx.work.impl.utils.futures.AbstractFuture;

public final class SettableFuture<V> extends AbstractFuture<V> {

  private SettableFuture() {
  }


  public static <V> SettableFuture<V> create() {
    return new SettableFuture<V>();
  }

  @Override
  public boolean set(V v) {
    return super.set(v);
  }
}
