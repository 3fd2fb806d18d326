/*
 * Thrift struct holding an application id plus optional access-key, secret-key, handle, region and
 * queue-URL strings, serialised through a nested Adapter and built through a Builder.
 * applicationId is the one required field. The Builder rejects null for it, build refuses to
 * finish without it, and the Adapter always writes it while writing the other five only when
 * non-null. Decoding fills a Builder field by field and ends in build, so a message lacking field
 * 1 fails there. equals and hashCode rely on this by using applicationId without a null check.
 */
package com.gallevo.sdk.detection;

import com.microsoft.thrifty.Struct;
import com.microsoft.thrifty.StructBuilder;
import com.microsoft.thrifty.protocol.FieldMetadata;
import com.microsoft.thrifty.protocol.Protocol;
import com.microsoft.thrifty.util.ProtocolUtil;

import java.io.IOException;

public final class SdkKey implements Struct {

  public static final com.microsoft.thrifty.Adapter<SdkKey, Builder> ADAPTER = new Adapter();


  @Override

  public void write(com.microsoft.thrifty.protocol.Protocol protocol) throws IOException {

    // Uses the same Adapter that decoding uses, so field ids and type codes match in both
    // directions.
    ADAPTER.write(protocol, this);

  }

  public final String applicationId;

  public final String awsAccessKey;

  public final String awsSecretKey;

  public final String awsHandle;

  public final String awsRegion;

  public final String sqsUrl;

  SdkKey(Builder builder) {
    this.applicationId = builder.applicationId;
    this.awsAccessKey = builder.awsAccessKey;
    this.awsSecretKey = builder.awsSecretKey;
    this.awsHandle = builder.awsHandle;
    this.awsRegion = builder.awsRegion;
    this.sqsUrl = builder.sqsUrl;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if (other == null) {
      return false;
    }
    if (!(other instanceof SdkKey)) {
      return false;
    }
    SdkKey that = (SdkKey) other;
    // applicationId is compared without a null check because build guarantees it is set. Each
    // optional field is equal when both values are null or when equals holds.
    return (this.applicationId == that.applicationId || this.applicationId.equals(that.applicationId))
        && ((this.awsAccessKey == that.awsAccessKey) || (this.awsAccessKey != null && this.awsAccessKey.equals(that.awsAccessKey)))
        && ((this.awsSecretKey == that.awsSecretKey) || (this.awsSecretKey != null && this.awsSecretKey.equals(that.awsSecretKey)))
        && ((this.awsHandle == that.awsHandle) || (this.awsHandle != null && this.awsHandle.equals(that.awsHandle)))
        && ((this.awsRegion == that.awsRegion) || (this.awsRegion != null && this.awsRegion
        .equals(that.awsRegion)))
        && ((this.sqsUrl == that.sqsUrl) || (this.sqsUrl != null && this.sqsUrl.equals(that.sqsUrl)));
  }

  @Override
  public int hashCode() {
    // Mixes the fields in declaration order: each field's hash is XORed into the running value,
    // with 0 for a null optional field, and the result is multiplied by the constant. int overflow
    // wraps, and the order of fields changes the result.
    int hashCode = 16777619;
    hashCode ^= this.applicationId.hashCode();
    hashCode *= 0x811c9dc5;
    hashCode ^= (this.awsAccessKey == null) ? 0 : this.awsAccessKey.hashCode();
    hashCode *= 0x811c9dc5;
    hashCode ^= (this.awsSecretKey == null) ? 0 : this.awsSecretKey.hashCode();
    hashCode *= 0x811c9dc5;
    hashCode ^= (this.awsHandle == null) ? 0 : this.awsHandle.hashCode();
    hashCode *= 0x811c9dc5;
    hashCode ^= (this.awsRegion == null) ? 0 : this.awsRegion.hashCode();
    hashCode *= 0x811c9dc5;
    hashCode ^= (this.sqsUrl == null) ? 0 : this.sqsUrl.hashCode();
    hashCode *= 0x811c9dc5;
    return hashCode;
  }

  @Override
  public String toString() {
    // The string includes every field value as stored, except the secret key, which is masked.
    StringBuilder builder = new StringBuilder("SDKKey{");
    builder.append("applicationId=");
    builder.append(this.applicationId);
    builder.append(", ");
    builder.append("awsAccessKey=");
    builder.append(this.awsAccessKey);
    builder.append(", ");
    builder.append("awsSecretKey=");
    builder.append(this.awsSecretKey == null ? "null" : "<redacted>");
    builder.append(", ");
    builder.append("awsHandle=");
    builder.append(this.awsHandle);
    builder.append(", ");
    builder.append("awsRegion=");
    builder.append(this.awsRegion);
    builder.append(", ");
    builder.append("sqsUrl=");
    builder.append(this.sqsUrl);
    builder.append("}");
    return builder.toString();
  }

  private static final class Adapter implements com.microsoft.thrifty.Adapter<SdkKey, Builder> {
    @Override
    public void write(Protocol protocol, SdkKey struct)
        throws IOException {
      protocol.writeStructBegin("SDKKey");
      // Written unconditionally as field 1 with type 11, Thrift's string type, since build never
      // produces a null applicationId.
      protocol.writeFieldBegin("applicationId", 1, (byte) 11);
      protocol.writeString(struct.applicationId);
      protocol.writeFieldEnd();
      // Optional fields 2 to 6 are omitted when null, so a decoder sees them as absent and its
      // Builder leaves them null.
      if (struct.awsAccessKey != null) {
        protocol.writeFieldBegin("awsAccessKey", 2, (byte) 11);
        protocol.writeString(struct.awsAccessKey);
        protocol.writeFieldEnd();
      }
      if (struct.awsSecretKey != null) {
        protocol.writeFieldBegin("awsSecretKey", 3, (byte) 11);
        protocol.writeString(struct.awsSecretKey);
        protocol.writeFieldEnd();
      }
      if (struct.awsHandle != null) {
        protocol.writeFieldBegin("awsHandle", 4, (byte) 11);
        protocol.writeString(struct.awsHandle);
        protocol.writeFieldEnd();
      }
      if (struct.awsRegion != null) {
        protocol.writeFieldBegin("awsRegion", 5, (byte) 11);
        protocol.writeString(struct.awsRegion);
        protocol.writeFieldEnd();
      }
      if (struct.sqsUrl != null) {
        protocol.writeFieldBegin("sqsUrl", 6, (byte) 11);
        protocol.writeString(struct.sqsUrl);
        protocol.writeFieldEnd();
      }
      protocol.writeFieldStop();
      protocol.writeStructEnd();
    }

    @Override
    public SdkKey read(Protocol protocol) throws IOException {
      return read(protocol, new Builder());
    }

    /**
     * The supplied builder is not reset here, so any value it already holds survives for fields
     * the message omits.
     */
    public SdkKey read(Protocol protocol, Builder builder)
        throws IOException {
      protocol.readStructBegin();
      // Loops until the stop marker, type 0. Each known id is accepted only with type 11; a wrong
      // type or an unknown id is skipped, so fields added by a newer writer do not break decoding.
      while (true) {
        FieldMetadata field = protocol.readFieldBegin();
        if (field.typeId == 0) {
          break;
        }
        switch (field.fieldId) {
          case 1:
            if (field.typeId == 11) {
              builder.applicationId(protocol.readString());
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          case 2:
            if (field.typeId == 11) {
              builder.awsAccessKey(protocol.readString());
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          case 3:
            if (field.typeId == 11) {
              builder.awsSecretKey(protocol.readString());
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          case 4:
            if (field.typeId == 11) {
              builder.awsHandle(protocol.readString());
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          case 5:
            if (field.typeId == 11) {
              builder.awsRegion(protocol.readString());
            } else {
              ProtocolUtil.skip(protocol, field.typeId);
            }
            break;
          case 6:
            if (field.typeId == 11) {
              builder.sqsUrl(protocol.readString());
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
      // Throws IllegalStateException when field 1 never appeared in the message.
      return builder.build();
    }
  }

  public static final class Builder implements StructBuilder<SdkKey> {
    private String applicationId;

    private String awsAccessKey;

    private String awsSecretKey;

    private String awsHandle;

    private String awsRegion;

    private String sqsUrl;

    /**
     * Rejects null immediately with NullPointerException, so applicationId in a builder can only
     * be unset or non-null.
     */
    public Builder applicationId(String applicationId) {
      if (applicationId == null) {
        throw new NullPointerException("Required field 'applicationId' cannot be null");
      }
      this.applicationId = applicationId;
      return this;
    }

    /**
     * Optional setters accept null, which clears the field and keeps it out of the written
     * message.
     */
    public Builder awsAccessKey(String awsAccessKey) {
      this.awsAccessKey = awsAccessKey;
      return this;
    }

    public Builder awsSecretKey(String awsSecretKey) {
      this.awsSecretKey = awsSecretKey;
      return this;
    }

    public Builder awsHandle(String awsHandle) {
      this.awsHandle = awsHandle;
      return this;
    }

    public Builder awsRegion(String awsRegion) {
      this.awsRegion = awsRegion;
      return this;
    }

    public Builder sqsUrl(String sqsUrl) {
      this.sqsUrl = sqsUrl;
      return this;
    }

    /**
     * The check is still needed because a new or reset builder has no applicationId.
     */
    public SdkKey build() {
      if (this.applicationId == null) {
        throw new IllegalStateException("Required field 'applicationId' is missing");
      }
      return new SdkKey(this);
    }

    @Override
    public void reset() {
      // Clears every field, including the required one, so the builder must get applicationId
      // again before build.
      this.applicationId = null;
      this.awsAccessKey = null;
      this.awsSecretKey = null;
      this.awsHandle = null;
      this.awsRegion = null;
      this.sqsUrl = null;
    }
  }
}
