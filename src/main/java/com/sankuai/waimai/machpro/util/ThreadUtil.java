/*
 * Static helpers that run work on the main thread through MPUtil's main handler, or on a Jarvis
 * pool named machpro_warm.
 */
package com.sankuai.waimai.machpro.util;

import android.os.Handler;
import android.os.Looper;

import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadUtil {

    public static final ThreadPoolExecutor warmExecutor;
    public static final Handler mainHandler = MPUtil.mainHandler;

    static {
        warmExecutor = Jarvis.newThreadPoolExecutor("machpro_warm", 1, 4, 1L, TimeUnit.SECONDS, new LinkedBlockingDeque<>());
    }

    /**
     * On the main thread the runnable runs synchronously before this returns. Otherwise it is
     * queued, and skipPendingCallback puts it ahead of messages already waiting.
     */
    public static void runOnMainThread(Runnable runnable, boolean skipPendingCallback) {
        if (ThreadUtil.isMainThread()) {
            runnable.run();
        } else {
            if (skipPendingCallback) {
                mainHandler.postAtFrontOfQueue(runnable);
            } else {
                mainHandler.post(runnable);
            }
        }
    }

    public static void execute(Runnable runnable) {
        warmExecutor.execute(runnable);
    }

    public static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * This always posts, even from the main thread, so the runnable never runs inline.
     */
    public static void postDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }
}
