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

    public final java.text.SimpleDateFormat dateFormat = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", java.util.Locale.US);
    public final String startTime = dateFormat.format(new java.util.Date());

    /** The report is the thread and stack, then each callback's extras; every callback then gets it. */
    public void onJavaCrash(Thread thread, Throwable throwable) {
        StringWriter sw = new StringWriter();
        throwable.printStackTrace(new PrintWriter(sw));
        onJavaCrash("Thread: " + (thread == null ? "" : thread.getName()) + "\n" + sw, true, true);
    }

    /** Each callback's extras for this stack, one "key: value" line each. */
    public String getExtraInfo(String stack, boolean stackValid) {
        StringBuilder report = new StringBuilder();
        for (CrashCallback callback : callbacks) {
            try {
                Map<String, String> extras = callback.getCrashExtras(stack, stackValid);
                if (extras != null) {
                    for (Map.Entry<String, String> e : extras.entrySet()) {
                        report.append(e.getKey()).append(": ").append(e.getValue()).append('\n');
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        return report.toString();
    }

    public void onJavaCrash(String stack, boolean stackValid, boolean isJava) {
        String text = stack + getExtraInfo(stack, stackValid);
        for (CrashCallback callback : callbacks) {
            try {
                callback.onCrashReport(text, true);
            } catch (Throwable ignored) {
            }
        }
    }
}
