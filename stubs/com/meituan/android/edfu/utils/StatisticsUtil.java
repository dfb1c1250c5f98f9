// Stands in for the edfu camera SDK's report helper: logs and metrics are kept in Android's log.
package com.meituan.android.edfu.utils;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public final class StatisticsUtil {
    private static final StatisticsUtil INSTANCE = new StatisticsUtil();
    public String appId;
    public Context context;

    public static StatisticsUtil getInstance() {
        return INSTANCE;
    }

    public void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public void reportMetric(String key, float value) {
        Log.d("StatisticsUtil", key + "=" + value);
    }

    public void reportMetricWithTags(String key, float value, HashMap<String, String> tags) {
        Log.d("StatisticsUtil", key + "=" + value + " " + tags);
    }
}
