/*
 * Holds a per-thread date formatter and a toString that formats fixed values with it.
 */
package com.meituan.metrics.exitinfo;

import androidx.annotation.Nullable;

import java.text.SimpleDateFormat;

public class TrimMemInfo {
    /**
     * ThreadLocal gives each thread its own SimpleDateFormat, because one instance must not be
     * shared across threads.
     */
    public static final ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal<SimpleDateFormat>() {
        @Nullable
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss.SSS");
        }
    };

    @Override
    public final String toString() {
        return "pid[0]_" + dateFormat.get().format(Long.valueOf(0L)) + "_" + (String) null;
    }
}
