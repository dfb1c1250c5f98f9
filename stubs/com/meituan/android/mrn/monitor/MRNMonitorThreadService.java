// Stand-in for MRN's monitor thread: report work runs off the caller's thread, one task at a time.
package com.meituan.android.mrn.monitor;

import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ExecutorService;

public final class MRNMonitorThreadService {
    private static final ExecutorService EXECUTOR = Jarvis.newSingleThreadExecutor("mrn-monitor");

    private MRNMonitorThreadService() {
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
