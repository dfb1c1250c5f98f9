// Stand-in for MSI's executors: a cached background pool and the main thread.
package com.meituan.msi.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MSIExecutors {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** One background thread: tasks run one after another in the order given. */
    public static class Serialized {
        private static final ExecutorService SERIAL = Executors.newSingleThreadExecutor();

        public static void execute(Runnable runnable) {
            SERIAL.execute(runnable);
        }

        /** Same as execute. */
        public static void a(Runnable runnable) {
            execute(runnable);
        }
    }

    public static void execute(Runnable runnable) {
        POOL.execute(runnable);
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
