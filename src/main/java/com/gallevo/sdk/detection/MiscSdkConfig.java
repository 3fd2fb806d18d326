/*
 * Immutable Thrift config struct with nine optional fields: six booleans, a log level, a list of
 * `ZDRDataTypeStruct`, and a nested `DeviceBasedSdkConfig`. Its builder gives defaults to the
 * booleans and the log level, while the list and the nested struct start as null. The adapter
 * reads each field by id into the builder, skipping type mismatches and unknown ids, then builds
 * an instance; fields missing from the stream therefore keep the builder's defaults. On write
 * every null field is omitted, and boolean values are emitted through
 * `MessageBuilder.writeBoolean`.
 */
package com.gallevo.sdk.detection;

import com.microsoft.thrifty.Adapter;
import com.microsoft.thrifty.Struct;
import com.microsoft.thrifty.StructBuilder;
import com.microsoft.thrifty.TType;
import com.microsoft.thrifty.protocol.FieldMetadata;
import com.microsoft.thrifty.protocol.ListMetadata;
import com.microsoft.thrifty.protocol.Protocol;
import com.microsoft.thrifty.util.ProtocolUtil;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MiscSdkConfig implements Struct {
  /**
   * A single stateless adapter is shared by every read and write of this type.
   */
  public static final Adapter<MiscSdkConfig, MiscSdkConfigBuilder> ADAPTER = new MiscSdkConfigAdapter();

  @Override
  public void write(com.microsoft.thrifty.protocol.Protocol protocol) throws IOException {
    ADAPTER.write(protocol, this);
  }

  /**
   * Boxed `Boolean` so that null can mean "not set". A null field is not written, and on a later
   * read it takes the builder default.
   */
  public final Boolean stopSignificantLocationUpdatesOnTeardown;

  public final LogLevel clientLogLevel;

  public final List<ZDRDataTypeStruct> additionalDataTypesToGenerate;

  public final Boolean collectMotionDataOnIpad;

  public final Boolean enableWakeLockOnAndroid;

  public final Boolean computePgrDistance;

  public final Boolean enableHighFreqGpsAndroid;

  public final Boolean computeMountFraction;

  public final DeviceBasedSdkConfig deviceBasedSdkConfig;

  MiscSdkConfig(MiscSdkConfigBuilder builder) {
    this.stopSignificantLocationUpdatesOnTeardown = builder.stopSignificantLocationUpdatesOnTeardown;
    this.clientLogLevel = builder.clientLogLevel;
    // The field is a read-only view over the builder's own list, not a copy, so changes made later
    // to that list through another reference show through here. A null list stays null rather than
    // turning into an empty list.
    this.additionalDataTypesToGenerate = builder.additionalDataTypesToGenerate == null ? null : Collections.unmodifiableList(builder.additionalDataTypesToGenerate);
    this.collectMotionDataOnIpad = builder.collectMotionDataOnIpad;
    this.enableWakeLockOnAndroid = builder.enableWakeLockOnAndroid;
    this.computePgrDistance = builder.computePgrDistance;
    this.enableHighFreqGpsAndroid = builder.enableHighFreqGpsAndroid;
    this.computeMountFraction = builder.computeMountFraction;
    this.deviceBasedSdkConfig = builder.deviceBasedSdkConfig;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (other == null) return false;
    if (!(other instanceof MiscSdkConfig)) return false;
    MiscSdkConfig that = (MiscSdkConfig) other;
    // Every field is compared null-safely. The list is compared with `List.equals`, which checks
    // the elements in order using `ZDRDataTypeStruct.equals`.
    return (this.stopSignificantLocationUpdatesOnTeardown == that.stopSignificantLocationUpdatesOnTeardown || (this.stopSignificantLocationUpdatesOnTeardown != null && this.stopSignificantLocationUpdatesOnTeardown.equals(that.stopSignificantLocationUpdatesOnTeardown)))
        && (this.clientLogLevel == that.clientLogLevel || (this.clientLogLevel != null && this.clientLogLevel.equals(that.clientLogLevel)))
        && (this.additionalDataTypesToGenerate == that.additionalDataTypesToGenerate || (this.additionalDataTypesToGenerate != null && this.additionalDataTypesToGenerate.equals(that.additionalDataTypesToGenerate)))
        && (this.collectMotionDataOnIpad == that.collectMotionDataOnIpad || (this.collectMotionDataOnIpad != null && this.collectMotionDataOnIpad.equals(that.collectMotionDataOnIpad)))
        && (this.enableWakeLockOnAndroid == that.enableWakeLockOnAndroid || (this.enableWakeLockOnAndroid != null && this.enableWakeLockOnAndroid.equals(that.enableWakeLockOnAndroid)))
        && (this.computePgrDistance == that.computePgrDistance || (this.computePgrDistance != null && this.computePgrDistance.equals(that.computePgrDistance)))
        && (this.enableHighFreqGpsAndroid == that.enableHighFreqGpsAndroid || (this.enableHighFreqGpsAndroid != null && this.enableHighFreqGpsAndroid.equals(that.enableHighFreqGpsAndroid)))
        && (this.computeMountFraction == that.computeMountFraction || (this.computeMountFraction != null && this.computeMountFraction.equals(that.computeMountFraction)))
        && (this.deviceBasedSdkConfig == that.deviceBasedSdkConfig || (this.deviceBasedSdkConfig != null && this.deviceBasedSdkConfig.equals(that.deviceBasedSdkConfig)));
  }

  @Override
  public int hashCode() {
    // Each field's hash is XORed in and then multiplied, so a value's place in the chain changes
    // the result. A null field contributes 0 at its step.
    int hashCode = 16777619;
    hashCode ^= (stopSignificantLocationUpdatesOnTeardown == null) ? 0 : stopSignificantLocationUpdatesOnTeardown.hashCode();
    hashCode *= 0x811c9dc5;
    hashCode ^= (clientLogLevel == null) ? 0 : clientLogLevel.hashCode();
    hashCode *= 0x811c9dc5;
    hashCode ^= (additionalDataTypesToGenerate == null) ? 0 : additionalDataTypesToGenerate.hashCode();
    hashCode *= 0x811c9dc5;
    hashCode ^= (collectMotionDataOnIpad == null) ? 0 : collectMotionDataOnIpad.hashCode();
    hashCode *= 0x811c9dc5;
    hashCode ^= (enableWakeLockOnAndroid == null) ? 0 : enableWakeLockOnAndroid.hashCode();
    hashCode *= 0x811c9dc5;
    hashCode ^= (computePgrDistance == null) ? 0 : computePgrDistance.hashCode();
    hashCode *= 0x811c9dc5;
    hashCode ^= (enableHighFreqGpsAndroid == null) ? 0 : enableHighFreqGpsAndroid.hashCode();
    hashCode *= 0x811c9dc5;
    hashCode ^= (computeMountFraction == null) ? 0 : computeMountFraction.hashCode();
    hashCode *= 0x811c9dc5;
    hashCode ^= (deviceBasedSdkConfig == null) ? 0 : deviceBasedSdkConfig.hashCode();
    hashCode *= 0x811c9dc5;
    return hashCode;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("MiscSdkConfig");
    builder.append("{");
    // The labels are the snake_case wire field names, not the Java field names.
    builder.append("stop_significant_location_updates_on_teardown=").append(stopSignificantLocationUpdatesOnTeardown);
    builder.append(", ").append("client_log_level=").append(clientLogLevel);
    builder.append(", ").append("additional_data_types_to_generate=").append(additionalDataTypesToGenerate);
    builder.append(", ").append("collect_motion_data_on_ipad=").append(collectMotionDataOnIpad);
    builder.append(", ").append("enable_wake_lock_on_android=").append(enableWakeLockOnAndroid);
    builder.append(", ").append("compute_pgr_distance=").append(computePgrDistance);
    builder.append(", ").append("enable_high_freq_gps_android=").append(enableHighFreqGpsAndroid);
    builder.append(", ").append("compute_mount_fraction=").append(computeMountFraction);
    builder.append(", ").append("device_based_sdk_config=").append(deviceBasedSdkConfig);
    builder.append("}");
    return builder.toString();
  }

  private static final class MiscSdkConfigAdapter implements Adapter<MiscSdkConfig, MiscSdkConfigBuilder> {
    @Override
    public MiscSdkConfig read(Protocol protocol, MiscSdkConfigBuilder builder) throws IOException {
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        // A STOP field ends the struct and is the loop's only exit.
        if (field.typeId == TType.STOP) {
          break;
        }
        // Each known id is read only when its wire type matches the expected one. Otherwise the
        // value is skipped, so the stream stays aligned and the builder keeps its current value.
        switch (field.fieldId) {
          case 1:
            if (field.typeId == TType.BOOL) {
              builder.setStopSignificantLocationUpdatesOnTeardown(protocol.readBool());
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          case 2:
            if (field.typeId == TType.I32) {
              // The integer code goes through `LogLevel.findByValue`, and whatever that returns
              // replaces the default `Info`.
              builder.setClientLogLevel(LogLevel.findByValue(protocol.readI32()));
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          case 3:
            if (field.typeId == TType.LIST) {
              ListMetadata metadata = protocol.readListBegin();
              // The list is presized from the size header. Elements are read one after another
              // with `ZDRDataTypeStruct.ADAPTER`, and `readListEnd` must follow the last one.
              List<ZDRDataTypeStruct> list = new ArrayList<ZDRDataTypeStruct>(metadata.size);
              for (int _i = 0; _i < metadata.size; ++_i) {
                list.add(ZDRDataTypeStruct.ADAPTER.read(protocol));
              }
              protocol.readListEnd();
              builder.setAdditionalDataTypesToGenerate(list);
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          case 4:
            if (field.typeId == TType.BOOL) {
              builder.setCollectMotionDataOnIpad(protocol.readBool());
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          case 5:
            if (field.typeId == TType.BOOL) {
              builder.setEnableWakeLockOnAndroid(protocol.readBool());
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          case 6:
            if (field.typeId == TType.BOOL) {
              builder.setComputePgrDistance(protocol.readBool());
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          case 7:
            if (field.typeId == TType.BOOL) {
              builder.setEnableHighFreqGpsAndroid(protocol.readBool());
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          case 8:
            if (field.typeId == TType.BOOL) {
              builder.setComputeMountFraction(protocol.readBool());
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          case 9:
            if (field.typeId == TType.STRUCT) {
              // The nested struct is decoded recursively by its own adapter, which consumes
              // everything up to that struct's own stop marker.
              builder.setDeviceBasedSdkConfig(DeviceBasedSdkConfig.ADAPTER.read(protocol));
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          default:
            // Unknown field ids are skipped whole, so a newer sender's extra fields do not break
            // this reader.
            ProtocolUtil.skip(protocol, field.typeId);
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();
      // Any field absent from the stream keeps the builder value. For example, with no field 5 the
      // result has `enableWakeLockOnAndroid` set to false, and with no field 3 the list is null.
      return builder.build();
    }

    @Override
    public void write(Protocol protocol, MiscSdkConfig struct) throws IOException {
      protocol.writeStructBegin("MiscSdkConfig");
      if (struct.stopSignificantLocationUpdatesOnTeardown != null) {
        protocol.writeFieldBegin("stop_significant_location_updates_on_teardown", 1, TType.BOOL);
        // No writeFieldEnd follows here, unlike the I32, LIST and STRUCT fields;
        // MessageBuilder.writeBoolean is relied on to close the boolean field.
        MessageBuilder.writeBoolean(struct.stopSignificantLocationUpdatesOnTeardown, protocol);
      }
      if (struct.clientLogLevel != null) {
        protocol.writeFieldBegin("client_log_level", 2, TType.I32);
        // The enum goes on the wire as its `value` code, which the reader maps back with
        // `LogLevel.findByValue`.
        protocol.writeI32(struct.clientLogLevel.value);
        protocol.writeFieldEnd();
      }
      if (struct.additionalDataTypesToGenerate != null) {
        protocol.writeFieldBegin("additional_data_types_to_generate", 3, TType.LIST);
        // The list header records the element type as STRUCT and the element count before any
        // element is written. An empty list still writes this header with size 0.
        protocol.writeListBegin(TType.STRUCT, struct.additionalDataTypesToGenerate.size());
        for (ZDRDataTypeStruct _item : struct.additionalDataTypesToGenerate) {
          ZDRDataTypeStruct.ADAPTER.write(protocol, _item);
        }
        protocol.writeListEnd();
        protocol.writeFieldEnd();
      }
      // Written the same way as field 1: `writeFieldBegin` followed only by
      // `MessageBuilder.writeBoolean`.
      if (struct.collectMotionDataOnIpad != null) {
        protocol.writeFieldBegin("collect_motion_data_on_ipad", 4, TType.BOOL);
        MessageBuilder.writeBoolean(struct.collectMotionDataOnIpad, protocol);
      }
      if (struct.enableWakeLockOnAndroid != null) {
        protocol.writeFieldBegin("enable_wake_lock_on_android", 5, TType.BOOL);
        MessageBuilder.writeBoolean(struct.enableWakeLockOnAndroid, protocol);
      }
      if (struct.computePgrDistance != null) {
        protocol.writeFieldBegin("compute_pgr_distance", 6, TType.BOOL);
        MessageBuilder.writeBoolean(struct.computePgrDistance, protocol);
      }
      if (struct.enableHighFreqGpsAndroid != null) {
        protocol.writeFieldBegin("enable_high_freq_gps_android", 7, TType.BOOL);
        MessageBuilder.writeBoolean(struct.enableHighFreqGpsAndroid, protocol);
      }
      if (struct.computeMountFraction != null) {
        protocol.writeFieldBegin("compute_mount_fraction", 8, TType.BOOL);
        MessageBuilder.writeBoolean(struct.computeMountFraction, protocol);
      }
      if (struct.deviceBasedSdkConfig != null) {
        // The nested struct writes its own fields and stop marker, and then this field is closed
        // with `writeFieldEnd`.
        protocol.writeFieldBegin("device_based_sdk_config", 9, TType.STRUCT);
        DeviceBasedSdkConfig.ADAPTER.write(protocol, struct.deviceBasedSdkConfig);
        protocol.writeFieldEnd();
      }
      // The stop marker is what ends the reader's field loop.
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    @Override
    public MiscSdkConfig read(Protocol protocol) throws IOException {
      // A fresh builder for each read makes sure every absent field starts from the constructor
      // defaults.
      return read(protocol, new MiscSdkConfigBuilder());
    }
  }

  public static final class MiscSdkConfigBuilder implements StructBuilder<MiscSdkConfig> {
    private Boolean stopSignificantLocationUpdatesOnTeardown;

    private LogLevel clientLogLevel;

    private List<ZDRDataTypeStruct> additionalDataTypesToGenerate;

    private Boolean collectMotionDataOnIpad;

    private Boolean enableWakeLockOnAndroid;

    private Boolean computePgrDistance;

    private Boolean enableHighFreqGpsAndroid;

    private Boolean computeMountFraction;

    private DeviceBasedSdkConfig deviceBasedSdkConfig;

    /**
     * Seven fields get defaults here: the first and fourth booleans are true, the other booleans
     * are false, and the log level is `Info`. `additionalDataTypesToGenerate` and
     * `deviceBasedSdkConfig` stay null.
     */
    public MiscSdkConfigBuilder() {
      stopSignificantLocationUpdatesOnTeardown = true;
      clientLogLevel = LogLevel.Info;
      collectMotionDataOnIpad = true;
      enableWakeLockOnAndroid = false;
      computePgrDistance = false;
      enableHighFreqGpsAndroid = false;
      computeMountFraction = false;
    }

    public MiscSdkConfigBuilder setStopSignificantLocationUpdatesOnTeardown(Boolean stopSignificantLocationUpdatesOnTeardown) {
      this.stopSignificantLocationUpdatesOnTeardown = stopSignificantLocationUpdatesOnTeardown;
      return this;
    }

    public MiscSdkConfigBuilder setClientLogLevel(LogLevel clientLogLevel) {
      this.clientLogLevel = clientLogLevel;
      return this;
    }

    /**
     * The list is stored by reference. The built struct wraps this same list, so it should not be
     * changed after `build()`.
     */
    public MiscSdkConfigBuilder setAdditionalDataTypesToGenerate(List<ZDRDataTypeStruct> additionalDataTypesToGenerate) {
      this.additionalDataTypesToGenerate = additionalDataTypesToGenerate;
      return this;
    }

    public MiscSdkConfigBuilder setCollectMotionDataOnIpad(Boolean collectMotionDataOnIpad) {
      this.collectMotionDataOnIpad = collectMotionDataOnIpad;
      return this;
    }

    public MiscSdkConfigBuilder setEnableWakeLockOnAndroid(Boolean enableWakeLockOnAndroid) {
      this.enableWakeLockOnAndroid = enableWakeLockOnAndroid;
      return this;
    }

    public MiscSdkConfigBuilder setComputePgrDistance(Boolean computePgrDistance) {
      this.computePgrDistance = computePgrDistance;
      return this;
    }

    public MiscSdkConfigBuilder setEnableHighFreqGpsAndroid(Boolean enableHighFreqGpsAndroid) {
      this.enableHighFreqGpsAndroid = enableHighFreqGpsAndroid;
      return this;
    }

    public MiscSdkConfigBuilder setComputeMountFraction(Boolean computeMountFraction) {
      this.computeMountFraction = computeMountFraction;
      return this;
    }

    public MiscSdkConfigBuilder setDeviceBasedSdkConfig(DeviceBasedSdkConfig deviceBasedSdkConfig) {
      this.deviceBasedSdkConfig = deviceBasedSdkConfig;
      return this;
    }

    @Override
    public MiscSdkConfig build() {
      // No validation happens here; any field, including a defaulted one set back to null, goes
      // into the struct as it is.
      return new MiscSdkConfig(this);
    }

    @Override
    public void reset() {
      // Every field is first nulled, then the same defaults as the constructor are applied again.
      // A reset builder therefore matches a fresh one, with the list and the nested config null.
      this.stopSignificantLocationUpdatesOnTeardown = null;
      this.clientLogLevel = null;
      this.additionalDataTypesToGenerate = null;
      this.collectMotionDataOnIpad = null;
      this.enableWakeLockOnAndroid = null;
      this.computePgrDistance = null;
      this.enableHighFreqGpsAndroid = null;
      this.computeMountFraction = null;
      this.deviceBasedSdkConfig = null;
      stopSignificantLocationUpdatesOnTeardown = true;
      clientLogLevel = LogLevel.Info;
      collectMotionDataOnIpad = true;
      enableWakeLockOnAndroid = false;
      computePgrDistance = false;
      enableHighFreqGpsAndroid = false;
      computeMountFraction = false;
    }
  }
}
