/*
 * Holds a cleanup setting for one data type as an immutable Thrift struct: a retention limit in
 * days for non-trip data and one in hours for trip data. Instances come only from
 * DataTypeCleanupConfigBuilder, either set by hand or filled by the adapter while it reads a
 * protocol. write hands the struct back to the same shared adapter. Every field may be null; a
 * null field is left out when written and in equals matches only another null.
 */
package com.gallevo.sdk.detection;

import java.io.IOException;

public final class DataTypeCleanupConfig
implements com.microsoft.thrifty.Struct {
    /**
     * The adapter has no fields, so this one instance serves every struct for both reading and
     * writing.
     */
    public static final com.microsoft.thrifty.Adapter<DataTypeCleanupConfig, DataTypeCleanupConfigBuilder> ADAPTER = new DataTypeCleanupConfigAdapter();

    @Override
    public void write(com.microsoft.thrifty.protocol.Protocol protocol) throws IOException {
      ADAPTER.write(protocol, this);
    }
    public final DataType dataType;
    public final Short maxNonTripRetentionDays;
    public final Short maxTripDataRetentionHours;

    /**
     * Copies the builder's values at this moment, so later setter calls on the builder do not
     * change the built struct.
     */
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
        // Each pair matches when both hold the same reference, including both null, or when equals
        // holds. The three checks run in field order, and any mismatch falls through to false.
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
        // The first field's hash, 0 when null, is XORed with a seed constant. After that, each
        // field's hash is XORed with the running value. Every step multiplies by the same
        // constant, with int overflow wrapping, so the result depends on field order as well as on
        // the values.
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
        // The first two fields go through StringBuilder.append, which prints a null field as the
        // text null.
        return MessageBuilder.appendValue(MessageBuilder.newStringBuilder("DataTypeCleanupConfig{data_type=").append(this.dataType)
                .append(", max_non_trip_retention_days=").append(this.maxNonTripRetentionDays)
                .append(", max_trip_data_retention_hours="), this.maxTripDataRetentionHours, "}");
    }

    private static final class DataTypeCleanupConfigAdapter
    implements com.microsoft.thrifty.Adapter<DataTypeCleanupConfig, DataTypeCleanupConfigBuilder> {
        private DataTypeCleanupConfigAdapter() {
        }

        /**
         * Reads fields until the Thrift STOP marker (type id 0) and then builds. Fields may arrive
         * in any order, and a repeated field id overwrites the earlier value in the builder.
         */
        public DataTypeCleanupConfig read(com.microsoft.thrifty.protocol.Protocol protocol, DataTypeCleanupConfigBuilder builder) throws IOException {
            protocol.readStructBegin();
            while (true) {
                com.microsoft.thrifty.protocol.FieldMetadata field = protocol.readFieldBegin();
                byte fieldType = field.typeId;
                if (fieldType == 0) {
                    protocol.readStructEnd();
                    return builder.build();
                }
                // Ids 1 to 3 are read only when their type id matches the one write uses (8 for
                // i32, 6 for i16). A mismatched type or an unknown id is skipped, so the rest of
                // the stream still parses.
                switch (field.fieldId) {
                    case 1: {
                        if (fieldType == 8) {
                            builder.setDataType(DataType.findByValue(protocol.readI32()));
                            break;
                        }
                        com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, fieldType);
                        break;
                    }
                    case 2: {
                        if (fieldType == 6) {
                            builder.setMaxNonTripRetentionDays(protocol.readI16());
                            break;
                        }
                        com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, fieldType);
                        break;
                    }
                    case 3: {
                        if (fieldType == 6) {
                            builder.setMaxTripDataRetentionHours(protocol.readI16());
                            break;
                        }
                        com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, fieldType);
                        break;
                    }
                    default: {
                        com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, fieldType);
                        break;
                    }
                }
                // readFieldEnd runs after every field, read or skipped, but not after the STOP
                // marker.
                protocol.readFieldEnd();
            }
        }

        @Override
        public void write(com.microsoft.thrifty.protocol.Protocol protocol, DataTypeCleanupConfig dataTypeCleanupConfig) throws IOException {
            // Writes only non-null fields, each with the id and type id that read expects, then
            // the STOP marker.
            protocol.writeStructBegin("DataTypeCleanupConfig");
            if (dataTypeCleanupConfig.dataType != null) {
                protocol.writeFieldBegin("data_type", 1, (byte)8);
                DataType dataType = dataTypeCleanupConfig.dataType;
                protocol.writeI32(dataType.value);
                protocol.writeFieldEnd();
            }
            if (dataTypeCleanupConfig.maxNonTripRetentionDays != null) {
                protocol.writeFieldBegin("max_non_trip_retention_days", 2, (byte)6);
                Short s2 = dataTypeCleanupConfig.maxNonTripRetentionDays;
                protocol.writeI16(s2.shortValue());
                protocol.writeFieldEnd();
            }
            if (dataTypeCleanupConfig.maxTripDataRetentionHours != null) {
                protocol.writeFieldBegin("max_trip_data_retention_hours", 3, (byte)6);
                Short s3 = dataTypeCleanupConfig.maxTripDataRetentionHours;
                protocol.writeI16(s3.shortValue());
                protocol.writeFieldEnd();
            }
            protocol.writeFieldStop();
            protocol.writeStructEnd();
        }

        @Override
        public DataTypeCleanupConfig read(com.microsoft.thrifty.protocol.Protocol protocol) throws IOException {
            // A fresh builder keeps values from any earlier read out of this one.
            return this.read(protocol, new DataTypeCleanupConfigBuilder());
        }
    }

    /**
     * Fields start as null. Each setter returns the builder so calls can be chained, and build can
     * be called more than once to make separate structs.
     */
    public static final class DataTypeCleanupConfigBuilder
    implements com.microsoft.thrifty.StructBuilder<DataTypeCleanupConfig> {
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

        public DataTypeCleanupConfig build() {
            return new DataTypeCleanupConfig(this);
        }

        public DataTypeCleanupConfigBuilder setMaxNonTripRetentionDays(Short s2) {
            this.maxNonTripRetentionDays = s2;
            return this;
        }

        @Override
        public void reset() {
          this.dataType = null;
          this.maxNonTripRetentionDays = null;
          this.maxTripDataRetentionHours = null;
        }
    }
}
