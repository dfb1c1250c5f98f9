// Stands in for the Arbiter router SDK's hook: links the app's MTInstrumentations in front of
// Android's Instrumentation, newest first, and reports routing errors.
package com.sankuai.meituan.arbiter.hook;

import android.app.ActivityThread;
import android.app.Instrumentation;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.Field;

public final class ArbiterHook {
    public interface OnErrorListener {
        default void onError(String key, Throwable error, Bundle extra) {
            onError(null, key, error, extra);
        }

        /** The same error with the context it happened in (may be null). */
        default void onError(Context context, String key, Throwable error, Bundle extra) {
        }
    }

    static volatile boolean debug;
    static volatile MTInstrumentation head;
    static volatile Instrumentation original;
    static volatile OnErrorListener errorListener;
    static volatile ActivityThread thread;
    /**
     * The one link ActivityThread holds once hooked, so what the host keeps with that Instrumentation
     * (the app's receivers ...) stays; it hands each call on to the newest link.
     */
    static volatile MTInstrumentation front;

    private ArbiterHook() {
    }

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    /**
     * Puts instrumentation in front of the chain and hooks the chain in if it is not yet (the app
     * adds its privacy link at attach, before any launch task runs), so Android calls it first.
     */
    public static synchronized void addMTInstrumentation(MTInstrumentation instrumentation) {
        if (instrumentation == null) {
            return;
        }
        startIfNewProcess();
        instrumentation.base = head != null ? head : original;
        head = instrumentation;
        if (original != null) {
            install(head);
            return;
        }
        try {
            injectInstrumentationHook(null);
        } catch (Exception e) {
            reportError(e);
        }
    }

    /** Takes the place of the app's Instrumentation with the chain of added links. */
    public static synchronized void injectInstrumentationHook(Context context) throws Exception {
        startIfNewProcess();
        if (original != null) {
            return;
        }
        ActivityThread thread = ActivityThread.currentActivityThread();
        if (thread == null) {
            throw new IllegalStateException("no ActivityThread");
        }
        Instrumentation current = thread.getInstrumentation();
        original = current;
        MTInstrumentation link = head;
        while (link != null && link.base instanceof MTInstrumentation) {
            link = (MTInstrumentation) link.base;
        }
        if (link != null) {
            link.base = current;
            install(head);
        }
    }

    /** A new process (another ActivityThread) starts its chain afresh. */
    static void startIfNewProcess() {
        if (thread != ActivityThread.currentActivityThread()) {
            thread = ActivityThread.currentActivityThread();
            head = null;
            original = null;
            front = null;
        }
    }

    static void install(Instrumentation instrumentation) {
        try {
            if (front == null) {
                front = new MTInstrumentation();
                Field field = ActivityThread.class.getDeclaredField("mInstrumentation");
                field.setAccessible(true);
                field.set(ActivityThread.currentActivityThread(), front);
            }
            front.base = instrumentation;
        } catch (Exception e) {
            reportError(e);
        }
    }

    public static void reportError(Throwable error) {
        reportError("ArbiterHook", error, null);
    }

    public static void reportError(String key, Throwable error) {
        reportError(key, error, null);
    }

    public static void reportError(String key, Throwable error, Bundle extra) {
        OnErrorListener listener = errorListener;
        if (listener != null) {
            listener.onError(key, error, extra);
        } else {
            Log.e(DebugLogUtil.TAG, key, error);
        }
    }
}
