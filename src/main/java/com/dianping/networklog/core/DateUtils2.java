/*
 * Formats and parses day-only "yyyy-MM-dd" dates with one SimpleDateFormat cached per thread. The
 * current time comes from the system clock in Logan debug mode and from SntpClock otherwise.
 * getTodayMillis formats that time and parses it back, which cuts it to midnight of the current
 * day in the formatter's default time zone. Parse failures return 0 and format failures return an
 * empty string instead of throwing.
 */
package com.dianping.networklog.core;

import android.annotation.SuppressLint;

import com.dianping.networklog.Logan;
import com.meituan.android.time.SntpClock;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils2 {
    public static final ThreadLocal<DateFormat> threadDateFormat = new ThreadLocal<DateFormat>();

    public static long parseTimeMillis(String str) {
        try {
            Date date = getDateFormat().parse(str);
            if (date != null) {
                return date.getTime();
            }
        } catch (Exception e) {
            // ignore
        }
        return 0;
    }

    public static String formatCurrentDate() {
        final long dateValue = currentTimeMillis();
        final DateFormat df = getDateFormat();
        try {
            return df.format(new Date(dateValue));
        } catch (final Exception e) {
            return "";
        }
    }

    public static long currentTimeMillis() {
        return Logan.getDebug() ? System.currentTimeMillis() :
                SntpClock.currentTimeMillis();
    }

    public static long getTodayMillis() {
        long time = currentTimeMillis();
        long millis = 0;
        DateFormat format = getDateFormat();
        try {
            // The round trip drops the time of day: 15:30 on some day formats to that day's
            // "yyyy-MM-dd" text, and parsing that text gives midnight. Other classes compare these
            // values with plain equality against parseTimeMillis results, so both must come from
            // this same formatter.
            millis = format.parse(format.format(new Date(time))).getTime();
        } catch (Exception ignored) {
        }

        return millis;
    }

    @SuppressLint("SimpleDateFormat")
    public static DateFormat getDateFormat() {
        // SimpleDateFormat keeps mutable parse state, so each thread lazily creates and stores its
        // own instance rather than sharing one.
        DateFormat df = threadDateFormat.get();
        if (df == null) {
            df = new SimpleDateFormat("yyyy-MM-dd");
            threadDateFormat.set(df);
        }
        return df;
    }
}
