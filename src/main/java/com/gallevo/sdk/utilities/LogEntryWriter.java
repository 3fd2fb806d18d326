/*
 * Adapts an SDK log entry to the stream-writable interface by delegating writeTo to the entry
 * itself.
 */
package com.gallevo.sdk.utilities;

import com.gallevo.sdk.data.SdkLogEntry;

import java.io.IOException;
import java.io.Writer;

class LogEntryWriter implements StreamWritable {

  final SdkLogEntry body;

  LogEntryWriter(LogFileStore store, SdkLogEntry body) {
    this.body = body;
  }

  @Override
  public void writeTo(Writer writer) throws IOException {
    body.writeTo(writer);
  }
}
