// Stand-in for the Metrics SDK's time helpers: process start time, wall clock and day-based dates.
package com.meituan.metrics.util;

import android.os.Process;
import android.os.SystemClock;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class TimeUtil {
    static final String DATE = "yyyy-MM-dd";

    /** Elapsed-realtime ms at which this process started. */
    public static long processStartElapsedTimeMillis() {
        try {
            long start = Process.getStartElapsedRealtime();
            if (start > 0) {
                return start;
            }
        } catch (Throwable ignored) {
        }
        return SystemClock.elapsedRealtime();
    }

    public static long elapsedTimeMillis() {
        return SystemClock.elapsedRealtime();
    }

    public static long currentTimeMillisSNTP() {
        return System.currentTimeMillis();
    }

    public static String currentSysDate() {
        return getSysDate(System.currentTimeMillis());
    }

    public static String getSysDate(long time) {
        return new SimpleDateFormat(DATE, Locale.US).format(time);
    }

    public static String formatTimeStamp(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(time);
    }

    public static String formatDateTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(time);
    }

    public static long getDayStartMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Last millisecond of the day a currentSysDate() string names; 0 when it does not parse. */
    public static long getEndOfDayTimestamp(String date) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat(DATE, Locale.US).parse(date));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            return calendar.getTimeInMillis() - 1;
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
