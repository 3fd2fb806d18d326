package com.gallevo.sdk.detection;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Binary serializers of upload payloads. EMBEDDED writes a map as an embedded document (BSON
 * layout): nested maps become documents, lists become arrays with keys "0", "1", ...; the buffer
 * must be little-endian.
 */
enum SerializerRegistry {
  EMBEDDED;

  interface Serializer {
    void write(ByteBuffer buffer, Map<String, Object> document);
  }

  private static final Serializer DOCUMENT_SERIALIZER = new Serializer() {
    @Override
    public void write(ByteBuffer buffer, Map<String, Object> document) {
      int start = buffer.position();
      buffer.putInt(0);
      for (Map.Entry<String, Object> entry : document.entrySet()) {
        writeElement(buffer, entry.getKey(), entry.getValue());
      }
      buffer.put((byte) 0);
      buffer.putInt(start, buffer.position() - start);
    }

    @SuppressWarnings("unchecked")
    private void writeElement(ByteBuffer buffer, String key, Object value) {
      if (value == null) {
        buffer.put((byte) 0x0A);
        putCString(buffer, key);
      } else if (value instanceof Map) {
        buffer.put((byte) 0x03);
        putCString(buffer, key);
        write(buffer, (Map<String, Object>) value);
      } else if (value instanceof List) {
        buffer.put((byte) 0x04);
        putCString(buffer, key);
        int start = buffer.position();
        buffer.putInt(0);
        List<Object> list = (List<Object>) value;
        for (int i = 0; i < list.size(); i++) {
          writeElement(buffer, String.valueOf(i), list.get(i));
        }
        buffer.put((byte) 0);
        buffer.putInt(start, buffer.position() - start);
      } else if (value instanceof Boolean) {
        buffer.put((byte) 0x08);
        putCString(buffer, key);
        buffer.put((byte) (((Boolean) value) ? 1 : 0));
      } else if (value instanceof Double || value instanceof Float) {
        buffer.put((byte) 0x01);
        putCString(buffer, key);
        buffer.putDouble(((Number) value).doubleValue());
      } else if (value instanceof Long) {
        buffer.put((byte) 0x12);
        putCString(buffer, key);
        buffer.putLong((Long) value);
      } else if (value instanceof Number) {
        buffer.put((byte) 0x10);
        putCString(buffer, key);
        buffer.putInt(((Number) value).intValue());
      } else {
        byte[] bytes = String.valueOf(value).getBytes(StandardCharsets.UTF_8);
        buffer.put((byte) 0x02);
        putCString(buffer, key);
        buffer.putInt(bytes.length + 1);
        buffer.put(bytes);
        buffer.put((byte) 0);
      }
    }

    private void putCString(ByteBuffer buffer, String value) {
      buffer.put(value.getBytes(StandardCharsets.UTF_8));
      buffer.put((byte) 0);
    }
  };

  Serializer getSerializer() {
    return DOCUMENT_SERIALIZER;
  }
}
