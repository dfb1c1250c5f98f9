/*
 * Main-thread helpers: a lazily created Handler bound to the main Looper, used to post work to
 * that thread, and a check of whether the caller is already on it.
 */
package com.sankuai.meituan.location.core.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

public class ThreadUtils {

    /**
     * 主线程 handler
     */
    private static volatile Handler sMainThreadHandler;

    private static Handler getsMainThreadHandler() {
        // Double-checked locking on the volatile field creates the handler at most once, even when
        // first calls arrive concurrently.
        if (sMainThreadHandler == null) {
            synchronized (ThreadUtils.class) {
                if (sMainThreadHandler == null) {
                    sMainThreadHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return sMainThreadHandler;
    }

    private ThreadUtils() {
    }

    /**
     * 判断当前线程是否是主线程
     */
    public static boolean isCurrentMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * 切换到主线程执行任务 <br/>
     * 当前为主线程时异步派发
     */
    public static void runOnMainThread(@NonNull Runnable runnable) {
        // Always posts, even from the main thread, so the runnable runs on a later pass of the
        // main loop rather than before this method returns.
        getsMainThreadHandler().post(runnable);
    }

}
