package com.microsoft.thrifty.e;

import java.io.Closeable;
import java.io.IOException;

/** A base class for I/O transport implementations. */
public abstract class b implements Closeable {
    /**
     * Read up to {@code count} bytes from the transport, starting at the
     * indicated offset in the given buffer.
     *
     * @param buf    the buffer to read into
     * @param offset the offset within the buffer to start at
     * @param count  the maximum number of bytes to read into the buffer
     * @return the number of bytes actually read
     * @throws IOException on communication failure
     */
    public abstract int a(byte[] buf, int offset, int count) throws IOException;

    /**
     * Write up to {@code count} bytes, starting at the indicated offset, into
     * the transport.
     *
     * @param buf    the buffer to write
     * @param offset the offset within the buffer to write
     * @param count  the number of bytes to write
     * @throws IOException on communication failure
     */
    public abstract void write(byte[] buf, int offset, int count) throws IOException;

    /**
     * Write the entirety of the given buffer to this transport.
     *
     * @param buf the buffer to write to the transport
     * @throws IOException on communication failure
     */
    public void write(byte[] buf) throws IOException {
        // Subclasses implement only the ranged form. This overload always writes the whole array
        // from offset zero. A null buf throws NullPointerException on buf.length before any write
        // happens.
        write(buf, 0, buf.length);
    }
}
