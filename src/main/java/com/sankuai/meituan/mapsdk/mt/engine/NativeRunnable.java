/*
 * Wraps a native callback pointer as a Java Runnable. run calls into native code only when the
 * pointer is nonzero, and finalize releases the native side through nativeFinalize. Both catch and
 * log any throwable, so native failures never escape to the thread or the finalizer.
 */
package com.sankuai.meituan.mapsdk.mt.engine;

import android.util.Log;

import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;

public class NativeRunnable implements Runnable{

    public static final String TAG = "[NativeRunnable] ";

    public final long nativePtr;

    public NativeRunnable(long nativePtr) {
        this.nativePtr = nativePtr;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        try {
            nativeFinalize();
        } catch (Throwable e) {
            LogUtil.logError(TAG + "finalize() throws unhandled throwable: " + Log.getStackTraceString(e));
        }
    }

    @Override
    public void run() {
        try {
            if (nativePtr != 0) {
                nativeRun();
            }
        } catch (Throwable e) {
            LogUtil.logError(TAG + "run() throws unhandled throwable: " + Log.getStackTraceString(e));
        }
    }

    private native void nativeInitialize();
    private native void nativeFinalize() throws Throwable;
    private native void nativeRun();
}
