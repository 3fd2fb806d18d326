package com.gallevo.sdk.detection;

import java.io.IOException;

/**
 * The single field is nullable. When null, it is not written and reads back as the builder
 * default.
 */
public final class SpeedingConfig
implements com.microsoft.thrifty.b {
    public static final com.microsoft.thrifty.a<SpeedingConfig, SpeedingConfigBuilder> ADAPTER = new SpeedingConfigAdapter();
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
        // Equal when both are null or equals() returns true.
        if (bl2 != bl3 && (bl2 == null || !bl2.equals(bl3))) {
            bl = false;
        }
        return bl;
    }

    @Override
    public int hashCode() {
        Boolean bl = this.usePostedSpeedLimit;
        int n2 = bl == null ? 0 : bl.hashCode();
        // Same XOR-and-multiply hash step as the other generated structs; a null field hashes as
        // 0.
        return (n2 ^ 16777619) * -2128831035;
    }

    @Override
    public String toString() {
        return StringUtil.appendWithSuffix(StringUtil.newStringBuilder("SpeedingConfig{use_posted_speed_limit="),
                this.usePostedSpeedLimit, "}");
    }

    private static final class SpeedingConfigAdapter
    implements com.microsoft.thrifty.a<SpeedingConfig, SpeedingConfigBuilder> {
        private SpeedingConfigAdapter() {
        }

        public SpeedingConfig a(com.microsoft.thrifty.d.f_2 protocol, SpeedingConfigBuilder builder) throws IOException {
            protocol.F();
            while (true) {
                byte by;
                com.microsoft.thrifty.d.b b2 = protocol.d();
                // A field of type 0 ends the struct. Field 1 is used only when its type code is 2
                // (boolean); anything else is skipped.
                if ((by = b2.a) == 0) break;
                if (b2.b != 1) {
                    com.microsoft.thrifty.f.a.a(protocol, by);
                } else if (by == 2) {
                    boolean bl = protocol.b();
                    builder.setUsePostedSpeedLimit(bl);
                } else {
                    com.microsoft.thrifty.f.a.a(protocol, by);
                }
                protocol.u();
            }
            protocol.G();
            return builder.a();
        }

        @Override
        public void a(com.microsoft.thrifty.d.f_2 protocol, SpeedingConfig speedingConfig) throws IOException {
            protocol.f("SpeedingConfig");
            // Unlike the other writers, no field-end call is made after the boolean here.
            if (speedingConfig.usePostedSpeedLimit != null) {
                protocol.a("use_posted_speed_limit", 1, (byte)2);
                Boolean bl = speedingConfig.usePostedSpeedLimit;
                StringUtil.writeBoolean(bl, protocol);
            }
            protocol.I();
            protocol.L();
        }

        @Override
        public SpeedingConfig a(com.microsoft.thrifty.d.f_2 protocol) throws IOException {
            return this.a(protocol, new SpeedingConfigBuilder());
        }
    }

    public static final class SpeedingConfigBuilder
    implements com.microsoft.thrifty.c_2<SpeedingConfig> {
        /**
         * Defaults to false, so a struct read without field 1 gets false, not null.
         */
        private Boolean usePostedSpeedLimit = false;

        public SpeedingConfigBuilder setUsePostedSpeedLimit(Boolean bl) {
            this.usePostedSpeedLimit = bl;
            return this;
        }

        public SpeedingConfig a() {
            return new SpeedingConfig(this);
        }
    }
}
