// Stands in for the map core's small helpers: the time stamp and prefix its log lines begin with.
package com.sankuai.meituan.mapsdk.mapcore.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class Utils {
    private Utils() {
    }

    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
    }

    /** What each map log line begins with: the time stamp and a separator. */
    public static String getPrefix() {
        return getCurrentTime() + " ";
    }
}
