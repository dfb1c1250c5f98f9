// Stand-in for the dynamic delivery SDK's logger: lines go to logcat.
package com.meituan.met.mercury.load.utils;

import android.util.Log;

public class DDLogger {
    static final String TAG = "DDLoader";

    public static void log(DDLog log) {
        Log.i(TAG, String.valueOf(log));
    }

    public static void log(String message, Object extra) {
        Log.i(TAG, message + (extra == null ? "" : " " + extra));
    }

    public static void info(DDLog log) {
        Log.i(TAG, String.valueOf(log));
    }

    public static void error(DDLog log) {
        Log.e(TAG, String.valueOf(log), log == null ? null : log.throwable);
    }

    public static void d(String tag, String message, Object extra) {
        Log.d(TAG, tag + " " + message + (extra == null ? "" : " " + extra));
    }

    public static void b(String message, Object extra) {
        Log.d(TAG, message + (extra == null ? "" : " " + extra));
    }
}
