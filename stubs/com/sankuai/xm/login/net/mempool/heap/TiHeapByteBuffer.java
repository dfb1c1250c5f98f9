// Stands in for the IM SDK's heap-backed pooled buffer, reference counted for recycling.
package com.sankuai.xm.login.net.mempool.heap;

import com.sankuai.xm.login.net.mempool.base.TiReferenceCountedBuffer;

import java.nio.ByteBuffer;

public class TiHeapByteBuffer extends TiReferenceCountedBuffer<ByteBuffer> {
    public TiHeapByteBuffer(int capacity) {
        super(capacity);
    }
}
