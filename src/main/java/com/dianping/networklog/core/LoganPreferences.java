/*
 * Wraps a lazily created, per-process SharedPreferences file behind a time gate. Each read or
 * write first calls isIntervalElapsed, which lets a call through only when more than
 * LoganConfig.babelSpInterval milliseconds have passed since the last call that got through. A
 * blocked read returns 0 and a blocked write is dropped, so callers see the default value instead
 * of an error. The preferences instance is created once under lock and shared by all methods.
 */
package com.dianping.networklog.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.VisibleForTesting;

import com.dianping.networklog.LoganConfig;

import java.util.concurrent.atomic.AtomicLong;

/**
 * SharedPreferences 封装，读写受时间间隔限制
 */
public final class LoganPreferences {
    public static final Object lock = new Object();
    @VisibleForTesting
    public static volatile SharedPreferences prefs;

    /**
     * The clock starts at class load, so a gated call made within one interval of loading is
     * refused.
     */
    public static AtomicLong lastCheckTime = new AtomicLong(System.currentTimeMillis());

    @VisibleForTesting
    public static boolean isIntervalElapsed() {
        long last = lastCheckTime.get();
        long now = System.currentTimeMillis();
        // Example: with an interval of 1000 ms and last at 5000, now 6001 passes but now 6000 does
        // not, because the comparison is strict.
        boolean ok = now - last > LoganConfig.babelSpInterval;

        if (ok) {
            // Only one of several concurrent callers can win the compare-and-set and claim the
            // slot. The others get false even though the interval has elapsed.
            ok = lastCheckTime.compareAndSet(last, now);
        }

        return ok;
    }

    public static SharedPreferences getPrefs(Context context) {
        if (context == null) {
            return null;
        }

        // Double-checked locking on the volatile field means the first context passed in picks the
        // file used for the rest of the process.
        if (prefs == null) {
            synchronized (lock) {
                if (prefs == null) {
                    String processName = ProcessName.getProcessName(context);
                    // The main process, or a process with no known name, uses "bfe_logan". A
                    // process named "push", for example, gets "bfe_logan.push", so each process
                    // writes its own file.
                    String prefName = TextUtils.isEmpty(processName)
                            || "main".equals(processName)
                            ? "bfe_logan" : ("bfe_logan." + processName);
                    prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
                }
            }
        }

        return prefs;
    }

    public static void putLong2(Context context, String key, long value) {
        if (!isIntervalElapsed()) {
            return;
        }

        if (context != null) {
            SharedPreferences prefs = getPrefs(context);
            if (prefs != null) {
                prefs.edit().putLong(key, value).apply();
            }
        }
    }

    public static long getLong(Context context, String key) {
        // A refused read returns 0, the same value as a stored 0 or a missing key.
        if (!isIntervalElapsed()) {
            return 0;
        }

        if (context != null) {
            SharedPreferences prefs = getPrefs(context);
            if (prefs != null) {
                return prefs.getLong(key, 0);
            }
        }
        return 0;
    }

    public static void putBoolean2(Context context, String key, boolean value) {
        if (!isIntervalElapsed()) {
            return;
        }

        if (context != null) {
            SharedPreferences prefs = getPrefs(context);
            if (prefs != null) {
                prefs.edit().putBoolean(key, value).apply();
            }
        }
    }
}
