// Stands in for the legacy locate SDK's Wi-Fi matching settings, read from the SDK's config preferences.
package com.meituan.android.common.locate.reporter;

import android.content.Context;
import android.content.SharedPreferences;

public final class NewWifiStrategy {
    private static volatile NewWifiStrategy instance;

    public final boolean enabled;
    public final int minSimilarCount;
    public final double similarityThreshold;

    private NewWifiStrategy(SharedPreferences sp) {
        enabled = sp != null && sp.getBoolean("new_wifi_strategy", false);
        minSimilarCount = sp == null ? 3 : sp.getInt("new_wifi_min_similar_count", 3);
        similarityThreshold = sp == null ? 0.5 : sp.getFloat("new_wifi_similarity_threshold", 0.5f);
    }

    public static NewWifiStrategy getInstance(Context context) {
        if (instance == null) {
            synchronized (NewWifiStrategy.class) {
                if (instance == null) {
                    instance = new NewWifiStrategy(ReporterPrefs.getSharedPreferences(context));
                }
            }
        }
        return instance;
    }
}
