/*
 * Thrift struct holding one optional flag, increase_alarm_frequency_android. A nested Adapter
 * writes and reads the struct through a Thrift Protocol, and a Builder collects the decoded value
 * before build creates the instance. Instances are created only through Builder.build, and write
 * delegates to the shared ADAPTER. Encoding and decoding therefore both use field id 1 and the
 * boolean type code.
 */
package com.gallevo.sdk.detection;

import com.microsoft.thrifty.Struct;
import com.microsoft.thrifty.StructBuilder;
import com.microsoft.thrifty.protocol.FieldMetadata;
import com.microsoft.thrifty.protocol.Protocol;
import com.microsoft.thrifty.util.ProtocolUtil;

import java.io.IOException;

public final class DeviceBasedSdkConfig implements Struct {

  public static final com.microsoft.thrifty.Adapter<DeviceBasedSdkConfig, Builder> ADAPTER = new Adapter();


  @Override

  public void write(com.microsoft.thrifty.protocol.Protocol protocol) throws IOException {

    ADAPTER.write(protocol, this);

  }

  public final Boolean increaseAlarmFrequencyAndroid;

  DeviceBasedSdkConfig(Builder builder) {
    increaseAlarmFrequencyAndroid = builder.increaseAlarmFrequencyAndroid;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (other == null) {
      return false;
    }
    if (!(other instanceof DeviceBasedSdkConfig)) {
      return false;
    }
    DeviceBasedSdkConfig that = (DeviceBasedSdkConfig) other;
    // Null-safe comparison: two null flags are equal through ==, and otherwise Boolean.equals
    // decides.
    return (this.increaseAlarmFrequencyAndroid == that.increaseAlarmFrequencyAndroid) || (this.increaseAlarmFrequencyAndroid != null && this.increaseAlarmFrequencyAndroid.equals(that.increaseAlarmFrequencyAndroid));
  }

  @Override
  public int hashCode() {
    // Starts from a fixed seed, XORs in the flag's hash (0 when the flag is null) and multiplies
    // by a constant; int overflow simply wraps.
    int hashCode = 16777619;
    hashCode ^= (increaseAlarmFrequencyAndroid == null) ? 0 : this.increaseAlarmFrequencyAndroid.hashCode();
    hashCode *= 0x811c9dc5;
    return hashCode;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("DeviceBasedSdkConfig{");
    builder.append("increase_alarm_frequency_android=");
    builder.append(this.increaseAlarmFrequencyAndroid);
    builder.append("}");
    return builder.toString();
  }

  private static final class Adapter implements com.microsoft.thrifty.Adapter<DeviceBasedSdkConfig, Builder> {
    @Override
    public void write(Protocol protocol, DeviceBasedSdkConfig struct)
        throws IOException {
      protocol.writeStructBegin("DeviceBasedSdkConfig");
      // A null flag is left out of the message entirely; Thrift type 2 is the bool type.
      if (struct.increaseAlarmFrequencyAndroid != null) {
        protocol.writeFieldBegin("increase_alarm_frequency_android", 1, (byte) 2);
        MessageBuilder.writeBoolean(struct.increaseAlarmFrequencyAndroid, protocol);
      }
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    @Override
    public DeviceBasedSdkConfig read(Protocol protocol) throws IOException {
      return read(protocol, new Builder());
    }

    public DeviceBasedSdkConfig read(Protocol protocol, Builder builder)
        throws IOException {
      protocol.readStructBegin();
      // Reads fields until the stop marker, type 0. Field 1 with the wrong type is skipped, and so
      // is any unknown field id, so extra fields from a newer writer do not break decoding.
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        if (field.typeId == 0) {
          break;
        }
        switch (field.fieldId) {
          case 1:
            if (field.typeId == 2) {
              builder.increaseAlarmFrequencyAndroid(protocol.readBool());
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          default:
            ProtocolUtil.skip(protocol, field.typeId);
            break;
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();
      return builder.build();
    }
  }

  public static final class Builder implements StructBuilder<DeviceBasedSdkConfig> {
    /**
     * Defaults to false, so decoding a message that lacks field 1 yields false rather than null.
     * Only an explicit null set through the setter makes write omit the field.
     */
    private Boolean increaseAlarmFrequencyAndroid = false;

    public Builder increaseAlarmFrequencyAndroid(Boolean increaseAlarmFrequencyAndroid) {
      this.increaseAlarmFrequencyAndroid = increaseAlarmFrequencyAndroid;
      return this;
    }

    public DeviceBasedSdkConfig build() {
      return new DeviceBasedSdkConfig(this);
    }

    @Override
    public void reset() {
      this.increaseAlarmFrequencyAndroid = false;
    }
  }
}
