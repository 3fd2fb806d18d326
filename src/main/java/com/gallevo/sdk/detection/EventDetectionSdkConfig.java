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
public final class EventDetectionSdkConfig implements com.microsoft.thrifty.b {
    /**
     * The adapter reads and writes this struct as a Thrift struct with field ids 1 to 5; the ids
     * must stay in step with the other side of the wire.
     */
    public static final com.microsoft.thrifty.a<EventDetectionSdkConfig, EventDetectionSdkConfigBuilder> ADAPTER = new EventDetectionSdkConfigAdapter();
    public final Map<DrivingEventType, String> enabledEvents;

    public final List<EventTypeStruct> enabledEventTypes;

    public final AccidentConfig accidentConfig;

    public final SpeedingConfig speedingConfig;

    public final V3Config v3Config;

    EventDetectionSdkConfig(EventDetectionSdkConfigBuilder builder) {
        // Null stays null so an absent field is told apart from an empty one; the view wraps the
        // builder's collection, so later edits to that collection still show through.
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
        // Each field is equal when both are null or when equals holds, so two configs with all
        // fields absent compare equal.
        return (this.enabledEvents == that.enabledEvents || (this.enabledEvents != null && this.enabledEvents.equals(that.enabledEvents))) && (this.enabledEventTypes == that.enabledEventTypes || (this.enabledEventTypes != null && this.enabledEventTypes.equals(that.enabledEventTypes))) && (this.accidentConfig == that.accidentConfig || (this.accidentConfig != null && this.accidentConfig.equals(that.accidentConfig))) && (this.speedingConfig == that.speedingConfig || (this.speedingConfig != null && this.speedingConfig.equals(that.speedingConfig))) && (this.v3Config == that.v3Config || (this.v3Config != null && this.v3Config.equals(that.v3Config)));
    }

    @Override
    public int hashCode() {
        // Each step XORs in a field hash, then multiplies by a fixed odd constant; with everything
        // null the result is a fixed value, not zero.
        int hashCode = ((this.enabledEvents == null ? 0 : this.enabledEvents.hashCode()) ^ 16777619) * -2128831035;
        hashCode = (hashCode ^ (this.enabledEventTypes == null ? 0 : this.enabledEventTypes.hashCode())) * -2128831035;
        int i = 0;
        // The accident sub-struct is hashed inline with the same scheme as
        // AccidentConfig.hashCode, so both give the same number for it.
        if (this.accidentConfig != null) {
            AccidentConfig accidentConfig = this.accidentConfig;
            int hashCode2 = ((accidentConfig.saveNearAccident == null ? 0 : accidentConfig.saveNearAccident.hashCode()) ^ 16777619) * -2128831035;
            if (accidentConfig.uploadRawDataOnHighImpulseNearAccident != null) {
                i = accidentConfig.uploadRawDataOnHighImpulseNearAccident.hashCode();
            }
            i = (hashCode2 ^ i) * -2128831035;
        }
        hashCode = (hashCode ^ i) * -2128831035;
        // i is reused for every nested struct and must be reset to 0, or a null sub-struct would
        // carry over the previous one's hash.
        i = 0;
        if (this.speedingConfig != null) {
            SpeedingConfig speedingConfig = this.speedingConfig;
            i = ((speedingConfig.usePostedSpeedLimit == null ? 0 : speedingConfig.usePostedSpeedLimit.hashCode()) ^ 16777619) * -2128831035;
        }
        hashCode = (hashCode ^ i) * -2128831035;
        i = 0;
        if (this.v3Config != null) {
            V3Config v3Config = this.v3Config;
            int hashCode3 = ((v3Config.detectors == null ? 0 : v3Config.detectors.hashCode()) ^ 16777619) * -2128831035;
            hashCode3 = (hashCode3 ^ (v3Config.accidentConfigs == null ? 0 : v3Config.accidentConfigs.hashCode())) * -2128831035;
            // The nested accidentConfigV2 hash is folded into i before i is mixed with hashCode3,
            // so i must not be reset between these two steps.
            if (v3Config.accidentConfigV2 != null) {
                AccidentConfigV2 accidentConfigV2 = v3Config.accidentConfigV2;
                int hashCode4 = ((accidentConfigV2.sendIntermediateCallback == null ? 0 : accidentConfigV2.sendIntermediateCallback.hashCode()) ^ 16777619) * -2128831035;
                if (accidentConfigV2.sendConfidenceNumber != null) {
                    i = accidentConfigV2.sendConfidenceNumber.hashCode();
                }
                i = (hashCode4 ^ i) * -2128831035;
            }
            i = (hashCode3 ^ i) * -2128831035;
        }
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

    private static final class EventDetectionSdkConfigAdapter implements com.microsoft.thrifty.a<EventDetectionSdkConfig, EventDetectionSdkConfigBuilder> {
        EventDetectionSdkConfigAdapter() {
        }

        public EventDetectionSdkConfig a(com.microsoft.thrifty.d.f_2 protocol, EventDetectionSdkConfigBuilder builder) throws IOException {
            // Reads fields until the stop field (type 0); each known id is taken only when its
            // wire type matches, and anything else is skipped, so unknown or mistyped fields are
            // dropped without error.
            protocol.F();
            while (true) {
                com.microsoft.thrifty.d.b beginField = protocol.d();
                if (beginField.a == (byte) 0) {
                    protocol.G();
                    return builder.build();
                }
                int readI32;
                switch (beginField.b) {
                    case (short) 1:
                        // Type 13 is a map; keys come in as i32 enum values and values as strings.
                        if (beginField.a != (byte) 13) {
                            com.microsoft.thrifty.f.a.a(protocol, beginField.a);
                            break;
                        }
                        com.microsoft.thrifty.d.e_2 beginMap = protocol.A();
                        // The map is sized from the count given in the map header; duplicate keys
                        // keep the last value read.
                        Map hashMap = new HashMap(beginMap.c);
                        for (readI32 = 0; readI32 < beginMap.c; readI32++) {
                            // The key is whatever findByValue returns for the i32 read, so an
                            // unrecognised value still adds an entry.
                            hashMap.put(DrivingEventType.findByValue(protocol.w()), protocol.E());
                        }
                        protocol.B();
                        builder.setEnabledEvents(hashMap);
                        break;
                    case (short) 2:
                        // Type 15 is a list, here of EventTypeStruct read by its own adapter.
                        if (beginField.a != (byte) 15) {
                            com.microsoft.thrifty.f.a.a(protocol, beginField.a);
                            break;
                        }
                        com.microsoft.thrifty.d.d_2 beginList = protocol.y();
                        List arrayList = new ArrayList(beginList.b);
                        for (readI32 = 0; readI32 < beginList.b; readI32++) {
                            arrayList.add(EventTypeStruct.ADAPTER.a(protocol));
                        }
                        protocol.z();
                        builder.setEnabledEventTypes(arrayList);
                        break;
                    case (short) 3:
                        // Type 12 is a nested struct.
                        if (beginField.a != (byte) 12) {
                            com.microsoft.thrifty.f.a.a(protocol, beginField.a);
                            break;
                        }
                        builder.setAccidentConfig(AccidentConfig.ADAPTER.a(protocol));
                        break;
                    case (short) 4:
                        if (beginField.a != (byte) 12) {
                            com.microsoft.thrifty.f.a.a(protocol, beginField.a);
                            break;
                        }
                        builder.setSpeedingConfig(SpeedingConfig.ADAPTER.a(protocol));
                        break;
                    case (short) 5:
                        if (beginField.a != (byte) 12) {
                            com.microsoft.thrifty.f.a.a(protocol, beginField.a);
                            break;
                        }
                        builder.setV3Config(V3Config.ADAPTER.a(protocol));
                        break;
                    default:
                        com.microsoft.thrifty.f.a.a(protocol, beginField.a);
                        break;
                }
                // Every field, read or skipped, must be closed before the next header is read.
                protocol.u();
            }
        }

        @Override
        public void a(com.microsoft.thrifty.d.f_2 protocol, EventDetectionSdkConfig struct) throws IOException {
            protocol.f("EventDetectionSdkConfig");
            // Null fields are left off the wire entirely, which a reader sees as absent.
            if (struct.enabledEvents != null) {
                protocol.a("enabled_events", 1, (byte) 13);
                // Map header: i32 keys, string values, then the entry count.
                protocol.a((byte) 8, (byte) 11, struct.enabledEvents.size());
                for (Map.Entry<DrivingEventType, String> entry : struct.enabledEvents.entrySet()) {
                    DrivingEventType drivingEventType = entry.getKey();
                    String str = entry.getValue();
                    // Writes the enum's numeric value, so every key must be non-null.
                    protocol.b(drivingEventType.value);
                    protocol.e(str);
                }
                protocol.K();
                protocol.H();
            }
            if (struct.enabledEventTypes != null) {
                protocol.a("enabled_event_types", 2, (byte) 15);
                protocol.a((byte) 12, struct.enabledEventTypes.size());
                for (EventTypeStruct eventType : struct.enabledEventTypes) {
                    EventTypeStruct.ADAPTER.a(protocol, eventType);
                }
                protocol.J();
                protocol.H();
            }
            if (struct.accidentConfig != null) {
                protocol.a("accident_config", 3, (byte) 12);
                AccidentConfig.ADAPTER.a(protocol, struct.accidentConfig);
                protocol.H();
            }
            if (struct.speedingConfig != null) {
                protocol.a("speeding_config", 4, (byte) 12);
                SpeedingConfig.ADAPTER.a(protocol, struct.speedingConfig);
                protocol.H();
            }
            if (struct.v3Config != null) {
                protocol.a("v3_config", 5, (byte) 12);
                V3Config.ADAPTER.a(protocol, struct.v3Config);
                protocol.H();
            }
            protocol.I();
            protocol.L();
        }

        @Override
        public EventDetectionSdkConfig a(com.microsoft.thrifty.d.f_2 protocol) throws IOException {
            return a(protocol, new EventDetectionSdkConfigBuilder());
        }
    }

    public static final class EventDetectionSdkConfigBuilder implements com.microsoft.thrifty.c_2<EventDetectionSdkConfig> {
        private Map<DrivingEventType, String> enabledEvents;

        private List<EventTypeStruct> enabledEventTypes;

        private AccidentConfig accidentConfig;

        private SpeedingConfig speedingConfig;

        private V3Config v3Config;

        /**
         * The collection is stored as passed, not copied; build wraps that same object.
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
    }
}
