package com.microsoft.thrifty.e;

import okio.Buffer;

import java.io.IOException;

/** {@link b} implementation backed by a buffer. */
public class a extends b {
    /**
     * Writes append here and reads consume from the front of the same buffer.
     */
    public final Buffer g;

    public a() {
        this(new Buffer());
    }

    public a(Buffer g) {
        this.g = g;
    }

    @Override
    public int a(byte[] buf, int offset, int count) throws IOException {
        // Returns -1 once the buffer is empty; it does not block.
        return g.read(buf, offset, count);
    }

    @Override
    public void close() throws IOException {
        g.close();
    }

    @Override
    public void write(byte[] buf, int offset, int count) throws IOException {
        g.write(buf, offset, count);
    }
}
