// Stands in for the IM SDK's tracing monitor: spans are logged locally, nothing is reported.
package com.sankuai.xm.base.trace;

import android.util.Log;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

public class Tracing {
    public static final HashMap traceMap = new HashMap();
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    public static void begin(TraceType type, String name, Object parent, Object[] args) {
        Log.v("Tracing", "begin " + type + " " + name);
    }

    public static void start(TraceType type, String name, Object parent, Object[] args) {
        begin(type, name, parent, args);
    }

    public static void end(Object result, Throwable error) {
        if (error != null) {
            Log.v("Tracing", "end with " + error);
        }
    }

    public static void setStatus(Object code, int[] successCodes, Object extra, Object info) {
        Log.v("Tracing", "status " + code);
    }

    public static void traceStatus(Object code, int[] successCodes, Object extra, Object info) {
        setStatus(code, successCodes, extra, info);
    }

    public static void onTaskCreated() {
    }

    public static TraceInfo f() {
        return new TraceInfo(NEXT_ID.getAndIncrement());
    }

    public static String formatMessage(String format, Object... args) {
        if (format == null || args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            return format;
        }
    }
}
