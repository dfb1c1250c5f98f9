/*
 * Routes log output: debug-only text goes to logcat, while info and exception text is always
 * written to Logan with fixed tag arrays. logError throws in debug builds so problems surface at
 * once, and otherwise falls back to a tagged info log. HttpDNSLog feeds the DNS library's logging
 * into the same path.
 */
package com.sankuai.statictunnel.LogAndMonitor;

import android.util.Log;

import com.dianping.networklog.Logan;
import com.meituan.android.httpdns.Logger;
import com.sankuai.statictunnel.StaticTunnel;

import java.io.PrintWriter;
import java.io.StringWriter;

public class STLog {

    public static final String[] defaultTags = {"StaticTunnel"};

    public static final String[] exceptionTags = {"StaticTunnelException"};

    public static void logDebug(String tag,String message){
        if(StaticTunnel.debug) {
            Log.i(tag, message);
        }
    }

    public static void logException(String message ,Exception e){
        final StringWriter str = new StringWriter();
        PrintWriter pw = new PrintWriter(str);
        pw.println(message);
        e.printStackTrace(pw);
        // The message and stack trace go into one Logan entry, then the trace is also printed to
        // standard error.
        Logan.w(str.toString(),3,exceptionTags);
        e.printStackTrace();
    }

    public static void logInfo(String message) {
        if (StaticTunnel.debug) {
            Log.i("StaticTunnel", message);
        }
        Logan.w(message, 3, defaultTags);
    }

    public static void logError(String tag, String message) {
        if (StaticTunnel.debug) {
            throw new RuntimeException(tag + ": " + message);
        }
            logTagged(tag,message);
    }

    public static void logTagged(String tag, String message){
        logInfo(String.format("%s %s", tag,message));
    }

    public static class HttpDNSLog implements Logger {
        @Override
        public final void log(String s) {
            STLog.logInfo("httpDNS:" +s);
        }
    }
}
