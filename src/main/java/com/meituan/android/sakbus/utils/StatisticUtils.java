/*
 * Sends each bus event two ways: as an event record on the channel and as a metric whose tags are
 * the extra-info entries. Each report method pairs a fixed event id with a fixed metric name. The
 * start event always reports 1.0, while the end and render-finished events report the caller's
 * value. Both helpers write into the caller's map, so the map must be mutable and is changed after
 * the call.
 */
package com.meituan.android.sakbus.utils;

import android.content.Context;

import com.dianping.monitor.impl.MetricMonitorService;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.neohybrid.init.HybridSDK;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class StatisticUtils {
    public final static Channel channel = Statistics.getChannel("pay");
    public static void reportCallNativeEnd(Context context, Map<String, Object> extraInfo, float value) {
        // writeStatistic runs first and adds isDebug and priority to the same map, so reportMetric
        // also sends priority as a tag. For example, {scene: x} is sent with the tags scene,
        // isDebug and priority.
        writeStatistic(AppUtil.generatePageInfoKey(context), "b_pay_bus_api_call_native_end_sc", extraInfo);
        reportMetric(context, "bus_api_call_native_end", extraInfo,
                Collections.singletonList(Float.valueOf(value)));
    }

    public static void reportCallNativeStart(Context context, Map<String, Object> extraInfo) {
        writeStatistic(AppUtil.generatePageInfoKey(context), "b_pay_bus_api_call_native_start_sc", extraInfo);
        reportMetric(context, "bus_api_call_native_start", extraInfo,
                Collections.singletonList(Float.valueOf(1.0f)));
    }

    public static void reportRenderFinished(Context context, Map<String, Object> extraInfo, float value) {
        writeStatistic(AppUtil.generatePageInfoKey(context), "b_pay_bus_render_finished_sc", extraInfo);
        reportMetric(context, "bus_render_finished", extraInfo,
                Collections.singletonList(Float.valueOf(value)));
    }

    public static void writeStatistic(String view, String eventId, Map<String, Object> extraInfo) {
        extraInfo.put("isDebug", HybridSDK.isDebug() ? "1" : "0");
        extraInfo.put("priority", "normal");
        channel.writeSystemCheck(view, eventId, extraInfo, "c_pay_sakbus");
    }

    public static void reportMetric(Context context, String mName, Map<String, Object> extraInfo, List<Float> mValues) {
        extraInfo.put("isDebug", HybridSDK.isDebug() ? "1" : "0");
        MetricMonitorService metricMonitorService = new MetricMonitorService(26, context);
        for (Map.Entry<String, Object> entry : extraInfo.entrySet()) {
            // Each value becomes text through String.valueOf, so a null value is sent as the tag
            // value "null".
            metricMonitorService.addTags(entry.getKey(), String.valueOf(entry.getValue()));
        }
        metricMonitorService.addValues(mName, mValues);
        metricMonitorService.send();
    }
}
