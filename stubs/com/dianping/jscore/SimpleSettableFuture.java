// Stand-in for DPJSCore's one-shot future: set once by one thread, awaited by another.
package com.dianping.jscore;

import java.util.concurrent.CountDownLatch;

public class SimpleSettableFuture<T> {
    private final CountDownLatch done = new CountDownLatch(1);
    private volatile T result;

    public void set(T value) {
        this.result = value;
        this.done.countDown();
    }

    public T get() throws InterruptedException {
        this.done.await();
        return this.result;
    }
}
