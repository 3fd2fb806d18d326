/*
 * Holds two optional accident-monitoring flags as an immutable Thrifty struct.
 * AccidentConfigBuilder collects the values and the shared ADAPTER serializes them. Reading walks
 * the protocol field by field, feeds each recognised boolean into a fresh builder and calls build
 * at the field stop. Writing emits only the non-null flags, then a stop marker. Both flags start
 * as true in the builder, so a field missing from the input comes out true, and reset restores
 * that state so a builder can be reused.
 */
package com.gallevo.sdk.detection;

import java.io.IOException;

/**
 * Configuration which specifies various options for accident monitoring.
 */
public final class AccidentConfig implements com.microsoft.thrifty.Struct {
    /**
     * One stateless adapter instance serves every AccidentConfig. Both write(Protocol) and
     * EventDetectionSdkConfig's adapter read and write nested configs through it.
     */
    public static final com.microsoft.thrifty.Adapter<AccidentConfig, AccidentConfigBuilder> ADAPTER = new AccidentConfigAdapter();

    @Override
    public void write(com.microsoft.thrifty.protocol.Protocol protocol) throws IOException {
      ADAPTER.write(protocol, this);
    }
    /**
     * Null only when the builder was given null. The writer then leaves field 1 out entirely.
     */
    public final Boolean saveNearAccident;

    public final Boolean uploadRawDataOnHighImpulseNearAccident;

    /**
     * Package-private, so instances come from AccidentConfigBuilder.build. The builder's current
     * values are taken as they are, with no validation.
     */
    AccidentConfig(AccidentConfigBuilder builder) {
        this.saveNearAccident = builder.saveNearAccident;
        this.uploadRawDataOnHighImpulseNearAccident = builder.uploadRawDataOnHighImpulseNearAccident;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        if (!(other instanceof AccidentConfig)) {
            return false;
        }
        AccidentConfig that = (AccidentConfig) other;
        // A field matches when both references are identical, including both null, or when the
        // left value is non-null and equals the right. So null against TRUE is unequal.
        return (this.saveNearAccident == that.saveNearAccident || (this.saveNearAccident != null && this.saveNearAccident.equals(that.saveNearAccident))) && (this.uploadRawDataOnHighImpulseNearAccident == that.uploadRawDataOnHighImpulseNearAccident || (this.uploadRawDataOnHighImpulseNearAccident != null && this.uploadRawDataOnHighImpulseNearAccident.equals(that.uploadRawDataOnHighImpulseNearAccident)));
    }

    @Override
    public int hashCode() {
        // Fields are mixed in declaration order. The first field's hash (0 for null) is XORed with
        // 16777619 and multiplied by -2128831035. The second hash is then XORed in and the result
        // multiplied again, with int overflow simply wrapping. EventDetectionSdkConfig repeats
        // this exact formula inline.
        int hashCode = ((this.saveNearAccident == null ? 0 : this.saveNearAccident.hashCode()) ^ 16777619) * -2128831035;
        return (hashCode ^ (this.uploadRawDataOnHighImpulseNearAccident == null ? 0 : this.uploadRawDataOnHighImpulseNearAccident.hashCode())) * -2128831035;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AccidentConfig{");
        sb.append("save_near_accident=");
        sb.append(this.saveNearAccident);
        sb.append(", upload_raw_data_on_high_impulse_near_accident=");
        sb.append(this.uploadRawDataOnHighImpulseNearAccident);
        sb.append("}");
        return sb.toString();
    }

    private static final class AccidentConfigAdapter implements com.microsoft.thrifty.Adapter<AccidentConfig, AccidentConfigBuilder> {
        AccidentConfigAdapter() {
        }

        /**
         * Loops until the stop marker, so field order in the input does not matter. A repeated
         * field id overwrites the earlier value in the builder.
         */
        public AccidentConfig read(com.microsoft.thrifty.protocol.Protocol protocol, AccidentConfigBuilder builder) throws IOException {
            protocol.readStructBegin();
            while (true) {
                com.microsoft.thrifty.protocol.FieldMetadata beginField = protocol.readFieldBegin();
                // Type id 0 is what writeFieldStop emits, and build is called only here.
                if (beginField.typeId == (byte) 0) {
                    protocol.readStructEnd();
                    return builder.build();
                }
                switch (beginField.fieldId) {
                    case (short) 1:
                        // Field 1 is read only with the type id the writer uses (2, with a bool
                        // payload). Any other type is skipped, so a mismatched field leaves the
                        // builder default in place.
                        if (beginField.typeId != (byte) 2) {
                            com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, beginField.typeId);
                            break;
                        }
                        builder.setSaveNearAccident(Boolean.valueOf(protocol.readBool()));
                        break;
                    case (short) 2:
                        if (beginField.typeId != (byte) 2) {
                            com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, beginField.typeId);
                            break;
                        }
                        builder.setUploadRawDataOnHighImpulseNearAccident(Boolean.valueOf(protocol.readBool()));
                        break;
                    // Unknown field ids are consumed and ignored, so input carrying extra fields
                    // still parses.
                    default:
                        com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, beginField.typeId);
                        break;
                }
                // Runs after every field, skipped ones included, before the next field header is
                // read.
                protocol.readFieldEnd();
            }
        }

        @Override
        public void write(com.microsoft.thrifty.protocol.Protocol protocol, AccidentConfig struct) throws IOException {
            protocol.writeStructBegin("AccidentConfig");
            // A null flag is omitted. Read back, it comes out as the builder default true, not
            // null.
            if (struct.saveNearAccident != null) {
                protocol.writeFieldBegin("save_near_accident", 1, (byte) 2);
                // writeBoolean also calls writeFieldEnd, so no separate field-end call follows
                // here.
                MessageBuilder.writeBoolean(struct.saveNearAccident, protocol);
            }
            if (struct.uploadRawDataOnHighImpulseNearAccident != null) {
                protocol.writeFieldBegin("upload_raw_data_on_high_impulse_near_accident", 2, (byte) 2);
                MessageBuilder.writeBoolean(struct.uploadRawDataOnHighImpulseNearAccident, protocol);
            }
            protocol.writeFieldStop();
            protocol.writeStructEnd();
        }

        @Override
        public AccidentConfig read(com.microsoft.thrifty.protocol.Protocol protocol) throws IOException {
            // Each top-level read starts from a new builder, so defaults are true regardless of
            // earlier reads.
            return read(protocol, new AccidentConfigBuilder());
        }
    }

    public static final class AccidentConfigBuilder implements com.microsoft.thrifty.StructBuilder<AccidentConfig> {
        /**
         * Both flags default to true, matching reset, so input lacking a field yields true for it.
         */
        private Boolean saveNearAccident = Boolean.valueOf(true);

        private Boolean uploadRawDataOnHighImpulseNearAccident = Boolean.valueOf(true);

        public AccidentConfigBuilder setSaveNearAccident(Boolean saveNearAccident) {
            this.saveNearAccident = saveNearAccident;
            return this;
        }

        public AccidentConfigBuilder setUploadRawDataOnHighImpulseNearAccident(Boolean uploadRawDataOnHighImpulseNearAccident) {
            this.uploadRawDataOnHighImpulseNearAccident = uploadRawDataOnHighImpulseNearAccident;
            return this;
        }

        public AccidentConfig build() {
            return new AccidentConfig(this);
        }

        @Override
        public void reset() {
          this.saveNearAccident = Boolean.valueOf(true);
          this.uploadRawDataOnHighImpulseNearAccident = Boolean.valueOf(true);
        }
    }
}
