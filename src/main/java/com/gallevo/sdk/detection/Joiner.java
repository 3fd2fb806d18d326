/*
 * Joins any iterable's elements into one string, with a fixed separator placed only between
 * elements.
 */
package com.gallevo.sdk.detection;

import java.util.Iterator;

public class Joiner {

  private final String separator;

  private Joiner(String separator) {
    if (separator == null) {
      throw new NullPointerException();
    }
    this.separator = separator;
  }

  public final String join(Iterable<?> parts) {
    Iterator<?> iterator = parts.iterator();
    final StringBuilder sb = new StringBuilder();
    // An empty iterable gives an empty string; for ["a", 1] and ", " the result is "a, 1".
    if (iterator.hasNext()) {
      sb.append(stringify(iterator.next()));
      while (iterator.hasNext()) {
        sb.append(separator);
        sb.append(stringify(iterator.next()));
      }
    }
    return sb.toString();
  }

  public static Joiner on(String separator) {
    return new Joiner(separator);
  }

  CharSequence stringify(Object x) {
    if (x == null) {
      throw new NullPointerException();
    }
    // Null elements throw; CharSequences are appended as they are, and other objects go through
    // toString.
    return (x instanceof CharSequence) ? (CharSequence) x : x.toString();
  }
}
