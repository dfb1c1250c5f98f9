// Stand-in for Fresco's FLog as the app ships it (its own short names a/c/f/h/j/k/n beside fbcore's d/e/i/w/wtf
// that React Native 0.63's classes call); logs to android.util.Log. Replaces fbcore's FLog on the class path.
package com.facebook.common.logging;

import android.util.Log;

import java.util.Locale;

/**
 * Every logging method writes straight to android.util.Log and never consults the delegate a.
 * fbcore's FLog sends each call through its handler after an isLoggable check, and its default
 * delegate drops levels below warning, so the d, i and v lines print here where fbcore by default
 * stays silent.
 */
public class FLog {
    private static final String RES_TAG = "MRNResReporter";

    /** The app's short name of fbcore's logging delegate (callers ask it isLoggable, then log). */
    public static final LoggingDelegate a = FLogDefaultLoggingDelegate.getInstance();

    private FLog() {
    }

    private static String format(String msg, Object... args) {
        return args == null || args.length == 0 ? msg : String.format(Locale.ENGLISH, msg, args);
    }

    /** Warning. */
    public static void a(String tag, String msg) {
        Log.w(tag, msg);
    }

    /** Error. */
    public static void c(String tag, String msg) {
        Log.e(tag, msg);
    }

    /** Error with its cause. */
    public static void f(String tag, Throwable tr, String msg) {
        Log.e(tag, msg, tr);
    }

    /** Resource report line, formatted. */
    public static void h(String msg, Object... args) {
        Log.i(RES_TAG, format(msg, args));
    }

    /** Info, formatted. */
    public static void j(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    /** Info, formatted. */
    public static void k(String tag, String msg, Object... args) {
        Log.i(tag, format(msg, args));
    }

    /** Warning with its cause. */
    public static void n(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Object arg1) {
        Log.d(tag, format(msg, arg1));
    }

    public static void d(String tag, String msg, Object arg1, Object arg2) {
        Log.d(tag, format(msg, arg1, arg2));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void e(String tag, String msg, Object... args) {
        Log.e(tag, format(msg, args));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void w(String tag, String msg, Object... args) {
        Log.w(tag, format(msg, args));
    }

    public static void w(Class<?> cls, String msg) {
        Log.w(cls.getSimpleName(), msg);
    }

    public static void w(Class<?> cls, String msg, Object... args) {
        Log.w(cls.getSimpleName(), format(msg, args));
    }

    public static void e(Class<?> cls, String msg, Throwable tr) {
        Log.e(cls.getSimpleName(), msg, tr);
    }

    public static void v(Class<?> cls, String msg, Object arg1) {
        Log.v(cls.getSimpleName(), format(msg, arg1));
    }

    public static void v(Class<?> cls, String msg, Object arg1, Object arg2) {
        Log.v(cls.getSimpleName(), format(msg, arg1, arg2));
    }

    public static void v(Class<?> cls, String msg, Object arg1, Object arg2, Object arg3) {
        Log.v(cls.getSimpleName(), format(msg, arg1, arg2, arg3));
    }

    public static void wtf(String tag, String msg, Object... args) {
        Log.wtf(tag, format(msg, args));
    }

    public static void wtf(String tag, String msg, Throwable tr) {
        Log.wtf(tag, msg, tr);
    }
}
