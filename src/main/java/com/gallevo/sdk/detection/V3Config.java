/*
 * Immutable Thrift struct with three optional fields: two string-keyed maps of struct values and
 * one nested struct, mapped to field ids 1, 2 and 3. Instances are made through Builder, and
 * ADAPTER writes and reads them through a Thrifty Protocol. A null field is simply absent: it is
 * skipped on write, left unset on read, and compared null-safely in equals and hashCode.
 */
package com.gallevo.sdk.detection;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class V3Config implements com.microsoft.thrifty.Struct {
  /**
   * A single stateless adapter shared by all instances; write delegates to it.
   */
  public static final com.microsoft.thrifty.Adapter<V3Config, Builder> ADAPTER = new V3ConfigAdapter();

  @Override
  public void write(com.microsoft.thrifty.protocol.Protocol protocol) throws IOException {
    ADAPTER.write(protocol, this);
  }

  public final Map<String, EnabledEventDetector> enabled_detectors_map;

  public final Map<String, AccidentConfig> accident_config_map;

  public final AccidentConfigV2 accident_config_v2;

  /**
   * Collections.unmodifiableMap returns a read-only view rather than a copy, so later changes
   * through the builder's map still show in this struct; a null map stays null.
   */
  private V3Config(Builder builder) {
    this.enabled_detectors_map = builder.enabledDetectorsMap == null ? null : Collections.unmodifiableMap(builder.enabledDetectorsMap);

    this.accident_config_map = builder.accidentConfigMap == null ? null : Collections.unmodifiableMap(builder.accidentConfigMap);
    this.accident_config_v2 = builder.accidentConfigV2;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null) return false;
    if (!(o instanceof V3Config)) return false;
    V3Config other = (V3Config) o;
    // Each field matches when both sides are the same reference, including both null, or when
    // equals says they are equal.
    return (this.enabled_detectors_map == other.enabled_detectors_map || (this.enabled_detectors_map != null && this.enabled_detectors_map.equals(other.enabled_detectors_map)))
      && (this.accident_config_map == other.accident_config_map || (this.accident_config_map != null && this.accident_config_map.equals(other.accident_config_map)))
      && (this.accident_config_v2 == other.accident_config_v2 || (this.accident_config_v2 != null && this.accident_config_v2.equals(other.accident_config_v2)));
  }

  @Override
  public int hashCode() {
    // Mixes in each field's hash with an XOR and then a multiply, where a null field adds 0. For
    // accident_config_v2, only its sendIntermediateCallback and sendConfidenceNumber fields are
    // folded in, and a null struct contributes 0.
    int hashCode = (int) 16777619;
    hashCode ^= (enabled_detectors_map == null) ? 0 : enabled_detectors_map.hashCode();
    hashCode *= (int) 2166136261L;
    hashCode ^= (accident_config_map == null) ? 0 : accident_config_map.hashCode();
    hashCode *= (int) 2166136261L;
    int configHash = 0;
    if (accident_config_v2 != null) {
      configHash = (int) 16777619;
      configHash ^= (accident_config_v2.sendIntermediateCallback == null) ? 0 : accident_config_v2.sendIntermediateCallback.hashCode();
      configHash *= (int) 2166136261L;
      configHash ^= (accident_config_v2.sendConfidenceNumber == null) ? 0 : accident_config_v2.sendConfidenceNumber.hashCode();
      configHash *= (int) 2166136261L;
    }
    hashCode ^= configHash;
    hashCode *= (int) 2166136261L;
    return hashCode;
  }

  @Override
  public String toString() {
    // StringBuilder prints a null field as "null".
    StringBuilder builder = new StringBuilder();
    builder.append("V3Config{");
    builder.append("enabled_detectors_map=");
    builder.append(this.enabled_detectors_map);
    builder.append(", ");
    builder.append("accident_config_map=");
    builder.append(this.accident_config_map);
    builder.append(", ");
    builder.append("accident_config_v2=");
    builder.append(this.accident_config_v2);
    builder.append("}");
    return builder.toString();
  }

  /**
   * Uses Thrift type ids: 13 is a map, 11 a string and 12 a struct, while a field type of 0 marks
   * the end of a struct.
   */
  private static final class V3ConfigAdapter implements com.microsoft.thrifty.Adapter<V3Config, Builder> {
    @Override
    public void write(com.microsoft.thrifty.protocol.Protocol protocol, V3Config struct) throws IOException {
      protocol.writeStructBegin("V3Config");
      // Null fields are left out of the output rather than written as empty, so a reader leaves
      // them unset.
      if (struct.enabled_detectors_map != null) {
        protocol.writeFieldBegin("enabled_detectors_map", 1, (byte) 13);
        // Declares string keys, struct values and the entry count, then writes each key followed
        // by its value through the value type's own adapter.
        protocol.writeMapBegin((byte) 11, (byte) 12, struct.enabled_detectors_map.size());
        for (Map.Entry<String, EnabledEventDetector> entry : struct.enabled_detectors_map.entrySet()) {
          protocol.writeString(entry.getKey());
          EnabledEventDetector.ADAPTER.write(protocol, entry.getValue());
        }
        protocol.writeMapEnd();
        protocol.writeFieldEnd();
      }
      if (struct.accident_config_map != null) {
        protocol.writeFieldBegin("accident_config_map", 2, (byte) 13);
        protocol.writeMapBegin((byte) 11, (byte) 12, struct.accident_config_map.size());
        for (Map.Entry<String, AccidentConfig> entry : struct.accident_config_map.entrySet()) {
          protocol.writeString(entry.getKey());
          AccidentConfig.ADAPTER.write(protocol, entry.getValue());
        }
        protocol.writeMapEnd();
        protocol.writeFieldEnd();
      }
      if (struct.accident_config_v2 != null) {
        protocol.writeFieldBegin("accident_config_v2", 3, (byte) 12);
        AccidentConfigV2.ADAPTER.write(protocol, struct.accident_config_v2);
        protocol.writeFieldEnd();
      }
      // The stop field ends the struct; read relies on it to leave its loop.
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    @Override
    public V3Config read(com.microsoft.thrifty.protocol.Protocol protocol) throws IOException {
      return read(protocol, new Builder());
    }

    /**
     * Fills the given builder, so fields missing from the input keep whatever the builder already
     * held; call reset first to reuse a builder.
     */
    public V3Config read(com.microsoft.thrifty.protocol.Protocol protocol, Builder builder) throws IOException {
      protocol.readStructBegin();
      while (true) {
        com.microsoft.thrifty.protocol.FieldMetadata field = protocol.readFieldBegin();
        // type 0 marks the end of the struct
        if (field.typeId == 0) {
          break;
        }
        // An unknown id, or a known id with an unexpected type, is skipped with ProtocolUtil.skip,
        // so reading continues past fields this struct does not model.
        switch (field.fieldId) {
          case 1:
            if (field.typeId == 13) {
              com.microsoft.thrifty.protocol.MapMetadata metamap = protocol.readMapBegin();
              // The map is presized from the declared count; if a key repeats, the last value read
              // wins.
              Map<String, EnabledEventDetector> map = new HashMap<String, EnabledEventDetector>(metamap.size);
              for (int i = 0; i < metamap.size; i++) {
                String key = protocol.readString();
                EnabledEventDetector value = EnabledEventDetector.ADAPTER.read(protocol);
                map.put(key, value);
              }
              protocol.readMapEnd();
              builder.enabledDetectorsMap(map);
            } else {
              com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          case 2:
            if (field.typeId == 13) {
              com.microsoft.thrifty.protocol.MapMetadata metamap = protocol.readMapBegin();
              Map<String, AccidentConfig> map = new HashMap<String, AccidentConfig>(metamap.size);
              for (int i = 0; i < metamap.size; i++) {
                String key = protocol.readString();
                AccidentConfig value = AccidentConfig.ADAPTER.read(protocol);
                map.put(key, value);
              }
              protocol.readMapEnd();
              builder.accidentConfigMap(map);
            } else {
              com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          case 3:
            if (field.typeId == 12) {
              AccidentConfigV2 value = AccidentConfigV2.ADAPTER.read(protocol);
              builder.accidentConfigV2(value);
            } else {
              com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          default:
            com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, field.typeId);
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();
      // Builds even when no field was seen, which gives a struct with all three fields null.
      return builder.build();
    }

  }

  /**
   * Mutable builder whose setters store the reference passed in; calling build again yields
   * further structs that share those same maps.
   */
  public static final class Builder implements com.microsoft.thrifty.StructBuilder<V3Config> {
    private Map<String, EnabledEventDetector> enabledDetectorsMap;

    private Map<String, AccidentConfig> accidentConfigMap;

    private AccidentConfigV2 accidentConfigV2;

    public Builder enabledDetectorsMap(Map<String, EnabledEventDetector> enabled_detectors_map) {
      this.enabledDetectorsMap = enabled_detectors_map;
      return this;
    }

    public Builder accidentConfigMap(Map<String, AccidentConfig> accident_config_map) {
      this.accidentConfigMap = accident_config_map;
      return this;
    }

    public Builder accidentConfigV2(AccidentConfigV2 accident_config_v2) {
      this.accidentConfigV2 = accident_config_v2;
      return this;
    }

    public V3Config build() {
      return new V3Config(this);
    }

    /**
     * Clears all three fields so the builder can be reused for another read.
     */
    @Override
    public void reset() {
      this.enabledDetectorsMap = null;
      this.accidentConfigMap = null;
      this.accidentConfigV2 = null;
    }
  }
}
