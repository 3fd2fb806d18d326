/*
 * Thrift struct, written under the name Data, that carries a binary sensor payload with
 * identifying metadata. Four fields are required: versionId, dataType, driverId and payload. The
 * builder rejects null for them and build refuses to finish without them, while the other five
 * fields may be null. The ADAPTER decodes by filling a SensorDataBuilder until the stop marker,
 * and encodes the required fields unconditionally and the optional ones only when non-null.
 * equals, hashCode and the writer all dereference the required fields directly, relying on build's
 * checks.
 */
package com.gallevo.sdk.detection;

import java.io.IOException;

public final class SensorData implements com.microsoft.thrifty.Struct {
    /**
     * Shared adapter used by write and by any code decoding from a Protocol.
     */
    public static final com.microsoft.thrifty.Adapter<SensorData, SensorDataBuilder> ADAPTER = new SensorDataAdapter();
    public final String applicationId;
    public final PlatformType clientType;
    public final Short dataVersionId;
    public final DataType dataType;
    public final String driverId;
    public final okio.ByteString payload;
    /**
     * Set only from a Thrift double in field 9; null means the sender omitted it, not zero.
     */
    public final Double payloadSensedFrequency;
    public final String userId;
    /**
     * Required like dataType, driverId and payload; build guarantees it is non-null.
     */
    public final Short versionId;

    /**
     * Copies the builder's values as they are; the required-field checks are in
     * SensorDataBuilder.build, not here.
     */
    SensorData(SensorDataBuilder builder) {
        this.versionId = builder.versionId;
        this.dataType = builder.dataType;
        this.driverId = builder.driverId;
        this.payload = builder.payload;
        this.dataVersionId = builder.dataVersionId;
        this.clientType = builder.clientType;
        this.applicationId = builder.applicationId;
        this.userId = builder.userId;
        this.payloadSensedFrequency = builder.payloadSensedFrequency;
    }

    public void write(com.microsoft.thrifty.protocol.Protocol protocol) throws IOException {
        ADAPTER.write(protocol, this);
    }

    public boolean equals(Object o) {
        boolean z = true;
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (!(o instanceof SensorData)) {
            return false;
        }
        SensorData that = (SensorData) o;
        // The four required fields are compared without a null check, relying on build having
        // rejected null. The optional fields from dataVersionId on use the null-safe form, where
        // two nulls match.
        if (this.versionId == that.versionId || this.versionId.equals(that.versionId)) {
            if (this.dataType == that.dataType || this.dataType.equals(that.dataType)) {
                if (this.driverId == that.driverId || this.driverId.equals(that.driverId)) {
                    if (this.payload == that.payload || this.payload.equals(that.payload)) {
                        if (this.dataVersionId == that.dataVersionId || (this.dataVersionId != null && this.dataVersionId.equals(that.dataVersionId))) {
                            if (this.clientType == that.clientType || (this.clientType != null && this.clientType.equals(that.clientType))) {
                                if (this.applicationId == that.applicationId || (this.applicationId != null && this.applicationId.equals(that.applicationId))) {
                                    if (this.userId == that.userId || (this.userId != null && this.userId.equals(that.userId))) {
                                        if (this.payloadSensedFrequency == that.payloadSensedFrequency || (this.payloadSensedFrequency != null && this.payloadSensedFrequency.equals(that.payloadSensedFrequency))) {
                                            return z;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    public int hashCode() {
        // The required fields are hashed directly in declaration order, each XORed in and
        // multiplied by the same constant. The optional fields follow and contribute 0 when null.
        // The same fields in the same order feed both equals and this method, so equal instances
        // get equal codes.
        int code = (((((this.versionId.hashCode() ^ 16777619) * -2128831035) ^ this.dataType.hashCode()) * -2128831035 ^ this.driverId.hashCode()) * -2128831035 ^ this.payload.hashCode()) * -2128831035;
        code = (code ^ (this.dataVersionId == null ? 0 : this.dataVersionId.hashCode())) * -2128831035;
        code = (code ^ (this.clientType == null ? 0 : this.clientType.hashCode())) * -2128831035;
        code = (code ^ (this.applicationId == null ? 0 : this.applicationId.hashCode())) * -2128831035;
        code = (code ^ (this.userId == null ? 0 : this.userId.hashCode())) * -2128831035;
        return (code ^ (this.payloadSensedFrequency == null ? 0 : this.payloadSensedFrequency.hashCode())) * -2128831035;
    }

    public String toString() {
        // Labelled Data, matching the struct name the adapter writes, rather than the class name.
        return "Data{versionId=" + this.versionId + ", dataType=" + this.dataType + ", driverId=" + this.driverId + ", payload=" + this.payload + ", dataVersionId=" + this.dataVersionId + ", clientType=" + this.clientType + ", applicationId=" + this.applicationId + ", userId=" + this.userId + ", payloadSensedFrequency=" + this.payloadSensedFrequency + "}";
    }

    private static final class SensorDataAdapter implements com.microsoft.thrifty.Adapter<SensorData, SensorDataBuilder> {
        private SensorDataAdapter() {
        }

        @Override
        public SensorData read(com.microsoft.thrifty.protocol.Protocol protocol) throws IOException {
            return read(protocol, new SensorDataBuilder());
        }

        /**
         * Decodes into the supplied builder without resetting it, so values already there persist
         * for fields the stream lacks, and a repeated field keeps its last value.
         */
        public SensorData read(com.microsoft.thrifty.protocol.Protocol protocol, SensorDataBuilder builder) throws IOException {
            protocol.readStructBegin();
            while (true) {
                com.microsoft.thrifty.protocol.FieldMetadata field = protocol.readFieldBegin();
                // At the stop marker build runs, and it throws IllegalStateException if any
                // required field never arrived. An incomplete message therefore fails here rather
                // than producing a partial object.
                if (field.typeId == (byte) 0) {
                    protocol.readStructEnd();
                    return builder.build();
                }
                switch (field.fieldId) {
                    case (short) 1:
                        // Field ids 1 and 5 are Thrift i16 (type 6). On a type mismatch the value
                        // is skipped and the builder keeps whatever it held.
                        if (field.typeId != (byte) 6) {
                            com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, field.typeId);
                            break;
                        } else {
                            builder.setVersionId(Short.valueOf(protocol.readI16()));
                            break;
                        }
                    case (short) 2:
                        if (field.typeId != (byte) 8) {
                            com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, field.typeId);
                            break;
                        } else {
                            // Enum fields 2 and 6 arrive as i32 (type 8) and go through
                            // findByValue. If that yields null for field 2, setDataType throws
                            // NullPointerException and decoding stops.
                            builder.setDataType(DataType.findByValue(protocol.readI32()));
                            break;
                        }
                    case (short) 3:
                        if (field.typeId != (byte) 11) {
                            com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, field.typeId);
                            break;
                        } else {
                            builder.setDriverId(protocol.readString());
                            break;
                        }
                    case (short) 4:
                        // The payload shares type id 11 with the string fields but is read as raw
                        // bytes into an okio ByteString.
                        if (field.typeId != (byte) 11) {
                            com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, field.typeId);
                            break;
                        } else {
                            builder.setPayload(protocol.readBinary());
                            break;
                        }
                    case (short) 5:
                        if (field.typeId != (byte) 6) {
                            com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, field.typeId);
                            break;
                        } else {
                            builder.setDataVersionId(Short.valueOf(protocol.readI16()));
                            break;
                        }
                    case (short) 6:
                        if (field.typeId != (byte) 8) {
                            com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, field.typeId);
                            break;
                        } else {
                            builder.setClientType(PlatformType.findByValue(protocol.readI32()));
                            break;
                        }
                    case (short) 7:
                        if (field.typeId != (byte) 11) {
                            com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, field.typeId);
                            break;
                        } else {
                            builder.setApplicationId(protocol.readString());
                            break;
                        }
                    case (short) 8:
                        if (field.typeId != (byte) 11) {
                            com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, field.typeId);
                            break;
                        } else {
                            builder.setUserId(protocol.readString());
                            break;
                        }
                    case (short) 9:
                        // Type 4 is the Thrift double.
                        if (field.typeId != (byte) 4) {
                            com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, field.typeId);
                            break;
                        } else {
                            builder.setPayloadSensedFrequency(Double.valueOf(protocol.readDouble()));
                            break;
                        }
                    default:
                        // Unknown field ids are skipped, so streams with extra fields still
                        // decode.
                        com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, field.typeId);
                        break;
                }
                protocol.readFieldEnd();
            }
        }

        @Override
        public void write(com.microsoft.thrifty.protocol.Protocol protocol, SensorData o) throws IOException {
            SensorData struct = (SensorData) o;
            protocol.writeStructBegin("Data");
            // Required fields 1 to 4 are written unconditionally and dereferenced directly, which
            // relies on build having ensured they are non-null.
            protocol.writeFieldBegin("versionId", (short) 1, (byte) 6);
            protocol.writeI16(struct.versionId.shortValue());
            protocol.writeFieldEnd();
            protocol.writeFieldBegin("dataType", (short) 2, (byte) 8);
            protocol.writeI32(struct.dataType.value);
            protocol.writeFieldEnd();
            protocol.writeFieldBegin("driverId", (short) 3, (byte) 11);
            protocol.writeString(struct.driverId);
            protocol.writeFieldEnd();
            protocol.writeFieldBegin("payload", (short) 4, (byte) 11);
            protocol.writeBinary(struct.payload);
            protocol.writeFieldEnd();
            // Optional fields are emitted only when set, so absent values round-trip as null.
            if (struct.dataVersionId != null) {
                protocol.writeFieldBegin("dataVersionId", (short) 5, (byte) 6);
                protocol.writeI16(struct.dataVersionId.shortValue());
                protocol.writeFieldEnd();
            }
            if (struct.clientType != null) {
                protocol.writeFieldBegin("clientType", (short) 6, (byte) 8);
                protocol.writeI32(struct.clientType.value);
                protocol.writeFieldEnd();
            }
            if (struct.applicationId != null) {
                protocol.writeFieldBegin("applicationId", (short) 7, (byte) 11);
                protocol.writeString(struct.applicationId);
                protocol.writeFieldEnd();
            }
            if (struct.userId != null) {
                protocol.writeFieldBegin("userId", (short) 8, (byte) 11);
                protocol.writeString(struct.userId);
                protocol.writeFieldEnd();
            }
            if (struct.payloadSensedFrequency != null) {
                protocol.writeFieldBegin("payloadSensedFrequency", (short) 9, (byte) 4);
                protocol.writeDouble(struct.payloadSensedFrequency.doubleValue());
                protocol.writeFieldEnd();
            }
            // This stop marker ends the reader's field loop.
            protocol.writeFieldStop();
            protocol.writeStructEnd();
        }
    }

    /**
     * Collects the values for one SensorData. Required setters fail immediately on null, optional
     * setters accept null, and every setter returns the builder for chaining.
     */
    public static final class SensorDataBuilder implements com.microsoft.thrifty.StructBuilder<SensorData> {
        private String applicationId;
        private PlatformType clientType;
        private Short dataVersionId;
        private DataType dataType;
        private String driverId;
        private okio.ByteString payload;
        private Double payloadSensedFrequency;
        private String userId;
        private Short versionId;

        public SensorDataBuilder setVersionId(Short versionId) {
            // Rejects null at the call, naming the field, instead of waiting for build.
            if (versionId == null) {
                throw new NullPointerException("Required field 'versionId' cannot be null");
            }
            this.versionId = versionId;
            return this;
        }

        public SensorDataBuilder setDataType(DataType dataType) {
            if (dataType == null) {
                throw new NullPointerException("Required field 'dataType' cannot be null");
            }
            this.dataType = dataType;
            return this;
        }

        public SensorDataBuilder setDriverId(String driverId) {
            if (driverId == null) {
                throw new NullPointerException("Required field 'driverId' cannot be null");
            }
            this.driverId = driverId;
            return this;
        }

        public SensorDataBuilder setPayload(okio.ByteString payload) {
            if (payload == null) {
                throw new NullPointerException("Required field 'payload' cannot be null");
            }
            this.payload = payload;
            return this;
        }

        public SensorDataBuilder setDataVersionId(Short dataVersionId) {
            // Optional: passing null clears any earlier value.
            this.dataVersionId = dataVersionId;
            return this;
        }

        public SensorDataBuilder setClientType(PlatformType clientType) {
            this.clientType = clientType;
            return this;
        }

        public SensorDataBuilder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public SensorDataBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public SensorDataBuilder setPayloadSensedFrequency(Double payloadSensedFrequency) {
            this.payloadSensedFrequency = payloadSensedFrequency;
            return this;
        }

        public SensorData build() {
            // Checks run in field-id order and only the first missing field is reported. For
            // example, a builder holding just dataType and payload fails with versionId missing.
            if (this.versionId == null) {
                throw new IllegalStateException("Required field 'versionId' is missing");
            } else if (this.dataType == null) {
                throw new IllegalStateException("Required field 'dataType' is missing");
            } else if (this.driverId == null) {
                throw new IllegalStateException("Required field 'driverId' is missing");
            } else if (this.payload == null) {
                throw new IllegalStateException("Required field 'payload' is missing");
            } else {
                return new SensorData(this);
            }
        }

        @Override
        public void reset() {
          this.applicationId = null;
          this.clientType = null;
          this.dataVersionId = null;
          this.dataType = null;
          this.driverId = null;
          this.payload = null;
          this.payloadSensedFrequency = null;
          this.userId = null;
          this.versionId = null;
        }
    }
}
