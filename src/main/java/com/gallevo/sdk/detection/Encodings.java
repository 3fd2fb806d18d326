/*
 * Holds one shared UTF-8 Charset, looked up once when the class loads.
 */
package com.gallevo.sdk.detection;

import java.nio.charset.Charset;

public final class Encodings {
  public static final Charset UTF8 = Charset.forName("UTF-8");
}
