/*
 * Holds the SDK's upload settings as an immutable Thrift struct with eleven nullable fields, and
 * converts it to and from a Thrift Protocol. Callers fill an UploadSdkConfigBuilder and call
 * build(), and the constructor wraps the builder's lists and map in read-only views. The nested
 * adapter writes each non-null field under its field id, and reads fields back into a builder
 * until the stop marker, skipping unknown ids and fields whose type does not match. DataType
 * values travel as their int codes: write sends value, and read maps the code back through
 * DataType.findByValue, dropping any entry whose code it cannot resolve. Fields absent from the
 * input keep the builder's defaults.
 */
package com.gallevo.sdk.detection;

import com.microsoft.thrifty.Adapter;
import com.microsoft.thrifty.Struct;
import com.microsoft.thrifty.StructBuilder;
import com.microsoft.thrifty.protocol.FieldMetadata;
import com.microsoft.thrifty.protocol.ListMetadata;
import com.microsoft.thrifty.protocol.MapMetadata;
import com.microsoft.thrifty.protocol.Protocol;
import com.microsoft.thrifty.util.ProtocolUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Config controlling SDK data uploads.
 */
public final class UploadSdkConfig implements Struct {
  /**
   * A single stateless adapter is shared by every instance, and write(protocol) just delegates to
   * it.
   */
  public static final Adapter<UploadSdkConfig, UploadSdkConfigBuilder> ADAPTER = new UploadSdkConfigAdapter();

  @Override
  public void write(com.microsoft.thrifty.protocol.Protocol protocol) throws IOException {
    ADAPTER.write(protocol, this);
  }

  /**
   * A list of types that we want to collect and upload
   */
  public final List<DataType> enabledTypes;

  /**
   * Whether to upload data at the end of the trip
   */
  public final Boolean uploadAtEndOfTrip;

  /**
   * Time interval between successive data uploads
   */
  public final Integer uploadFrequencyMinutes;

  /**
   * Whether to send only the trip summary
   */
  public final Boolean summaryOnly;

  /**
   * Whether to upload all the data collected on an accident
   */
  public final Boolean fullUploadOnAccident;

  /**
   * Whether to upload only on WiFi
   */
  public final Boolean uploadOnlyOnWifi;

  /**
   * A config specifying the properties of each upload type
   */
  public final Map<DataType, DataTypeUploadConfig> enabledTypesConfig;

  /**
   * Upload configs of the enabled types
   */
  public final List<DataTypeUploadConfig> enabledTypesUploadConfig;

  /**
   * Whether to upload raw data on feedback
   */
  public final Boolean uploadRawDataOnFeedback;

  /**
   * Upload configs of the enabled debug data types
   */
  public final List<DebugDataTypeUploadConfig> enabledDebugDataTypesUploadConfig;

  /**
   * An object holding uploading configuration of event related data
   */
  public final EventDataUploadConfig eventDataUploadConfig;

  /**
   * The constructor is package-private, so instances come from UploadSdkConfigBuilder.build().
   * Collections.unmodifiableList and unmodifiableMap return views over the builder's collections
   * rather than copies, so the struct shares those lists and that map with whoever handed them to
   * the builder. Null collections stay null.
   */
  UploadSdkConfig(UploadSdkConfigBuilder builder) {
    this.enabledTypes = builder.enabledTypes == null ? null : Collections.unmodifiableList(builder.enabledTypes);
    this.uploadAtEndOfTrip = builder.uploadAtEndOfTrip;
    this.uploadFrequencyMinutes = builder.uploadFrequencyMinutes;
    this.summaryOnly = builder.summaryOnly;
    this.fullUploadOnAccident = builder.fullUploadOnAccident;
    this.uploadOnlyOnWifi = builder.uploadOnlyOnWifi;
    this.enabledTypesConfig = builder.enabledTypesConfig == null ? null : Collections.unmodifiableMap(builder.enabledTypesConfig);
    this.enabledTypesUploadConfig = builder.enabledTypesUploadConfig == null ? null : Collections.unmodifiableList(builder.enabledTypesUploadConfig);
    this.uploadRawDataOnFeedback = builder.uploadRawDataOnFeedback;
    this.enabledDebugDataTypesUploadConfig = builder.enabledDebugDataTypesUploadConfig == null ? null : Collections.unmodifiableList(builder.enabledDebugDataTypesUploadConfig);
    this.eventDataUploadConfig = builder.eventDataUploadConfig;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null) return false;
    if (!(o instanceof UploadSdkConfig)) return false;
    UploadSdkConfig that = (UploadSdkConfig) o;
    // Each field is compared null-safely: identical references, including two nulls, match, and
    // otherwise equals decides. Lists compare element by element in order, while the map compares
    // by its entries regardless of order.
    return (this.enabledTypes == that.enabledTypes || (this.enabledTypes != null && this.enabledTypes.equals(that.enabledTypes)))
      && (this.uploadAtEndOfTrip == that.uploadAtEndOfTrip || (this.uploadAtEndOfTrip != null && this.uploadAtEndOfTrip.equals(that.uploadAtEndOfTrip)))
      && (this.uploadFrequencyMinutes == that.uploadFrequencyMinutes || (this.uploadFrequencyMinutes != null && this.uploadFrequencyMinutes.equals(that.uploadFrequencyMinutes)))
      && (this.summaryOnly == that.summaryOnly || (this.summaryOnly != null && this.summaryOnly.equals(that.summaryOnly)))
      && (this.fullUploadOnAccident == that.fullUploadOnAccident || (this.fullUploadOnAccident != null && this.fullUploadOnAccident.equals(that.fullUploadOnAccident)))
      && (this.uploadOnlyOnWifi == that.uploadOnlyOnWifi || (this.uploadOnlyOnWifi != null && this.uploadOnlyOnWifi.equals(that.uploadOnlyOnWifi)))
      && (this.enabledTypesConfig == that.enabledTypesConfig || (this.enabledTypesConfig != null && this.enabledTypesConfig.equals(that.enabledTypesConfig)))
      && (this.enabledTypesUploadConfig == that.enabledTypesUploadConfig || (this.enabledTypesUploadConfig != null && this.enabledTypesUploadConfig.equals(that.enabledTypesUploadConfig)))
      && (this.uploadRawDataOnFeedback == that.uploadRawDataOnFeedback || (this.uploadRawDataOnFeedback != null && this.uploadRawDataOnFeedback.equals(that.uploadRawDataOnFeedback)))
      && (this.enabledDebugDataTypesUploadConfig == that.enabledDebugDataTypesUploadConfig || (this.enabledDebugDataTypesUploadConfig != null && this.enabledDebugDataTypesUploadConfig.equals(that.enabledDebugDataTypesUploadConfig)))
      && (this.eventDataUploadConfig == that.eventDataUploadConfig || (this.eventDataUploadConfig != null && this.eventDataUploadConfig.equals(that.eventDataUploadConfig)));
  }

  @Override
  public int hashCode() {
    // Every field is mixed the same way: the field's hash is XORed into the running value, which
    // is then multiplied by -2128831035 with int wrap-around, starting from 16777619. A null field
    // adds 0. For example, an uploadFrequencyMinutes of 60 adds Integer's hash of 60, and a true
    // flag adds 1231.
    int hashCode = (16777619 ^ (enabledTypes == null ? 0 : this.enabledTypes.hashCode())) * -2128831035;
    hashCode = (hashCode ^ (uploadAtEndOfTrip == null ? 0 : this.uploadAtEndOfTrip.hashCode())) * -2128831035;
    hashCode = (hashCode ^ (uploadFrequencyMinutes == null ? 0 : this.uploadFrequencyMinutes.hashCode())) * -2128831035;
    hashCode = (hashCode ^ (summaryOnly == null ? 0 : this.summaryOnly.hashCode())) * -2128831035;
    hashCode = (hashCode ^ (fullUploadOnAccident == null ? 0 : this.fullUploadOnAccident.hashCode())) * -2128831035;
    hashCode = (hashCode ^ (uploadOnlyOnWifi == null ? 0 : this.uploadOnlyOnWifi.hashCode())) * -2128831035;
    hashCode = (hashCode ^ (enabledTypesConfig == null ? 0 : this.enabledTypesConfig.hashCode())) * -2128831035;
    hashCode = (hashCode ^ (enabledTypesUploadConfig == null ? 0 : this.enabledTypesUploadConfig.hashCode())) * -2128831035;
    hashCode = (hashCode ^ (uploadRawDataOnFeedback == null ? 0 : this.uploadRawDataOnFeedback.hashCode())) * -2128831035;
    hashCode = (hashCode ^ (enabledDebugDataTypesUploadConfig == null ? 0 : this.enabledDebugDataTypesUploadConfig.hashCode())) * -2128831035;
    hashCode = (hashCode ^ (eventDataUploadConfig == null ? 0 : this.eventDataUploadConfig.hashCode())) * -2128831035;
    return hashCode;
  }

  @Override
  public String toString() {
    StringBuilder sb = MessageBuilder.newStringBuilder("UploadSdkConfig{");
    // The labels use the snake_case wire names, collections print through their own toString, and
    // null fields print as null.
    sb.append("enabled_types=").append(enabledTypes);
    sb.append(", upload_at_end_of_trip=").append(uploadAtEndOfTrip);
    sb.append(", upload_frequency_minutes=").append(uploadFrequencyMinutes);
    sb.append(", summary_only=").append(summaryOnly);
    sb.append(", full_upload_on_accident=").append(fullUploadOnAccident);
    sb.append(", upload_only_on_wifi=").append(uploadOnlyOnWifi);
    sb.append(", enabled_types_config=").append(enabledTypesConfig);
    sb.append(", enabled_types_upload_config=").append(enabledTypesUploadConfig);
    sb.append(", upload_raw_data_on_feedback=").append(uploadRawDataOnFeedback);
    sb.append(", enabled_debug_data_types_upload_config=").append(enabledDebugDataTypesUploadConfig);
    sb.append(", event_data_upload_config=").append(eventDataUploadConfig);
    sb.append("}");
    return sb.toString();
  }

  private static final class UploadSdkConfigAdapter implements Adapter<UploadSdkConfig, UploadSdkConfigBuilder> {
    UploadSdkConfigAdapter() {
    }

    @Override
    public void write(Protocol protocol, UploadSdkConfig structObj) throws IOException {
      UploadSdkConfig struct = (UploadSdkConfig) structObj;
      protocol.writeStructBegin("UploadSdkConfig");
      // Null fields write nothing. Each field that is written uses the id and type code that read
      // checks for that same field.
      if (struct.enabledTypes != null) {
        protocol.writeFieldBegin("enabled_types", 1, (byte) 15);
        {
          // The element type 8 (i32) and the count are written before the elements, so the list
          // must not change size while it is being written. Every element must be non-null,
          // because its value code is read directly. For example, a list of two types writes a
          // header with count 2, followed by two i32 codes.
          protocol.writeListBegin((byte) 8, struct.enabledTypes.size());
          for (DataType dataType : struct.enabledTypes) {
            protocol.writeI32(dataType.value);
          }
          protocol.writeListEnd();
        }
        protocol.writeFieldEnd();
      }
      if (struct.uploadAtEndOfTrip != null) {
        protocol.writeFieldBegin("upload_at_end_of_trip", 2, (byte) 2);
        boolean item = struct.uploadAtEndOfTrip;
        // The flag is unboxed after the null check and written through
        // MessageBuilder.writeBoolean, as all the bool fields are.
        MessageBuilder.writeBoolean(item, protocol);
      }
      if (struct.uploadFrequencyMinutes != null) {
        protocol.writeFieldBegin("upload_frequency_minutes", 3, (byte) 8);
        Integer item = struct.uploadFrequencyMinutes;
        // The Integer is auto-unboxed here, which the null check above makes possible.
        protocol.writeI32(item);
        protocol.writeFieldEnd();
      }
      if (struct.summaryOnly != null) {
        protocol.writeFieldBegin("summary_only", 4, (byte) 2);
        boolean item = struct.summaryOnly;
        MessageBuilder.writeBoolean(item, protocol);
      }
      if (struct.fullUploadOnAccident != null) {
        protocol.writeFieldBegin("full_upload_on_accident", 5, (byte) 2);
        boolean item = struct.fullUploadOnAccident;
        MessageBuilder.writeBoolean(item, protocol);
      }
      if (struct.uploadOnlyOnWifi != null) {
        protocol.writeFieldBegin("upload_only_on_wifi", 6, (byte) 2);
        boolean item = struct.uploadOnlyOnWifi;
        MessageBuilder.writeBoolean(item, protocol);
      }
      if (struct.enabledTypesConfig != null) {
        protocol.writeFieldBegin("enabled_types_config", 7, (byte) 13);
        {
          // The header gives key type 8 (the i32 DataType code), value type 12 (struct) and the
          // entry count. Entries go out in the map's iteration order, which is not defined for the
          // HashMap that read produces. Keys must be non-null.
          protocol.writeMapBegin((byte) 8, (byte) 12, struct.enabledTypesConfig.size());
          for (Map.Entry<DataType, DataTypeUploadConfig> entry : struct.enabledTypesConfig.entrySet()) {
            DataType key = entry.getKey();
            DataTypeUploadConfig value = entry.getValue();
            // The key code is written first and then the value struct, and read consumes them in
            // that same order.
            protocol.writeI32(key.value);
            DataTypeUploadConfig.ADAPTER.write(protocol, value);
          }
          protocol.writeMapEnd();
        }
        protocol.writeFieldEnd();
      }
      if (struct.enabledTypesUploadConfig != null) {
        protocol.writeFieldBegin("enabled_types_upload_config", 8, (byte) 15);
        {
          // This is a list of structs (type 12), and each element is written by
          // DataTypeUploadConfig.ADAPTER in list order.
          protocol.writeListBegin((byte) 12, struct.enabledTypesUploadConfig.size());
          for (DataTypeUploadConfig config : struct.enabledTypesUploadConfig) {
            DataTypeUploadConfig.ADAPTER.write(protocol, config);
          }
          protocol.writeListEnd();
        }
        protocol.writeFieldEnd();
      }
      if (struct.uploadRawDataOnFeedback != null) {
        protocol.writeFieldBegin("upload_raw_data_on_feedback", 9, (byte) 2);
        boolean item = struct.uploadRawDataOnFeedback;
        MessageBuilder.writeBoolean(item, protocol);
      }
      // The debug configs are written the same way as field 8, as a list of structs, but under id
      // 10.
      if (struct.enabledDebugDataTypesUploadConfig != null) {
        protocol.writeFieldBegin("enabled_debug_data_types_upload_config", 10, (byte) 15);
        {
          protocol.writeListBegin((byte) 12, struct.enabledDebugDataTypesUploadConfig.size());
          for (DebugDataTypeUploadConfig config : struct.enabledDebugDataTypesUploadConfig) {
            DebugDataTypeUploadConfig.ADAPTER.write(protocol, config);
          }
          protocol.writeListEnd();
        }
        protocol.writeFieldEnd();
      }
      if (struct.eventDataUploadConfig != null) {
        // This is a nested struct field: EventDataUploadConfig.ADAPTER writes the whole sub-struct
        // between the field begin and the field end.
        protocol.writeFieldBegin("event_data_upload_config", 11, (byte) 12);
        EventDataUploadConfig.ADAPTER.write(protocol, struct.eventDataUploadConfig);
        protocol.writeFieldEnd();
      }
      // The stop marker (type 0) is what ends read's field loop, and without it a reader would go
      // on consuming whatever follows.
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    @Override
    public UploadSdkConfig read(Protocol protocol) throws IOException {
      // A fresh builder is used, so fields missing from the input come back with the builder's
      // defaults: true for uploadAtEndOfTrip, 60 for the upload frequency, false for the four
      // other flags, and null for the collections and the event config.
      return read(protocol, new UploadSdkConfigBuilder());
    }

    /**
     * Fills the given builder in place, so values already on it survive for any field the input
     * lacks. Each field that is read calls the matching setter, and a repeated field id overwrites
     * the earlier value.
     */
    @SuppressWarnings("unchecked")
    public UploadSdkConfig read(Protocol protocol,
        UploadSdkConfigBuilder builder) throws IOException {
      FieldMetadata schemeField;
      protocol.readStructBegin();
      while (true) {
        schemeField = protocol.readFieldBegin();
        // Type 0 is the stop marker that writeFieldStop emits, and it ends the loop before
        // readFieldEnd is called.
        if (schemeField.typeId == 0) {
          break;
        }
        switch (schemeField.fieldId) {
          case 1:
            // Type 15 is a list. If this known field arrives with another type, it is skipped as a
            // whole and the builder keeps its current value.
            if (schemeField.typeId == 15) {
              {
                ListMetadata listMetadata = protocol.readListBegin();
                // The capacity comes from the declared count, but dropped elements can leave the
                // list shorter: a count of 3 with one unresolved code yields 2 entries.
                @SuppressWarnings("unchecked") final List<DataType> list = new ArrayList<DataType>(listMetadata.size);
                for (int i = 0; i < listMetadata.size; i++) {
                  // findByValue may return null for a code it does not know; that element is left
                  // out of the list.
                  DataType element = DataType.findByValue(protocol.readI32());
                  if (element != null) list.add(element);
                }
                protocol.readListEnd();
                // An empty list, or one whose elements were all dropped, is still set, so the
                // field becomes an empty list rather than null.
                builder.setEnabledTypes(list);
              }
            } else {
              ProtocolUtil.skip(protocol, schemeField.typeId);
            }
            break;
          case 2:
            // Type 2 is bool. The same pattern of type check, read and set also handles ids 4, 5,
            // 6 and 9.
            if (schemeField.typeId == 2) {
              boolean item = protocol.readBool();
              builder.setUploadAtEndOfTrip(item);
            } else {
              ProtocolUtil.skip(protocol, schemeField.typeId);
            }
            break;
          case 3:
            // Type 8 is i32, and any int, including 0 or a negative value, is stored unchanged.
            if (schemeField.typeId == 8) {
              int item = protocol.readI32();
              builder.setUploadFrequencyMinutes(item);
            } else {
              ProtocolUtil.skip(protocol, schemeField.typeId);
            }
            break;
          case 4:
            if (schemeField.typeId == 2) {
              boolean item = protocol.readBool();
              builder.setSummaryOnly(item);
            } else {
              ProtocolUtil.skip(protocol, schemeField.typeId);
            }
            break;
          case 5:
            if (schemeField.typeId == 2) {
              boolean item = protocol.readBool();
              builder.setFullUploadOnAccident(item);
            } else {
              ProtocolUtil.skip(protocol, schemeField.typeId);
            }
            break;
          case 6:
            if (schemeField.typeId == 2) {
              boolean item = protocol.readBool();
              builder.setUploadOnlyOnWifi(item);
            } else {
              ProtocolUtil.skip(protocol, schemeField.typeId);
            }
            break;
          case 7:
            // Type 13 is a map. The key and value types in its header are not consulted: keys are
            // read as i32 codes and values as DataTypeUploadConfig structs.
            if (schemeField.typeId == 13) {
              {
                MapMetadata mapMetadata = protocol.readMapBegin();
                // Because this is a HashMap, the order of entries in the input is not kept.
                @SuppressWarnings("unchecked") final Map<DataType, DataTypeUploadConfig> map = new HashMap<DataType, DataTypeUploadConfig>(mapMetadata.size);
                for (int i = 0; i < mapMetadata.size; i++) {
                  // Both the key and the value are always read, even when findByValue resolves no
                  // key, because the value bytes must be consumed to reach the next entry; such an
                  // entry is then dropped. If a key code appears twice, the value read last is
                  // kept.
                  DataType key = DataType.findByValue(protocol.readI32());
                  DataTypeUploadConfig value = DataTypeUploadConfig.ADAPTER.read(protocol);
                  if (key != null) map.put(key, value);
                }
                protocol.readMapEnd();
                // The map is set even when every entry was dropped, so a map whose codes are all
                // unknown decodes as empty rather than null.
                builder.setEnabledTypesConfig(map);
              }
            } else {
              ProtocolUtil.skip(protocol, schemeField.typeId);
            }
            break;
          case 8:
            if (schemeField.typeId == 15) {
              {
                ListMetadata listMetadata = protocol.readListBegin();
                @SuppressWarnings("unchecked") final List<DataTypeUploadConfig> list = new ArrayList<DataTypeUploadConfig>(listMetadata.size);
                for (int i = 0; i < listMetadata.size; i++) {
                  // Each element is decoded as a full struct with no filtering, so the list length
                  // matches the declared count.
                  DataTypeUploadConfig element = DataTypeUploadConfig.ADAPTER.read(protocol);
                  list.add(element);
                }
                protocol.readListEnd();
                builder.setEnabledTypesUploadConfig(list);
              }
            } else {
              ProtocolUtil.skip(protocol, schemeField.typeId);
            }
            break;
          case 9:
            if (schemeField.typeId == 2) {
              boolean item = protocol.readBool();
              builder.setUploadRawDataOnFeedback(item);
            } else {
              ProtocolUtil.skip(protocol, schemeField.typeId);
            }
            break;
          case 10:
            if (schemeField.typeId == 15) {
              {
                ListMetadata listMetadata = protocol.readListBegin();
                // This field is decoded the same way as field 8, with each element read as a full
                // DebugDataTypeUploadConfig struct.
                @SuppressWarnings("unchecked") final List<DebugDataTypeUploadConfig> list = new ArrayList<DebugDataTypeUploadConfig>(listMetadata.size);
                for (int i = 0; i < listMetadata.size; i++) {
                  DebugDataTypeUploadConfig element = DebugDataTypeUploadConfig.ADAPTER.read(protocol);
                  list.add(element);
                }
                protocol.readListEnd();
                builder.setEnabledDebugDataTypesUploadConfig(list);
              }
            } else {
              ProtocolUtil.skip(protocol, schemeField.typeId);
            }
            break;
          case 11:
            if (schemeField.typeId == 12) {
              // Type 12 is a struct, and EventDataUploadConfig.ADAPTER decodes it in full.
              EventDataUploadConfig item = EventDataUploadConfig.ADAPTER.read(protocol);
              builder.setEventDataUploadConfig(item);
            } else {
              ProtocolUtil.skip(protocol, schemeField.typeId);
            }
            break;
          default:
            // Unknown field ids are skipped together with their whole value, including any nested
            // collections, so input with extra fields still decodes.
            ProtocolUtil.skip(protocol, schemeField.typeId);
            break;
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();
      // The struct is built from the builder's current state and wraps the collections created
      // above.
      return builder.build();
    }
  }

  /**
   * Builder for {@link UploadSdkConfig}.
   */
  public static final class UploadSdkConfigBuilder implements StructBuilder<UploadSdkConfig> {
    /**
     * The builder's fields are mutable and nullable, and a field left null is omitted when the
     * built struct is written.
     */
    private List<DataType> enabledTypes;

    private Boolean uploadAtEndOfTrip;

    private Integer uploadFrequencyMinutes;

    private Boolean summaryOnly;

    private Boolean fullUploadOnAccident;

    private Boolean uploadOnlyOnWifi;

    private Map<DataType, DataTypeUploadConfig> enabledTypesConfig;

    private List<DataTypeUploadConfig> enabledTypesUploadConfig;

    private Boolean uploadRawDataOnFeedback;

    private List<DebugDataTypeUploadConfig> enabledDebugDataTypesUploadConfig;

    private EventDataUploadConfig eventDataUploadConfig;

    /**
     * The scalar defaults are set here and reset restores exactly these values, while the
     * collection fields and eventDataUploadConfig start out null.
     */
    public UploadSdkConfigBuilder() {
      uploadAtEndOfTrip = true;

      uploadFrequencyMinutes = 60;

      summaryOnly = false;

      fullUploadOnAccident = false;

      uploadOnlyOnWifi = false;

      uploadRawDataOnFeedback = false;

    }

    /**
     * A list of types that we want to collect and upload
     */
    public UploadSdkConfigBuilder setEnabledTypes(List<DataType> enabledTypes) {
      // The list is stored as given, without copying, so later changes to it are seen by any
      // struct built from this builder.
      this.enabledTypes = enabledTypes;
      return this;
    }

    /**
     * Whether to upload data at the end of the trip
     */
    public UploadSdkConfigBuilder setUploadAtEndOfTrip(Boolean uploadAtEndOfTrip) {
      this.uploadAtEndOfTrip = uploadAtEndOfTrip;
      return this;
    }

    /**
     * Time interval between successive data uploads
     */
    public UploadSdkConfigBuilder setUploadFrequencyMinutes(Integer uploadFrequencyMinutes) {
      this.uploadFrequencyMinutes = uploadFrequencyMinutes;
      return this;
    }

    /**
     * Whether to send only the trip summary
     */
    public UploadSdkConfigBuilder setSummaryOnly(Boolean summaryOnly) {
      this.summaryOnly = summaryOnly;
      return this;
    }

    /**
     * Whether to upload all the data collected on an accident
     */
    public UploadSdkConfigBuilder setFullUploadOnAccident(Boolean fullUploadOnAccident) {
      this.fullUploadOnAccident = fullUploadOnAccident;
      return this;
    }

    /**
     * Whether to upload only on WiFi
     */
    public UploadSdkConfigBuilder setUploadOnlyOnWifi(Boolean uploadOnlyOnWifi) {
      this.uploadOnlyOnWifi = uploadOnlyOnWifi;
      return this;
    }

    /**
     * A config specifying the properties of each upload type
     */
    public UploadSdkConfigBuilder setEnabledTypesConfig(Map<DataType, DataTypeUploadConfig> enabledTypesConfig) {
      this.enabledTypesConfig = enabledTypesConfig;
      return this;
    }

    /**
     * Upload configs of the enabled types
     */
    public UploadSdkConfigBuilder setEnabledTypesUploadConfig(List<DataTypeUploadConfig> enabledTypesUploadConfig) {
      this.enabledTypesUploadConfig = enabledTypesUploadConfig;
      return this;
    }

    /**
     * Whether to upload raw data on feedback
     */
    public UploadSdkConfigBuilder setUploadRawDataOnFeedback(Boolean uploadRawDataOnFeedback) {
      this.uploadRawDataOnFeedback = uploadRawDataOnFeedback;
      return this;
    }

    /**
     * Upload configs of the enabled debug data types
     */
    public UploadSdkConfigBuilder setEnabledDebugDataTypesUploadConfig(List<DebugDataTypeUploadConfig> enabledDebugDataTypesUploadConfig) {
      this.enabledDebugDataTypesUploadConfig = enabledDebugDataTypesUploadConfig;
      return this;
    }

    /**
     * An object holding uploading configuration of event related data
     */
    public UploadSdkConfigBuilder setEventDataUploadConfig(EventDataUploadConfig eventDataUploadConfig) {
      this.eventDataUploadConfig = eventDataUploadConfig;
      return this;
    }

    /**
     * Each call creates a new struct from the builder's current values, and every struct built
     * from this builder shares the collections set on it.
     */
    public UploadSdkConfig build() {
      return new UploadSdkConfig(this);
    }

    @Override
    public void reset() {
      this.enabledTypes = null;
      this.uploadAtEndOfTrip = null;
      this.uploadFrequencyMinutes = null;
      this.summaryOnly = null;
      this.fullUploadOnAccident = null;
      this.uploadOnlyOnWifi = null;
      this.enabledTypesConfig = null;
      this.enabledTypesUploadConfig = null;
      this.uploadRawDataOnFeedback = null;
      this.enabledDebugDataTypesUploadConfig = null;
      this.eventDataUploadConfig = null;
      // The constructor's defaults are reapplied after clearing, so a reset builder matches a new
      // one.
      uploadAtEndOfTrip = true;
      uploadFrequencyMinutes = 60;
      summaryOnly = false;
      fullUploadOnAccident = false;
      uploadOnlyOnWifi = false;
      uploadRawDataOnFeedback = false;
    }
  }
}
