// Stand-in for Mach's IO worker: one daemon thread takes tasks from the queue and runs them.
package com.sankuai.waimai.mach.manager_new.ioq;

import java.util.concurrent.BlockingQueue;

public class _IOWorker {
    public final BlockingQueue<Runnable> queue;
    private Thread thread;

    public _IOWorker(BlockingQueue<Runnable> queue) {
        this.queue = queue;
    }

    public final void enqueue(Runnable task) {
        queue.add(task);
        synchronized (this) {
            if (thread == null) {
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (true) {
                            try {
                                queue.take().run();
                            } catch (InterruptedException e) {
                                return;
                            }
                        }
                    }
                }, "mach-io-worker");
                thread.setDaemon(true);
                thread.start();
            }
        }
    }
}
