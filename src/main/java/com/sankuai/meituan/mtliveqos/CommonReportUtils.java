/*
 * Adds the statistics' live type and metric source codes to businessMap as strings, then forwards
 * everything to LiveMetricMonitor.reportMetrics.
 */
package com.sankuai.meituan.mtliveqos;

import android.content.Context;

import com.sankuai.meituan.mtliveqos.common.LiveMetricMonitor;
import com.sankuai.meituan.mtliveqos.statistic.LiveCommonStatistics;

import java.util.Map;

public class CommonReportUtils {

    public static void report(Context context, LiveCommonStatistics liveCommonStatistics,
                              Map<String, Float> metricsMap,
                              Map<String, String> businessMap) {
        // businessMap must be mutable and non-null, and liveType and metricSource must be set, or
        // this throws before anything is reported.
        businessMap.put("MTLIVE_LIVE_TYPE", String.valueOf(liveCommonStatistics.liveType.code));
        businessMap.put("MTLIVE_METRIC_SOURCE", String.valueOf(liveCommonStatistics.metricSource.code));
        LiveMetricMonitor.reportMetrics(context, liveCommonStatistics, metricsMap, businessMap);
    }
}
