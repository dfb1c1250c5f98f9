/*
 * Runs page-monitor report tasks on one background thread created on first use and shared across
 * all callers. Tasks run one at a time in the order they are submitted, and any exception a task
 * throws is logged and swallowed.
 */
package com.meituan.android.mrn.container;

import com.facebook.common.logging.FLog;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ExecutorService;

public class MRNPageMonitorHelper {
    public static volatile ExecutorService executor;

    public static void runOnReportThread(final Runnable task) {
        // Double-checked locking: the volatile field lets threads skip the lock once the executor
        // exists, and the inner check stops two racing callers from each creating one.
        if (executor == null) {
            synchronized (MRNPageMonitorHelper.class) {
                if (executor == null) {
                    executor = Jarvis.newSingleThreadExecutor("MRNPageMonitorReport");
                }
            }
        }
        executor.execute(new Runnable() {
            @Override
            public final void run() {
                // Catching here keeps a throwing task from reaching the worker thread, and a null
                // task is ignored.
                try {
                    if (task != null) {
                        task.run();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    FLog.d("MRNPageMonitorHelper", "Runnable.run error:", e);
                }
            }
        });
    }
}
