/*
 * Sends one risk log line to Logan.w, joining a fixed MAPI prefix, the tag and the content with
 * spaces, under type 69.
 */
package com.meituan.android.risk.mapi.monitor.log;

import androidx.annotation.NonNull;

import com.dianping.networklog.Logan;

public class LogTracker {

    public static void log(@NonNull String tag, @NonNull String content) {
        Logan.w("【RISK】MAPI-- " + tag + " " + content, 69);
    }
}
