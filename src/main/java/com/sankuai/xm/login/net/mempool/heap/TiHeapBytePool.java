/*
 * Supplies the pool with pages whose data lives in ordinary heap ByteBuffers.
 */
package com.sankuai.xm.login.net.mempool.heap;

import com.sankuai.xm.login.net.mempool.base.TiPage;
import com.sankuai.xm.login.net.mempool.base.TiPool;

import java.nio.ByteBuffer;

public class TiHeapBytePool extends TiPool<ByteBuffer> {

    @Override
    public final TiPage<ByteBuffer> newPage() {
        // Each new page is sized by the pool's inherited pageSize.
        return new TiHeapBytePage(pageSize);
    }

}
