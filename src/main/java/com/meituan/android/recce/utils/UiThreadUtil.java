/*
 * Runs work on the main thread. runOnUiThread executes inline when already there and otherwise
 * posts with no delay. runOnUiThreadDelayed posts through a shared main-looper Handler created on
 * first use. Null runnables are ignored.
 */
package com.meituan.android.recce.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

/**
 * UiThreadUtil
 *
 */
public class UiThreadUtil {

    @Nullable
    public static Handler mainHandler;

    /**
     * 在主线程执行; 当前已在主线程时直接执行, 否则投递到主线程
     */
    public static void runOnUiThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            runOnUiThreadDelayed(runnable, 0);
        }
    }

    /**
     * 延迟投递到主线程执行
     */
    @RecceSuppressFBWarnings("NP_NULL_ON_SOME_PATH")
    public static void runOnUiThreadDelayed(Runnable runnable, long delay) {
        if (runnable == null) {
            return;
        }
        if (mainHandler == null) {
            // The lock is taken only while the handler is still null, and the second check inside
            // it stops a thread that waited from replacing a handler just created.
            synchronized (UiThreadUtil.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        mainHandler.postDelayed(runnable, delay);
    }

    public static boolean isOnMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
