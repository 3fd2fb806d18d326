package com.gallevo.sdk.detection;

import java.nio.ByteBuffer;

/**
 * Provides a {@link ByteBuffer}.
 */

public interface ByteBufferProvider2 {
  /**
   * Returns a ByteBuffer for the caller to use.
   */
  ByteBuffer getByteBuffer();
}
