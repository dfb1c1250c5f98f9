/*
 * Sends free-text log lines as events. logMessage wraps non-empty text under "logMsg" and passes
 * it to reportEvent. reportEvent stamps the time and scene, tags an UNKNOWN live type and
 * PLAY_EVENT source, and reports the map through LiveMetricMonitor as statistics and then as a
 * log.
 */
package com.sankuai.meituan.mtlive.core.log;

import android.text.TextUtils;
import android.util.Log;

import com.sankuai.meituan.mtlive.core.MTLiveEngineEx;
import com.sankuai.meituan.mtliveqos.common.LiveConstant;
import com.sankuai.meituan.mtliveqos.common.LiveMetricMonitor;
import com.sankuai.meituan.mtliveqos.statistic.LiveCommonStatistics;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class LogUtils {

    public static void logMessage(String logMessage) {
        if (TextUtils.isEmpty(logMessage)) {
            return;
        }

        // A mutable HashMap is needed because reportEvent adds keys to the map it receives.
        Map<String, String> params = new HashMap<>();
        params.put("logMsg", logMessage);
        reportEvent(params);
    }

    /**
     * Callers must pass a mutable map; an immutable one throws on put, and because the exception
     * is only printed, nothing is reported.
     */
    public static void reportEvent(Map<String, String> map) {
        try {
            map.put("logTime", String.valueOf(System.currentTimeMillis()));
            map.put("MT_LIVE_REPORT_SCENE", "MT_LIVE_BEFORE_START");
            // The JSON snapshot is taken before the type and source codes are added, so the debug
            // line below omits them.
            JSONObject statusJson = new JSONObject(map);

            //ES日志平台组件
            LiveCommonStatistics liveCommonStatistics = new LiveCommonStatistics();
            liveCommonStatistics.liveType = LiveConstant.MTLiveType.UNKNOWN;
            liveCommonStatistics.metricSource = LiveConstant.MetricSource.PLAY_EVENT;
            map.toString();

            Log.d("LiveCoreLog", "reportEvent2Es: " + statusJson);
            Objects.requireNonNull(MTLiveEngineEx.getInstance());
            map.put("MTLIVE_LIVE_TYPE", String.valueOf(liveCommonStatistics.liveType.code));
            map.put("MTLIVE_METRIC_SOURCE", String.valueOf(liveCommonStatistics.metricSource.code));
            LiveMetricMonitor.reportStatistics(liveCommonStatistics, map);

            Objects.requireNonNull(MTLiveEngineEx.getInstance());
            LiveMetricMonitor.reportLog(null, map, "LiveCoreLog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
