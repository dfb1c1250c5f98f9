/*
 * Implements a memory-pool page over a heap ByteBuffer of the inherited capacity. Page operations
 * map onto the buffer: absolute get and put, position moves, remaining bytes, and stream reads and
 * writes that fill or drain it from its current position.
 */
package com.sankuai.xm.login.net.mempool.heap;

import com.sankuai.xm.login.net.mempool.base.TiPage;
import com.sankuai.xm.login.net.mempool.base.TiStream;

import java.io.IOException;
import java.nio.ByteBuffer;

public class TiHeapBytePage extends TiPage<ByteBuffer> {

    public TiHeapBytePage(int capacity) {
        super(capacity);
    }

    @Override
    public final void reset() {
        // Drops the inherited reference and rewinds the buffer to position 0 with limit at
        // capacity; the old bytes are not zeroed.
        reference = null;
        buffer.clear();
    }

    @Override
    public final byte get(int i) {
        // Absolute read by index, so the buffer position does not move.
        return (byte) this.buffer.get(i);
    }

    @Override
    public final void skip(int cnt) {
        // Relative advance; a negative count or a target past the limit makes ByteBuffer.position
        // throw IllegalArgumentException.
        int pos = this.buffer.position();
        this.buffer.position(pos + cnt);
    }

    @Override
    public final Object allocate() {
        return ByteBuffer.allocate(capacity);
    }

    @Override
    public final void position(int index) {
        this.buffer.position(index);
    }

    @Override
    public final void put(int index, byte src) {
        this.buffer.put(index, src);
    }

    @Override
    public final int read(final TiStream stream) throws IOException {
        // Returns the stream's byte count; the buffer position advances by whatever was
        // transferred.
        return stream.read(this.buffer);
    }

    @Override
    public final int remaining() {
        return this.buffer.remaining();
    }

    @Override
    public final int write(final TiStream stream) throws IOException {
        return stream.write(buffer);
    }

}
