/*
 * Thrift struct pairing a list of per-data-type upload settings with a list of event detector ids.
 * Instances do not change once built: Builder collects the two lists, and the constructor wraps
 * each in an unmodifiable view or keeps null. ADAPTER reads and writes the struct through a
 * Thrifty Protocol using field ids 1 and 2, and write() simply delegates to it. equals, hashCode
 * and toString all treat a null list as distinct from an empty one.
 */
package com.gallevo.sdk.detection;

import com.microsoft.thrifty.Adapter;
import com.microsoft.thrifty.StructBuilder;
import com.microsoft.thrifty.protocol.ListMetadata;
import com.microsoft.thrifty.protocol.Protocol;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EventDataUploadConfig implements com.microsoft.thrifty.Struct {
  /**
   * Shared stateless adapter; a read without a builder starts from a fresh Builder.
   */
  public static final Adapter<EventDataUploadConfig, Builder> ADAPTER = new EventDataUploadConfigAdapter();

  @Override
  public void write(com.microsoft.thrifty.protocol.Protocol protocol) throws IOException {
    ADAPTER.write(protocol, this);
  }

  /**
   * Data types whose data is uploaded around matching events.
   */
  public final List<DataTypeUploadConfig> enabledUploadTypes;

  /**
   * List of event detector ids for which the data should be uploaded.
   */
  public final List<String> eventDetectorIds;

  EventDataUploadConfig(Builder builder) {
    // unmodifiableList wraps rather than copies, so later changes to the list passed into the
    // builder remain visible through this field.
    this.enabledUploadTypes = builder.uploadTypes == null ? null : Collections.unmodifiableList(builder.uploadTypes);
    this.eventDetectorIds = builder.detectorIds == null ? null : Collections.unmodifiableList(builder.detectorIds);
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (other == null) return false;
    if (!(other instanceof EventDataUploadConfig)) return false;
    EventDataUploadConfig o = (EventDataUploadConfig) other;
    // A null field equals only another null field; otherwise List.equals compares elements in
    // order.
    return (this.enabledUploadTypes == o.enabledUploadTypes || (this.enabledUploadTypes != null && this.enabledUploadTypes.equals(o.enabledUploadTypes)))
        && (this.eventDetectorIds == o.eventDetectorIds || (this.eventDetectorIds != null && this.eventDetectorIds.equals(o.eventDetectorIds)));
  }

  @Override
  public int hashCode() {
    // Mixes the two field hashes by xor-then-multiply in field order, so swapping the lists
    // changes the result; int overflow simply wraps.
    int hashCode = 16777619;
    hashCode ^= (enabledUploadTypes == null) ? 0 : enabledUploadTypes.hashCode();
    hashCode *= 0x811c9dc5;
    hashCode ^= (eventDetectorIds == null) ? 0 : eventDetectorIds.hashCode();
    hashCode *= 0x811c9dc5;
    return hashCode;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("EventDataUploadConfig{");
    sb.append("enabled_upload_types=");
    sb.append(this.enabledUploadTypes);
    sb.append(", event_detector_ids=");
    sb.append(this.eventDetectorIds);
    sb.append("}");
    return sb.toString();
  }

  private static final class EventDataUploadConfigAdapter implements Adapter<EventDataUploadConfig, Builder> {
    /**
     * Reads fields until the stop marker, which has type id 0. The supplied builder is not reset,
     * so any field absent from the input keeps the builder's existing value.
     */
    public EventDataUploadConfig read(Protocol protocol, Builder builder) throws IOException {
      protocol.readStructBegin();
      while (true) {
        com.microsoft.thrifty.protocol.FieldMetadata schemeField = protocol.readFieldBegin();
        if (schemeField.typeId == 0) {
          break;
        }
        switch (schemeField.fieldId) {
          case 1:
            // Type id 15 is Thrift's list type. A field 1 of any other type is skipped rather than
            // rejected, so mismatched data does not abort the read.
            if (schemeField.typeId == 15) {
              ListMetadata listMetadata = protocol.readListBegin();
              // The declared size serves as both initial capacity and loop bound, and each element
              // is read in order by the nested struct's adapter.
              List<DataTypeUploadConfig> _list = new ArrayList<>(listMetadata.size);
              for (int _i = 0; _i < listMetadata.size; ++_i) {
                DataTypeUploadConfig _listItem = DataTypeUploadConfig.ADAPTER.read(protocol);
                _list.add(_listItem);
              }
              protocol.readListEnd();
              builder.setUploadTypes(_list);
            } else {
              com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, schemeField.typeId);
            }
            break;
          case 2:
            if (schemeField.typeId == 15) {
              ListMetadata listMetadata = protocol.readListBegin();
              List<String> _list = new ArrayList<>(listMetadata.size);
              for (int _i = 0; _i < listMetadata.size; ++_i) {
                String _listItem = protocol.readString();
                _list.add(_listItem);
              }
              protocol.readListEnd();
              builder.setDetectorIds(_list);
            } else {
              com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, schemeField.typeId);
            }
            break;
          // Unknown field ids are skipped, so this reader accepts data written with extra fields.
          default:
            com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, schemeField.typeId);
            break;
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();
      return builder.build();
    }

    @Override
    public EventDataUploadConfig read(Protocol protocol) throws IOException {
      return read(protocol, new Builder());
    }

    @Override
    public void write(Protocol protocol, EventDataUploadConfig struct) throws IOException {
      protocol.writeStructBegin("EventDataUploadConfig");
      // Null lists are left out entirely, so a round trip keeps null as null, while an empty list
      // is written with size 0 and reads back as empty.
      if (struct.enabledUploadTypes != null) {
        protocol.writeFieldBegin("enabled_upload_types", 1, (byte) 15);
        // Element type 12 marks struct elements for the DataTypeUploadConfig items, and 11 below
        // marks strings.
        protocol.writeListBegin((byte) 12, struct.enabledUploadTypes.size());
        for (DataTypeUploadConfig _iter0 : struct.enabledUploadTypes) {
          DataTypeUploadConfig.ADAPTER.write(protocol, _iter0);
        }
        protocol.writeListEnd();
        protocol.writeFieldEnd();
      }
      if (struct.eventDetectorIds != null) {
        protocol.writeFieldBegin("event_detector_ids", 2, (byte) 15);
        protocol.writeListBegin((byte) 11, struct.eventDetectorIds.size());
        for (String _iter1 : struct.eventDetectorIds) {
          protocol.writeString(_iter1);
        }
        protocol.writeListEnd();
        protocol.writeFieldEnd();
      }
      // The reader loops until it sees this stop marker.
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }
  }

  /**
   * Setters store list references as given, and each build() result shares those same lists.
   */
  public static final class Builder implements StructBuilder<EventDataUploadConfig> {
    private List<DataTypeUploadConfig> uploadTypes;

    private List<String> detectorIds;

    public Builder() {
    }

    /**
     * Data types whose data is uploaded around matching events.
     */
    public Builder setUploadTypes(List<DataTypeUploadConfig> uploadTypes) {
      this.uploadTypes = uploadTypes;
      return this;
    }

    /**
     * List of event detector ids for which the data should be uploaded.
     */
    public Builder setDetectorIds(List<String> detectorIds) {
      this.detectorIds = detectorIds;
      return this;
    }

    public EventDataUploadConfig build() {
      return new EventDataUploadConfig(this);
    }

    @Override
    public void reset() {
      this.uploadTypes = null;
      this.detectorIds = null;
    }
  }
}
