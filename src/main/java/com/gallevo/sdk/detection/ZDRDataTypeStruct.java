package com.gallevo.sdk.detection;

import java.io.IOException;

/**
 * Struct with a single optional enum field at id 1, read and written by ADAPTER.
 */
public final class ZDRDataTypeStruct implements com.microsoft.thrifty.b {
    public static final com.microsoft.thrifty.a<ZDRDataTypeStruct, ZDRDataTypeStructBuilder> ADAPTER = new ZDRDataTypeStructAdapter();

    public final DataType dataType;

    ZDRDataTypeStruct(ZDRDataTypeStructBuilder builder) {
        this.dataType = builder.dataType;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null) return false;
        if (!(other instanceof ZDRDataTypeStruct)) return false;
        ZDRDataTypeStruct that = (ZDRDataTypeStruct) other;
        // Null-safe comparison; two structs that both lack dataType are equal.
        return (this.dataType == that.dataType || (this.dataType != null && this.dataType.equals(that.dataType)));
    }

    // FNV-style hash over all fields
    @Override
    public int hashCode() {
        // Same constants and steps as the other structs: xor in the field hash (0 for null), then
        // multiply.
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

    /**
     * Builder with no defaults, so dataType stays null unless it is set.
     */
    public static final class ZDRDataTypeStructBuilder implements com.microsoft.thrifty.c_2<ZDRDataTypeStruct> {
        private DataType dataType;

        public ZDRDataTypeStructBuilder setDataType(DataType dataType) {
            this.dataType = dataType;
            return this;
        }

        public ZDRDataTypeStruct a() {
            return new ZDRDataTypeStruct(this);
        }
    }

    private static final class ZDRDataTypeStructAdapter implements com.microsoft.thrifty.a<ZDRDataTypeStruct, ZDRDataTypeStructBuilder> {
        @Override
        public ZDRDataTypeStruct a(com.microsoft.thrifty.d.f_2 protocol) throws IOException {
            ZDRDataTypeStructBuilder builder = new ZDRDataTypeStructBuilder();
            return a(protocol, builder);
        }

        /**
         * Skips any field that is not id 1 with type i32, and stops at a type-0 header.
         */
        public ZDRDataTypeStruct a(com.microsoft.thrifty.d.f_2 protocol, ZDRDataTypeStructBuilder builder) throws IOException {
            protocol.F();
            while (true) {
                com.microsoft.thrifty.d.b header = protocol.d();
                if (header.a == 0) {
                    break;
                }
                switch (header.b) {
                    case 1:
                        if (header.a == 8) {
                            builder.setDataType(DataType.findByValue(protocol.w()));
                        } else {
                            com.microsoft.thrifty.f.a.a(protocol, header.a);
                        }
                        break;
                    default:
                        com.microsoft.thrifty.f.a.a(protocol, header.a);
                        break;
                }
                protocol.u();
            }
            protocol.G();
            return builder.a();
        }

        @Override
        public void a(com.microsoft.thrifty.d.f_2 protocol, ZDRDataTypeStruct struct) throws IOException {
            protocol.f("ZDRDataTypeStruct");
            // When dataType is null, no field is written and the struct holds only the stop
            // marker.
            if (struct.dataType != null) {
                protocol.a("dataType", 1, (byte) 8);
                protocol.b(struct.dataType.value);
                protocol.H();
            }
            protocol.I();
            protocol.L();
        }
    }
}
