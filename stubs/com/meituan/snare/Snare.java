// Stand-in for the crash-capture SDK (its native handler is absent): catches Java crashes and hands each to the callbacks.
package com.meituan.snare;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Snare {
    public static final Snare instance = new Snare();

    final List<CrashCallback> callbacks = new CopyOnWriteArrayList<>();
    volatile Context context;
    volatile SnareConfig config;

    public synchronized void init(Context ctx, SnareConfig cfg) {
        if (context != null || ctx == null) {
            return;
        }
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        config = cfg;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                try {
                    onJavaCrash(t, e);
                } catch (Throwable ignored) {
                }
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        });
    }

    public void addCallback(CrashCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void addCrashCallback(CrashCallback callback) {
        addCallback(callback);
    }

    /** The report is the thread and stack, then each callback's extras; every callback then gets it. */
    public void onJavaCrash(Thread thread, Throwable throwable) {
        StringWriter sw = new StringWriter();
        throwable.printStackTrace(new PrintWriter(sw));
        String stack = sw.toString();
        StringBuilder report = new StringBuilder("Thread: ").append(thread == null ? "" : thread.getName())
                .append('\n').append(stack);
        for (CrashCallback callback : callbacks) {
            try {
                Map<String, String> extras = callback.getCrashExtras(stack, true);
                if (extras != null) {
                    for (Map.Entry<String, String> e : extras.entrySet()) {
                        report.append(e.getKey()).append(": ").append(e.getValue()).append('\n');
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        String text = report.toString();
        for (CrashCallback callback : callbacks) {
            try {
                callback.onCrashReport(text, true);
            } catch (Throwable ignored) {
            }
        }
    }
}
