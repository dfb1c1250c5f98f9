// Stand-in for the Metrics SDK's background task: a Runnable whose work is runTask().
package com.meituan.metrics.util.thread;

public abstract class Task implements Runnable {
    public abstract void runTask();

    @Override
    public void run() {
        runTask();
    }
}
