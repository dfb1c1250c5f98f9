/*
 * Byte output stream whose backing array is borrowed from a ByteArrayPool. The array is given back
 * to the pool when growth replaces it, on close, and in finalize.
 */
package com.dianping.nvnetwork.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PoolingByteArrayOutputStream extends ByteArrayOutputStream {
    public final ByteArrayPool pool;

    public PoolingByteArrayOutputStream(ByteArrayPool pool, int size) {
        this.pool = pool;
        // Requests max(size, 256) bytes, so a size of 10 still asks the pool for 256.
        this.buf = pool.getBuf(Math.max(size, 256));
    }

    public final void ensureCapacity(int capa) {
        if (count + capa <= buf.length) {
            return;
        }

        // Growth asks for twice the needed total: count 100 with capa 60 requests 320. The old
        // bytes are copied over before the old array goes back to the pool.
        byte[] newbuf = pool.getBuf((count + capa) * 2);
        System.arraycopy(buf, 0, newbuf, 0, count);
        pool.returnBuf(buf);
        buf = newbuf;
    }

    @Override
    public final void close() throws IOException {
        pool.returnBuf(buf);
        buf = null;
        super.close();
    }

    @Override
    public final synchronized void write(byte[] buffer, int offset, int len) {
        ensureCapacity(len);
        super.write(buffer, offset, len);
    }

    @Override
    public final synchronized void write(int oneByte) {
        ensureCapacity(1);
        super.write(oneByte);
    }

    @Override
    public final void finalize() {
        pool.returnBuf(buf);
    }
}
