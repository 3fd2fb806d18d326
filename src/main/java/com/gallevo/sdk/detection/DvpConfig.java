/*
 * Holds two optional Boolean flags as a Thrifty struct and converts it to and from a Thrift
 * protocol. Instances are built only through Builder, whose fields start at false. The nested
 * adapter fills a Builder while reading and writes only the non-null fields. write delegates to
 * the shared ADAPTER, and equals and hashCode compare both fields with null handled.
 */
package com.gallevo.sdk.detection;

import java.io.IOException;

import com.microsoft.thrifty.protocol.FieldMetadata;
import com.microsoft.thrifty.protocol.Protocol;
import com.microsoft.thrifty.util.ProtocolUtil;

public final class DvpConfig implements com.microsoft.thrifty.Struct {
    public static final com.microsoft.thrifty.Adapter<DvpConfig, Builder> ADAPTER = new DvpConfigAdapter();

    @Override
    public void write(com.microsoft.thrifty.protocol.Protocol protocol) throws IOException {
      ADAPTER.write(protocol, this);
    }

    public final Boolean enableFeatureGeneration;

    public final Boolean isProd;

    private DvpConfig(Builder builder) {
        this.enableFeatureGeneration = builder.enableFeatureGeneration;
        this.isProd = builder.isProd;
    }

    /**
     * Each field matches when both sides are the same reference, both null, or equal by
     * Boolean.equals; null on one side and false on the other do not match.
     */
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (obj == null) return false;
        if (!(obj instanceof DvpConfig)) return false;
        DvpConfig that = (DvpConfig) obj;
        return (this.enableFeatureGeneration == that.enableFeatureGeneration ||
            (this.enableFeatureGeneration != null &&
                this.enableFeatureGeneration.equals(that.enableFeatureGeneration)))
            && (this.isProd == that.isProd ||
            (this.isProd != null && this.isProd.equals(that.isProd)));
    }

    public int hashCode() {
        // For each field in turn, XORs the running value with the field's hash (0 for null), then
        // multiplies by the same constant, with int overflow wrapping.
        int hashCode = (16777619 ^
            ((this.enableFeatureGeneration == null) ? 0 : this.enableFeatureGeneration.hashCode()))
            * -2128831035;
        return (hashCode ^ ((this.isProd == null) ? 0 : this.isProd.hashCode())) * -2128831035;
    }

    public String toString() {
        return "DvpConfig{"
            + "enable_feature_generation=" +
            this.enableFeatureGeneration
            + ", is_prod="
            + this.isProd
            + "}";
    }

    private static final class DvpConfigAdapter implements com.microsoft.thrifty.Adapter<DvpConfig, Builder> {
        @Override
        public DvpConfig read(Protocol protocol) throws IOException {
            return read(protocol, new Builder());
        }

        /**
         * Reads fields into the given builder until the stop marker. Fields absent from the input
         * keep whatever the builder already holds, which for a fresh Builder is false rather than
         * null.
         */
        public DvpConfig read(Protocol protocol,
                                            Builder builder) throws IOException {
            protocol.readStructBegin();
            while (true) {
                FieldMetadata field = protocol.readFieldBegin();
                // type id 0 marks the end of the struct
                if (field.typeId == 0) {
                    break;
                }
                switch (field.fieldId) {
                    case 1:
                        // Thrift type id 2 is bool; a field 1 of any other type is skipped instead
                        // of failing the read.
                        if (field.typeId == 2) {
                            builder.setEnableFeatureGeneration(Boolean.valueOf(protocol.readBool()));
                            break;
                        }
                        ProtocolUtil.skip(protocol, field.typeId);
                        break;
                    case 2:
                        if (field.typeId == 2) {
                            builder.setIsProd(Boolean.valueOf(protocol.readBool()));
                            break;
                        }
                        ProtocolUtil.skip(protocol, field.typeId);
                        break;
                    // Unknown field ids are skipped, so input with extra fields still decodes.
                    default:
                        ProtocolUtil.skip(protocol, field.typeId);
                        break;
                }
                protocol.readFieldEnd();
            }
            protocol.readStructEnd();
            return builder.build();
        }

        @Override
        public void write(Protocol protocol, DvpConfig struct) throws IOException {
            protocol.writeStructBegin("DvpConfig");
            // Null fields are left out entirely, so a reader finds them absent and keeps its
            // builder's default.
            if (struct.enableFeatureGeneration != null) {
                protocol.writeFieldBegin("enable_feature_generation", 1, (byte) 2);
                MessageBuilder.writeBoolean(struct.enableFeatureGeneration, protocol);
            }
            if (struct.isProd != null) {
                protocol.writeFieldBegin("is_prod", 2, (byte) 2);
                MessageBuilder.writeBoolean(struct.isProd, protocol);
            }
            // read depends on this stop field (type id 0) to end its loop.
            protocol.writeFieldStop();
            protocol.writeStructEnd();
        }
    }

    public static final class Builder implements com.microsoft.thrifty.StructBuilder<DvpConfig> {
        /**
         * Because of this default, a built config has non-null flags unless a setter is passed
         * null.
         */
        private Boolean enableFeatureGeneration = Boolean.valueOf(false);

        private Boolean isProd = Boolean.valueOf(false);

        public Builder setEnableFeatureGeneration(Boolean enableFeatureGeneration) {
            this.enableFeatureGeneration = enableFeatureGeneration;
            return this;
        }

        public Builder setIsProd(Boolean isProd) {
            this.isProd = isProd;
            return this;
        }

        public DvpConfig build() {
            return new DvpConfig(this);
        }

        @Override
        public void reset() {
          this.enableFeatureGeneration = Boolean.valueOf(false);
          this.isProd = Boolean.valueOf(false);
        }
    }
}
