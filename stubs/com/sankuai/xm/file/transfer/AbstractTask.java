// Stands in for the IM SDK's file transfer task: its record, state (1 running ... 7 done), status code and error.
package com.sankuai.xm.file.transfer;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbstractTask {
    private static final AtomicInteger IDS = new AtomicInteger();

    public final TaskInfo info = new TaskInfo();
    public volatile int state;
    public volatile int statusCode;
    public volatile int errorCode;

    protected AbstractTask(int type, long size, int a, int b) {
        info.taskId = IDS.incrementAndGet();
    }

    protected AbstractTask(int type, long size, String path, int a, int b) {
        this(type, size, a, b);
    }

    public abstract int start();

    public abstract int stop();

    public abstract int suspend();

    public abstract int resume();

    public void setState(int state) {
        this.state = state;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /** The run ended with this error: state 6 (failed). */
    public void notifyError(int errorCode) {
        this.errorCode = errorCode;
        setState(6);
    }
}
