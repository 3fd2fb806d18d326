/*
 * Groups event-detection settings into one immutable Thrifty struct: a map from DrivingEventType
 * to string, a list of EventTypeStruct, and nested accident, speeding and v3 configs.
 * EventDetectionSdkConfigBuilder collects the fields, all null by default, and build hands them to
 * the constructor, which wraps the collections in read-only views. The ADAPTER reads fields 1 to 5
 * in any order into a fresh builder, delegating nested structs and list elements to their own
 * adapters. On write it emits only the non-null fields and a stop marker. equals and hashCode
 * cover all five fields, with the nested hashes computed inline.
 */
package com.gallevo.sdk.detection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Configuration which specifies which events to detect
 */
public final class EventDetectionSdkConfig implements com.microsoft.thrifty.Struct {
    /**
     * Stateless, so this one instance serves every read and write of the struct.
     */
    public static final com.microsoft.thrifty.Adapter<EventDetectionSdkConfig, EventDetectionSdkConfigBuilder> ADAPTER = new EventDetectionSdkConfigAdapter();

    @Override
    public void write(com.microsoft.thrifty.protocol.Protocol protocol) throws IOException {
      ADAPTER.write(protocol, this);
    }
    /**
     * Null when the field was absent from the input or never set, otherwise a read-only view.
     */
    public final Map<DrivingEventType, String> enabledEvents;

    public final List<EventTypeStruct> enabledEventTypes;

    public final AccidentConfig accidentConfig;

    public final SpeedingConfig speedingConfig;

    public final V3Config v3Config;

    EventDetectionSdkConfig(EventDetectionSdkConfigBuilder builder) {
        // unmodifiableMap and unmodifiableList return views, not copies. Later changes to the
        // collection passed to the builder still show through this struct.
        this.enabledEvents = builder.enabledEvents == null ? null : Collections.unmodifiableMap(builder.enabledEvents);
        this.enabledEventTypes = builder.enabledEventTypes == null ? null : Collections.unmodifiableList(builder.enabledEventTypes);
        this.accidentConfig = builder.accidentConfig;
        this.speedingConfig = builder.speedingConfig;
        this.v3Config = builder.v3Config;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        if (!(other instanceof EventDetectionSdkConfig)) {
            return false;
        }
        EventDetectionSdkConfig that = (EventDetectionSdkConfig) other;
        // Same per-field rule as AccidentConfig.equals: identical references, including both null,
        // match. Otherwise the left value must be non-null and equal the right, and the nested
        // configs compare through their own equals.
        return (this.enabledEvents == that.enabledEvents || (this.enabledEvents != null && this.enabledEvents.equals(that.enabledEvents))) && (this.enabledEventTypes == that.enabledEventTypes || (this.enabledEventTypes != null && this.enabledEventTypes.equals(that.enabledEventTypes))) && (this.accidentConfig == that.accidentConfig || (this.accidentConfig != null && this.accidentConfig.equals(that.accidentConfig))) && (this.speedingConfig == that.speedingConfig || (this.speedingConfig != null && this.speedingConfig.equals(that.speedingConfig))) && (this.v3Config == that.v3Config || (this.v3Config != null && this.v3Config.equals(that.v3Config)));
    }

    @Override
    public int hashCode() {
        // The first two rounds mix the collection hashes (0 for null) with the same
        // XOR-then-multiply step used by AccidentConfig, with int overflow wrapping.
        int hashCode = ((this.enabledEvents == null ? 0 : this.enabledEvents.hashCode()) ^ 16777619) * -2128831035;
        hashCode = (hashCode ^ (this.enabledEventTypes == null ? 0 : this.enabledEventTypes.hashCode())) * -2128831035;
        // i is a scratch value reset to 0 before each nested struct, so a null nested struct
        // contributes 0 to the round that follows.
        int i = 0;
        if (this.accidentConfig != null) {
            AccidentConfig accidentConfig = this.accidentConfig;
            // An inline copy of the AccidentConfig.hashCode formula, so this round gets the same
            // value accidentConfig.hashCode() would return.
            int hashCode2 = ((accidentConfig.saveNearAccident == null ? 0 : accidentConfig.saveNearAccident.hashCode()) ^ 16777619) * -2128831035;
            if (accidentConfig.uploadRawDataOnHighImpulseNearAccident != null) {
                i = accidentConfig.uploadRawDataOnHighImpulseNearAccident.hashCode();
            }
            i = (hashCode2 ^ i) * -2128831035;
        }
        hashCode = (hashCode ^ i) * -2128831035;
        i = 0;
        if (this.speedingConfig != null) {
            SpeedingConfig speedingConfig = this.speedingConfig;
            // Only usePostedSpeedLimit feeds this round, through a single XOR-and-multiply step.
            i = ((speedingConfig.usePostedSpeedLimit == null ? 0 : speedingConfig.usePostedSpeedLimit.hashCode()) ^ 16777619) * -2128831035;
        }
        hashCode = (hashCode ^ i) * -2128831035;
        i = 0;
        if (this.v3Config != null) {
            V3Config v3Config = this.v3Config;
            // Folds in enabled_detectors_map and accident_config_map, then a nested value built
            // the same way from sendIntermediateCallback and sendConfidenceNumber. Because i is
            // still 0 here, a null accident_config_v2 contributes 0.
            int hashCode3 = ((v3Config.enabled_detectors_map == null ? 0 : v3Config.enabled_detectors_map.hashCode()) ^ 16777619) * -2128831035;
            hashCode3 = (hashCode3 ^ (v3Config.accident_config_map == null ? 0 : v3Config.accident_config_map.hashCode())) * -2128831035;
            if (v3Config.accident_config_v2 != null) {
                AccidentConfigV2 accidentConfigV2 = v3Config.accident_config_v2;
                int hashCode4 = ((accidentConfigV2.sendIntermediateCallback == null ? 0 : accidentConfigV2.sendIntermediateCallback.hashCode()) ^ 16777619) * -2128831035;
                if (accidentConfigV2.sendConfidenceNumber != null) {
                    i = accidentConfigV2.sendConfidenceNumber.hashCode();
                }
                i = (hashCode4 ^ i) * -2128831035;
            }
            i = (hashCode3 ^ i) * -2128831035;
        }
        // The last round folds in the v3 value. With every field null, each of the five rounds
        // XORs in 0.
        return (hashCode ^ i) * -2128831035;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("EventDetectionSdkConfig{");
        sb.append("enabled_events=");
        sb.append(this.enabledEvents);
        sb.append(", enabled_event_types=");
        sb.append(this.enabledEventTypes);
        sb.append(", accident_config=");
        sb.append(this.accidentConfig);
        sb.append(", speeding_config=");
        sb.append(this.speedingConfig);
        sb.append(", v3_config=");
        sb.append(this.v3Config);
        sb.append("}");
        return sb.toString();
    }

    private static final class EventDetectionSdkConfigAdapter implements com.microsoft.thrifty.Adapter<EventDetectionSdkConfig, EventDetectionSdkConfigBuilder> {
        EventDetectionSdkConfigAdapter() {
        }

        /**
         * Reads until the stop marker (type id 0), so fields may arrive in any order. A repeated
         * id replaces the earlier value in the builder.
         */
        public EventDetectionSdkConfig read(com.microsoft.thrifty.protocol.Protocol protocol, EventDetectionSdkConfigBuilder builder) throws IOException {
            protocol.readStructBegin();
            while (true) {
                com.microsoft.thrifty.protocol.FieldMetadata beginField = protocol.readFieldBegin();
                if (beginField.typeId == (byte) 0) {
                    protocol.readStructEnd();
                    return builder.build();
                }
                // readI32 serves only as the loop index for the map and list reads below.
                int readI32;
                switch (beginField.fieldId) {
                    case (short) 1:
                        // Field 1 is accepted only with the map type id the writer uses (13).
                        // Anything else is skipped, leaving enabledEvents unset.
                        if (beginField.typeId != (byte) 13) {
                            com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, beginField.typeId);
                            break;
                        }
                        com.microsoft.thrifty.protocol.MapMetadata beginMap = protocol.readMapBegin();
                        // Sized from the declared entry count. A duplicate key later in the input
                        // replaces the earlier value.
                        Map hashMap = new HashMap(beginMap.size);
                        for (readI32 = 0; readI32 < beginMap.size; readI32++) {
                            // The key is whatever findByValue returns for the i32 read; an
                            // unrecognised value is read and its entry dropped.
                            DrivingEventType eventKey = DrivingEventType.findByValue(protocol.readI32());
                            // The string value is consumed even when its key is dropped, keeping
                            // the protocol aligned on the next entry.
                            String eventValue = protocol.readString();
                            if (eventKey != null) {
                                hashMap.put(eventKey, eventValue);
                            }
                        }
                        // readMapEnd must follow the last entry, before readFieldEnd runs.
                        protocol.readMapEnd();
                        builder.setEnabledEvents(hashMap);
                        break;
                    case (short) 2:
                        // Field 2 needs the list type id 15 the writer emits, and each element is
                        // then read as a complete EventTypeStruct.
                        if (beginField.typeId != (byte) 15) {
                            com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, beginField.typeId);
                            break;
                        }
                        com.microsoft.thrifty.protocol.ListMetadata beginList = protocol.readListBegin();
                        List arrayList = new ArrayList(beginList.size);
                        for (readI32 = 0; readI32 < beginList.size; readI32++) {
                            arrayList.add(EventTypeStruct.ADAPTER.read(protocol));
                        }
                        protocol.readListEnd();
                        // An empty list still sets the field, so it reads back as empty rather
                        // than null.
                        builder.setEnabledEventTypes(arrayList);
                        break;
                    case (short) 3:
                        // Fields 3 to 5 are nested structs. Each is accepted only with type id 12
                        // and decoded by that type's own adapter.
                        if (beginField.typeId != (byte) 12) {
                            com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, beginField.typeId);
                            break;
                        }
                        builder.setAccidentConfig(AccidentConfig.ADAPTER.read(protocol));
                        break;
                    case (short) 4:
                        if (beginField.typeId != (byte) 12) {
                            com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, beginField.typeId);
                            break;
                        }
                        builder.setSpeedingConfig(SpeedingConfig.ADAPTER.read(protocol));
                        break;
                    case (short) 5:
                        if (beginField.typeId != (byte) 12) {
                            com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, beginField.typeId);
                            break;
                        }
                        builder.setV3Config(V3Config.ADAPTER.read(protocol));
                        break;
                    default:
                        // Unknown ids are skipped whole, so input carrying extra fields still
                        // parses.
                        com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, beginField.typeId);
                        break;
                }
                // Called after every field, whether matched or skipped.
                protocol.readFieldEnd();
            }
        }

        @Override
        public void write(com.microsoft.thrifty.protocol.Protocol protocol, EventDetectionSdkConfig struct) throws IOException {
            protocol.writeStructBegin("EventDetectionSdkConfig");
            // A null field is written as nothing at all, so it reads back as null.
            if (struct.enabledEvents != null) {
                protocol.writeFieldBegin("enabled_events", 1, (byte) 13);
                // Key and value type ids 8 and 11 describe the i32 key and string value written
                // for each entry. This is the same layout read expects.
                protocol.writeMapBegin((byte) 8, (byte) 11, struct.enabledEvents.size());
                for (Map.Entry<DrivingEventType, String> entry : struct.enabledEvents.entrySet()) {
                    DrivingEventType drivingEventType = entry.getKey();
                    String str = entry.getValue();
                    // Keys go out as their numeric value, which read maps back through
                    // DrivingEventType.findByValue.
                    protocol.writeI32(drivingEventType.value);
                    protocol.writeString(str);
                }
                protocol.writeMapEnd();
                protocol.writeFieldEnd();
            }
            if (struct.enabledEventTypes != null) {
                protocol.writeFieldBegin("enabled_event_types", 2, (byte) 15);
                // Element type 12 marks struct elements, each written by EventTypeStruct.ADAPTER.
                protocol.writeListBegin((byte) 12, struct.enabledEventTypes.size());
                for (EventTypeStruct eventType : struct.enabledEventTypes) {
                    EventTypeStruct.ADAPTER.write(protocol, eventType);
                }
                protocol.writeListEnd();
                protocol.writeFieldEnd();
            }
            if (struct.accidentConfig != null) {
                protocol.writeFieldBegin("accident_config", 3, (byte) 12);
                // Nested structs need the explicit writeFieldEnd after them. AccidentConfig's
                // boolean fields get theirs from MessageBuilder.writeBoolean.
                AccidentConfig.ADAPTER.write(protocol, struct.accidentConfig);
                protocol.writeFieldEnd();
            }
            if (struct.speedingConfig != null) {
                protocol.writeFieldBegin("speeding_config", 4, (byte) 12);
                SpeedingConfig.ADAPTER.write(protocol, struct.speedingConfig);
                protocol.writeFieldEnd();
            }
            if (struct.v3Config != null) {
                protocol.writeFieldBegin("v3_config", 5, (byte) 12);
                V3Config.ADAPTER.write(protocol, struct.v3Config);
                protocol.writeFieldEnd();
            }
            // This stop marker is what ends the read loop on the reading side.
            protocol.writeFieldStop();
            protocol.writeStructEnd();
        }

        @Override
        public EventDetectionSdkConfig read(com.microsoft.thrifty.protocol.Protocol protocol) throws IOException {
            // A new builder per read leaves every field null unless the input sets it.
            return read(protocol, new EventDetectionSdkConfigBuilder());
        }
    }

    /**
     * Fields start null and setters return the builder for chaining. build performs no validation.
     */
    public static final class EventDetectionSdkConfigBuilder implements com.microsoft.thrifty.StructBuilder<EventDetectionSdkConfig> {
        private Map<DrivingEventType, String> enabledEvents;

        private List<EventTypeStruct> enabledEventTypes;

        private AccidentConfig accidentConfig;

        private SpeedingConfig speedingConfig;

        private V3Config v3Config;

        /**
         * The list is kept by reference, and the built struct wraps this same list.
         */
        public EventDetectionSdkConfigBuilder setEnabledEventTypes(List<EventTypeStruct> enabledEventTypes) {
            this.enabledEventTypes = enabledEventTypes;
            return this;
        }

        public EventDetectionSdkConfigBuilder setEnabledEvents(Map<DrivingEventType, String> enabledEvents) {
            this.enabledEvents = enabledEvents;
            return this;
        }

        public EventDetectionSdkConfig build() {
            return new EventDetectionSdkConfig(this);
        }

        public EventDetectionSdkConfigBuilder setAccidentConfig(AccidentConfig accidentConfig) {
            this.accidentConfig = accidentConfig;
            return this;
        }

        public EventDetectionSdkConfigBuilder setSpeedingConfig(SpeedingConfig speedingConfig) {
            this.speedingConfig = speedingConfig;
            return this;
        }

        public EventDetectionSdkConfigBuilder setV3Config(V3Config v3Config) {
            this.v3Config = v3Config;
            return this;
        }

        @Override
        public void reset() {
          this.enabledEvents = null;
          this.enabledEventTypes = null;
          this.accidentConfig = null;
          this.speedingConfig = null;
          this.v3Config = null;
        }
    }
}
