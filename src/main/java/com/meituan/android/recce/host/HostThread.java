/*
 * Picks, once per bundle at construction, whether host work runs on the main thread or on this
 * HandlerThread, and every later call branches on that choice. Missing config, an empty list, or a
 * bundle absent from the list all mean the main thread. In the background case, start must run
 * before execute can post anything, because it creates the handler.
 */
package com.meituan.android.recce.host;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.meituan.android.recce.abtest.RecceABTestHornBean;
import com.meituan.android.recce.abtest.RecceABTestHornManager;
import com.meituan.android.recce.utils.UiThreadUtil;

import java.util.List;

/**
 * Host 线程封装类
 */
public class HostThread extends HandlerThread {
    private static final String TAG = "HostThread";
    private static final String HOST_THREAD_NAME = "Recce-Host-Thread";

    private Handler mHandler = null;
    private final boolean isHostRunOnUIThread;

    public HostThread(String bundleName) {
        super(HOST_THREAD_NAME);

        RecceABTestHornBean hornBean = RecceABTestHornManager.hornBean;
        if (hornBean == null) {
            isHostRunOnUIThread = true;
        } else {
            List<String> nonUiThreadBundles = RecceABTestHornManager.hornBean.getNonUiThreadBundles();
            if (nonUiThreadBundles == null || nonUiThreadBundles.size() == 0) {
                isHostRunOnUIThread = true;
            } else {
                // Only bundles named in the list run off the main thread.
                isHostRunOnUIThread = !nonUiThreadBundles.contains(bundleName);
            }
        }
    }

    public void execute(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        if (!isHostRunOnUIThread) {
            // 特殊 Bundle 运行在子线程
            if (!isAlive() || isInterrupted()) {
                return;
            }

            final Handler handler = mHandler;
            // Already on the host looper, so the runnable runs at once rather than being queued
            // behind later work.
            if (Looper.myLooper() == getLooper()) {
                runnable.run();
            } else if (handler != null) {
                // A null handler means start has not run, so the runnable is dropped.
                handler.post(runnable);
            }
        } else {
            // 普通 Bundle 运行在 UI 线程
            UiThreadUtil.runOnUiThread(runnable);
        }
    }

    @Override
    public Looper getLooper() {
        if (isHostRunOnUIThread) {
            // 普通 Bundle 运行在 UI 线程
            return Looper.getMainLooper();
        }
        // 特殊 Bundle 运行在子线程
        return super.getLooper();
    }

    @Override
    public boolean quit() {
        // Reports success without stopping anything, since the main looper must never be quit.
        if (isHostRunOnUIThread) {
            // 普通 Bundle 运行在 UI 线程, 无需退出线程
            return true;
        }
        // 特殊 Bundle 运行在子线程
        return super.quit();
    }

    @Override
    public synchronized void start() {
        // 判断是否使用 UI 线程
        if (isHostRunOnUIThread) {
            // 普通 Bundle 运行在 UI 线程
            Log.d(TAG, "Host 当前运行在 UI 线程");
            mHandler = new Handler(Looper.getMainLooper());
        } else {
            // 特殊 Bundle 运行在子线程
            Log.d(TAG, "Host 当前运行在子线程");
            super.start();
            // HandlerThread.getLooper blocks until the new thread has prepared its looper, so the
            // handler is never built on a null looper.
            mHandler = new Handler(this.getLooper());
        }
    }

    public boolean isHostRunOnUIThread() {
        return isHostRunOnUIThread;
    }

    //是否在宿主的“线程”中
    public boolean isInHostThread(){
        // In main-thread mode this is true for any code on the main thread.
        return getLooper() == Looper.myLooper();
    }
}
