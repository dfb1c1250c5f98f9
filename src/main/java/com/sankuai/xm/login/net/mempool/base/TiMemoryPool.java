/*
 * Base type for memory pools, with a fallback contract for building buffers outside the pool.
 */
package com.sankuai.xm.login.net.mempool.base;

/**
 * 内存池定义
 */
public abstract class TiMemoryPool<T> {


    public abstract static interface AllocationGuarantee<T> {

        /**
         * 堆内内存分配兜底。
         */
        public TiBuffer<T> alloc(int capacity);

    }

}
