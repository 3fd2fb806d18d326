/*
 * Thrift struct carrying a single DataType enum value, built through a builder and serialized
 * through a shared adapter. On read, the adapter maps field 1 from an i32 through
 * DataType.findByValue and skips every other field id. On write, it emits dataType.value under id
 * 1, or only the stop marker when dataType is null. equals and hashCode depend only on dataType.
 */
package com.gallevo.sdk.detection;

import java.io.IOException;

public final class ZDRDataTypeStruct implements com.microsoft.thrifty.Struct {
    /**
     * The adapter has no fields, so this one instance is shared by all reads and writes.
     */
    public static final com.microsoft.thrifty.Adapter<ZDRDataTypeStruct, ZDRDataTypeStructBuilder> ADAPTER = new ZDRDataTypeStructAdapter();

    @Override
    public void write(com.microsoft.thrifty.protocol.Protocol protocol) throws IOException {
      ADAPTER.write(protocol, this);
    }

    public final DataType dataType;

    /**
     * The builder sets no default here, so an unset or missing field leaves dataType null.
     */
    ZDRDataTypeStruct(ZDRDataTypeStructBuilder builder) {
        this.dataType = builder.dataType;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null) return false;
        if (!(other instanceof ZDRDataTypeStruct)) return false;
        ZDRDataTypeStruct that = (ZDRDataTypeStruct) other;
        // Two nulls are equal; null against a non-null value is unequal.
        return (this.dataType == that.dataType || (this.dataType != null && this.dataType.equals(that.dataType)));
    }

    // FNV-style hash over all fields
    @Override
    public int hashCode() {
        // When dataType is null, the result is the seed times the multiplier, the same value for
        // every such instance.
        int hashCode = 16777619;
        hashCode ^= (dataType == null) ? 0 : dataType.hashCode();
        hashCode *= 0x811c9dc5;
        return hashCode;
    }

    @Override
    public String toString() {
        return "ZDRDataTypeStruct{"
            + "dataType=" + dataType
            + "}";
    }

    public static final class ZDRDataTypeStructBuilder implements com.microsoft.thrifty.StructBuilder<ZDRDataTypeStruct> {
        private DataType dataType;

        public ZDRDataTypeStructBuilder setDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public ZDRDataTypeStruct build() {
            return new ZDRDataTypeStruct(this);
        }

        @Override
        public void reset() {
          this.dataType = null;
        }
    }

    private static final class ZDRDataTypeStructAdapter implements com.microsoft.thrifty.Adapter<ZDRDataTypeStruct, ZDRDataTypeStructBuilder> {
        @Override
        public ZDRDataTypeStruct read(com.microsoft.thrifty.protocol.Protocol protocol) throws IOException {
            // Starting from a fresh builder means a stream without field 1 yields a null dataType.
            ZDRDataTypeStructBuilder builder = new ZDRDataTypeStructBuilder();
            return read(protocol, builder);
        }

        public ZDRDataTypeStruct read(com.microsoft.thrifty.protocol.Protocol protocol, ZDRDataTypeStructBuilder builder) throws IOException {
            protocol.readStructBegin();
            while (true) {
                com.microsoft.thrifty.protocol.FieldMetadata header = protocol.readFieldBegin();
                // Type id 0 is the Thrift STOP marker ending the struct.
                if (header.typeId == 0) {
                    break;
                }
                switch (header.fieldId) {
                    case 1:
                        // Only an i32 field is accepted. Any other type is skipped and leaves the
                        // builder value unchanged.
                        if (header.typeId == 8) {
                            // The result of findByValue is stored as returned, including null.
                            builder.setDataType(DataType.findByValue(protocol.readI32()));
                        } else {
                            com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, header.typeId);
                        }
                        break;
                    default:
                        // Unknown ids are skipped by type, so extra fields do not stop the read.
                        com.microsoft.thrifty.util.ProtocolUtil.skip(protocol, header.typeId);
                        break;
                }
                protocol.readFieldEnd();
            }
            protocol.readStructEnd();
            return builder.build();
        }

        @Override
        public void write(com.microsoft.thrifty.protocol.Protocol protocol, ZDRDataTypeStruct struct) throws IOException {
            protocol.writeStructBegin("ZDRDataTypeStruct");
            // With a null dataType, only the stop marker is written, so reading it back gives a
            // null dataType again.
            if (struct.dataType != null) {
                protocol.writeFieldBegin("dataType", 1, (byte) 8);
                protocol.writeI32(struct.dataType.value);
                protocol.writeFieldEnd();
            }
            protocol.writeFieldStop();
            protocol.writeStructEnd();
        }
    }
}
