/*
 * Ties a heap byte pool to a raw linked list of buffers for the recycler.
 */
package com.sankuai.xm.login.net.mempool.heap;

import com.sankuai.xm.login.net.mempool.base.TiRecycler;

import java.nio.ByteBuffer;
import java.util.LinkedList;

public class TiHeapByteRecycler extends TiRecycler<ByteBuffer> {

    public TiHeapBytePool pool;

    public LinkedList buffers;

    public TiHeapByteRecycler(TiHeapBytePool pool) {
        this.pool = pool;
        // The list starts empty; nothing in this class adds to it.
        this.buffers = new LinkedList();
    }

}
