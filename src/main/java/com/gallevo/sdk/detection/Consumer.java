/*
 * Callback taking one value of type T and returning nothing.
 */
package com.gallevo.sdk.detection;

public interface Consumer<T> {
  void accept(T t);
}
