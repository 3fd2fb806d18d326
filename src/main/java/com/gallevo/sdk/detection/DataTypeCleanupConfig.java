package com.gallevo.sdk.detection;

import java.io.IOException;

/**
 * All three fields are nullable. A null field is not written when serialized and stays null when
 * read.
 */
public final class DataTypeCleanupConfig
implements com.microsoft.thrifty.b {
    public static final com.microsoft.thrifty.a<DataTypeCleanupConfig, DataTypeCleanupConfigBuilder> ADAPTER = new DataTypeCleanupConfigAdapter();
    public final DataType dataType;
    public final Short maxNonTripRetentionDays;
    public final Short maxTripDataRetentionHours;

    private DataTypeCleanupConfig(DataTypeCleanupConfigBuilder builder) {
        this.dataType = builder.dataType;
        this.maxNonTripRetentionDays = builder.maxNonTripRetentionDays;
        this.maxTripDataRetentionHours = builder.maxTripDataRetentionHours;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null) {
            return false;
        }
        if (!(object instanceof DataTypeCleanupConfig)) {
            return false;
        }
        DataTypeCleanupConfig other = (DataTypeCleanupConfig) object;
        DataType dataType = this.dataType;
        DataType dataType2 = other.dataType;
        // Each field counts as equal if both are null or equals() returns true; any field that
        // differs returns false.
        if (dataType == dataType2 || dataType != null && dataType.equals(dataType2)) {
            Short days = this.maxNonTripRetentionDays;
            Short days2 = other.maxNonTripRetentionDays;
            if (days == days2 || days != null && days.equals(days2)) {
                Short hours = this.maxTripDataRetentionHours;
                Short hours2 = other.maxTripDataRetentionHours;
                if (hours == hours2 || hours != null && hours.equals(hours2)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        DataType dataType = this.dataType;
        int n2 = dataType == null ? 0 : dataType.hashCode();
        // Fields are mixed FNV-style: XOR, then multiply by the FNV prime written as a signed int.
        // Overflow wraps, which is expected.
        n2 = (n2 ^ 16777619) * -2128831035;
        Short days = this.maxNonTripRetentionDays;
        int n3 = days == null ? 0 : days.hashCode();
        n3 = (n2 ^ n3) * -2128831035;
        Short hours = this.maxTripDataRetentionHours;
        n2 = hours != null ? hours.hashCode() : 0;
        return (n3 ^ n2) * -2128831035;
    }

    @Override
    public String toString() {
        return StringUtil.appendWithSuffix(StringUtil.newStringBuilder("DataTypeCleanupConfig{data_type=").append(this.dataType)
                .append(", max_non_trip_retention_days=").append(this.maxNonTripRetentionDays)
                .append(", max_trip_data_retention_hours="), this.maxTripDataRetentionHours, "}");
    }

    private static final class DataTypeCleanupConfigAdapter
    implements com.microsoft.thrifty.a<DataTypeCleanupConfig, DataTypeCleanupConfigBuilder> {
        private DataTypeCleanupConfigAdapter() {
        }

        public DataTypeCleanupConfig a(com.microsoft.thrifty.d.f_2 protocol, DataTypeCleanupConfigBuilder builder) throws IOException {
            protocol.F();
            // Fields are read until one has type 0, which ends the struct and builds the result. A
            // field with an unknown id or the wrong type is skipped, so unknown fields are
            // tolerated.
            while (true) {
                com.microsoft.thrifty.d.b field = protocol.d();
                byte fieldType = field.a;
                if (fieldType == 0) {
                    protocol.G();
                    return builder.a();
                }
                switch (field.b) {
                    case 1: {
                        if (fieldType == 8) {
                            // A type code of 8 carries an int, mapped through
                            // DataType.findByValue. Wrong-typed data is skipped instead of
                            // failing.
                            builder.setDataType(DataType.findByValue(protocol.w()));
                            break;
                        }
                        com.microsoft.thrifty.f.a.a(protocol, fieldType);
                        break;
                    }
                    case 2: {
                        // A type code of 6 carries a 16-bit value read with v(), matching the
                        // Short fields.
                        if (fieldType == 6) {
                            builder.setMaxNonTripRetentionDays(protocol.v());
                            break;
                        }
                        com.microsoft.thrifty.f.a.a(protocol, fieldType);
                        break;
                    }
                    case 3: {
                        if (fieldType == 6) {
                            builder.setMaxTripDataRetentionHours(protocol.v());
                            break;
                        }
                        com.microsoft.thrifty.f.a.a(protocol, fieldType);
                        break;
                    }
                    default: {
                        com.microsoft.thrifty.f.a.a(protocol, fieldType);
                        break;
                    }
                }
                // Each field must be finished before the next one is read, whether it was used or
                // skipped.
                protocol.u();
            }
        }

        @Override
        public void a(com.microsoft.thrifty.d.f_2 protocol, DataTypeCleanupConfig dataTypeCleanupConfig) throws IOException {
            protocol.f("DataTypeCleanupConfig");
            if (dataTypeCleanupConfig.dataType != null) {
                protocol.a("data_type", 1, (byte)8);
                DataType dataType = dataTypeCleanupConfig.dataType;
                // The enum's wire value is written, not its ordinal.
                protocol.b(dataType.value);
                protocol.H();
            }
            if (dataTypeCleanupConfig.maxNonTripRetentionDays != null) {
                protocol.a("max_non_trip_retention_days", 2, (byte)6);
                Short s2 = dataTypeCleanupConfig.maxNonTripRetentionDays;
                protocol.a(s2.shortValue());
                protocol.H();
            }
            if (dataTypeCleanupConfig.maxTripDataRetentionHours != null) {
                protocol.a("max_trip_data_retention_hours", 3, (byte)6);
                Short s3 = dataTypeCleanupConfig.maxTripDataRetentionHours;
                protocol.a(s3.shortValue());
                protocol.H();
            }
            protocol.I();
            protocol.L();
        }

        @Override
        public DataTypeCleanupConfig a(com.microsoft.thrifty.d.f_2 protocol) throws IOException {
            return this.a(protocol, new DataTypeCleanupConfigBuilder());
        }
    }

    public static final class DataTypeCleanupConfigBuilder
    implements com.microsoft.thrifty.c_2<DataTypeCleanupConfig> {
        private DataType dataType;
        private Short maxNonTripRetentionDays;
        private Short maxTripDataRetentionHours;

        public DataTypeCleanupConfigBuilder setDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public DataTypeCleanupConfigBuilder setMaxTripDataRetentionHours(Short s2) {
            this.maxTripDataRetentionHours = s2;
            return this;
        }

        public DataTypeCleanupConfig a() {
            return new DataTypeCleanupConfig(this);
        }

        public DataTypeCleanupConfigBuilder setMaxNonTripRetentionDays(Short s2) {
            this.maxNonTripRetentionDays = s2;
            return this;
        }
    }
}
