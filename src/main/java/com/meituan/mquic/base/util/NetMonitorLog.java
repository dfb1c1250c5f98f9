/*
 * Sends each message to Android's debug log and to Logan, adding the calling thread's id only to
 * the Logan copy; logStackTrace prints a Throwable's stack trace into a string and logs it under
 * the NetMonitor tag.
 */
package com.meituan.mquic.base.util;

import android.util.Log;

import com.dianping.networklog.Logan;

import java.io.PrintWriter;
import java.io.StringWriter;

public class NetMonitorLog {
    public static void log(String tag, String message) {
        Log.d(tag, message);
        String threadID = "[" + "tid: " + Thread.currentThread().getId() + "]";
        Logan.w(String.format("%s %s", tag, threadID + " --> " + message), 44);
    }

    public static void logStackTrace(Throwable t) {
        StringBuffer sb = new StringBuffer();
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        String s = "";
        try {
            t.printStackTrace(pw);
            pw.flush();
            s = sw.toString();
        } catch (Throwable th) {
        }
        // If printing the trace throws, s stays empty and an empty message is still logged.
        pw.close();
        if (s != null && s.length() != 0) {
            sb.append(s);
        }
        log("NetMonitor", sb.toString());
    }
}
