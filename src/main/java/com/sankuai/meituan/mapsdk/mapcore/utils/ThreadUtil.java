/*
 * Runs work on the Android main thread through one shared Handler on the main Looper, created on
 * first use. runOnMainThreadDelayed runs a task inline when already on the main thread with no
 * delay. Otherwise it posts the task through postDelayed.
 */
package com.sankuai.meituan.mapsdk.mapcore.utils;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtil {

    public static Handler mainHandler = null;

    public static boolean isMainThread() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        // True only when the caller is the main Looper's thread.
        return Thread.currentThread() == mainHandler.getLooper().getThread();
    }

    public static void post(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public static void runOnMainThread(Runnable runnable) {
        runOnMainThreadDelayed(runnable, 0);
    }

    /**
     * Null runnables are ignored and negative delays become 0; e.g. a delay of -5 on the main
     * thread runs inline.
     */
    public static void runOnMainThreadDelayed(Runnable runnable, long delayMillis) {
        if (runnable == null) {
            return;
        }
        if (delayMillis < 0) {
            delayMillis = 0;
        }
        if (isMainThread() && delayMillis == 0) {
            runnable.run();
        } else {
            postDelayed(runnable, delayMillis);
        }
    }
}
