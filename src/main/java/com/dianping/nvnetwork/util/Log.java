/*
 * Static logging wrappers over android.util.Log. Each method has a fixed level number: 3 for
 * debug, 5 for warn and 6 for error. A message prints only when that number is at least the public
 * logLevel. With the default Integer.MAX_VALUE nothing prints, and setting logLevel to 4 enables
 * warn and error but not debug.
 */
package com.dianping.nvnetwork.util;

public class Log {
    public static int logLevel = Integer.MAX_VALUE;

    /**
     * 打印一条调试信息
     */
    public static void debug(String info) {
        if (3 >= logLevel) {
            android.util.Log.d("nvnetwork", info);
        }
    }

    public static void error(String info) {
        if (6 >= logLevel) {
            android.util.Log.e("nvnetwork", info);

        }
    }

    public static void errorWithThrowable(final String tag, final String info, final Throwable e) {
        if (6 >= logLevel) {
            android.util.Log.e(tag, info, e);

        }
    }

    public static void debugWithTag(final String tag, final String info) {
        if (3 >= logLevel) {
            android.util.Log.d(tag, info);

        }
    }

    public static void warn(final String info) {
        if (5 >= logLevel) {
            android.util.Log.w("nvnetwork", info);
        }
    }
}
