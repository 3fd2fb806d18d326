/*
 * Holds an immutable SDK configuration record of nine optional fields and converts it to and from
 * the Thrifty Thrift protocol. SdkConfigBuilder collects values, and build() copies them into the
 * final fields. The private adapter's read fills a builder from a protocol stream field by field
 * before building it. write() hands the struct to the shared ADAPTER, which emits only non-null
 * fields tagged with ids 1 to 9. equals compares every field by value, while hashCode mixes each
 * field in turn and hashes nested structs inline from their own members.
 */
package com.gallevo.sdk.detection;

import com.microsoft.thrifty.Adapter;
import com.microsoft.thrifty.Struct;
import com.microsoft.thrifty.StructBuilder;
import com.microsoft.thrifty.protocol.Protocol;
import java.io.IOException;

public final class SdkConfig implements Struct {
      /**
       * Shared adapter used by write() and by any caller decoding an SdkConfig; its class holds no
       * fields, so a single instance can be reused.
       */
      public static final Adapter<SdkConfig, SdkConfigBuilder> ADAPTER = new SdkConfigAdapter();


    /**
     * Thrift field 1, a string; null when the field was absent from the input or never set on the
     * builder.
     */
    public final String sdkKey;


    /**
     * Field 2, a nested struct read and written through TripDetectionSdkConfig.ADAPTER; null when
     * absent.
     */
    public final TripDetectionSdkConfig tripDetection;


    /**
     * Field 3, a nested struct handled by EventDetectionSdkConfig.ADAPTER; null when absent.
     */
    public final EventDetectionSdkConfig eventDetection;


    /**
     * Field 4, a nested struct handled by UploadSdkConfig.ADAPTER; null when absent.
     */
    public final UploadSdkConfig upload;


    /**
     * Field 5, a nested struct handled by MiscSdkConfig.ADAPTER; null when absent.
     */
    public final MiscSdkConfig misc;


    /**
     * Field 6, a string encoded the same way as sdkKey.
     */
    public final String experimentId;


    /**
     * Field 7, a 32-bit integer, boxed so that an absent value is held as null rather than as a
     * default 0.
     */
    public final Integer schemaVersion;


    /**
     * Field 8, a nested struct handled by SdkLogConfig.ADAPTER.
     */
    public final SdkLogConfig sdkLogConfig;


    /**
     * Field 9, a nested struct handled by DatastoreConfig.ADAPTER.
     */
    public final DatastoreConfig datastoreConfig;

    /**
     * Package-private, so instances come from SdkConfigBuilder.build(). Each builder value is
     * copied by reference, so later setter calls or reset() on the same builder leave this
     * instance unchanged, while nested struct objects are shared with whatever the builder held.
     */
    SdkConfig(SdkConfigBuilder builder) {
        this.sdkKey = builder.sdkKey;
        this.tripDetection = builder.tripDetection;
        this.eventDetection = builder.eventDetection;
        this.upload = builder.upload;
        this.misc = builder.misc;
        this.experimentId = builder.experimentId;
        this.schemaVersion = builder.schemaVersion;
        this.sdkLogConfig = builder.sdkLogConfig;
        this.datastoreConfig = builder.datastoreConfig;
    }

    /**
     * Serializes through the shared adapter; the protocol passed in decides the byte format, and
     * null fields are left out of the output.
     */
    public void write(Protocol protocol) throws IOException {
        ADAPTER.write(protocol, this);
    }


    /**
     * Two configs are equal when each of the nine fields is either the same reference, which
     * covers both being null, or non-null and equal by its own equals. Nested structs are compared
     * through their equals, unlike hashCode, which reads their members directly.
     */
    @Override
    public boolean equals(Object o) {
        // Reference equality skips every field comparison.
        if (o == this) {
            return true;
        }
        if (o == null) {
            return false;
        }
        // SdkConfig is final, so only SdkConfig instances pass this test.
        if (!(o instanceof SdkConfig)) {
            return false;
        }
        SdkConfig that = (SdkConfig) o;
        // Stops at the first mismatching field, checked in declaration order.
        return (this.sdkKey == that.sdkKey || (this.sdkKey != null && this.sdkKey.equals(that.sdkKey)))
            && (this.tripDetection == that.tripDetection || (this.tripDetection != null && this.tripDetection.equals(that.tripDetection)))
            && (this.eventDetection == that.eventDetection || (this.eventDetection != null && this.eventDetection.equals(that.eventDetection)))
            && (this.upload == that.upload || (this.upload != null && this.upload.equals(that.upload)))
            && (this.misc == that.misc || (this.misc != null && this.misc.equals(that.misc)))
            && (this.experimentId == that.experimentId || (this.experimentId != null && this.experimentId.equals(that.experimentId)))
            && (this.schemaVersion == that.schemaVersion || (this.schemaVersion != null && this.schemaVersion.equals(that.schemaVersion)))
            && (this.sdkLogConfig == that.sdkLogConfig || (this.sdkLogConfig != null && this.sdkLogConfig.equals(that.sdkLogConfig)))
            && (this.datastoreConfig == that.datastoreConfig || (this.datastoreConfig != null && this.datastoreConfig.equals(that.datastoreConfig)));
    }

    /**
     * Starts from 16777619 and, for each field in declaration order, xors in that field's hash and
     * then multiplies by 0x811c9dc5, letting int overflow wrap. A null field xors in 0, but the
     * multiply still runs, so each field keeps its own position in the mix. Nested structs are not
     * asked for their hashCode; their members are mixed inline with the same start value and
     * steps, one block per struct. Any member hashed here must also be compared by that nested
     * struct's equals, or two equal configs could hash differently.
     */
    @Override
    public int hashCode() {
        int hashCode = 16777619;
        // Example: with sdkKey null, 16777619 xor 0 leaves the value unchanged before the first
        // multiply.
        hashCode ^= (this.sdkKey == null ? 0 : this.sdkKey.hashCode());
        hashCode *= 0x811c9dc5;
        {
            // Inline hash of the trip detection struct; fieldHash stays 0 when the struct is null.
            TripDetectionSdkConfig fieldValue = this.tripDetection;
            int fieldHash = 0;
            if (fieldValue != null) {
                fieldHash = 16777619;
                fieldHash ^= ( fieldValue.transitClassifierEnabled == null ? 0 : fieldValue.transitClassifierEnabled.hashCode() );
                fieldHash *= 0x811c9dc5;
                fieldHash ^= ( fieldValue.cyclingClassifierEnabled == null ? 0 : fieldValue.cyclingClassifierEnabled.hashCode() );
                fieldHash *= 0x811c9dc5;
                fieldHash ^= ( fieldValue.driverPassengerDetectionEnabled == null ? 0 : fieldValue.driverPassengerDetectionEnabled.hashCode() );
                fieldHash *= 0x811c9dc5;
                fieldHash ^= ( fieldValue.inDetectionTimeoutSecsIos == null ? 0 : fieldValue.inDetectionTimeoutSecsIos.hashCode() );
                fieldHash *= 0x811c9dc5;
                fieldHash ^= ( fieldValue.tripStartDetectionModeAndroid == null ? 0 : fieldValue.tripStartDetectionModeAndroid.hashCode() );
                fieldHash *= 0x811c9dc5;
                fieldHash ^= ( fieldValue.tripStartDetectionModeIos == null ? 0 : fieldValue.tripStartDetectionModeIos.hashCode() );
                fieldHash *= 0x811c9dc5;
                fieldHash ^= ( fieldValue.tripStartDetectionModeV2Ios == null ? 0 : fieldValue.tripStartDetectionModeV2Ios.hashCode() );
                fieldHash *= 0x811c9dc5;
                {
                    // dvpConfig sits one level deeper and gets its own sub-hash, which is xored
                    // into fieldHash as a single value, like any other member.
                    DvpConfig nestedValue = fieldValue.dvpConfig;
                    int nestedHash = 0;
                    if (nestedValue != null) {
                        nestedHash = 16777619;
                        nestedHash ^= ( nestedValue.enableFeatureGeneration == null ? 0 : nestedValue.enableFeatureGeneration.hashCode() );
                        nestedHash *= 0x811c9dc5;
                        nestedHash ^= ( nestedValue.isProd == null ? 0 : nestedValue.isProd.hashCode() );
                        nestedHash *= 0x811c9dc5;
                    }
                    // A null dvpConfig contributes 0 here, but the multiply that follows still
                    // runs.
                    fieldHash ^= nestedHash;
                }
                // This multiply closes the dvpConfig slot before tripStartDetectionModeAndroidV2
                // is mixed, so reordering members changes every resulting hash.
                fieldHash *= 0x811c9dc5;
                fieldHash ^= ( fieldValue.tripStartDetectionModeAndroidV2 == null ? 0 : fieldValue.tripStartDetectionModeAndroidV2.hashCode() );
                fieldHash *= 0x811c9dc5;
            }
            // The whole trip detection block enters the outer hash as one value, followed by the
            // outer multiply.
            hashCode ^= fieldHash;
        }
        hashCode *= 0x811c9dc5;
        {
            // The event detection block holds three nested structs, each hashed in its own
            // sub-block in the same way.
            EventDetectionSdkConfig fieldValue = this.eventDetection;
            int fieldHash = 0;
            if (fieldValue != null) {
                fieldHash = 16777619;
                fieldHash ^= ( fieldValue.enabledEvents == null ? 0 : fieldValue.enabledEvents.hashCode() );
                fieldHash *= 0x811c9dc5;
                fieldHash ^= ( fieldValue.enabledEventTypes == null ? 0 : fieldValue.enabledEventTypes.hashCode() );
                fieldHash *= 0x811c9dc5;
                {
                    AccidentConfig nestedValue = fieldValue.accidentConfig;
                    int nestedHash = 0;
                    if (nestedValue != null) {
                        nestedHash = 16777619;
                        nestedHash ^= ( nestedValue.saveNearAccident == null ? 0 : nestedValue.saveNearAccident.hashCode() );
                        nestedHash *= 0x811c9dc5;
                        nestedHash ^= ( nestedValue.uploadRawDataOnHighImpulseNearAccident == null ? 0 : nestedValue.uploadRawDataOnHighImpulseNearAccident.hashCode() );
                        nestedHash *= 0x811c9dc5;
                    }
                    fieldHash ^= nestedHash;
                }
                fieldHash *= 0x811c9dc5;
                {
                    SpeedingConfig nestedValue = fieldValue.speedingConfig;
                    int nestedHash = 0;
                    if (nestedValue != null) {
                        nestedHash = 16777619;
                        nestedHash ^= ( nestedValue.usePostedSpeedLimit == null ? 0 : nestedValue.usePostedSpeedLimit.hashCode() );
                        nestedHash *= 0x811c9dc5;
                    }
                    fieldHash ^= nestedHash;
                }
                fieldHash *= 0x811c9dc5;
                {
                    V3Config nestedValue = fieldValue.v3Config;
                    int nestedHash = 0;
                    if (nestedValue != null) {
                        nestedHash = 16777619;
                        nestedHash ^= ( nestedValue.enabled_detectors_map == null ? 0 : nestedValue.enabled_detectors_map.hashCode() );
                        nestedHash *= 0x811c9dc5;
                        nestedHash ^= ( nestedValue.accident_config_map == null ? 0 : nestedValue.accident_config_map.hashCode() );
                        nestedHash *= 0x811c9dc5;
                        {
                            // accident_config_v2 sits two levels down: its hash is mixed into
                            // nestedHash, which is then mixed into fieldHash, with the same
                            // xor-then-multiply order at each level.
                            AccidentConfigV2 nestedNestedValue = nestedValue.accident_config_v2;
                            int nestedNestedHash = 0;
                            if (nestedNestedValue != null) {
                                nestedNestedHash = 16777619;
                                nestedNestedHash ^= ( nestedNestedValue.sendIntermediateCallback == null ? 0 : nestedNestedValue.sendIntermediateCallback.hashCode() );
                                nestedNestedHash *= 0x811c9dc5;
                                nestedNestedHash ^= ( nestedNestedValue.sendConfidenceNumber == null ? 0 : nestedNestedValue.sendConfidenceNumber.hashCode() );
                                nestedNestedHash *= 0x811c9dc5;
                            }
                            nestedHash ^= nestedNestedHash;
                        }
                        nestedHash *= 0x811c9dc5;
                    }
                    fieldHash ^= nestedHash;
                }
                fieldHash *= 0x811c9dc5;
            }
            hashCode ^= fieldHash;
        }
        hashCode *= 0x811c9dc5;
        {
            // The upload block mixes ten direct members, followed by the eventDataUploadConfig
            // sub-block.
            UploadSdkConfig fieldValue = this.upload;
            int fieldHash = 0;
            if (fieldValue != null) {
                fieldHash = 16777619;
                fieldHash ^= ( fieldValue.enabledTypes == null ? 0 : fieldValue.enabledTypes.hashCode() );
                fieldHash *= 0x811c9dc5;
                fieldHash ^= ( fieldValue.uploadAtEndOfTrip == null ? 0 : fieldValue.uploadAtEndOfTrip.hashCode() );
                fieldHash *= 0x811c9dc5;
                fieldHash ^= ( fieldValue.uploadFrequencyMinutes == null ? 0 : fieldValue.uploadFrequencyMinutes.hashCode() );
                fieldHash *= 0x811c9dc5;
                fieldHash ^= ( fieldValue.summaryOnly == null ? 0 : fieldValue.summaryOnly.hashCode() );
                fieldHash *= 0x811c9dc5;
                fieldHash ^= ( fieldValue.fullUploadOnAccident == null ? 0 : fieldValue.fullUploadOnAccident.hashCode() );
                fieldHash *= 0x811c9dc5;
                fieldHash ^= ( fieldValue.uploadOnlyOnWifi == null ? 0 : fieldValue.uploadOnlyOnWifi.hashCode() );
                fieldHash *= 0x811c9dc5;
                fieldHash ^= ( fieldValue.enabledTypesConfig == null ? 0 : fieldValue.enabledTypesConfig.hashCode() );
                fieldHash *= 0x811c9dc5;
                fieldHash ^= ( fieldValue.enabledTypesUploadConfig == null ? 0 : fieldValue.enabledTypesUploadConfig.hashCode() );
                fieldHash *= 0x811c9dc5;
                fieldHash ^= ( fieldValue.uploadRawDataOnFeedback == null ? 0 : fieldValue.uploadRawDataOnFeedback.hashCode() );
                fieldHash *= 0x811c9dc5;
                fieldHash ^= ( fieldValue.enabledDebugDataTypesUploadConfig == null ? 0 : fieldValue.enabledDebugDataTypesUploadConfig.hashCode() );
                fieldHash *= 0x811c9dc5;
                {
                    EventDataUploadConfig nestedValue = fieldValue.eventDataUploadConfig;
                    int nestedHash = 0;
                    if (nestedValue != null) {
                        nestedHash = 16777619;
                        nestedHash ^= ( nestedValue.enabledUploadTypes == null ? 0 : nestedValue.enabledUploadTypes.hashCode() );
                        nestedHash *= 0x811c9dc5;
                        nestedHash ^= ( nestedValue.eventDetectorIds == null ? 0 : nestedValue.eventDetectorIds.hashCode() );
                        nestedHash *= 0x811c9dc5;
                    }
                    fieldHash ^= nestedHash;
                }
                fieldHash *= 0x811c9dc5;
            }
            hashCode ^= fieldHash;
        }
        hashCode *= 0x811c9dc5;
        {
            // The misc block mixes eight direct members, followed by the deviceBasedSdkConfig
            // sub-block.
            MiscSdkConfig fieldValue = this.misc;
            int fieldHash = 0;
            if (fieldValue != null) {
                fieldHash = 16777619;
                fieldHash ^= ( fieldValue.stopSignificantLocationUpdatesOnTeardown == null ? 0 : fieldValue.stopSignificantLocationUpdatesOnTeardown.hashCode() );
                fieldHash *= 0x811c9dc5;
                fieldHash ^= ( fieldValue.clientLogLevel == null ? 0 : fieldValue.clientLogLevel.hashCode() );
                fieldHash *= 0x811c9dc5;
                fieldHash ^= ( fieldValue.additionalDataTypesToGenerate == null ? 0 : fieldValue.additionalDataTypesToGenerate.hashCode() );
                fieldHash *= 0x811c9dc5;
                fieldHash ^= ( fieldValue.collectMotionDataOnIpad == null ? 0 : fieldValue.collectMotionDataOnIpad.hashCode() );
                fieldHash *= 0x811c9dc5;
                fieldHash ^= ( fieldValue.enableWakeLockOnAndroid == null ? 0 : fieldValue.enableWakeLockOnAndroid.hashCode() );
                fieldHash *= 0x811c9dc5;
                fieldHash ^= ( fieldValue.computePgrDistance == null ? 0 : fieldValue.computePgrDistance.hashCode() );
                fieldHash *= 0x811c9dc5;
                fieldHash ^= ( fieldValue.enableHighFreqGpsAndroid == null ? 0 : fieldValue.enableHighFreqGpsAndroid.hashCode() );
                fieldHash *= 0x811c9dc5;
                fieldHash ^= ( fieldValue.computeMountFraction == null ? 0 : fieldValue.computeMountFraction.hashCode() );
                fieldHash *= 0x811c9dc5;
                {
                    DeviceBasedSdkConfig nestedValue = fieldValue.deviceBasedSdkConfig;
                    int nestedHash = 0;
                    if (nestedValue != null) {
                        nestedHash = 16777619;
                        nestedHash ^= ( nestedValue.increaseAlarmFrequencyAndroid == null ? 0 : nestedValue.increaseAlarmFrequencyAndroid.hashCode() );
                        nestedHash *= 0x811c9dc5;
                    }
                    fieldHash ^= nestedHash;
                }
                fieldHash *= 0x811c9dc5;
            }
            hashCode ^= fieldHash;
        }
        hashCode *= 0x811c9dc5;
        // The two scalar fields are mixed directly without a sub-block because they are not
        // structs.
        hashCode ^= (this.experimentId == null ? 0 : this.experimentId.hashCode());
        hashCode *= 0x811c9dc5;
        hashCode ^= (this.schemaVersion == null ? 0 : this.schemaVersion.hashCode());
        hashCode *= 0x811c9dc5;
        {
            // sdkLogConfig and datastoreConfig contain no nested structs here, so each is a single
            // flat block.
            SdkLogConfig fieldValue = this.sdkLogConfig;
            int fieldHash = 0;
            if (fieldValue != null) {
                fieldHash = 16777619;
                fieldHash ^= ( fieldValue.saveLevel == null ? 0 : fieldValue.saveLevel.hashCode() );
                fieldHash *= 0x811c9dc5;
                fieldHash ^= ( fieldValue.uploadLevel == null ? 0 : fieldValue.uploadLevel.hashCode() );
                fieldHash *= 0x811c9dc5;
                fieldHash ^= ( fieldValue.wifiStateCheck == null ? 0 : fieldValue.wifiStateCheck.hashCode() );
                fieldHash *= 0x811c9dc5;
                fieldHash ^= ( fieldValue.chargingStateCheck == null ? 0 : fieldValue.chargingStateCheck.hashCode() );
                fieldHash *= 0x811c9dc5;
                fieldHash ^= ( fieldValue.maxRetentionDays == null ? 0 : fieldValue.maxRetentionDays.hashCode() );
                fieldHash *= 0x811c9dc5;
                fieldHash ^= ( fieldValue.maxRetentionFiles == null ? 0 : fieldValue.maxRetentionFiles.hashCode() );
                fieldHash *= 0x811c9dc5;
                fieldHash ^= ( fieldValue.maxDirectorySize == null ? 0 : fieldValue.maxDirectorySize.hashCode() );
                fieldHash *= 0x811c9dc5;
            }
            hashCode ^= fieldHash;
        }
        hashCode *= 0x811c9dc5;
        {
            DatastoreConfig fieldValue = this.datastoreConfig;
            int fieldHash = 0;
            if (fieldValue != null) {
                fieldHash = 16777619;
                fieldHash ^= ( fieldValue.cleanupConfigAndroid == null ? 0 : fieldValue.cleanupConfigAndroid.hashCode() );
                fieldHash *= 0x811c9dc5;
                fieldHash ^= ( fieldValue.cleanupConfigIos == null ? 0 : fieldValue.cleanupConfigIos.hashCode() );
                fieldHash *= 0x811c9dc5;
                fieldHash ^= ( fieldValue.maxNonTripRetentionDays == null ? 0 : fieldValue.maxNonTripRetentionDays.hashCode() );
                fieldHash *= 0x811c9dc5;
                fieldHash ^= ( fieldValue.maxTripDataRetentionHours == null ? 0 : fieldValue.maxTripDataRetentionHours.hashCode() );
                fieldHash *= 0x811c9dc5;
            }
            hashCode ^= fieldHash;
        }
        // Final multiply after the last field, keeping the pattern that every xor is followed by a
        // multiply.
        hashCode *= 0x811c9dc5;
        return hashCode;
    }

    /**
     * Prints the fields under their Thrift names in declaration order, such as
     * SdkConfig{sdk_key=..., trip_detection=...}; nested structs appear through their own
     * toString, and null fields print as null.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("SdkConfig{");

        // The names and order here mirror the field ids 1 to 9 used by the adapter.
        builder.append("sdk_key=").append(sdkKey);
        builder.append(", ");
        builder.append("trip_detection=").append(tripDetection);
        builder.append(", ");
        builder.append("event_detection=").append(eventDetection);
        builder.append(", ");
        builder.append("upload=").append(upload);
        builder.append(", ");
        builder.append("misc=").append(misc);
        builder.append(", ");
        builder.append("experiment_id=").append(experimentId);
        builder.append(", ");
        builder.append("schema_version=").append(schemaVersion);
        builder.append(", ");
        builder.append("sdk_log_config=").append(sdkLogConfig);
        builder.append(", ");
        builder.append("datastore_config=").append(datastoreConfig);

        return builder.append("}").toString();
    }

    /**
     * Maps SdkConfig to and from a Thrifty Protocol using Thrift type ids: 0 ends the field list,
     * 8 is a 32-bit integer, 11 a string and 12 a struct. read and write must agree on every field
     * id and type id for a config to survive a round trip.
     */
    private static final class SdkConfigAdapter implements Adapter<SdkConfig, SdkConfigBuilder> {

        /**
         * Starts from an empty builder, so fields missing from the input end up null.
         */
        @Override
        public SdkConfig read(Protocol protocol) throws IOException {
            SdkConfigBuilder builder = new SdkConfigBuilder();
            return this.read(protocol, builder);
        }

        /**
         * Fills the given builder without resetting it, so values already set on it stay unless
         * the input carries the same field; reset() clears them when a clean start is needed.
         */
        public SdkConfig read(Protocol protocol, SdkConfigBuilder builder) throws IOException {
            protocol.readStructBegin();
            // Reads field headers until the stop marker; each header gives the field id and its
            // wire type.
            while (true) {
                com.microsoft.thrifty.protocol.FieldMetadata field = protocol.readFieldBegin();
                // Type id 0 is the stop field written by writeFieldStop, and it ends this struct.
                if (field.typeId == 0) {
                    break;
                }
                // Each known id is read only when its wire type matches the expected one. A value
                // of any other type is skipped, so it is still consumed and the stream stays
                // aligned on the next field.
                switch (field.fieldId) {
                    case /* sdk_key */ 1:
                        // Example: a field with id 1 and type 11 is read as a string into sdkKey,
                        // while id 1 arriving with type 8 is skipped and sdkKey keeps whatever the
                        // builder held.
                        if (field.typeId == 11) {
                            String sdkKey = protocol.readString();
                            // The value is stored as read; nothing checks the string's content or
                            // length.
                            builder.setSdkKey(sdkKey);
                        } else {
                            // skip consumes the whole value of the given type, so the loop can go
                            // on with the next header.
                            com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, field.typeId);
                        }
                        break;
                    case /* trip_detection */ 2:
                        if (field.typeId == 12) {
                            // Nested structs are decoded by their own adapters, which read from
                            // the same protocol position.
                            TripDetectionSdkConfig tripDetection = TripDetectionSdkConfig.ADAPTER.read(protocol);
                            builder.setTripDetection(tripDetection);
                        } else {
                            com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, field.typeId);
                        }
                        break;
                    case /* event_detection */ 3:
                        if (field.typeId == 12) {
                            EventDetectionSdkConfig eventDetection = EventDetectionSdkConfig.ADAPTER.read(protocol);
                            builder.setEventDetection(eventDetection);
                        } else {
                            com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, field.typeId);
                        }
                        break;
                    case /* upload */ 4:
                        if (field.typeId == 12) {
                            UploadSdkConfig upload = UploadSdkConfig.ADAPTER.read(protocol);
                            builder.setUpload(upload);
                        } else {
                            com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, field.typeId);
                        }
                        break;
                    case /* misc */ 5:
                        if (field.typeId == 12) {
                            MiscSdkConfig misc = MiscSdkConfig.ADAPTER.read(protocol);
                            builder.setMisc(misc);
                        } else {
                            com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, field.typeId);
                        }
                        break;
                    case /* experiment_id */ 6:
                        if (field.typeId == 11) {
                            String experimentId = protocol.readString();
                            builder.setExperimentId(experimentId);
                        } else {
                            com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, field.typeId);
                        }
                        break;
                    case /* schema_version */ 7:
                        // Type 8 is a 32-bit integer; the int read here is boxed when passed to
                        // setSchemaVersion.
                        if (field.typeId == 8) {
                            int schemaVersion = protocol.readI32();
                            builder.setSchemaVersion(schemaVersion);
                        } else {
                            com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, field.typeId);
                        }
                        break;
                    case /* sdk_log_config */ 8:
                        if (field.typeId == 12) {
                            SdkLogConfig sdkLogConfig = SdkLogConfig.ADAPTER.read(protocol);
                            builder.setSdkLogConfig(sdkLogConfig);
                        } else {
                            com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, field.typeId);
                        }
                        break;
                    case /* datastore_config */ 9:
                        if (field.typeId == 12) {
                            DatastoreConfig datastoreConfig = DatastoreConfig.ADAPTER.read(protocol);
                            builder.setDatastoreConfig(datastoreConfig);
                        } else {
                            com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, field.typeId);
                        }
                        break;
                    // Unknown field ids are skipped rather than rejected, so extra fields in the
                    // input do not make decoding fail.
                    default:
                        com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, field.typeId);
                        break;
                }
                // Every field header is closed, including skipped ones, before the next
                // readFieldBegin.
                protocol.readFieldEnd();
            }
            protocol.readStructEnd();
            // build() performs no validation, so any combination of missing fields is accepted.
            return builder.build();
        }

        /**
         * Writes only non-null fields, each tagged with the same id and type id that read expects.
         * A config with every field null produces just the struct begin, the stop field and the
         * struct end.
         */
        @Override
        public void write(Protocol protocol, SdkConfig structObject) throws IOException {
            SdkConfig struct = (SdkConfig) structObject;
            protocol.writeStructBegin("SdkConfig");
            if (struct.sdkKey != null) {
                protocol.writeFieldBegin("sdk_key", 1, (byte) 11);
                protocol.writeString(struct.sdkKey);
                protocol.writeFieldEnd();
            }
            if (struct.tripDetection != null) {
                protocol.writeFieldBegin("trip_detection", 2, (byte) 12);
                // Nested structs are written by their own adapters inside the field header,
                // mirroring how read decodes them.
                TripDetectionSdkConfig.ADAPTER.write(protocol, struct.tripDetection);
                protocol.writeFieldEnd();
            }
            if (struct.eventDetection != null) {
                protocol.writeFieldBegin("event_detection", 3, (byte) 12);
                EventDetectionSdkConfig.ADAPTER.write(protocol, struct.eventDetection);
                protocol.writeFieldEnd();
            }
            if (struct.upload != null) {
                protocol.writeFieldBegin("upload", 4, (byte) 12);
                UploadSdkConfig.ADAPTER.write(protocol, struct.upload);
                protocol.writeFieldEnd();
            }
            if (struct.misc != null) {
                protocol.writeFieldBegin("misc", 5, (byte) 12);
                MiscSdkConfig.ADAPTER.write(protocol, struct.misc);
                protocol.writeFieldEnd();
            }
            if (struct.experimentId != null) {
                protocol.writeFieldBegin("experiment_id", 6, (byte) 11);
                protocol.writeString(struct.experimentId);
                protocol.writeFieldEnd();
            }
            // The null check comes first because writeI32 takes an int, and unboxing a null
            // Integer would throw NullPointerException.
            if (struct.schemaVersion != null) {
                protocol.writeFieldBegin("schema_version", 7, (byte) 8);
                protocol.writeI32(struct.schemaVersion);
                protocol.writeFieldEnd();
            }
            if (struct.sdkLogConfig != null) {
                protocol.writeFieldBegin("sdk_log_config", 8, (byte) 12);
                SdkLogConfig.ADAPTER.write(protocol, struct.sdkLogConfig);
                protocol.writeFieldEnd();
            }
            if (struct.datastoreConfig != null) {
                protocol.writeFieldBegin("datastore_config", 9, (byte) 12);
                DatastoreConfig.ADAPTER.write(protocol, struct.datastoreConfig);
                protocol.writeFieldEnd();
            }
            // The stop field is what ends the read loop on the decoding side; without it a reader
            // would treat the following bytes as more fields.
            protocol.writeFieldStop();
            protocol.writeStructEnd();
        }
    }

    /**
     * Mutable collector for the nine values. Setters return the builder for chaining and accept
     * null, which leaves that field out when the built config is written.
     */
    public static final class SdkConfigBuilder implements StructBuilder<SdkConfig> {
        private String sdkKey;

        private TripDetectionSdkConfig tripDetection;

        private EventDetectionSdkConfig eventDetection;

        private UploadSdkConfig upload;

        private MiscSdkConfig misc;

        private String experimentId;

        private Integer schemaVersion;

        private SdkLogConfig sdkLogConfig;

        private DatastoreConfig datastoreConfig;


        public SdkConfigBuilder setSdkKey(String sdkKey) {
            this.sdkKey = sdkKey;
            return this;
        }

        public SdkConfigBuilder setTripDetection(TripDetectionSdkConfig tripDetection) {
            this.tripDetection = tripDetection;
            return this;
        }

        public SdkConfigBuilder setEventDetection(EventDetectionSdkConfig eventDetection) {
            this.eventDetection = eventDetection;
            return this;
        }

        public SdkConfigBuilder setUpload(UploadSdkConfig upload) {
            this.upload = upload;
            return this;
        }

        public SdkConfigBuilder setMisc(MiscSdkConfig misc) {
            this.misc = misc;
            return this;
        }

        public SdkConfigBuilder setExperimentId(String experimentId) {
            this.experimentId = experimentId;
            return this;
        }

        public SdkConfigBuilder setSchemaVersion(Integer schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public SdkConfigBuilder setSdkLogConfig(SdkLogConfig sdkLogConfig) {
            this.sdkLogConfig = sdkLogConfig;
            return this;
        }

        public SdkConfigBuilder setDatastoreConfig(DatastoreConfig datastoreConfig) {
            this.datastoreConfig = datastoreConfig;
            return this;
        }

        /**
         * Can be called repeatedly; each call creates a new SdkConfig from the builder's current
         * values.
         */
        public SdkConfig build() {
            return new SdkConfig(this);
        }

        /**
         * Clears all nine values so the builder can be reused, for example before passing it to
         * SdkConfigAdapter.read(protocol, builder).
         */
        @Override
        public void reset() {
          this.sdkKey = null;
          this.tripDetection = null;
          this.eventDetection = null;
          this.upload = null;
          this.misc = null;
          this.experimentId = null;
          this.schemaVersion = null;
          this.sdkLogConfig = null;
          this.datastoreConfig = null;
        }
    }

}
