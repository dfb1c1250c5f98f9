// Stands in for a one-value hand-over between threads: put stores the value, take waits for it.
package com.dianping.util;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class BlockingItem<T> {
    private final CountDownLatch latch = new CountDownLatch(1);
    private volatile T item;

    public void put(T value) {
        item = value;
        latch.countDown();
    }

    public T take() throws InterruptedException {
        latch.await();
        return item;
    }

    public T take(long timeout, TimeUnit unit) throws InterruptedException {
        latch.await(timeout, unit);
        return item;
    }
}
