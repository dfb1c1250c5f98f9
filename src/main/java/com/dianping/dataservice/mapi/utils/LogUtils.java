/*
 * Measures per-request timing and sends error and plain messages to logging. Start times are kept
 * in a shared concurrent map keyed by request id. logRequestStart stores the time, logRequestSize
 * and logRequestEnd read it to get elapsed milliseconds, and logRequestEnd removes it. logError
 * and logMessage send text to Logan under the "MAPI-SDK" tag, and logError also sends it to
 * NovaCodeLog.
 */
package com.dianping.dataservice.mapi.utils;

import com.dianping.codelog.NovaCodeLog;
import com.dianping.dataservice.mapi.impl.DefaultMApiService;
import com.dianping.networklog.Logan;
import com.dianping.nvnetwork.Request;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class LogUtils {

    /**
     * Shared across threads. An entry lives from logRequestStart until logRequestEnd for the same
     * reqId.
     */
    public static final ConcurrentHashMap<String, Long> requestStartTimes = new ConcurrentHashMap<>();

    /**
     * Keeps at most two decimals and drops trailing zeros.
     */
    public static final DecimalFormat decimalFormat = new DecimalFormat("#.##");


    public static void logRequestStart(String tag, Request request) {
        long startTime = System.currentTimeMillis();
        String reqId = request.reqId();
        requestStartTimes.put(reqId, startTime);
        String log = String.format(Locale.getDefault(), "(%s)[%s] 请求开始(%s) : %s", reqId, Thread.currentThread().getName(), tag, request.url());
    }

    public static void logRequestSize(String tag, Request request, long size) {
        String reqId = request.reqId();
        long currentTime = System.currentTimeMillis();
        Long startTime = requestStartTimes.get(reqId);
        // With no recorded start, the elapsed time is zero instead of failing on null.
        if (startTime == null) {
            startTime = currentTime;
        }
        long time = System.currentTimeMillis() - startTime;
        // Size is divided by 1,000,000, so 2,500,000 is shown as "2.5" under the "#.##" pattern.
        String log = String.format(Locale.getDefault(), "(%s)[%s][->%sms][+%sms] %s : %s", reqId, Thread.currentThread().getName(), time + "", decimalFormat.format(size / 1000000.0), tag, request.url());
    }

    public static void logRequestEnd(String tag, Request request) {
        String reqId = request.reqId();
        long currentTime = System.currentTimeMillis();
        Long startTime = requestStartTimes.get(reqId);
        if (startTime == null) {
            startTime = currentTime;
        }
        long time = System.currentTimeMillis() - startTime;
        String log = String.format(Locale.getDefault(), "(%s)[%s][总用时 %sms] 请求结束(%s) : %s", reqId, Thread.currentThread().getName(), time + "", tag, request.url());
        // This is the only place an entry is removed, so a request that never reaches this call
        // leaves its start time in the map.
        requestStartTimes.remove(reqId);
    }

    public static void logError(String TAG, String message, Throwable throwable) {

        StringBuilder b = new StringBuilder(message).append("\n\n");
        String stack = null;
        if (throwable != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                // The trace is printed into an in-memory stream so it can be appended as text
                // after the message and a blank line.
                throwable.printStackTrace(new PrintStream(out));
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                try {
                    out.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            stack = out.toString(); // stack trace as a string
        }
        b.append(stack);
        NovaCodeLog.logError(DefaultMApiService.class, TAG, b.toString());
        Logan.w(b.toString(), 3, new String[]{"MAPI-SDK", TAG});
    }

    public static void logMessage(String message) {
        Logan.w(message, 3, new String[]{"MAPI-SDK"});
    }
}
