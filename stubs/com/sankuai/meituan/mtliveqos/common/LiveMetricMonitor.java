// Stands in for the live QoS SDK's metric reporter: the maker's metric server is not reachable, so reports
// are recorded locally (logcat) and no report channel is installed.
package com.sankuai.meituan.mtliveqos.common;

import android.content.Context;
import android.util.Log;

import com.sankuai.meituan.mtliveqos.statistic.LiveCommonStatistics;

import java.util.Map;

public class LiveMetricMonitor {
    private static final String TAG = "LiveMetricMonitor";
    public static volatile ILiveReport liveReport;

    public static ILiveReport getLiveReport() {
        return liveReport;
    }

    public static void reportStatistics(LiveCommonStatistics statistics, Map<String, String> tags) {
        Log.i(TAG, "statistics " + statistics + " " + tags);
    }

    public static void reportLog(Context context, Map<String, String> tags, String name) {
        Log.i(TAG, "log " + name + " " + tags);
    }

    public static void reportMetrics(Context context, LiveCommonStatistics statistics, Map<String, Float> metrics,
                                     Map<String, String> tags) {
        Log.i(TAG, "metrics " + statistics + " " + metrics + " " + tags);
    }

    public static void reportMetric(Context context, Map<String, String> labels, String name) {
        Log.i(TAG, "metric " + name + " " + labels);
    }
}
