// Stands in for the IM SDK's batching task: work collected while it waits runs in one execute, unless cancelled.
package com.sankuai.xm.base.trace;

public abstract class CollectionTask implements Runnable {
    /** Counts the requests folded into this run. */
    public static class Collector {
        public int count;

        public synchronized void collect() {
            count++;
        }
    }

    public final Collector collector = new Collector();
    private volatile boolean cancelled;

    public abstract void execute();

    public void cancel() {
        cancelled = true;
    }

    @Override
    public final void run() {
        if (!cancelled) {
            execute();
        }
    }
}
