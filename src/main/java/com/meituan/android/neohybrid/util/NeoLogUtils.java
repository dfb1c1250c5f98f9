/*
 * Writes log lines under the "NeoLog" tag only in debug mode, each prefixed with a timestamp and
 * the calling thread's name, and declares an observer interface for printed messages.
 */
package com.meituan.android.neohybrid.util;

import android.util.Log;

import com.meituan.android.neohybrid.init.HybridSDK;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NeoLogUtils {
    public static void printLog(String log) {
        // Nothing is logged unless HybridSDK reports debug mode.
        if (HybridSDK.isDebug()) {
            Log.d("NeoLog", getLogPrefix() + log);
        }
    }

    public static String getLogPrefix() {
        // A new formatter is built on each call, and the prefix is the millisecond timestamp, a
        // space, the thread name (for example "main"), and a trailing space so the message follows
        // directly.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date(System.currentTimeMillis())) + " " + Thread.currentThread().getName() + " ";
    }

    public interface NeoLogObserver {
        void print(String message);
    }
}
