/*
 * Gzips upload payloads: compress turns a string into UTF-8 bytes and gzips them, while
 * buildPayload puts each data point's upload map into a list under "data_points", serializes that
 * map in little-endian order into a ByteBuffer, and gzips the written bytes. Both public paths end
 * in gzip.
 */
package com.gallevo.sdk.detection;

import com.gallevo.sdk.data.DataPoint;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * Compresses upload payloads with GZIP.
 */
public class PayloadCompressor {

  /**
   * Returns null when writing to the stream throws IOException, so both public methods can return
   * null.
   */
  private byte[] gzip(byte[] payload) {
    byte[] gzip;
    try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
      GZIPOutputStream gos = new GZIPOutputStream(bos);
      gos.write(payload);
      // Closing the gzip stream before toByteArray writes its trailer; reading bos earlier would
      // give a truncated stream.
      gos.close();
      gzip = bos.toByteArray();
      return gzip;
    } catch (IOException ex) {
      return null;
    }
  }

  public byte[] compress(String stringPayload) {
    return gzip(stringPayload.getBytes(StandardCharsets.UTF_8));
  }

  public <T extends DataPoint> byte[] buildPayload(List<T> dataPoints) {
    List<Map<String, Object>> mapDataPoints = new ArrayList<>();
    for (T dataPoint : dataPoints) {
      mapDataPoints.add(dataPoint.asMapForUpload());
    }
    Map<String, Object> payloadMap = new HashMap<>();
    payloadMap.put("data_points", mapDataPoints);

    String payloadInString = payloadMap.toString();

    // The map's toString is used only to size the buffer; that text itself is never written.
    ByteBuffer buffer = ByteBuffer.allocate(payloadInString.length()*2 + 36);
    buffer.order(ByteOrder.LITTLE_ENDIAN);
    SerializerRegistry.EMBEDDED.getSerializer().write(buffer, payloadMap);

    ((Buffer) buffer).flip();
    byte[] fallbackPayload = new byte[buffer.limit()];
    buffer.get(fallbackPayload);
    return gzip(fallbackPayload);
  }
}
