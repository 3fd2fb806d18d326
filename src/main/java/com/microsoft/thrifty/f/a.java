package com.microsoft.thrifty.f;

import com.microsoft.thrifty.protocol.ListMetadata;
import com.microsoft.thrifty.protocol.MapMetadata;
import com.microsoft.thrifty.protocol.Protocol;
import com.microsoft.thrifty.protocol.SetMetadata;

import java.io.IOException;
import java.net.ProtocolException;

/** Utility functions for skipping nested structures. */
public final class a {
    /**
     * Reads and discards one value of the given Thrift TType id, recursing into structs and
     * containers. The protocol is left just past the skipped value.
     */
    public static void a(Protocol protocol, byte type) throws IOException {
        switch (type) {
            case 2:
                protocol.readBool();
                break;

            case 3:
                protocol.readByte();
                break;

            case 4:
                protocol.readDouble();
                break;

            case 6:
                protocol.readI16();
                break;

            case 8:
                protocol.readI32();
                break;

            case 10:
                protocol.readI64();
                break;

            case 11:
                protocol.readString();
                break;

            case 12:
                protocol.readStructBegin();
                while (true) {
                    byte subType = protocol.readFieldBegin().typeId;
                    // Id 0 is the stop marker: no field body follows it, so readFieldEnd is not
                    // called for it.
                    if (subType == 0) {
                        break;
                    }
                    // Recursion depth follows the nesting depth of the skipped value.
                    a(protocol, subType);
                    protocol.readFieldEnd();
                }
                protocol.readStructEnd();
                break;

            case 13:
                MapMetadata map = protocol.readMapBegin();
                for (int i = 0; i < map.size; i++) {
                    // Each entry is a key followed by its value, and both are skipped in that
                    // order.
                    a(protocol, map.keyTypeId);
                    a(protocol, map.valueTypeId);
                }
                protocol.readMapEnd();
                break;

            case 14:
                SetMetadata set = protocol.readSetBegin();
                for (int i = 0; i < set.size; i++) {
                    a(protocol, set.elementTypeId);
                }
                protocol.readSetEnd();
                break;

            case 15:
                ListMetadata list = protocol.readListBegin();
                for (int i = 0; i < list.size; i++) {
                    a(protocol, list.elementTypeId);
                }
                protocol.readListEnd();
                break;

            default:
                // Unknown ids, including 0 outside a struct, throw because the value's extent
                // cannot be known.
                throw new ProtocolException("Unrecognized TType value: " + (int) type);
        }
    }
}
