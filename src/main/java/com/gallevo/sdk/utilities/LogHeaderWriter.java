/*
 * Adapts a log header to the stream-writable interface by delegating writeTo to the header itself.
 */
package com.gallevo.sdk.utilities;

import com.gallevo.sdk.data.LogHeader;

import java.io.IOException;
import java.io.Writer;

class LogHeaderWriter implements StreamWritable {

  final LogHeader body;

  LogHeaderWriter(LogFileStore store, LogHeader body) {
    this.body = body;
  }

  @Override
  public void writeTo(Writer writer) throws IOException {
    body.writeTo(writer);
  }
}
