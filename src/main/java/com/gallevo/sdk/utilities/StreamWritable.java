package com.gallevo.sdk.utilities;

import java.io.IOException;
import java.io.Writer;

/**
 * Something that writes itself to a character stream.
 */
public interface StreamWritable {
  /**
   * An IOException from the writer reaches the caller.
   */
  void writeTo(Writer writer) throws IOException;
}
