/*
 * Buffer that tracks its bindings in refCount and reports itself recyclable once that count is
 * zero.
 */
package com.sankuai.xm.login.net.mempool.base;

/**
 * 基于引用的buffer
 */
public abstract class TiReferenceCountedBuffer<T> extends TiBuffer<T> implements TiReference {

    public volatile int refCount = 0;

    public TiReferenceCountedBuffer(int capacity) {
        super(capacity);
    }

    /**
     * buffer绑定时引用计数加1
     */
    public final void increase(){
        this.refCount ++;
    }

    /**
     * buffer解绑时引用计数减1
     */
    public final void decrease(){
        this.refCount --;

        // Clamps at zero, so an extra decrease() after the count reached 0 leaves it at 0 rather
        // than negative.
        if (this.refCount<0){
            this.refCount = 0;
        }
    }

    /**
     * 尝试回收
     * @return true 可以回收
     */
    public final boolean recycle(){
        return this.refCount == 0;
    }

}
