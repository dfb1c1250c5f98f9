/*
 * Lazily created, process-wide holder of two executors built through Jarvis: one created by
 * newSingleThreadExecutor, which runs the tasks passed to execute, and one low-priority scheduled
 * executor created by newSingleThreadScheduledExecutor.
 */
package com.dianping.sdk.pike.util;

import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.android.jarvis.JarvisThreadPriority;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

public class PikeExecutor {

    public static volatile PikeExecutor instance;

    public final ExecutorService singleThreadExecutor = Jarvis.newSingleThreadExecutor("pike-global-thread-jarvis",
            "pike-global-thread-jarvis", 60L);
    /**
     * 上报以及RRpc消费线程
     */
    public final ScheduledExecutorService scheduledExecutor = Jarvis.newSingleThreadScheduledExecutor(
            "pike_report_rrpc_consume_thread", JarvisThreadPriority.PRIORITY_LOW);

    /**
     * Double-checked locking on the volatile field ensures the executors are created for only one
     * instance.
     */
    public static PikeExecutor getInstance() {
        if (instance == null) {
            synchronized (PikeExecutor.class) {
                if (instance == null) {
                    instance = new PikeExecutor();
                }
            }
        }
        return instance;
    }

    /**
     * Every task submitted here goes to singleThreadExecutor; scheduledExecutor is reached only
     * through its field.
     */
    public final void execute(Runnable command) {
        singleThreadExecutor.execute(command);
    }

}
