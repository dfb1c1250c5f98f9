// Stands in for the IM SDK's trace-carrying task wrapper: runs the wrapped task.
package com.sankuai.xm.base.trace;

public class TraceRunnable implements Runnable {
    public final Runnable runnable;

    public TraceRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void run() {
        if (runnable != null) {
            runnable.run();
        }
    }
}
