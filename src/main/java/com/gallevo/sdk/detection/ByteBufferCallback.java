/*
 * Single-method callback receiving a ByteBuffer and an arbitrary Object state.
 */
package com.gallevo.sdk.detection;

import java.nio.ByteBuffer;

public interface ByteBufferCallback {
  void accept(ByteBuffer buf, Object state);
}
