/*
 * Static logging front end built on one shared MTCLogger and one shared MTCLogTracker. Each method
 * replaces an empty tag or message with a fixed fallback text and writes to logcat through the
 * logger. The error, warning and throwable methods also record the entry in Logan through the
 * tracker. Every method swallows any Exception, so logging does not throw into the caller. The
 * short names log, debug, warn, error and exception just delegate to the matching logX method.
 */
package com.meituan.android.mtc.log;

import android.text.TextUtils;

import androidx.annotation.NonNull;

public final class MTCLogUtils {
    @NonNull
    public static final MTCLogger logger = new MTCLogger();

    @NonNull
    public static final MTCLogTracker tracker = new MTCLogTracker();

    /**
     * Debug entries go to logcat only and are not tracked.
     */
    public static void logDebug(@NonNull String tag, @NonNull String message) {
        try {
            if (TextUtils.isEmpty(tag)) {
                tag = "MGCLogUtils";
            }
            if (TextUtils.isEmpty(message)) {
                message = "MGCLogUtils";
            }
            logger.d(tag, message);
        } catch (Exception ignored) {
        }
    }

    public static void logError(@NonNull String tag, @NonNull String message) {
        try {
            if (TextUtils.isEmpty(tag)) {
                tag = "MGCLogUtils";
            }
            if (TextUtils.isEmpty(message)) {
                message = "MGCLogUtils";
            }
            logger.e(tag, message);
            tracker.trace(tag, message, true);
        } catch (Exception ignored) {
        }
    }

    /**
     * The logged message is always the fixed prefix text set below; the tag and the throwable
     * carry the details.
     */
    public static void logThrowable(@NonNull String tag, @NonNull Throwable throwable) {
        try {
            String message = "NativeBridge===>";
            if (TextUtils.isEmpty(tag)) {
                tag = "MGCLogUtils";
            }
            if (TextUtils.isEmpty("NativeBridge===>")) {
                message = "MGCLogUtils";
            }
            logger.e(tag, message, throwable);
            tracker.trace(tag, message, throwable, true);
        } catch (Exception ignored) {
        }
    }

    /**
     * Always uses the fixed tag set below and writes to logcat only, with no tracking.
     */
    public static void logInfo(@NonNull String message) {
        try {
            String tag = "OkHttpUtil";
            if (TextUtils.isEmpty("OkHttpUtil")) {
                tag = "MGCLogUtils";
            }
            if (TextUtils.isEmpty(message)) {
                message = "MGCLogUtils";
            }
            logger.i(tag, message);
        } catch (Exception ignored) {
        }
    }

    /**
     * stdout gets the caller's tag and message as passed, even when empty, while logcat and the
     * tracker get the fallback-substituted values.
     */
    public static void logErrorAndPrint(@NonNull String tag, @NonNull String message) {
        try {
            String logTag = TextUtils.isEmpty(tag) ? "MGCLogUtils" : tag;
            String logMessage = TextUtils.isEmpty(message) ? "MGCLogUtils" : message;
            logger.e(logTag, logMessage);
            System.out.println("MGCLogUtils" + tag + ": " + message);
            tracker.trace(logTag, logMessage, true);
        } catch (Exception ignored) {
        }
    }

    public static void logWarn(@NonNull String tag, @NonNull String message) {
        try {
            if (TextUtils.isEmpty(tag)) {
                tag = "MGCLogUtils";
            }
            if (TextUtils.isEmpty(message)) {
                message = "MGCLogUtils";
            }
            // Warnings go to logcat and are also tracked into Logan.
            logger.w(tag, message);
            tracker.trace(tag, message, true);
        } catch (Exception ignored) {
        }
    }

    public static void log(@NonNull String tag, @NonNull String message) {
        logDebug(tag, message);
    }

    public static void debug(@NonNull String tag, @NonNull String message) {
        logDebug(tag, message);
    }

    /**
     * Same as logInfo, except that the caller's tag is kept; logcat only.
     */
    public static void info(@NonNull String tag, @NonNull String message) {
        try {
            logger.i(TextUtils.isEmpty(tag) ? "MGCLogUtils" : tag, TextUtils.isEmpty(message) ? "MGCLogUtils" : message);
        } catch (Exception ignored) {
        }
    }

    public static void warn(@NonNull String tag, @NonNull String message) {
        logWarn(tag, message);
    }

    public static void error(@NonNull String tag, @NonNull String message) {
        logError(tag, message);
    }

    public static void exception(@NonNull String tag, @NonNull Throwable throwable) {
        logThrowable(tag, throwable);
    }
}
