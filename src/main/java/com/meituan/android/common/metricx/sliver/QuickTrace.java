/*
 * Captures thread call stacks through a native library. init loads the library asynchronously, and
 * its success callback runs the native initializer once. After that, stackTraceSelf or
 * stackTraceOther produce a QuickStack, and resolveTrace turns it into a string. Every query reads
 * the shared hasInit flag first, so calls made before a successful load return null or "" without
 * reaching the native methods.
 */
package com.meituan.android.common.metricx.sliver;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;

import com.meituan.android.common.metricx.utils.SoLoadUtils;
import com.meituan.android.common.metricx.utils.XLog;

import java.lang.reflect.Field;

/**
 * 快速采样的封装类
 */
@Keep
public class QuickTrace {
    private static final String SO_NAME = "sliver";
    private static final String TAG = "QTrace";


    /**
     * Set only after the library has loaded and nativeInit returned without throwing; every native
     * call is gated on it.
     */
    private boolean hasInit;

    private static final QuickTrace sInstance = new QuickTrace();

    private QuickTrace() {

    }

    public static QuickTrace getInstance() {
        return sInstance;
    }

    public void init(Context context,boolean openLogger) {
        XLog.log(TAG, "init");
        SoLoadUtils.loadLibrary(SO_NAME, new SoLoadUtils.LibLoadCallback() {
            @Override
            public void onLoadSuccess() {
                XLog.log(TAG, "load success.");
                try {
                    // Keeps nativeInit from running a second time when init is called more than
                    // once.
                    if (!hasInit) {
                        nativeInit(openLogger);
                        hasInit = true;
                    }
                } catch (Throwable e) {
                    // A failure in nativeInit is logged and leaves hasInit false, so later queries
                    // keep returning empty results.
                    XLog.log(TAG, Log.getStackTraceString(e));
                }
            }

            @Override
            public void onLoadFail(String errorMsg) {
                XLog.log(TAG, "load failed.");
            }
        });
    }

    /**
     * 解析调用栈
     */
    public String resolveTrace(QuickStack stack) {
        // An uninitialized instance or a null stack yields "" rather than a native call.
        if (!hasInit || stack == null) return "";
        return nResolveStack(stack);
    }

    public QuickStack stackTraceOther(Thread thread) {
        if (!hasInit) {
            return null;
        }
        // The native call receives both the Thread object and the peer value read from it by
        // getThreadPeer.
        return nStacktrace(thread, getThreadPeer(thread));
    }

    public QuickStack stackTraceSelf() {
        if (!hasInit) return null;
        Thread thread = Thread.currentThread();
        return nStacktraceSelf(getThreadPeer(thread));
    }

    /**
     * Reads the hidden nativePeer field of Thread by reflection; any failure, such as the field
     * being absent or inaccessible, yields -1 instead of an exception.
     */
    private static long getThreadPeer(Thread thread) {
        try {
            final Field threadExt = Thread.class.getDeclaredField("nativePeer");
            threadExt.setAccessible(true);
            return (Long) threadExt.get(thread);
        } catch (Throwable e) {
            return -1L;
        }
    }

    private static native boolean nativeInit(boolean openLogger);

    private static native String nResolveStack(QuickStack quickStack);

    private static native QuickStack nStacktrace(Thread thread, long peer);

    private static native QuickStack nStacktraceSelf(long peer);
}
