/*
 * Supplies SyncSimpleDateFormat, a SimpleDateFormat wrapper whose format method is synchronized so
 * one instance can be shared across threads. The static initializer builds nine formatters with
 * Locale.CHINA for weekday, date, month, time and date-time patterns, and keeps none of them.
 */
package com.sankuai.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EasyReadDataFormat {

    public static class SyncSimpleDateFormat {
        /**
         * Public and reachable directly; only calls made through format take the lock.
         */
        public SimpleDateFormat dateFormat = null;

        public SyncSimpleDateFormat(String pattern, Locale locale) {
            this.dateFormat = new SimpleDateFormat(pattern, locale);
        }

        public SyncSimpleDateFormat(String pattern) {
            this.dateFormat = new SimpleDateFormat(pattern);
        }

        // 必须为同步方法，保证访问者访问的同步
        public final synchronized String format(Date date)
        {
            return this.dateFormat.format(date);
        }
    }

    static {
        new SyncSimpleDateFormat("EEEE", Locale.CHINA);
        new SyncSimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        new SyncSimpleDateFormat("yyyy-MM", Locale.CHINA);
        new SyncSimpleDateFormat("HH:mm", Locale.CHINA);
        new SyncSimpleDateFormat("MM-dd", Locale.CHINA);
        new SyncSimpleDateFormat("MM.dd", Locale.CHINA);
        new SyncSimpleDateFormat("E", Locale.CHINA);
        new SyncSimpleDateFormat("yyyyMMdd", Locale.CHINA);
        new SyncSimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    }

}
