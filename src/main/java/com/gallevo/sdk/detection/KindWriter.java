package com.gallevo.sdk.detection;

import java.nio.ByteBuffer;

/**
 * Writers of the field kinds; each writes its kind's code (its ordinal) as one byte.
 */
public enum KindWriter implements ByteBufferCallback {
  DOCUMENT,
  FIELD,
  KEY;

  @Override
  public void accept(ByteBuffer buf, Object state) {
    // The byte is the ordinal (DOCUMENT 0, FIELD 1, KEY 2), so reordering or inserting constants
    // changes the bytes written. state is ignored.
    buf.put((byte) ordinal());
  }
}
