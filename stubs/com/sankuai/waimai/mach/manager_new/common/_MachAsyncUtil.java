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

    /** An action runs execute() unless it overrides run() itself. */
    public abstract static class Action implements Runnable {
        @Override
        public void run() {
            execute();
        }

        public void execute() {
        }
    }

    public static void execute(Action action) {
        EXECUTOR.execute(action);
    }

    /** The name only labels the action; it runs on the same worker. */
    public static void execute(Action action, String name) {
        EXECUTOR.execute(action);
    }
}
