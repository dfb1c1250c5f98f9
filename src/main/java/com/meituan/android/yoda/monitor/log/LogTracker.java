/*
 * Writes warning lines to Logan, putting a fixed YODA marker and the caller's tag before each
 * message.
 */
package com.meituan.android.yoda.monitor.log;

import androidx.annotation.NonNull;

import com.dianping.networklog.Logan;

public class LogTracker {

    private static final String LOG_TAG_PREFIX = "【YODA】";

    public static void logWarn(@NonNull String tag, @NonNull String msg) {
        Logan.w(LOG_TAG_PREFIX + tag + " " + msg, 67);
    }
}
