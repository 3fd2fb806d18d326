/*
 * Immutable Thrift struct holding trip-detection settings: three classifier flags, an iOS timeout,
 * Android and iOS start-detection modes, a nested DvpConfig and a list of Android detection rules.
 * Instances come only from the nested builder, whose constructor pre-fills the three flags with
 * false and the three single modes with Default. The shared ADAPTER reads fields from a thrifty
 * Protocol into a builder and then builds, and writes back each non-null field under its numeric
 * id. write() on the struct hands off to that adapter. equals, hashCode and toString cover all
 * nine fields and treat null as a value of its own.
 */
package com.gallevo.sdk.detection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TripDetectionSdkConfig implements com.microsoft.thrifty.Struct {
    /**
     * The adapter class has no fields, so this one instance serves every read and write.
     */
    public static final com.microsoft.thrifty.Adapter<TripDetectionSdkConfig, TripDetectionSdkConfigBuilder> ADAPTER = new TripDetectionSdkConfigAdapter();

    @Override
    public void write(com.microsoft.thrifty.protocol.Protocol protocol) throws IOException {
      // Null fields are left out of the output entirely, so a reader sees them as absent.
      ADAPTER.write(protocol, this);
    }

    /**
     * Boxed so a field can be null, which the writer treats as absent. A struct read from a
     * protocol still has false here, not null, when the field is missing, because reading starts
     * from a builder that already holds the constructor defaults.
     */
    public final Boolean transitClassifierEnabled;

    public final Boolean cyclingClassifierEnabled;

    public final Boolean driverPassengerDetectionEnabled;

    /**
     * Has no builder default, so it stays null unless set or read, and then it is not written at
     * all.
     */
    public final Integer inDetectionTimeoutSecsIos;

    public final DetectionRule tripStartDetectionModeAndroid;

    public final IosTripStartDetectionMode tripStartDetectionModeIos;

    public final IosTripStartDetectionMode tripStartDetectionModeV2Ios;

    public final DvpConfig dvpConfig;

    /**
     * When read from a protocol, rule values that DetectionRule.findByValue does not map are
     * dropped, so this list can be shorter than the count on the wire.
     */
    public final List<DetectionRule> tripStartDetectionModeAndroidV2;

    TripDetectionSdkConfig(TripDetectionSdkConfigBuilder builder) {
        this.transitClassifierEnabled = builder.transitClassifierEnabled;
        this.cyclingClassifierEnabled = builder.cyclingClassifierEnabled;
        this.driverPassengerDetectionEnabled = builder.driverPassengerDetectionEnabled;
        this.inDetectionTimeoutSecsIos = builder.inDetectionTimeoutSecsIos;
        this.tripStartDetectionModeAndroid = builder.tripStartDetectionModeAndroid;
        this.tripStartDetectionModeIos = builder.tripStartDetectionModeIos;
        this.tripStartDetectionModeV2Ios = builder.tripStartDetectionModeV2Ios;
        this.dvpConfig = builder.dvpConfig;
        // Collections.unmodifiableList wraps rather than copies, so the struct exposes a read-only
        // view over the list given to the builder; a null list stays null.
        this.tripStartDetectionModeAndroidV2 = builder.tripStartDetectionModeAndroidV2 == null ? null : Collections.unmodifiableList(builder.tripStartDetectionModeAndroidV2);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null) return false;
        if (!(other instanceof TripDetectionSdkConfig)) return false;
        TripDetectionSdkConfig that = (TripDetectionSdkConfig) other;
        // Each field is equal if both refer to the same object (which covers both being null) or
        // if the left one is non-null and equals the right. One null against one non-null is
        // unequal.
        return (this.transitClassifierEnabled == that.transitClassifierEnabled || (this.transitClassifierEnabled != null && this.transitClassifierEnabled.equals(that.transitClassifierEnabled)))
            && (this.cyclingClassifierEnabled == that.cyclingClassifierEnabled || (this.cyclingClassifierEnabled != null && this.cyclingClassifierEnabled.equals(that.cyclingClassifierEnabled)))
            && (this.driverPassengerDetectionEnabled == that.driverPassengerDetectionEnabled || (this.driverPassengerDetectionEnabled != null && this.driverPassengerDetectionEnabled.equals(that.driverPassengerDetectionEnabled)))
            && (this.inDetectionTimeoutSecsIos == that.inDetectionTimeoutSecsIos || (this.inDetectionTimeoutSecsIos != null && this.inDetectionTimeoutSecsIos.equals(that.inDetectionTimeoutSecsIos)))
            && (this.tripStartDetectionModeAndroid == that.tripStartDetectionModeAndroid || (this.tripStartDetectionModeAndroid != null && this.tripStartDetectionModeAndroid.equals(that.tripStartDetectionModeAndroid)))
            && (this.tripStartDetectionModeIos == that.tripStartDetectionModeIos || (this.tripStartDetectionModeIos != null && this.tripStartDetectionModeIos.equals(that.tripStartDetectionModeIos)))
            && (this.tripStartDetectionModeV2Ios == that.tripStartDetectionModeV2Ios || (this.tripStartDetectionModeV2Ios != null && this.tripStartDetectionModeV2Ios.equals(that.tripStartDetectionModeV2Ios)))
            && (this.dvpConfig == that.dvpConfig || (this.dvpConfig != null && this.dvpConfig.equals(that.dvpConfig)))
            && (this.tripStartDetectionModeAndroidV2 == that.tripStartDetectionModeAndroidV2 || (this.tripStartDetectionModeAndroidV2 != null && this.tripStartDetectionModeAndroidV2.equals(that.tripStartDetectionModeAndroidV2)));
    }

    // FNV-style hash over all fields
    @Override
    public int hashCode() {
        // Each field is XORed in and then the running value is multiplied, with null adding 0. The
        // order of the steps changes the result, and any field compared in equals must also be
        // mixed in here to keep equal structs hashing alike.
        int hashCode = 16777619;
        hashCode ^= (transitClassifierEnabled == null) ? 0 : transitClassifierEnabled.hashCode();
        hashCode *= 0x811c9dc5;
        hashCode ^= (cyclingClassifierEnabled == null) ? 0 : cyclingClassifierEnabled.hashCode();
        hashCode *= 0x811c9dc5;
        hashCode ^= (driverPassengerDetectionEnabled == null) ? 0 : driverPassengerDetectionEnabled.hashCode();
        hashCode *= 0x811c9dc5;
        hashCode ^= (inDetectionTimeoutSecsIos == null) ? 0 : inDetectionTimeoutSecsIos.hashCode();
        hashCode *= 0x811c9dc5;
        hashCode ^= (tripStartDetectionModeAndroid == null) ? 0 : tripStartDetectionModeAndroid.hashCode();
        hashCode *= 0x811c9dc5;
        hashCode ^= (tripStartDetectionModeIos == null) ? 0 : tripStartDetectionModeIos.hashCode();
        hashCode *= 0x811c9dc5;
        hashCode ^= (tripStartDetectionModeV2Ios == null) ? 0 : tripStartDetectionModeV2Ios.hashCode();
        hashCode *= 0x811c9dc5;
        hashCode ^= (dvpConfig == null) ? 0 : dvpConfig.hashCode();
        hashCode *= 0x811c9dc5;
        hashCode ^= (tripStartDetectionModeAndroidV2 == null) ? 0 : tripStartDetectionModeAndroidV2.hashCode();
        hashCode *= 0x811c9dc5;
        return hashCode;
    }

    @Override
    public String toString() {
        // Labels use the wire field names rather than the Java names, so the output matches the
        // names the writer emits.
        return "TripDetectionSdkConfig{"
            + "transit_classifier_enabled=" + transitClassifierEnabled
            + ", cycling_classifier_enabled=" + cyclingClassifierEnabled
            + ", driver_passenger_detection_enabled=" + driverPassengerDetectionEnabled
            + ", in_detection_timeout_secs_ios=" + inDetectionTimeoutSecsIos
            + ", trip_start_detection_mode_android=" + tripStartDetectionModeAndroid
            + ", trip_start_detection_mode_ios=" + tripStartDetectionModeIos
            + ", trip_start_detection_mode_v2_ios=" + tripStartDetectionModeV2Ios
            + ", dvp_config=" + dvpConfig
            + ", trip_start_detection_mode_android_v2=" + tripStartDetectionModeAndroidV2
            + "}";
    }

    /**
     * Mutable and not cleared by build(), so one builder can produce several structs. The list set
     * on it is shared with every struct built from it.
     */
    public static final class TripDetectionSdkConfigBuilder implements com.microsoft.thrifty.StructBuilder<TripDetectionSdkConfig> {
        private Boolean transitClassifierEnabled;

        private Boolean cyclingClassifierEnabled;

        private Boolean driverPassengerDetectionEnabled;

        private Integer inDetectionTimeoutSecsIos;

        private DetectionRule tripStartDetectionModeAndroid;

        private IosTripStartDetectionMode tripStartDetectionModeIos;

        private IosTripStartDetectionMode tripStartDetectionModeV2Ios;

        private DvpConfig dvpConfig;

        private List<DetectionRule> tripStartDetectionModeAndroidV2;

        /**
         * Only the three flags and three single modes get defaults. inDetectionTimeoutSecsIos,
         * dvpConfig and the V2 list start as null.
         */
        public TripDetectionSdkConfigBuilder() {
            this.transitClassifierEnabled = false;
            this.cyclingClassifierEnabled = false;
            this.driverPassengerDetectionEnabled = false;
            this.tripStartDetectionModeAndroid = DetectionRule.Default;
            this.tripStartDetectionModeIos = IosTripStartDetectionMode.Default;
            this.tripStartDetectionModeV2Ios = IosTripStartDetectionMode.Default;
        }

        /**
         * Every setter accepts null. Passing null replaces the default, so
         * setTransitClassifierEnabled(null) makes the built struct omit field 1 when written
         * instead of writing false.
         */
        public TripDetectionSdkConfigBuilder setTransitClassifierEnabled(Boolean transitClassifierEnabled) {
            this.transitClassifierEnabled = transitClassifierEnabled;
            return this;
        }

        public TripDetectionSdkConfigBuilder setCyclingClassifierEnabled(Boolean cyclingClassifierEnabled) {
            this.cyclingClassifierEnabled = cyclingClassifierEnabled;
            return this;
        }

        public TripDetectionSdkConfigBuilder setDriverPassengerDetectionEnabled(Boolean driverPassengerDetectionEnabled) {
            this.driverPassengerDetectionEnabled = driverPassengerDetectionEnabled;
            return this;
        }

        public TripDetectionSdkConfigBuilder setInDetectionTimeoutSecsIos(Integer inDetectionTimeoutSecsIos) {
            this.inDetectionTimeoutSecsIos = inDetectionTimeoutSecsIos;
            return this;
        }

        public TripDetectionSdkConfigBuilder setTripStartDetectionModeAndroid(DetectionRule tripStartDetectionModeAndroid) {
            this.tripStartDetectionModeAndroid = tripStartDetectionModeAndroid;
            return this;
        }

        public TripDetectionSdkConfigBuilder setTripStartDetectionModeIos(IosTripStartDetectionMode tripStartDetectionModeIos) {
            this.tripStartDetectionModeIos = tripStartDetectionModeIos;
            return this;
        }

        public TripDetectionSdkConfigBuilder setTripStartDetectionModeV2Ios(IosTripStartDetectionMode tripStartDetectionModeV2Ios) {
            this.tripStartDetectionModeV2Ios = tripStartDetectionModeV2Ios;
            return this;
        }

        public TripDetectionSdkConfigBuilder setDvpConfig(DvpConfig dvpConfig) {
            this.dvpConfig = dvpConfig;
            return this;
        }

        public TripDetectionSdkConfigBuilder setTripStartDetectionModeAndroidV2(List<DetectionRule> tripStartDetectionModeAndroidV2) {
            this.tripStartDetectionModeAndroidV2 = tripStartDetectionModeAndroidV2;
            return this;
        }

        /**
         * The struct copies each field reference from this builder and wraps the list in a
         * read-only view.
         */
        public TripDetectionSdkConfig build() {
            return new TripDetectionSdkConfig(this);
        }

        @Override
        public void reset() {
          // All nine fields are nulled and then the constructor defaults are restored, leaving the
          // builder in the same state as a freshly constructed one.
          this.transitClassifierEnabled = null;
          this.cyclingClassifierEnabled = null;
          this.driverPassengerDetectionEnabled = null;
          this.inDetectionTimeoutSecsIos = null;
          this.tripStartDetectionModeAndroid = null;
          this.tripStartDetectionModeIos = null;
          this.tripStartDetectionModeV2Ios = null;
          this.dvpConfig = null;
          this.tripStartDetectionModeAndroidV2 = null;
          this.transitClassifierEnabled = false;
          this.cyclingClassifierEnabled = false;
          this.driverPassengerDetectionEnabled = false;
          this.tripStartDetectionModeAndroid = DetectionRule.Default;
          this.tripStartDetectionModeIos = IosTripStartDetectionMode.Default;
          this.tripStartDetectionModeV2Ios = IosTripStartDetectionMode.Default;
        }
    }

    private static final class TripDetectionSdkConfigAdapter implements com.microsoft.thrifty.Adapter<TripDetectionSdkConfig, TripDetectionSdkConfigBuilder> {
        @Override
        public TripDetectionSdkConfig read(com.microsoft.thrifty.protocol.Protocol protocol) throws IOException {
            // A fresh builder means any field missing from the stream ends up with the constructor
            // default.
            TripDetectionSdkConfigBuilder builder = new TripDetectionSdkConfigBuilder();
            return read(protocol, builder);
        }

        /**
         * Reads into the caller's builder, so values it already holds survive for every field the
         * stream does not carry. The loop consumes one field header per pass until the stop
         * header.
         */
        public TripDetectionSdkConfig read(com.microsoft.thrifty.protocol.Protocol protocol, TripDetectionSdkConfigBuilder builder) throws IOException {
            protocol.readStructBegin();
            while (true) {
                com.microsoft.thrifty.protocol.FieldMetadata header = protocol.readFieldBegin();
                // Type id 0 is the Thrift STOP marker that ends a struct's field list.
                if (header.typeId == 0) {
                    break;
                }
                // Dispatches on field id, not on arrival order. Each case checks the Thrift type
                // id it expects (2 bool, 8 i32, 12 struct, 15 list) and skips a field of any other
                // type rather than failing, which leaves that builder value unchanged.
                switch (header.fieldId) {
                    case 1:
                        if (header.typeId == 2) {
                            builder.setTransitClassifierEnabled(protocol.readBool());
                        } else {
                            com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, header.typeId);
                        }
                        break;
                    case 2:
                        if (header.typeId == 2) {
                            builder.setCyclingClassifierEnabled(protocol.readBool());
                        } else {
                            com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, header.typeId);
                        }
                        break;
                    case 5:
                        if (header.typeId == 2) {
                            builder.setDriverPassengerDetectionEnabled(protocol.readBool());
                        } else {
                            com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, header.typeId);
                        }
                        break;
                    case 3:
                        if (header.typeId == 8) {
                            builder.setInDetectionTimeoutSecsIos(protocol.readI32());
                        } else {
                            com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, header.typeId);
                        }
                        break;
                    case 4:
                        if (header.typeId == 8) {
                            // Enum fields travel as i32 and are mapped through findByValue.
                            // Whatever it returns is stored as is, including null.
                            builder.setTripStartDetectionModeAndroid(DetectionRule.findByValue(protocol.readI32()));
                        } else {
                            com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, header.typeId);
                        }
                        break;
                    case 6:
                        if (header.typeId == 8) {
                            builder.setTripStartDetectionModeIos(IosTripStartDetectionMode.findByValue(protocol.readI32()));
                        } else {
                            com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, header.typeId);
                        }
                        break;
                    case 8:
                        if (header.typeId == 8) {
                            builder.setTripStartDetectionModeV2Ios(IosTripStartDetectionMode.findByValue(protocol.readI32()));
                        } else {
                            com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, header.typeId);
                        }
                        break;
                    case 7:
                        if (header.typeId == 12) {
                            // The nested struct is read by its own adapter, which consumes
                            // everything up to that struct's own stop marker.
                            builder.setDvpConfig(DvpConfig.ADAPTER.read(protocol));
                        } else {
                            com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, header.typeId);
                        }
                        break;
                    case 9:
                        if (header.typeId == 15) {
                            // The list size comes from the list header. Every element is read even
                            // when it is later dropped, which keeps the stream position aligned
                            // for the fields that follow.
                            com.microsoft.thrifty.protocol.ListMetadata listMetadata1 = protocol.readListBegin();
                            List<DetectionRule> list1 = new ArrayList<>(listMetadata1.size);
                            for (int i = 0; i < listMetadata1.size; i++) {
                                DetectionRule rule = DetectionRule.findByValue(protocol.readI32());
                                // Unmapped values are dropped instead of stored as null. For
                                // example, a wire list of three values where one does not map
                                // yields a two-entry list.
                                if (rule != null) {
                                    list1.add(rule);
                                }
                            }
                            protocol.readListEnd();
                            builder.setTripStartDetectionModeAndroidV2(list1);
                        } else {
                            com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, header.typeId);
                        }
                        break;
                    default:
                        // Unknown field ids are skipped by type, so a stream carrying extra fields
                        // still reads.
                        com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, header.typeId);
                        break;
                }
                // Called after every field, including skipped ones, to close the field the header
                // opened.
                protocol.readFieldEnd();
            }
            protocol.readStructEnd();
            // The struct is built from whatever the builder holds once the stop marker is reached.
            return builder.build();
        }

        @Override
        public void write(com.microsoft.thrifty.protocol.Protocol protocol, TripDetectionSdkConfig struct) throws IOException {
            // Fields are written in declaration order, so ids go out as 1, 2, 5, 3, 4, 6, 8, 7, 9.
            // The reader does not depend on this order because it dispatches by id.
            protocol.writeStructBegin("TripDetectionSdkConfig");
            if (struct.transitClassifierEnabled != null) {
                protocol.writeFieldBegin("transit_classifier_enabled", 1, (byte) 2);
                MessageBuilder.writeBoolean(struct.transitClassifierEnabled, protocol);
            }
            if (struct.cyclingClassifierEnabled != null) {
                protocol.writeFieldBegin("cycling_classifier_enabled", 2, (byte) 2);
                MessageBuilder.writeBoolean(struct.cyclingClassifierEnabled, protocol);
            }
            if (struct.driverPassengerDetectionEnabled != null) {
                protocol.writeFieldBegin("driver_passenger_detection_enabled", 5, (byte) 2);
                MessageBuilder.writeBoolean(struct.driverPassengerDetectionEnabled, protocol);
            }
            if (struct.inDetectionTimeoutSecsIos != null) {
                protocol.writeFieldBegin("in_detection_timeout_secs_ios", 3, (byte) 8);
                protocol.writeI32(struct.inDetectionTimeoutSecsIos);
                protocol.writeFieldEnd();
            }
            if (struct.tripStartDetectionModeAndroid != null) {
                protocol.writeFieldBegin("trip_start_detection_mode_android", 4, (byte) 8);
                // The enum goes out as its value integer, which findByValue maps back on read.
                protocol.writeI32(struct.tripStartDetectionModeAndroid.value);
                protocol.writeFieldEnd();
            }
            if (struct.tripStartDetectionModeIos != null) {
                protocol.writeFieldBegin("trip_start_detection_mode_ios", 6, (byte) 8);
                protocol.writeI32(struct.tripStartDetectionModeIos.value);
                protocol.writeFieldEnd();
            }
            if (struct.tripStartDetectionModeV2Ios != null) {
                protocol.writeFieldBegin("trip_start_detection_mode_v2_ios", 8, (byte) 8);
                protocol.writeI32(struct.tripStartDetectionModeV2Ios.value);
                protocol.writeFieldEnd();
            }
            if (struct.dvpConfig != null) {
                protocol.writeFieldBegin("dvp_config", 7, (byte) 12);
                // The nested struct is written by its own adapter, which emits its own stop marker
                // before this field is closed.
                DvpConfig.ADAPTER.write(protocol, struct.dvpConfig);
                protocol.writeFieldEnd();
            }
            if (struct.tripStartDetectionModeAndroidV2 != null) {
                protocol.writeFieldBegin("trip_start_detection_mode_android_v2", 9, (byte) 15);
                // The list header declares i32 elements and the size, so the reader knows how many
                // values to consume.
                protocol.writeListBegin((byte) 8, struct.tripStartDetectionModeAndroidV2.size());
                for (DetectionRule rule : struct.tripStartDetectionModeAndroidV2) {
                    protocol.writeI32(rule.value);
                }
                protocol.writeListEnd();
                protocol.writeFieldEnd();
            }
            // Emits the stop marker that ends the reader's field loop.
            protocol.writeFieldStop();
            protocol.writeStructEnd();
        }
    }
}
