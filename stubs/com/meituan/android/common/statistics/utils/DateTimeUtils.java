// Stand-in for the statistics SDK's date helpers.
package com.meituan.android.common.statistics.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {
    /** The day of a millisecond timestamp, as yyyy-MM-dd. */
    public static String stmToDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }
}
