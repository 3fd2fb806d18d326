/*
 * Single-method test interface whose apply reports whether a value matches.
 */
package com.gallevo.sdk.detection;

public interface Predicate<T> {
    boolean apply(T value);
}
