// Stands in for the storage SDK's logcat logger: writes each line at or above logLevel (Android's
// Log priorities) to logcat under the "CipMetrics" tag or the caller's tag.
package com.meituan.android.cipstorage.utils;

import android.util.Log;

import java.util.Locale;

public class LogcatLogger implements ILogger {
    private static final String TAG = "CipMetrics";
    public volatile int logLevel = Log.DEBUG;

    private static String join(String msg, Object... args) {
        StringBuilder builder = new StringBuilder(msg == null ? "" : msg);
        if (args != null) {
            for (Object arg : args) {
                builder.append(' ').append(arg);
            }
        }
        return builder.toString();
    }

    private static String format(String format, Object... args) {
        try {
            return String.format(Locale.US, format, args);
        } catch (RuntimeException e) {
            return join(format, args);
        }
    }

    private void log(int priority, String tag, String text, Throwable tr) {
        if (priority < logLevel) {
            return;
        }
        Log.println(priority, tag, tr == null ? text : text + '\n' + Log.getStackTraceString(tr));
    }

    @Override public void setLogLevel(int logLevel) { this.logLevel = logLevel; }
    @Override public void v(String msg) { log(Log.VERBOSE, TAG, msg, null); }
    @Override public void v(String msg, Object... args) { log(Log.VERBOSE, TAG, join(msg, args), null); }
    @Override public void vF(String format, Object... args) { log(Log.VERBOSE, TAG, format(format, args), null); }
    @Override public void d(String msg) { log(Log.DEBUG, TAG, msg, null); }
    @Override public void d(String msg, Object... args) { log(Log.DEBUG, TAG, join(msg, args), null); }
    @Override public void dF(String format, Object... args) { log(Log.DEBUG, TAG, format(format, args), null); }
    @Override public void dt(String tag, String msg, Object... args) { log(Log.DEBUG, tag, join(msg, args), null); }
    @Override public void i(String msg) { log(Log.INFO, TAG, msg, null); }
    @Override public void i(String msg, Object... args) { log(Log.INFO, TAG, join(msg, args), null); }
    @Override public void iF(String format, Object... args) { log(Log.INFO, TAG, format(format, args), null); }
    @Override public void it(String tag, String msg, Object... args) { log(Log.INFO, tag, join(msg, args), null); }
    @Override public void e(String msg) { log(Log.ERROR, TAG, msg, null); }
    @Override public void e(String msg, Throwable tr) { log(Log.ERROR, TAG, msg, tr); }
    @Override public void e(String msg, Object... args) { log(Log.ERROR, TAG, join(msg, args), null); }
    @Override public void eF(String format, Object... args) { log(Log.ERROR, TAG, format(format, args), null); }
    @Override public void et(String tag, String msg) { log(Log.ERROR, tag, msg, null); }
    @Override public void et(String tag, String msg, Throwable tr) { log(Log.ERROR, tag, msg, tr); }
}
