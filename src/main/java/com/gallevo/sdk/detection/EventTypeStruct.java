/*
 * Thrifty struct that carries one optional DrivingEventType as Thrift field 1, encoded as an i32
 * of the enum's value. Instances are made only through EventTypeStructBuilder. The nested codec
 * writes and reads the struct field by field, and ADAPTER exposes that codec to write() and to
 * callers that decode.
 */
package com.gallevo.sdk.detection;

import com.microsoft.thrifty.Adapter;
import com.microsoft.thrifty.Struct;
import com.microsoft.thrifty.StructBuilder;
import com.microsoft.thrifty.protocol.FieldMetadata;
import com.microsoft.thrifty.protocol.Protocol;
import com.microsoft.thrifty.util.ProtocolUtil;

import java.io.IOException;

public final class EventTypeStruct implements Struct {
  /**
   * One stateless codec is shared by all instances; read without a builder creates a new builder
   * for each call.
   */
  public static final Adapter<EventTypeStruct, EventTypeStructBuilder> ADAPTER = new EventTypeStructCodec();

  @Override
  public void write(com.microsoft.thrifty.protocol.Protocol protocol) throws IOException {
    ADAPTER.write(protocol, this);
  }

  public final DrivingEventType eventType;

  private EventTypeStruct(EventTypeStructBuilder builder) {
    this.eventType = builder.eventType;
  }

  @Override
  public boolean equals(Object that) {
    if (this == that) {
      return true;
    }
    if (that == null) {
      return false;
    }
    if (!(that instanceof EventTypeStruct)) {
      return false;
    }
    EventTypeStruct other = (EventTypeStruct) that;
    // Null-safe comparison: two structs whose eventType is null are equal, and a null eventType
    // never equals a non-null one.
    return (this.eventType == other.eventType || (this.eventType != null && this.eventType.equals(other.eventType)));
  }

  @Override
  public int hashCode() {
    int hashCode = 16777619;
    // A null eventType contributes 0, so all null-typed structs hash alike, which keeps hashCode
    // consistent with equals.
    hashCode ^= (eventType == null) ? 0 : eventType.hashCode();
    hashCode *= 0x811c9dc5;
    return hashCode;
  }

  @Override
  public String toString() {
    return MessageBuilder.appendValue(MessageBuilder.newStringBuilder("ZDREventTypeStruct{eventType="), eventType, "}");
  }

  private static final class EventTypeStructCodec implements Adapter<EventTypeStruct, EventTypeStructBuilder> {
    @Override
    public void write(Protocol protocol,
        EventTypeStruct struct) throws IOException {
      protocol.writeStructBegin("ZDREventTypeStruct");
      // A null eventType is left out of the output entirely, so reading it back leaves the
      // builder's eventType null.
      if (struct.eventType != null) {
        // Type id 8 is Thrift's i32, and 1 is the field id that read matches below.
        protocol.writeFieldBegin("eventType", 1, (byte) 8);
        protocol.writeI32(struct.eventType.value);
        protocol.writeFieldEnd();
      }
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    @Override
    public EventTypeStruct read(Protocol protocol,
        EventTypeStructBuilder builder) throws IOException {
      protocol.readStructBegin();
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        // Type id 0 is the stop marker that writeFieldStop emits, and it ends the field loop.
        if (field.typeId == 0) {
          break;
        }
        switch (field.fieldId) {
          case 1:
            // A field 1 of any type other than i32 is skipped rather than misread, so eventType
            // stays null.
            if (field.typeId == 8) {
              int eventTypeVal = protocol.readI32();
              builder.setEventType(com.gallevo.sdk.detection.DrivingEventType.findByValue(eventTypeVal));
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          default:
            // Unknown field ids are skipped, so messages that carry extra fields still decode.
            ProtocolUtil.skip(protocol, field.typeId);
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();
      return builder.build();
    }

    @Override
    public EventTypeStruct read(Protocol protocol) throws IOException {
      return read(protocol, new EventTypeStructBuilder());
    }
  }

  public static final class EventTypeStructBuilder implements StructBuilder<EventTypeStruct> {
    private DrivingEventType eventType;

    public EventTypeStructBuilder setEventType(DrivingEventType eventType) {
      this.eventType = eventType;
      return this;
    }

    public EventTypeStruct build() {
      return new EventTypeStruct(this);
    }

    @Override
    public void reset() {
      // Clears the builder so it can be reused; a build right after this call yields a struct with
      // a null eventType.
      this.eventType = null;
    }
  }
}
