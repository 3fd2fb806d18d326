package com.microsoft.thrifty.f;

import com.microsoft.thrifty.d.d_2;
import com.microsoft.thrifty.d.e_2;
import com.microsoft.thrifty.d.f_2;
import com.microsoft.thrifty.d.g_2;

import java.io.IOException;
import java.net.ProtocolException;

/** Utility functions for skipping nested structures. */
public final class a {
    public static void a(f_2 protocol, byte type) throws IOException {
        switch (type) {
            case 2:
                protocol.b();
                break;

            case 3:
                protocol.readByte();
                break;

            case 4:
                protocol.c();
                break;

            case 6:
                protocol.v();
                break;

            case 8:
                protocol.w();
                break;

            case 10:
                protocol.x();
                break;

            case 11:
                protocol.E();
                break;

            case 12:
                protocol.F();
                while (true) {
                    byte subType = protocol.d().a;
                    if (subType == 0) {
                        break;
                    }
                    a(protocol, subType);
                    protocol.u();
                }
                protocol.G();
                break;

            case 13:
                e_2 map = protocol.A();
                for (int i = 0; i < map.c; i++) {
                    a(protocol, map.a);
                    a(protocol, map.b);
                }
                protocol.B();
                break;

            case 14:
                g_2 set = protocol.C();
                for (int i = 0; i < set.b; i++) {
                    a(protocol, set.a);
                }
                protocol.D();
                break;

            case 15:
                d_2 list = protocol.y();
                for (int i = 0; i < list.b; i++) {
                    a(protocol, list.a);
                }
                protocol.z();
                break;

            default:
                throw new ProtocolException("Unrecognized TType value: " + (int) type);
        }
    }
}
