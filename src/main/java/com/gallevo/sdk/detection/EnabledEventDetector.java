/*
 * Thrift struct for an enabled event detector with three optional fields: an identifier string, a
 * DrivingEventType and a production flag. The package-private constructor takes only an
 * EnabledEventDetectorBuilder and copies its three values into public final fields. The shared
 * ADAPTER decodes by filling a builder field by field until the stop marker and then calling
 * build. It encodes each non-null field followed by a stop marker, and the instance write method
 * delegates to it.
 */
package com.gallevo.sdk.detection;

import java.io.IOException;

public final class EnabledEventDetector implements com.microsoft.thrifty.Struct {
    /**
     * One shared adapter instance with no state of its own; read(protocol) gives each decode a
     * fresh builder.
     */
    public static final com.microsoft.thrifty.Adapter<EnabledEventDetector, EnabledEventDetectorBuilder> ADAPTER = new EnabledEventDetectorAdapter();

    @Override
    public void write(com.microsoft.thrifty.protocol.Protocol protocol) throws IOException {
      ADAPTER.write(protocol, this);
    }
    public final String eventDetectorId;
    public final DrivingEventType eventType;
    public final Boolean isProd;

    EnabledEventDetector(EnabledEventDetectorBuilder builder) {
        this.eventDetectorId = builder.eventDetectorId;
        this.eventType = builder.eventType;
        this.isProd = builder.isProd;
    }

    public boolean equals(Object other) {
        boolean z = true;
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        if (!(other instanceof EnabledEventDetector)) {
            return false;
        }
        EnabledEventDetector that = (EnabledEventDetector) other;
        // A field matches when both sides are the same reference or are equal by equals; two nulls
        // match, but a null and a non-null do not.
        if ((this.eventDetectorId == that.eventDetectorId || (this.eventDetectorId != null && this.eventDetectorId.equals(that.eventDetectorId))) && ((this.eventType == that.eventType || (this.eventType != null && this.eventType.equals(that.eventType))) && (this.isProd == that.isProd || (this.isProd != null && this.isProd.equals(that.isProd))))) {
            return z;
        }
        return false;
    }

    public int hashCode() {
        // Folds the fields in declaration order: each field's hash, or 0 when null, is XORed into
        // the running value, which is then multiplied by the same constant. It uses the same three
        // fields as equals, so equal instances get equal codes.
        int code = ((this.eventDetectorId == null ? 0 : this.eventDetectorId.hashCode()) ^ 16777619) * -2128831035;
        code = (code ^ (this.eventType == null ? 0 : this.eventType.hashCode())) * -2128831035;
        return (code ^ (this.isProd == null ? 0 : this.isProd.hashCode())) * -2128831035;
    }

    public String toString() {
        return "EnabledEventDetector{event_detector_id=" + this.eventDetectorId + ", event_type=" + this.eventType + ", is_prod=" + this.isProd + "}";
    }

    private static final class EnabledEventDetectorAdapter implements com.microsoft.thrifty.Adapter<EnabledEventDetector, EnabledEventDetectorBuilder> {
        private EnabledEventDetectorAdapter() {
        }

        @Override
        public EnabledEventDetector read(com.microsoft.thrifty.protocol.Protocol protocol) throws IOException {
            return read(protocol, new EnabledEventDetectorBuilder());
        }

        /**
         * Fills the given builder without resetting it, so a value already in the builder survives
         * when the stream omits that field; a field sent twice keeps its last value.
         */
        public EnabledEventDetector read(com.microsoft.thrifty.protocol.Protocol protocol, EnabledEventDetectorBuilder builder) throws IOException {
            protocol.readStructBegin();
            while (true) {
                com.microsoft.thrifty.protocol.FieldMetadata field = protocol.readFieldBegin();
                // Type id 0 is the Thrift stop marker; build runs only after every field before it
                // has been consumed.
                if (field.typeId == (byte) 0) {
                    protocol.readStructEnd();
                    return builder.build();
                }
                switch (field.fieldId) {
                    case (short) 1:
                        // Field 1 must be Thrift type 11 (string). A mismatched type is skipped
                        // rather than failing, so the builder keeps whatever it held.
                        if (field.typeId != (byte) 11) {
                            com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, field.typeId);
                            break;
                        } else {
                            builder.setEventDetectorId(protocol.readString());
                            break;
                        }
                    case (short) 2:
                        if (field.typeId != (byte) 8) {
                            com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, field.typeId);
                            break;
                        } else {
                            // Field 2 arrives as an i32 (type 8) and is mapped through
                            // DrivingEventType.findByValue.
                            builder.setEventType(DrivingEventType.findByValue(protocol.readI32()));
                            break;
                        }
                    case (short) 3:
                        if (field.typeId != (byte) 2) {
                            com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, field.typeId);
                            break;
                        } else {
                            // Field 3 is a Thrift bool (type 2), boxed so that absent stays
                            // distinguishable from false.
                            builder.setIsProd(Boolean.valueOf(protocol.readBool()));
                            break;
                        }
                    default:
                        // Unknown field ids are skipped, so streams carrying extra fields still
                        // decode.
                        com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, field.typeId);
                        break;
                }
                protocol.readFieldEnd();
            }
        }

        @Override
        public void write(com.microsoft.thrifty.protocol.Protocol protocol, EnabledEventDetector o) throws IOException {
            EnabledEventDetector struct = (EnabledEventDetector) o;
            protocol.writeStructBegin("EnabledEventDetector");
            // Null fields are left out entirely, so reading the output back yields null again
            // rather than a default.
            if (struct.eventDetectorId != null) {
                protocol.writeFieldBegin("event_detector_id", (short) 1, (byte) 11);
                protocol.writeString(struct.eventDetectorId);
                protocol.writeFieldEnd();
            }
            if (struct.eventType != null) {
                protocol.writeFieldBegin("event_type", (short) 2, (byte) 8);
                protocol.writeI32(struct.eventType.value);
                protocol.writeFieldEnd();
            }
            if (struct.isProd != null) {
                protocol.writeFieldBegin("is_prod", (short) 3, (byte) 2);
                MessageBuilder.writeBoolean(struct.isProd, protocol);
            }
            // This stop marker is what ends the read loop on the decoding side.
            protocol.writeFieldStop();
            protocol.writeStructEnd();
        }
    }

    /**
     * Setters accept null and return the builder for chaining. build does no checks, so an
     * untouched builder yields an instance with all three fields null.
     */
    public static final class EnabledEventDetectorBuilder implements com.microsoft.thrifty.StructBuilder<EnabledEventDetector> {
        private String eventDetectorId;
        private DrivingEventType eventType;
        private Boolean isProd;

        public EnabledEventDetectorBuilder setEventDetectorId(String eventDetectorId) {
            this.eventDetectorId = eventDetectorId;
            return this;
        }

        public EnabledEventDetectorBuilder setEventType(DrivingEventType eventType) {
            this.eventType = eventType;
            return this;
        }

        public EnabledEventDetectorBuilder setIsProd(Boolean isProd) {
            this.isProd = isProd;
            return this;
        }

        public EnabledEventDetector build() {
            return new EnabledEventDetector(this);
        }

        @Override
        public void reset() {
          this.eventDetectorId = null;
          this.eventType = null;
          this.isProd = null;
        }
    }
}
