/*
 * Holds two nullable accident flags as an immutable Thrift struct and converts it to and from a
 * Thrift Protocol. Callers set values on AccidentConfigV2Builder and freeze them with build(). The
 * nested adapter writes each non-null flag as a bool field, and reads fields back into a builder
 * until it meets the stop marker. Because a new builder starts both flags at false and read only
 * ever sets non-null values, a struct decoded through read(protocol) has false, never null, for
 * any flag missing from the input.
 */
package com.gallevo.sdk.detection;

import com.microsoft.thrifty.Adapter;
import com.microsoft.thrifty.Struct;
import com.microsoft.thrifty.StructBuilder;
import com.microsoft.thrifty.protocol.FieldMetadata;
import com.microsoft.thrifty.protocol.Protocol;
import com.microsoft.thrifty.util.ProtocolUtil;

import java.io.IOException;

public final class AccidentConfigV2 implements Struct {
  /**
   * A single stateless adapter is shared by every instance, and write(protocol) just delegates to
   * it.
   */
  public static final Adapter<AccidentConfigV2, AccidentConfigV2Builder> ADAPTER = new AccidentConfigV2Adapter();

  @Override
  public void write(com.microsoft.thrifty.protocol.Protocol protocol) throws IOException {
    ADAPTER.write(protocol, this);
  }

  public final Boolean sendIntermediateCallback;

  public final Boolean sendConfidenceNumber;

  /**
   * The constructor is package-private, so instances come from AccidentConfigV2Builder.build(),
   * which passes itself in so that its current values are copied once into these final fields.
   */
  AccidentConfigV2(AccidentConfigV2Builder builder) {
    this.sendIntermediateCallback = builder.sendIntermediateCallback;
    this.sendConfidenceNumber = builder.sendConfidenceNumber;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null) return false;
    if (!(o instanceof AccidentConfigV2)) return false;
    AccidentConfigV2 that = (AccidentConfigV2) o;
    // A field matches when both references are identical, which covers the case where both are
    // null, or when the left one is non-null and Boolean.equals agrees.
    return (this.sendIntermediateCallback == that.sendIntermediateCallback || (this.sendIntermediateCallback != null && this.sendIntermediateCallback.equals(that.sendIntermediateCallback)))
      && (this.sendConfidenceNumber == that.sendConfidenceNumber || (this.sendConfidenceNumber != null && this.sendConfidenceNumber.equals(that.sendConfidenceNumber)));
  }

  @Override
  public int hashCode() {
    // The hash starts from 16777619, XORs in each field's hash and multiplies by -2128831035,
    // letting int overflow wrap around. A null field adds 0 and a Boolean adds its own hash, which
    // is 1231 for true and 1237 for false, so null and false give different results.
    int hashCode = (16777619 ^ (sendIntermediateCallback == null ? 0 : this.sendIntermediateCallback.hashCode())) * -2128831035;
    hashCode = (hashCode ^ (sendConfidenceNumber == null ? 0 : this.sendConfidenceNumber.hashCode())) * -2128831035;
    return hashCode;
  }

  @Override
  public String toString() {
    StringBuilder sb = MessageBuilder.newStringBuilder("AccidentConfigV2{");
    sb.append("send_intermediate_callback=").append(sendIntermediateCallback);
    sb.append(", send_confidence_number=").append(sendConfidenceNumber);
    sb.append("}");
    return sb.toString();
  }

  private static final class AccidentConfigV2Adapter implements Adapter<AccidentConfigV2, AccidentConfigV2Builder> {
    AccidentConfigV2Adapter() {
    }

    @Override
    public void write(Protocol protocol, AccidentConfigV2 structObj) throws IOException {
      AccidentConfigV2 struct = (AccidentConfigV2) structObj;
      protocol.writeStructBegin("AccidentConfigV2");
      // A null flag is left out of the output entirely. Field id 1 and type 2, the Thrift bool
      // type, must match what read checks for.
      if (struct.sendIntermediateCallback != null) {
        protocol.writeFieldBegin("send_intermediate_callback", 1, (byte) 2);
        boolean item = struct.sendIntermediateCallback;
        MessageBuilder.writeBoolean(item, protocol);
      }
      if (struct.sendConfidenceNumber != null) {
        protocol.writeFieldBegin("send_confidence_number", 2, (byte) 2);
        boolean item = struct.sendConfidenceNumber;
        MessageBuilder.writeBoolean(item, protocol);
      }
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    @Override
    public AccidentConfigV2 read(Protocol protocol) throws IOException {
      // A fresh builder is used, so any flag absent from the input keeps the default of false.
      return read(protocol, new AccidentConfigV2Builder());
    }

    @SuppressWarnings("unchecked")
    public AccidentConfigV2 read(Protocol protocol,
        AccidentConfigV2Builder builder) throws IOException {
      FieldMetadata schemeField;
      protocol.readStructBegin();
      while (true) {
        schemeField = protocol.readFieldBegin();
        // Type id 0 is the stop marker that writeFieldStop emits, and it ends the field loop.
        if (schemeField.typeId == 0) {
          break;
        }
        switch (schemeField.fieldId) {
          case 1:
            // A known field id that arrives with the wrong type is skipped rather than read, so
            // the builder's value for it is left untouched.
            if (schemeField.typeId == 2) {
              boolean item = protocol.readBool();
              builder.setSendIntermediateCallback(item);
            } else {
              ProtocolUtil.skip(protocol, schemeField.typeId);
            }
            break;
          case 2:
            if (schemeField.typeId == 2) {
              boolean item = protocol.readBool();
              builder.setSendConfidenceNumber(item);
            } else {
              ProtocolUtil.skip(protocol, schemeField.typeId);
            }
            break;
          default:
            // Unknown field ids are skipped along with their whole value, so input that carries
            // extra fields still decodes.
            ProtocolUtil.skip(protocol, schemeField.typeId);
            break;
        }
        protocol.readFieldEnd();
      }
      protocol.readStructEnd();
      return builder.build();
    }
  }

  /**
   * Builder for {@link AccidentConfigV2}.
   */
  public static final class AccidentConfigV2Builder implements StructBuilder<AccidentConfigV2> {
    private Boolean sendIntermediateCallback;

    private Boolean sendConfidenceNumber;

    public AccidentConfigV2Builder() {
      sendIntermediateCallback = false;

      sendConfidenceNumber = false;

    }

    public AccidentConfigV2Builder setSendIntermediateCallback(Boolean sendIntermediateCallback) {
      this.sendIntermediateCallback = sendIntermediateCallback;
      return this;
    }

    public AccidentConfigV2Builder setSendConfidenceNumber(Boolean sendConfidenceNumber) {
      this.sendConfidenceNumber = sendConfidenceNumber;
      return this;
    }

    public AccidentConfigV2 build() {
      return new AccidentConfigV2(this);
    }

    @Override
    public void reset() {
      this.sendIntermediateCallback = null;
      this.sendConfidenceNumber = null;
      // The defaults are reapplied after clearing, which leaves both flags false, the same state a
      // new builder starts in.
      sendIntermediateCallback = false;
      sendConfidenceNumber = false;
    }
  }
}
