/*
 * Lazily creates one shared heap memory pool and serves byte buffers from it. initialize() builds
 * a single TiHeapBytePool and hands it to both the allocator and the recycler, so pages taken by
 * one come back through the other. allocate() asks the allocator first; if the pool is short, it
 * sweeps the tracked buffers, returns pages of those whose recycle() is true to the pool, and
 * retries. Buffers served from the pool are tracked for later sweeps, and when the pool still
 * cannot serve, the guarantee builds a standalone buffer.
 */
package com.sankuai.xm.login.net.mempool.heap;

import com.sankuai.xm.login.CoreLog;
import com.sankuai.xm.login.net.mempool.base.TiMemoryPool;
import com.sankuai.xm.login.net.mempool.base.TiPage;
import com.sankuai.xm.login.net.mempool.base.TiPool;

import java.nio.ByteBuffer;
import java.util.Iterator;

public class TiHeapByteMemoryPool extends TiMemoryPool<ByteBuffer> {

    /**
     * Volatile so the double-checked lock in getInstance() never publishes a half-built instance
     * to another thread.
     */
    public static volatile TiHeapByteMemoryPool instance;

    public TiHeapByteAllocator allocator;
    public TiHeapByteRecycler recycler;
    public HeapByteAllocationGuarantee guarantee;

    public int allocCount = 0;

    /**
     * Set last inside the lock, so a thread that reads true also finds allocator, recycler and
     * guarantee assigned.
     */
    public volatile boolean initialized = false;

    public static TiHeapByteMemoryPool getInstance(){
        if (instance == null) {
            synchronized (TiHeapByteMemoryPool.class) {
                if (instance == null) {
                    instance = new TiHeapByteMemoryPool();
                }
            }
        }
        return instance;
    }

    public final void initialize(){
        if (initialized){
            return;
        }

        synchronized (this){
            if (initialized){
                return;
            }
            TiHeapBytePool pool = new TiHeapBytePool();
            allocator = new TiHeapByteAllocator(pool);
            recycler  = new TiHeapByteRecycler(pool);
            guarantee = new DefaultHeapByteAllocationGuarantee();
            initialized = true;
        }
    }


    public final TiHeapByteBuffer allocate(final int capacity){
        if (!initialized){
            initialize();
        }

        TiHeapByteBuffer buffer = this.allocator.allocate(capacity);

        // The allocator returns null only when capacity exceeds the free pages' total size, so
        // reclaiming released buffers can let the second attempt succeed.
        if (buffer == null) {
            // 回收不再被引用的buffer，将其页归还到池中
            TiHeapByteRecycler recycler = this.recycler;
            if (recycler != null) {
                Iterator iterator = recycler.buffers.iterator();
                while (iterator.hasNext()) {
                    TiHeapByteBuffer recycled = (TiHeapByteBuffer) iterator.next();
                    if (recycled.recycle()) {
                        iterator.remove();
                        TiPage<ByteBuffer> page = recycled.head;
                        long total = 0L;
                        TiPage<ByteBuffer> next;
                        // Each page is cleared and prepended to the pool head, the end the
                        // allocator takes pages from.
                        for (; page != null; page = next) {
                            next = page.next;
                            page.clear();
                            total += page.size;
                            TiPool<ByteBuffer> pool = recycler.pool;
                            if (pool.head == null) {
                                pool.head = page;
                            } else {
                                page.next = pool.head;
                                pool.head = page;
                            }
                        }
                        CoreLog.e("TiHeapByteRecycler::recycle:: size:" + total);
                        continue;
                    }
                    CoreLog.e("TiHeapByteRecycler::recycle:: not recycle " + recycled.hashCode());
                }
            }
            buffer = this.allocator.allocate(capacity);
        }

        allocCount+=1;

        if (buffer != null && !this.recycler.buffers.contains(buffer)) {
            this.recycler.buffers.add(buffer);
        }

        // Fallback buffers are created after the tracking step, so they never enter
        // recycler.buffers and never return pages to the pool.
        if (buffer == null && this.guarantee != null) {
            buffer = this.guarantee.alloc(capacity);
            allocCount = 0;
        }

        // allocCount counts calls since the last reset; it drops to 0 after a fallback or once it
        // passes 5.
        if (allocCount > 5){
            allocCount = 0;
        }

        return buffer;
    }


    /**
     * 默认兜底分配器
     */
    public static class DefaultHeapByteAllocationGuarantee extends HeapByteAllocationGuarantee {

        /**
         * Uses one page sized to the whole capacity, so a fallback buffer does not depend on the
         * pool's pageSize.
         */
        @Override
        public final TiHeapByteBuffer alloc(int capacity) {
            TiHeapByteBuffer buffer = new TiHeapByteBuffer(capacity);
            buffer.addPage(new TiHeapBytePage(capacity));
            buffer.setLimit(capacity);

            return buffer;
        }

    }


    public static abstract class HeapByteAllocationGuarantee implements TiMemoryPool.AllocationGuarantee<ByteBuffer>{

        @Override
        public abstract TiHeapByteBuffer alloc(int capacity);

    }

}
