package com.gallevo.sdk.detection;

import java.nio.ByteBuffer;

/**
 * Interface for classes that provide a {@link java.nio.ByteBuffer}.
 */
public interface ByteBufferSource {
    /**
     * Returns the object's content as a ByteBuffer.
     */
    ByteBuffer toByteBuffer();
}
