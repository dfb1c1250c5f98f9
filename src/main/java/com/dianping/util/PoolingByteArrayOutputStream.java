/*
 * ByteArrayOutputStream whose backing array is borrowed from a ByteArrayPool and handed back when
 * it grows, closes or is finalized.
 */
package com.dianping.util;

import com.dianping.nvnetwork.util.ByteArrayPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PoolingByteArrayOutputStream extends ByteArrayOutputStream {
    public final ByteArrayPool pool;

    public PoolingByteArrayOutputStream(ByteArrayPool byteArrayPool, int i) {
        this.pool = byteArrayPool;
        // Asks for at least 256 bytes, so a requested size of 10 still gets a 256-byte buffer.
        this.buf = byteArrayPool.getBuf(Math.max(i, 256));
    }

    public final void ensureCapacity(int extraBytes) {
        if (this.count + extraBytes > this.buf.length) {
            // With count 200, 100 extra bytes and a 256-byte buffer, 300 exceeds 256 and 600 bytes
            // are requested; only the 200 written bytes are copied.
            byte[] newBuf = this.pool.getBuf((this.count + extraBytes) * 2);
            System.arraycopy(this.buf, 0, newBuf, 0, this.count);
            this.pool.returnBuf(this.buf);
            this.buf = newBuf;
        }
    }

    @Override
    public final void close() throws IOException {
        this.pool.returnBuf(this.buf);
        this.buf = null;
        super.close();
    }

    @Override
    public final synchronized void write(byte[] buffer, int offset, int length) {
        // Growing through the pool first leaves the superclass write enough room, so it never
        // allocates its own array.
        ensureCapacity(length);
        super.write(buffer, offset, length);
    }

    @Override
    public final synchronized void write(int oneByte) {
        ensureCapacity(1);
        super.write(oneByte);
    }

    @Override
    public final void finalize() {
        this.pool.returnBuf(this.buf);
    }
}
