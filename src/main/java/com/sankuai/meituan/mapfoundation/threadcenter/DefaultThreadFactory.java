/*
 * Supplies threads through the ThreadFactory interface, with a static counter starting at 1 that
 * every instance shares.
 */
package com.sankuai.meituan.mapfoundation.threadcenter;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class DefaultThreadFactory implements ThreadFactory {
    private static final AtomicInteger poolNumber = new AtomicInteger(1);

    @Override
    public final Thread newThread(Runnable r) {
        throw null;
    }
}
