/*
 * Produces the current time either from the SNTP-calibrated SntpClock or from the device clock, as
 * epoch milliseconds or as an HTTP-style GMT date string. Formatting goes through a per-thread
 * SimpleDateFormat whose time zone is set to GMT on every call, and each formatted value is also
 * written to MssLog.
 */
package com.meituan.android.mss.utils;

import com.meituan.android.time.SntpClock;


import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    // 线程安全
    public static ThreadLocal<SimpleDateFormat> GMT_DATE_FORMAT = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public final SimpleDateFormat initialValue() {
            return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        }
    };

    public static String formatGmtDate(boolean sntpClock) {
        Date currentTimestamp;
        if (sntpClock) {
            // 使用sntp校准时间
            currentTimestamp = new Date(SntpClock.currentTimeMillis());
            SimpleDateFormat sdf = GMT_DATE_FORMAT.get();
            sdf.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
            String gmtDate = sdf.format(currentTimestamp);
            MssLog.log("DateUtils", "current sntp date GMT format : " + gmtDate);
            return gmtDate;
        } else {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat sdf = GMT_DATE_FORMAT.get();
            sdf.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
            String gmtDate = sdf.format(calendar.getTime());
            MssLog.log("DateUtils", "current date GMT format : " + gmtDate);
            return gmtDate;
        }
    }

    /**
     * Makes the same time-source choice as formatGmtDate, but returns raw epoch milliseconds.
     */
    public static long getCurrentTimeMillis(boolean sntpClock) {
        if (sntpClock) {
            // 使用sntp校准时间
            return SntpClock.currentTimeMillis();
        } else {
            return System.currentTimeMillis();
        }
    }
}
