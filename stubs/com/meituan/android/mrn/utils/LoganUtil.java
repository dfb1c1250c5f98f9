// Stand-in for MRN's Logan helper: joins its parts into one line for Logan's code log.
package com.meituan.android.mrn.utils;

import com.dianping.networklog.Logan;

public final class LoganUtil {
    private LoganUtil() {
    }

    public static void log(Object... parts) {
        StringBuilder sb = new StringBuilder("MRN");
        for (Object part : parts) {
            sb.append(' ').append(part);
        }
        Logan.w(sb.toString(), Logan.CODE_LOG);
    }

    public static void b(String tag, String message) {
        log(tag, message);
    }

    public static void logError(String tag, Object error, Object... parts) {
        log(tag, error, java.util.Arrays.toString(parts));
    }
}
