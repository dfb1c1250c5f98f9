/*
 * Carves buffers out of a shared TiHeapBytePool's free list of pages. allocate() first sums the
 * free pages' sizes, then unlinks whole pages from the pool head into a new TiHeapByteBuffer whose
 * limit is set to the requested capacity.
 */
package com.sankuai.xm.login.net.mempool.heap;

import com.sankuai.xm.login.net.mempool.base.TiAllocator;
import com.sankuai.xm.login.net.mempool.base.TiPage;

import java.nio.ByteBuffer;

/**
 * 基于池化资源分配
 */
public class TiHeapByteAllocator extends TiAllocator<TiHeapByteBuffer> {

    public TiHeapBytePool pool;

    public TiHeapByteAllocator(TiHeapBytePool pool){
        this.pool  = pool;
    }

    public final TiHeapByteBuffer allocate(int capacity){
        TiPage<ByteBuffer> page = this.pool.head;

        // 统计池中剩余的可用空间
        int cache = 0;
        while (page != null) {
            cache += page.size;
            page = page.next;
        }

        if (capacity > cache){
            return null;
        }

        // Rounds up to whole pages: with 4096-byte pages, capacity 10000 gives 2 full pages plus a
        // 1808-byte remainder, so 3 pages.
        int pageCount = capacity / this.pool.pageSize;
        if (capacity % this.pool.pageSize > 0) {
            pageCount+= 1;
        }

        TiHeapByteBuffer buffer = new TiHeapByteBuffer(capacity);
        int index = 0;
        // The do-while always takes at least one page, even for capacity 0.
        do{
            // 从池头部取出一页
            TiPage<ByteBuffer> tiPage = this.pool.head;
            if (tiPage != null) {
                TiPage<ByteBuffer> next = tiPage.next;
                tiPage.next = null;
                this.pool.head = next;
            }
            buffer.addPage(tiPage);
            index++;
        }while (index < pageCount);

        buffer.setLimit(capacity);
        return buffer;
    }

}
