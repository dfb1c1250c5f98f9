// Stands in for the legacy locate SDK's position update settings, read from the SDK's config preferences.
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;

public final class PositionUpdateRunnable {
    private static volatile PositionUpdateRunnable instance;

    public final int pressureCacheSize;

    private PositionUpdateRunnable(SharedPreferences sp) {
        pressureCacheSize = sp == null ? 20 : sp.getInt("pressure_cache_size", 20);
    }

    public static PositionUpdateRunnable getInstance(Context context) {
        if (instance == null) {
            synchronized (PositionUpdateRunnable.class) {
                if (instance == null) {
                    instance = new PositionUpdateRunnable(ReporterPrefs.getSharedPreferences(context));
                }
            }
        }
        return instance;
    }
}
