/*
 * Holds retention settings for stored data as an immutable Thrift struct: two optional lists of
 * per-data-type cleanup configs (Android and iOS) and two optional 16-bit retention limits.
 * Instances are made only through Builder, whose build() hands itself to the private constructor.
 * The nested adapter decodes a struct field by field into a fresh Builder and encodes an instance
 * by writing each non-null field. write(Protocol) passes straight to the shared ADAPTER, so the
 * encoding rules live in one place, and equals and hashCode cover all four fields.
 */
package com.gallevo.sdk.detection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DatastoreConfig implements com.microsoft.thrifty.Struct {
    /**
     * Read-only views over the lists the Builder held at build time; null when the list was never
     * set or was absent from the decoded struct.
     */
    public final List<DataTypeCleanupConfig> cleanupConfigAndroid;
    public final List<DataTypeCleanupConfig> cleanupConfigIos;
    /**
     * Builder defaults make these 3 and 30 unless a setter overrides them, so a decoded instance
     * keeps those defaults when fields 3 or 4 are missing from the input.
     */
    public final Short maxNonTripRetentionDays;
    public final Short maxTripDataRetentionHours;

    /**
     * Shared codec with no per-call state; each read creates its own Builder, so one instance
     * serves all callers.
     */
    public static final com.microsoft.thrifty.Adapter<DatastoreConfig, Builder> ADAPTER = new DatastoreConfigAdapter();


    @Override

    public void write(com.microsoft.thrifty.protocol.Protocol protocol) throws IOException {

      ADAPTER.write(protocol, this);

    }

    private DatastoreConfig(Builder builder) {
        // unmodifiableList wraps without copying, so later changes to a list passed to the Builder
        // stay visible through this field; a null list stays null rather than becoming empty.
        this.cleanupConfigAndroid = builder.androidCleanupConfigs == null ? null : Collections.unmodifiableList(builder.androidCleanupConfigs);
        this.cleanupConfigIos = builder.iosCleanupConfigs == null ? null : Collections.unmodifiableList(builder.iosCleanupConfigs);
        this.maxNonTripRetentionDays = builder.maxNonTripRetentionDays;
        this.maxTripDataRetentionHours = builder.maxTripDataRetentionHours;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof DatastoreConfig)) {
            return false;
        }
        DatastoreConfig datastoreConfig = (DatastoreConfig) obj;
        List<DataTypeCleanupConfig> list = this.cleanupConfigAndroid;
        List<DataTypeCleanupConfig> list2 = datastoreConfig.cleanupConfigAndroid;
        // Null-safe comparison: two null lists match by identity, while a null list against a
        // non-null one fails because list.equals is reached only when list is non-null.
        if (list != list2 && (list == null || !list.equals(list2))) {
            return false;
        }
        list = this.cleanupConfigIos;
        list2 = datastoreConfig.cleanupConfigIos;
        Short days = this.maxNonTripRetentionDays;
        Short days2 = datastoreConfig.maxNonTripRetentionDays;
        // The iOS list and the non-trip days are checked together in one condition, then the trip
        // hours below; any mismatch falls through to return false.
        if ((list == list2 || (list != null && list.equals(list2))) && (days == days2 || (days != null && days.equals(days2)))) {
            Short sh = this.maxTripDataRetentionHours;
            Short sh2 = datastoreConfig.maxTripDataRetentionHours;
            if (sh == sh2) {
                return true;
            }
            if (sh != null && sh.equals(sh2)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each field's hash (0 for null) is XORed into the running value and the result multiplied
        // by the same constant, in the fixed order Android list, iOS list, days, hours, so
        // instances that are equal per equals hash the same.
        int i2 = (16777619 ^ (this.cleanupConfigAndroid == null ? 0 : this.cleanupConfigAndroid.hashCode())) * -2128831035;
        int i = (i2 ^ (this.cleanupConfigIos == null ? 0 : this.cleanupConfigIos.hashCode())) * -2128831035;
        Short sh = this.maxNonTripRetentionDays;
        i2 = (i ^ (sh == null ? 0 : sh.hashCode())) * -2128831035;
        sh = this.maxTripDataRetentionHours;
        return (i2 ^ (sh == null ? 0 : sh.hashCode())) * -2128831035;
    }

    @Override
    public String toString() {
        // The labels printed are the wire field names used by the adapter, not the Java field
        // names.
        StringBuilder append = MessageBuilder.newStringBuilder("DatastoreConfig{").append("custom_data_types_cleanup_config_android=").append(this.cleanupConfigAndroid).append(", custom_data_types_cleanup_config_ios=").append(this.cleanupConfigIos).append(", max_default_non_trip_retention_days=").append(this.maxNonTripRetentionDays).append(", max_default_trip_data_retention_hours=");
        return MessageBuilder.appendValue(append, this.maxTripDataRetentionHours, "}");
    }

    private static final class DatastoreConfigAdapter implements com.microsoft.thrifty.Adapter<DatastoreConfig, Builder> {
        private DatastoreConfigAdapter() {
        }

        public DatastoreConfig read(com.microsoft.thrifty.protocol.Protocol protocol, Builder builder) throws IOException {
            protocol.readStructBegin();
            // Reads field headers until the stop marker (type id 0), then ends the struct and
            // builds; fields may arrive in any order, and a repeated id overwrites the earlier
            // value in the Builder.
            while (true) {
                com.microsoft.thrifty.protocol.FieldMetadata readFieldBegin = protocol.readFieldBegin();
                if (readFieldBegin.typeId == 0) {
                    protocol.readStructEnd();
                    return builder.build();
                }
                com.microsoft.thrifty.protocol.ListMetadata listMetadata;
                int i;
                // Each known field id is accepted only with its expected type id; a known id with
                // another type, or an unknown id, is skipped whole so the stream stays aligned on
                // the next header.
                switch (readFieldBegin.fieldId) {
                    case (short) 1:
                        if (readFieldBegin.typeId == 15) {
                            listMetadata = protocol.readListBegin();
                            // Presized from the list header count, and each element is decoded by
                            // the cleanup config's own adapter, e.g. a header of size 2 yields
                            // exactly two read calls.
                            List<DataTypeCleanupConfig> arrayList = new ArrayList<>(listMetadata.size);
                            i = 0;
                            while (i < listMetadata.size) {
                                arrayList.add(DataTypeCleanupConfig.ADAPTER.read(protocol));
                                i++;
                            }
                            protocol.readListEnd();
                            builder.setAndroidCleanupConfigs(arrayList);
                            break;
                        } else {
                            com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, readFieldBegin.typeId);
                            break;
                        }
                    case (short) 2:
                        if (readFieldBegin.typeId == 15) {
                            listMetadata = protocol.readListBegin();
                            List<DataTypeCleanupConfig> arrayList = new ArrayList<>(listMetadata.size);
                            i = 0;
                            while (i < listMetadata.size) {
                                arrayList.add(DataTypeCleanupConfig.ADAPTER.read(protocol));
                                i++;
                            }
                            protocol.readListEnd();
                            builder.setIosCleanupConfigs(arrayList);
                            break;
                        } else {
                            com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, readFieldBegin.typeId);
                            break;
                        }
                    case (short) 3:
                        if (readFieldBegin.typeId == 6) {
                            // The 16-bit value is boxed and replaces the Builder default of 3.
                            builder.setMaxNonTripRetentionDays(Short.valueOf(protocol.readI16()));
                            break;
                        } else {
                            com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, readFieldBegin.typeId);
                            break;
                        }
                    case 4:
                        if (readFieldBegin.typeId == 6) {
                            // Replaces the Builder default of 30.
                            builder.setMaxTripDataRetentionHours(Short.valueOf(protocol.readI16()));
                            break;
                        } else {
                            com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, readFieldBegin.typeId);
                            break;
                        }
                    default:
                        com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, readFieldBegin.typeId);
                        break;
                }
                // Runs after every field, including skipped ones, to close the header opened by
                // readFieldBegin.
                protocol.readFieldEnd();
            }
        }

        @Override
        public void write(com.microsoft.thrifty.protocol.Protocol protocol, DatastoreConfig obj) throws IOException {
            DatastoreConfig datastoreConfig = (DatastoreConfig) obj;
            protocol.writeStructBegin("DatastoreConfig");
            // Null fields are left out entirely, so a reader sees them as absent; for fields 3 and
            // 4 that reader's Builder then supplies 3 and 30.
            if (datastoreConfig.cleanupConfigAndroid != null) {
                protocol.writeFieldBegin("custom_data_types_cleanup_config_android", 1, (byte) 15);
                // Element type 12 marks struct elements, matching the cleanup configs that are
                // then written one by one by their own adapter.
                protocol.writeListBegin((byte) 12, datastoreConfig.cleanupConfigAndroid.size());
                for (DataTypeCleanupConfig config : datastoreConfig.cleanupConfigAndroid) {
                    DataTypeCleanupConfig.ADAPTER.write(protocol, config);
                }
                protocol.writeListEnd();
                protocol.writeFieldEnd();
            }
            if (datastoreConfig.cleanupConfigIos != null) {
                protocol.writeFieldBegin("custom_data_types_cleanup_config_ios", 2, (byte) 15);
                protocol.writeListBegin((byte) 12, datastoreConfig.cleanupConfigIos.size());
                for (DataTypeCleanupConfig config : datastoreConfig.cleanupConfigIos) {
                    DataTypeCleanupConfig.ADAPTER.write(protocol, config);
                }
                protocol.writeListEnd();
                protocol.writeFieldEnd();
            }
            if (datastoreConfig.maxNonTripRetentionDays != null) {
                protocol.writeFieldBegin("max_default_non_trip_retention_days", 3, (byte) 6);
                protocol.writeI16(datastoreConfig.maxNonTripRetentionDays.shortValue());
                protocol.writeFieldEnd();
            }
            if (datastoreConfig.maxTripDataRetentionHours != null) {
                protocol.writeFieldBegin("max_default_trip_data_retention_hours", 4, (byte) 6);
                protocol.writeI16(datastoreConfig.maxTripDataRetentionHours.shortValue());
                protocol.writeFieldEnd();
            }
            // The stop marker is what the read loop waits for; without it a reader would keep
            // consuming headers past the end of this struct.
            protocol.writeFieldStop();
            protocol.writeStructEnd();
        }

        @Override
        public DatastoreConfig read(com.microsoft.thrifty.protocol.Protocol protocol) throws IOException {
            return read(protocol, new Builder());
        }
    }

    /**
     * Mutable staging object with no synchronization; setters return this for chaining and accept
     * null, which for the list fields means the field is omitted.
     */
    public static final class Builder implements com.microsoft.thrifty.StructBuilder<DatastoreConfig> {
        private List<DataTypeCleanupConfig> androidCleanupConfigs;
        private List<DataTypeCleanupConfig> iosCleanupConfigs;
        private Short maxNonTripRetentionDays;
        private Short maxTripDataRetentionHours;

        /**
         * A new Builder starts with both retention limits at their defaults and both lists null.
         */
        public Builder() {
            this.maxNonTripRetentionDays = Short.valueOf((short) 3);
            this.maxTripDataRetentionHours = Short.valueOf((short) 30);
        }

        public Builder setAndroidCleanupConfigs(List<DataTypeCleanupConfig> list) {
            this.androidCleanupConfigs = list;
            return this;
        }

        public Builder setIosCleanupConfigs(List<DataTypeCleanupConfig> list) {
            this.iosCleanupConfigs = list;
            return this;
        }

        public Builder setMaxNonTripRetentionDays(Short sh) {
            this.maxNonTripRetentionDays = sh;
            return this;
        }

        public Builder setMaxTripDataRetentionHours(Short sh) {
            this.maxTripDataRetentionHours = sh;
            return this;
        }

        /**
         * Each call creates a new instance from the current state, so a Builder can be reused
         * after further setter calls.
         */
        public DatastoreConfig build() {
            return new DatastoreConfig(this);
        }

        @Override
        public void reset() {
          // Returns the Builder to the same state as the constructor: lists null, retention limits
          // back to 3 and 30.
          this.androidCleanupConfigs = null;
          this.iosCleanupConfigs = null;
          this.maxNonTripRetentionDays = null;
          this.maxTripDataRetentionHours = null;
          this.maxNonTripRetentionDays = Short.valueOf((short) 3);
          this.maxTripDataRetentionHours = Short.valueOf((short) 30);
        }
    }

}
