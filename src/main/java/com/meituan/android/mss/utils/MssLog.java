/*
 * Sends messages to Logan, formatted as "mss_" plus the tag, a space, then the message.
 */
package com.meituan.android.mss.utils;

import com.dianping.networklog.Logan;

public class MssLog {

    public static void log(String tag, String message) {
        Logan.w(String.format("%s_%s %s", "mss", tag, message), 3);
    }
}
