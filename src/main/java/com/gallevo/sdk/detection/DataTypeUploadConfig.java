/*
 * Immutable Thrifty struct holding the upload conditions for one data type, with a builder to
 * assemble it and an adapter that encodes and decodes it through a Thrift protocol. write
 * delegates to the shared ADAPTER, and reading fills a builder field by field before building the
 * struct. Fields are matched by id on the wire: 1 only_on_wifi, 2 only_when_charging and 3
 * only_on_debug_upload as bools, and 4 dataType as an i32. Null fields are left out when writing.
 */
package com.gallevo.sdk.detection;

import java.io.IOException;

public final class DataTypeUploadConfig implements com.microsoft.thrifty.Struct {
  /**
   * A single adapter instance with no fields, shared by every struct's write and by readers.
   */
  public static final com.microsoft.thrifty.Adapter<DataTypeUploadConfig, DataTypeUploadConfigBuilder> ADAPTER = new DataTypeUploadConfigAdapter();

  @Override
  public void write(com.microsoft.thrifty.protocol.Protocol protocol) throws IOException {
    ADAPTER.write(protocol, this);
  }

  /**
   * The data type to which this config applies.
   */
  public final DataType dataType;

  /**
   * Only upload if on wifi
   */
  public final Boolean onlyOnWifi;

  /**
   * Only upload if charging
   */
  public final Boolean onlyWhenCharging;

  /**
   * Only upload if it is a debug upload.
   */
  public final Boolean onlyOnDebugUpload;

  /**
   * Copies the builder's current values, so later builder changes do not affect this instance.
   */
  private DataTypeUploadConfig(DataTypeUploadConfigBuilder builder) {
    this.dataType = builder.dataType;
    this.onlyOnWifi = builder.onlyOnWifi;
    this.onlyWhenCharging = builder.onlyWhenCharging;
    this.onlyOnDebugUpload = builder.onlyOnDebugUpload;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (other == null) return false;
    if (!(other instanceof DataTypeUploadConfig)) return false;
    DataTypeUploadConfig o = (DataTypeUploadConfig) other;
    // A field matches when both sides are the same reference, which covers both being null, or
    // when this side is non-null and equals the other.
    return (this.dataType == o.dataType || (this.dataType != null && this.dataType.equals(o.dataType)))
        && (this.onlyOnWifi == o.onlyOnWifi || (this.onlyOnWifi != null && this.onlyOnWifi.equals(o.onlyOnWifi)))
        && (this.onlyWhenCharging == o.onlyWhenCharging || (this.onlyWhenCharging != null && this.onlyWhenCharging.equals(o.onlyWhenCharging)))
        && (this.onlyOnDebugUpload == o.onlyOnDebugUpload || (this.onlyOnDebugUpload != null && this.onlyOnDebugUpload.equals(o.onlyOnDebugUpload)));
  }

  @Override
  public int hashCode() {
    // Each field's hash (0 for null) is XORed in and the result multiplied by the same constant,
    // with int overflow wrapping, so swapping two field values usually changes the hash.
    int hashCode = 16777619;
    hashCode ^= (this.dataType == null ? 0 : this.dataType.hashCode());
    hashCode *= (int) 2166136261L;
    hashCode ^= (this.onlyOnWifi == null ? 0 : this.onlyOnWifi.hashCode());
    hashCode *= (int) 2166136261L;
    hashCode ^= (this.onlyWhenCharging == null ? 0 : this.onlyWhenCharging.hashCode());
    hashCode *= (int) 2166136261L;
    hashCode ^= (this.onlyOnDebugUpload == null ? 0 : this.onlyOnDebugUpload.hashCode());
    hashCode *= (int) 2166136261L;
    return hashCode;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("DataTypeUploadConfig{");
    sb.append("dataType=");
    sb.append(this.dataType);
    sb.append(", only_on_wifi=");
    sb.append(this.onlyOnWifi);
    sb.append(", only_when_charging=");
    sb.append(this.onlyWhenCharging);
    sb.append(", only_on_debug_upload=");
    sb.append(this.onlyOnDebugUpload);
    sb.append("}");
    return sb.toString();
  }

  private static final class DataTypeUploadConfigAdapter implements com.microsoft.thrifty.Adapter<DataTypeUploadConfig, DataTypeUploadConfigBuilder> {
    DataTypeUploadConfigAdapter() {
    }

    public DataTypeUploadConfig read(com.microsoft.thrifty.protocol.Protocol protocol,
                                     DataTypeUploadConfigBuilder builder) throws IOException {
      // Type id 0 is the Thrift stop marker that ends the field list; 2 is bool and 8 is i32.
      protocol.readStructBegin();
      while (true) {
       com.microsoft.thrifty.protocol.FieldMetadata field = protocol.readFieldBegin();
        if (field.typeId == 0) {
          break;
        }
        // A known id that arrives with an unexpected type, and any unknown id, is skipped so the
        // stream stays aligned for the next field.
        switch (field.fieldId) {
          case 1: {
            if (field.typeId == 2) {
              builder.setOnlyOnWifi(protocol.readBool());
            } else {
              com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 2: {
            if (field.typeId == 2) {
              builder.setOnlyWhenCharging(protocol.readBool());
            } else {
              com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 3: {
            if (field.typeId == 2) {
              builder.setOnlyOnDebugUpload(protocol.readBool());
            } else {
              com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          case 4: {
            if (field.typeId == 8) {
              builder.setDataType(DataType.findByValue(protocol.readI32()));
            } else {
              com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          }
          default: {
            com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, field.typeId);
          }
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();
      // Fields absent from the input keep whatever the passed builder already holds; for a fresh
      // builder that is false for the three flags and null for dataType.
      return builder.build();
    }

    @Override
    public void write(com.microsoft.thrifty.protocol.Protocol protocol, DataTypeUploadConfig struct)
        throws IOException {
      protocol.writeStructBegin("DataTypeUploadConfig");
      // Fields are written in the order 4, 1, 2, 3; the read loop matches on id, so the order does
      // not matter to it.
      if (struct.dataType != null) {
        protocol.writeFieldBegin("dataType", (short) 4, (byte) 8);
        protocol.writeI32(struct.dataType.value);
        protocol.writeFieldEnd();
      }
      if (struct.onlyOnWifi != null) {
        protocol.writeFieldBegin("only_on_wifi", (short) 1, (byte) 2);
        protocol.writeBool(struct.onlyOnWifi);
        protocol.writeFieldEnd();
      }
      if (struct.onlyWhenCharging != null) {
        protocol.writeFieldBegin("only_when_charging", (short) 2, (byte) 2);
        protocol.writeBool(struct.onlyWhenCharging);
        protocol.writeFieldEnd();
      }
      if (struct.onlyOnDebugUpload != null) {
        protocol.writeFieldBegin("only_on_debug_upload", (short) 3, (byte) 2);
        protocol.writeBool(struct.onlyOnDebugUpload);
        protocol.writeFieldEnd();
      }
      // The stop field closes the struct so that a reader's loop ends.
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    @Override
    public DataTypeUploadConfig read(com.microsoft.thrifty.protocol.Protocol protocol) throws IOException {
      // A fresh builder for each read keeps no values from earlier reads.
      return read(protocol, new DataTypeUploadConfigBuilder());
    }
  }

  public static final class DataTypeUploadConfigBuilder implements com.microsoft.thrifty.StructBuilder<DataTypeUploadConfig> {
    private DataType dataType;

    /**
     * Flags default to false, so a decoded struct has false, not null, for any flag missing from
     * the input; a flag set to null is not written and therefore reads back as false.
     */
    private Boolean onlyOnWifi = false;

    private Boolean onlyWhenCharging = false;

    private Boolean onlyOnDebugUpload = false;

    public DataTypeUploadConfigBuilder() {
    }

    public DataTypeUploadConfigBuilder setOnlyOnDebugUpload(Boolean onlyOnDebugUpload) {
      this.onlyOnDebugUpload = onlyOnDebugUpload;
      return this;
    }

    public DataTypeUploadConfigBuilder setOnlyOnWifi(Boolean onlyOnWifi) {
      this.onlyOnWifi = onlyOnWifi;
      return this;
    }

    public DataTypeUploadConfigBuilder setOnlyWhenCharging(Boolean onlyWhenCharging) {
      this.onlyWhenCharging = onlyWhenCharging;
      return this;
    }

    public DataTypeUploadConfigBuilder setDataType(DataType dataType) {
      this.dataType = dataType;
      return this;
    }

    public DataTypeUploadConfig build() {
      return new DataTypeUploadConfig(this);
    }

    @Override
    public void reset() {
      this.dataType = null;
      this.onlyOnWifi = false;
      this.onlyWhenCharging = false;
      this.onlyOnDebugUpload = false;
    }
  }
}
