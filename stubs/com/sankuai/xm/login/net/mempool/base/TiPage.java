// Stands in for the IM SDK's memory-pool page: one fixed-size block of a pooled buffer, chained by next.
package com.sankuai.xm.login.net.mempool.base;

import java.io.IOException;

public abstract class TiPage<T> {
    public final int capacity;
    public int size;
    public T buffer;
    public TiPage<T> next;
    public TiReference reference;

    @SuppressWarnings("unchecked")
    public TiPage(int capacity) {
        this.capacity = capacity;
        this.size = capacity;
        this.buffer = (T) allocate();
    }

    /** Empties the page for reuse and unlinks it. */
    public void clear() {
        reset();
        next = null;
    }

    public abstract void reset();

    public abstract byte get(int index);

    public abstract void skip(int count);

    public abstract Object allocate();

    public abstract void position(int index);

    public abstract void put(int index, byte value);

    public abstract int read(TiStream stream) throws IOException;

    public abstract int remaining();

    public abstract int write(TiStream stream) throws IOException;
}
