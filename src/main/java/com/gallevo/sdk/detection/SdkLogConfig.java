/*
 * Immutable logging configuration carried as a Thrift struct through the Thrifty library. A
 * Builder collects values, build() copies them into final fields, and the nested adapter converts
 * between the struct and a Protocol stream. Field ids 1, 2, 4, 5, 6, 7 and 8 are used on the wire,
 * and id 3 is neither written nor read. Reading starts from Builder defaults and writing omits
 * null fields, so an absent field comes back with its default rather than null.
 */
package com.gallevo.sdk.detection;

import com.microsoft.thrifty.Adapter;
import com.microsoft.thrifty.Struct;
import com.microsoft.thrifty.StructBuilder;
import com.microsoft.thrifty.protocol.FieldMetadata;
import com.microsoft.thrifty.protocol.Protocol;
import com.microsoft.thrifty.util.ProtocolUtil;

import java.io.IOException;

public final class SdkLogConfig implements Struct {
  /**
   * Single shared adapter; the instance write method and outside readers both go through it.
   */
  public static final Adapter<SdkLogConfig, Builder> ADAPTER = new SdkLogConfigAdapter();

  @Override
  public void write(com.microsoft.thrifty.protocol.Protocol protocol) throws IOException {
    ADAPTER.write(protocol, this);
  }

  /**
   * The two log levels have no Builder default, so they stay null when absent from the stream.
   */
  public final LogLevel saveLevel;

  public final LogLevel uploadLevel;

  public final Threshold wifiStateCheck;

  public final ChargingCheckMode chargingStateCheck;

  /**
   * Carried as a 16-bit Thrift field, so values lie between -32768 and 32767.
   */
  public final Short maxRetentionDays;

  public final Short maxRetentionFiles;

  public final Integer maxDirectorySize;

  /**
   * Copies the builder's references into final fields, so later setter calls or reset() on the
   * builder leave a built config unchanged.
   */
  private SdkLogConfig(Builder builder) {
    this.saveLevel = builder.saveLevel;
    this.uploadLevel = builder.uploadLevel;
    this.wifiStateCheck = builder.wifiStateCheck;
    this.chargingStateCheck = builder.chargingStateCheck;
    this.maxRetentionDays = builder.maxRetentionDays;
    this.maxRetentionFiles = builder.maxRetentionFiles;
    this.maxDirectorySize = builder.maxDirectorySize;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null) return false;
    if (!(o instanceof SdkLogConfig)) return false;
    SdkLogConfig that = (SdkLogConfig) o;
    // A field matches when both sides are the same reference, including both null, or when this
    // side is non-null and equals the other.
    return  (this.saveLevel == that.saveLevel || (this.saveLevel != null && this.saveLevel.equals(that.saveLevel)))
         && (this.uploadLevel == that.uploadLevel || (this.uploadLevel != null && this.uploadLevel.equals(that.uploadLevel)))
         && (this.wifiStateCheck == that.wifiStateCheck || (this.wifiStateCheck != null && this.wifiStateCheck.equals(that.wifiStateCheck)))
         && (this.chargingStateCheck == that.chargingStateCheck || (this.chargingStateCheck != null && this.chargingStateCheck.equals(that.chargingStateCheck)))
         && (this.maxRetentionDays == that.maxRetentionDays || (this.maxRetentionDays != null && this.maxRetentionDays.equals(that.maxRetentionDays)))
         && (this.maxRetentionFiles == that.maxRetentionFiles || (this.maxRetentionFiles != null && this.maxRetentionFiles.equals(that.maxRetentionFiles)))
         && (this.maxDirectorySize == that.maxDirectorySize || (this.maxDirectorySize != null && this.maxDirectorySize.equals(that.maxDirectorySize)));
  }

  @Override
  public int hashCode() {
    // Folds the fields in declaration order. Each step XORs in the field's hash, or 0 for null,
    // then multiplies by 0x811c9dc5 with int overflow wrapping. A null field still triggers the
    // multiply, so moving a value to a different field changes the result.
    int h = 16777619;
    h ^= (this.saveLevel == null) ? 0 : this.saveLevel.hashCode();
    h *= 0x811c9dc5;
    h ^= (this.uploadLevel == null) ? 0 : this.uploadLevel.hashCode();
    h *= 0x811c9dc5;
    h ^= (this.wifiStateCheck == null) ? 0 : this.wifiStateCheck.hashCode();
    h *= 0x811c9dc5;
    h ^= (this.chargingStateCheck == null) ? 0 : this.chargingStateCheck.hashCode();
    h *= 0x811c9dc5;
    h ^= (this.maxRetentionDays == null) ? 0 : this.maxRetentionDays.hashCode();
    h *= 0x811c9dc5;
    h ^= (this.maxRetentionFiles == null) ? 0 : this.maxRetentionFiles.hashCode();
    h *= 0x811c9dc5;
    h ^= (this.maxDirectorySize == null) ? 0 : this.maxDirectorySize.hashCode();
    h *= 0x811c9dc5;
    return h;
  }

  @Override
  public String toString() {
    // Labels use the wire field names, not the Java names.
    StringBuilder sb = new StringBuilder("SdkLogConfig");
    sb.append("{");
    sb.append("save_level=");
    sb.append(this.saveLevel);
    sb.append(", ");
    sb.append("upload_level=");
    sb.append(this.uploadLevel);
    sb.append(", ");
    sb.append("wifi_state_check=");
    sb.append(this.wifiStateCheck);
    sb.append(", ");
    sb.append("charging_state_check=");
    sb.append(this.chargingStateCheck);
    sb.append(", ");
    sb.append("max_retention_days=");
    sb.append(this.maxRetentionDays);
    sb.append(", ");
    sb.append("max_retention_files=");
    sb.append(this.maxRetentionFiles);
    sb.append(", ");
    sb.append("max_directory_size=");
    sb.append(this.maxDirectorySize);
    sb.append("}");
    return sb.toString();
  }

  private static final class SdkLogConfigAdapter implements Adapter<SdkLogConfig, Builder> {
    @SuppressWarnings("all")
    public SdkLogConfig read(Protocol protocol, Builder builder)
        throws IOException {
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        // Type id 0 is the Thrift STOP marker that ends the field list.
        if (field.typeId == 0) {
          break;
        }

        switch (field.fieldId) {
          case 1:
            // Type 8 is a Thrift i32. A known id arriving with any other type is skipped, so the
            // builder keeps its current value for that field.
            if (field.typeId == 8) {
              builder.setSaveLevel(LogLevel.findByValue(protocol.readI32()));
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          case 2:
            if (field.typeId == 8) {
              builder.setUploadLevel(LogLevel.findByValue(protocol.readI32()));
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          case 4:
            if (field.typeId == 8) {
              builder.setWifiStateCheck(Threshold.findByValue(protocol.readI32()));
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          case 5:
            if (field.typeId == 8) {
              builder.setChargingStateCheck(ChargingCheckMode.findByValue(protocol.readI32()));
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          case 6:
            // The retention counts are Thrift i16 values (type 6) and are boxed into Short.
            if (field.typeId == 6) {
              builder.setMaxRetentionDays(Short.valueOf(protocol.readI16()));
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          case 7:
            if (field.typeId == 6) {
              builder.setMaxRetentionFiles(Short.valueOf(protocol.readI16()));
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          case 8:
            if (field.typeId == 8) {
              builder.setMaxDirectorySize(Integer.valueOf(protocol.readI32()));
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          default:
            // Unknown ids, including 3, are skipped in full so the stream stays aligned for the
            // next field header.
            ProtocolUtil.skip(protocol, field.typeId);
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();
      // Fields that never appeared keep the builder's value. With a fresh Builder that means null
      // levels, Never for both checks, and 30, 1000 and 5242880 for the limits.
      return builder.build();
    }

    @Override
    public void write(Protocol protocol, SdkLogConfig struct)
        throws IOException {
      // Only non-null fields are written. For example, a config with maxRetentionDays null is
      // written without field 6 and reads back as 30.
      protocol.writeStructBegin("SdkLogConfig");
      if (struct.saveLevel != null) {
        protocol.writeFieldBegin("save_level", 1, (byte) 8);
        protocol.writeI32(struct.saveLevel.value);
        protocol.writeFieldEnd();
      }
      if (struct.uploadLevel != null) {
        protocol.writeFieldBegin("upload_level", 2, (byte) 8);
        protocol.writeI32(struct.uploadLevel.value);
        protocol.writeFieldEnd();
      }
      if (struct.wifiStateCheck != null) {
        protocol.writeFieldBegin("wifi_state_check", 4, (byte) 8);
        protocol.writeI32(struct.wifiStateCheck.value);
        protocol.writeFieldEnd();
      }
      if (struct.chargingStateCheck != null) {
        protocol.writeFieldBegin("charging_state_check", 5, (byte) 8);
        protocol.writeI32(struct.chargingStateCheck.value);
        protocol.writeFieldEnd();
      }
      if (struct.maxRetentionDays != null) {
        protocol.writeFieldBegin("max_retention_days", 6, (byte) 6);
        // Auto-unboxes the Short, which the null check above guarantees is present.
        protocol.writeI16(struct.maxRetentionDays);
        protocol.writeFieldEnd();
      }
      if (struct.maxRetentionFiles != null) {
        protocol.writeFieldBegin("max_retention_files", 7, (byte) 6);
        protocol.writeI16(struct.maxRetentionFiles);
        protocol.writeFieldEnd();
      }
      if (struct.maxDirectorySize != null) {
        protocol.writeFieldBegin("max_directory_size", 8, (byte) 8);
        protocol.writeI32(struct.maxDirectorySize);
        protocol.writeFieldEnd();
      }
      // The stop marker tells the reader where this struct's fields end.
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    @Override
    public SdkLogConfig read(Protocol protocol) throws IOException {
      // Starts from a new Builder so that defaults, not values left from an earlier read, fill
      // absent fields. Callers of the two-argument read who reuse a builder must reset it
      // themselves.
      return read(protocol, new Builder());
    }
  }

  /**
   * Builder for {@link SdkLogConfig}.
   */
  public static final class Builder implements StructBuilder<SdkLogConfig> {
    private LogLevel saveLevel;

    private LogLevel uploadLevel;

    /**
     * These defaults must stay in step with reset(), and read relies on them for fields missing
     * from the stream.
     */
    private Threshold wifiStateCheck = Threshold.Never;

    private ChargingCheckMode chargingStateCheck = ChargingCheckMode.Never;

    private Short maxRetentionDays = Short.valueOf((short) 30);

    private Short maxRetentionFiles = Short.valueOf((short) 1000);

    /**
     * 5242880 is 5 × 1024 × 1024.
     */
    private Integer maxDirectorySize = Integer.valueOf(5242880);

    public Builder() {
    }

    /**
     * @param saveLevel the save_level to set
     * @return this builder
     */
    public Builder setSaveLevel(LogLevel saveLevel) {
      this.saveLevel = saveLevel;
      return this;
    }

    /**
     * @param uploadLevel the upload_level to set
     * @return this builder
     */
    public Builder setUploadLevel(LogLevel uploadLevel) {
      this.uploadLevel = uploadLevel;
      return this;
    }

    /**
     * @param wifiStateCheck the wifi_state_check to set
     * @return this builder
     */
    public Builder setWifiStateCheck(Threshold wifiStateCheck) {
      this.wifiStateCheck = wifiStateCheck;
      return this;
    }

    /**
     * @param chargingStateCheck the charging_state_check to set
     * @return this builder
     */
    public Builder setChargingStateCheck(ChargingCheckMode chargingStateCheck) {
      this.chargingStateCheck = chargingStateCheck;
      return this;
    }

    /**
     * @param maxRetentionDays the max_retention_days to set
     * @return this builder
     */
    public Builder setMaxRetentionDays(Short maxRetentionDays) {
      this.maxRetentionDays = maxRetentionDays;
      return this;
    }

    /**
     * @param maxRetentionFiles the max_retention_files to set
     * @return this builder
     */
    public Builder setMaxRetentionFiles(Short maxRetentionFiles) {
      this.maxRetentionFiles = maxRetentionFiles;
      return this;
    }

    /**
     * @param maxDirectorySize the max_directory_size to set
     * @return this builder
     */
    public Builder setMaxDirectorySize(Integer maxDirectorySize) {
      this.maxDirectorySize = maxDirectorySize;
      return this;
    }

    /**
     * @return the constructed {@link SdkLogConfig}
     */
    public SdkLogConfig build() {
      // No validation is done: any field may be null, including one with a default if its setter
      // was given null.
      return new SdkLogConfig(this);
    }

    @Override
    public void reset() {
      // Restores exactly the field-initializer defaults, so a reused builder behaves like a new
      // one.
      this.saveLevel = null;
      this.uploadLevel = null;
      this.wifiStateCheck = Threshold.Never;
      this.chargingStateCheck = ChargingCheckMode.Never;
      this.maxRetentionDays = Short.valueOf((short) 30);
      this.maxRetentionFiles = Short.valueOf((short) 1000);
      this.maxDirectorySize = Integer.valueOf(5242880);
    }
  }
}
