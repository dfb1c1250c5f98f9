// Stand-in for Mach's background runner: actions run one after another on a worker thread.
package com.sankuai.waimai.mach.manager_new.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class _MachAsyncUtil {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "mach-async");
        thread.setDaemon(true);
        return thread;
    });

    private _MachAsyncUtil() {
    }

    public abstract static class Action implements Runnable {
    }

    public static void execute(Action action) {
        EXECUTOR.execute(action);
    }
}
