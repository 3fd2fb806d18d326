/*
 * Declares a contract for objects that can expose their contents as a ByteBuffer.
 */
package com.gallevo.sdk.detection;

import java.nio.ByteBuffer;

public interface ByteBufferProvider {
  ByteBuffer asByteBuffer();
}
