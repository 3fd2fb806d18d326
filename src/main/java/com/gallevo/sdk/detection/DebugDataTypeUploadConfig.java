/*
 * Immutable Thrift struct that carries one optional string, `debugDataType`, and serializes it
 * with Thrifty. Decoding runs through the shared adapter, which reads fields one by one into a
 * mutable builder and then calls `build()` to make the instance. `write(Protocol)` hands the
 * instance to that same adapter, so both directions use one field-id and wire-type mapping.
 */
package com.gallevo.sdk.detection;

import com.microsoft.thrifty.Adapter;
import com.microsoft.thrifty.Struct;
import com.microsoft.thrifty.StructBuilder;
import com.microsoft.thrifty.TType;
import com.microsoft.thrifty.protocol.FieldMetadata;
import com.microsoft.thrifty.protocol.Protocol;
import com.microsoft.thrifty.util.ProtocolUtil;
import java.io.IOException;

public final class DebugDataTypeUploadConfig implements Struct {
  /**
   * A single stateless adapter instance serves every read and write of this type.
   */
  public static final Adapter<DebugDataTypeUploadConfig, DebugDataTypeUploadConfigBuilder> ADAPTER = new DebugDataTypeUploadConfigAdapter();

  @Override
  public void write(com.microsoft.thrifty.protocol.Protocol protocol) throws IOException {
    ADAPTER.write(protocol, this);
  }

  /**
   * Debug data type to be uploaded
   */
  public final String debugDataType;

  DebugDataTypeUploadConfig(DebugDataTypeUploadConfigBuilder builder) {
    this.debugDataType = builder.debugDataType;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (other == null) return false;
    if (!(other instanceof DebugDataTypeUploadConfig)) return false;
    DebugDataTypeUploadConfig that = (DebugDataTypeUploadConfig) other;
    // Null-safe comparison: two instances with null `debugDataType` are equal, and a null never
    // equals a non-null string.
    return (this.debugDataType == that.debugDataType || (this.debugDataType != null && this.debugDataType.equals(that.debugDataType)));
  }

  @Override
  public int hashCode() {
    int hashCode = 16777619;
    // A null field adds 0 before the multiply, so every instance with a null field hashes to the
    // same constant product.
    hashCode ^= (debugDataType == null) ? 0 : debugDataType.hashCode();
    hashCode *= 0x811c9dc5;
    return hashCode;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("DebugDataTypeUploadConfig");
    builder.append("{");
    builder.append("debug_data_type=").append(debugDataType);
    builder.append("}");
    return builder.toString();
  }

  private static final class DebugDataTypeUploadConfigAdapter implements Adapter<DebugDataTypeUploadConfig, DebugDataTypeUploadConfigBuilder> {
    @Override
    public DebugDataTypeUploadConfig read(Protocol protocol, DebugDataTypeUploadConfigBuilder builder) throws IOException {
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        // A STOP field marks the end of the struct, and it is the loop's only exit.
        if (field.typeId == TType.STOP) {
          break;
        }
        switch (field.fieldId) {
          case 1:
            // The value is read only when the wire type is STRING. A field 1 with any other type
            // is skipped, so the stream stays aligned and the builder keeps its null.
            if (field.typeId == TType.STRING) {
              builder.setDebugDataType(protocol.readString());
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          default:
            // Unknown field ids are skipped whole, which lets newer senders add fields this reader
            // does not know.
            ProtocolUtil.skip(protocol, field.typeId);
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();
      return builder.build();
    }

    @Override
    public void write(Protocol protocol, DebugDataTypeUploadConfig struct) throws IOException {
      protocol.writeStructBegin("DebugDataTypeUploadConfig");
      // A null field is left out of the output entirely, so reading it back leaves the builder's
      // null in place.
      if (struct.debugDataType != null) {
        protocol.writeFieldBegin("debug_data_type", 1, TType.STRING);
        protocol.writeString(struct.debugDataType);
        protocol.writeFieldEnd();
      }
      // The stop marker is what ends the reader's field loop, and it must come before
      // `writeStructEnd`.
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    @Override
    public DebugDataTypeUploadConfig read(Protocol protocol) throws IOException {
      // Each read starts from a fresh builder, so no value from an earlier read carries over.
      return read(protocol, new DebugDataTypeUploadConfigBuilder());
    }
  }

  public static final class DebugDataTypeUploadConfigBuilder implements StructBuilder<DebugDataTypeUploadConfig> {
    private String debugDataType;

    public DebugDataTypeUploadConfigBuilder() {
    }

    public DebugDataTypeUploadConfigBuilder setDebugDataType(String debugDataType) {
      this.debugDataType = debugDataType;
      return this;
    }

    @Override
    public DebugDataTypeUploadConfig build() {
      return new DebugDataTypeUploadConfig(this);
    }

    @Override
    public void reset() {
      // After a reset the builder matches a newly constructed one.
      this.debugDataType = null;
    }
  }
}
