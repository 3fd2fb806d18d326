/*
 * Pairs each of three kinds with a reader from KindReader and a writer from KindWriter. Both
 * getters pass their null check to Checks.checkState, with a message that names the kind.
 */
package com.gallevo.sdk.detection;

public enum FieldKind {

  DOCUMENT(KindReader.DOCUMENT, KindWriter.DOCUMENT),
  FIELD(KindReader.FIELD, KindWriter.FIELD),
  KEY(KindReader.KEY, KindWriter.KEY);
  private Marker reader;
  private ByteBufferCallback writer;

  FieldKind(Marker r, ByteBufferCallback w) {
    reader = r;
    writer = w;
  }

  public Marker getReader() {
    Checks.checkState(reader != null, "'%s' does not have an associated reader", this);
    return reader;
  }

  public ByteBufferCallback getWriter() {
    Checks.checkState(writer != null, "'%s' does not have an associated writer", this);
    return writer;
  }
}
