// Stand-in for the pay base's Cat command reports (the maker's monitoring server): recorded in the device log.
package com.meituan.android.paybase.common.analyse.cat;

import android.util.Log;

import java.util.Map;

/**
 * Each method writes one line to the device log under the paybase-cat tag: reportError, logError,
 * b and logErrorCode at error level, the rest at info level. The variants that take an Object
 * source pass String.valueOf(source), so a null source shows as "null".
 */
public final class CatUtils {
    private CatUtils() {
    }

    public static void reportCommand(String command, Map tags, String source) {
        Log.i("paybase-cat", command + " " + tags + " (" + source + ")");
    }

    public static void reportError(String command, String message) {
        Log.e("paybase-cat", command + " " + message);
    }

    public static void logError(String command, String message) {
        Log.e("paybase-cat", command + " " + message);
    }

    public static void b(String command, String message) {
        Log.e("paybase-cat", command + " " + message);
    }

    public static void logCommand(String command, int code) {
        Log.i("paybase-cat", command + " " + code);
    }

    public static void logCustom(String command, String message) {
        Log.i("paybase-cat", command + " " + message);
    }

    public static void logErrorCode(String command, int code) {
        Log.e("paybase-cat", command + " " + code);
    }

    public static void logRate(String command, int code) {
        Log.i("paybase-cat", command + " " + code);
    }

    public static void reportCode(String command, int code) {
        Log.i("paybase-cat", command + " " + code);
    }

    public static void logEvent(String command, Map tags, Object source) {
        reportCommand(command, tags, String.valueOf(source));
    }

    public static void report(String command, Map tags, Object source) {
        reportCommand(command, tags, String.valueOf(source));
    }

    public static void reportCom(String command, Map tags, Object source) {
        reportCommand(command, tags, String.valueOf(source));
    }

    public static void reportEvent(String command, Map tags, Object source) {
        reportCommand(command, tags, String.valueOf(source));
    }

    public static void reportCustomEvent(String command, Map tags, String source) {
        reportCommand(command, tags, source);
    }
}
