/*
 * Writes a message to Logan with the caller's tags plus a trailing "neo" tag, and also echoes it
 * to logcat in debug builds.
 */
package com.meituan.android.neohybrid.neo.report;

import android.util.Log;

import com.dianping.networklog.Logan;
import com.meituan.android.neohybrid.init.HybridSDK;

/**
 * 向 logan 写日志
 */
public class NeoLogger {

    public static void log(String message, String... tags) {
        String[] strings = new String[tags.length + 1];
        for (int i = 0; i < tags.length; i++) {
            strings[i] = tags[i];
        }
        strings[strings.length - 1] = "neo";
        if (HybridSDK.isDebug()) {
            // With no tags passed, strings[0] is "neo", which then becomes the logcat tag.
            Log.i(strings[0], message);
        }
        Logan.w(message, 50, strings);
    }

}
