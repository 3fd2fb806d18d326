package com.microsoft.thrifty.e;

import j.e_2;

import java.io.IOException;

/** {@link b} implementation backed by a buffer. */
public class a extends b {
    public final e_2 g;

    public a() {
        this(new e_2());
    }

    public a(e_2 g) {
        this.g = g;
    }

    @Override
    public int a(byte[] buf, int offset, int count) throws IOException {
        return g.a(buf, offset, count);
    }

    @Override
    public void close() throws IOException {
        g.close();
    }

    @Override
    public void write(byte[] buf, int offset, int count) throws IOException {
        g.write_3(buf, offset, count);
    }
}
