/*
 * Carries one optional flag, whether the posted speed limit is used, as an immutable Thrift struct
 * with a builder and a shared adapter for reading and writing. The builder defaults the flag to
 * false, so a struct read from input without field 1 holds false rather than null. The flag is
 * null only when it is set to null explicitly, and a null flag is left out when written.
 */
package com.gallevo.sdk.detection;

import java.io.IOException;

public final class SpeedingConfig
implements com.microsoft.thrifty.Struct {
    public static final com.microsoft.thrifty.Adapter<SpeedingConfig, SpeedingConfigBuilder> ADAPTER = new SpeedingConfigAdapter();

    @Override
    public void write(com.microsoft.thrifty.protocol.Protocol protocol) throws IOException {
      ADAPTER.write(protocol, this);
    }
    public final Boolean usePostedSpeedLimit;

    private SpeedingConfig(SpeedingConfigBuilder builder) {
        this.usePostedSpeedLimit = builder.usePostedSpeedLimit;
    }

    @Override
    public boolean equals(Object object) {
        boolean bl = true;
        if (this == object) {
            return true;
        }
        if (object == null) {
            return false;
        }
        if (!(object instanceof SpeedingConfig)) {
            return false;
        }
        object = (SpeedingConfig)object;
        Boolean bl2 = this.usePostedSpeedLimit;
        Boolean bl3 = ((SpeedingConfig)object).usePostedSpeedLimit;
        // The flags are equal when both hold the same reference, including both null, or when they
        // are equal by value.
        if (bl2 != bl3 && (bl2 == null || !bl2.equals(bl3))) {
            bl = false;
        }
        return bl;
    }

    @Override
    public int hashCode() {
        Boolean bl = this.usePostedSpeedLimit;
        int n2 = bl == null ? 0 : bl.hashCode();
        // A null flag hashes as 0 before the seed XOR and the constant multiply, the same first
        // step as DataTypeCleanupConfig.hashCode.
        return (n2 ^ 16777619) * -2128831035;
    }

    @Override
    public String toString() {
        return MessageBuilder.appendValue(MessageBuilder.newStringBuilder("SpeedingConfig{use_posted_speed_limit="),
                this.usePostedSpeedLimit, "}");
    }

    private static final class SpeedingConfigAdapter
    implements com.microsoft.thrifty.Adapter<SpeedingConfig, SpeedingConfigBuilder> {
        private SpeedingConfigAdapter() {
        }

        public SpeedingConfig read(com.microsoft.thrifty.protocol.Protocol protocol, SpeedingConfigBuilder builder) throws IOException {
            protocol.readStructBegin();
            while (true) {
                byte by;
                com.microsoft.thrifty.protocol.FieldMetadata b2 = protocol.readFieldBegin();
                // Loops until the STOP marker (type id 0). Field 1 is read only as a bool (type id
                // 2), and any other id or type is skipped so the rest of the stream still parses.
                if ((by = b2.typeId) == 0) break;
                if (b2.fieldId != 1) {
                    com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, by);
                } else if (by == 2) {
                    boolean bl = protocol.readBool();
                    builder.setUsePostedSpeedLimit(bl);
                } else {
                    com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, by);
                }
                protocol.readFieldEnd();
            }
            protocol.readStructEnd();
            return builder.build();
        }

        @Override
        public void write(com.microsoft.thrifty.protocol.Protocol protocol, SpeedingConfig speedingConfig) throws IOException {
            protocol.writeStructBegin("SpeedingConfig");
            // The field is written only when the flag is non-null. A null flag writes just the
            // STOP marker, which reads back as false.
            if (speedingConfig.usePostedSpeedLimit != null) {
                protocol.writeFieldBegin("use_posted_speed_limit", 1, (byte)2);
                Boolean bl = speedingConfig.usePostedSpeedLimit;
                MessageBuilder.writeBoolean(bl, protocol);
            }
            protocol.writeFieldStop();
            protocol.writeStructEnd();
        }

        @Override
        public SpeedingConfig read(com.microsoft.thrifty.protocol.Protocol protocol) throws IOException {
            return this.read(protocol, new SpeedingConfigBuilder());
        }
    }

    public static final class SpeedingConfigBuilder
    implements com.microsoft.thrifty.StructBuilder<SpeedingConfig> {
        /**
         * A new builder, or one after reset, yields false unless the setter is called.
         */
        private Boolean usePostedSpeedLimit = false;

        public SpeedingConfigBuilder setUsePostedSpeedLimit(Boolean bl) {
            this.usePostedSpeedLimit = bl;
            return this;
        }

        public SpeedingConfig build() {
            return new SpeedingConfig(this);
        }

        @Override
        public void reset() {
          this.usePostedSpeedLimit = false;
        }
    }
}
