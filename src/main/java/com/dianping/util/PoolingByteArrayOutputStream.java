package com.dianping.util;

import com.dianping.nvnetwork.util.ByteArrayPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PoolingByteArrayOutputStream extends ByteArrayOutputStream {
    public final ByteArrayPool pool;

    public PoolingByteArrayOutputStream(ByteArrayPool byteArrayPool, int i) {
        this.pool = byteArrayPool;
        // Every buffer comes from the pool and is at least 256 bytes.
        this.buf = byteArrayPool.getBuf(Math.max(i, 256));
    }

    public final void ensureCapacity(int i) {
        if (this.count + i > this.buf.length) {
            // Requests double the needed size: count 300 plus 200 asks for 1000 bytes.
            byte[] bs = this.pool.getBuf((this.count + i) * 2);
            System.arraycopy(this.buf, 0, bs, 0, this.count);
            // The old buffer goes back to the pool only after its bytes are copied.
            this.pool.returnBuf(this.buf);
            this.buf = bs;
        }
    }

    @Override
    public final void close() throws IOException {
        this.pool.returnBuf(this.buf);
        this.buf = null;
        super.close();
    }

    @Override
    public final synchronized void write(byte[] bArr, int i, int i2) {
        // Growing here first keeps the superclass from allocating its own unpooled array.
        ensureCapacity(i2);
        super.write(bArr, i, i2);
    }

    @Override
    public final synchronized void write(int i) {
        ensureCapacity(1);
        super.write(i);
    }

    @Override
    public final void finalize() {
        this.pool.returnBuf(this.buf);
    }
}
