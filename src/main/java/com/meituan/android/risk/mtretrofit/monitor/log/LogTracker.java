/*
 * Sends each tagged message to the network logging library at warning level, with a fixed prefix
 * before the tag and a fixed log type.
 */
package com.meituan.android.risk.mtretrofit.monitor.log;

import androidx.annotation.NonNull;

import com.dianping.networklog.Logan;

public class LogTracker {
    public static void log(@NonNull String tag, @NonNull String message) {
        Logan.w("【RISK】MT--" + tag + " " + message, 69);
    }
}
