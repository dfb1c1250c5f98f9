/*
 * Builds one traffic report for a time window from the registered traffic traces, sends it, and
 * then passes it to the trace-report listeners. reportTrace is the entry point. It calls
 * setTraceDetails, which asks every trace for its data and sends each result to fillTrafficTotals,
 * the business/channel totals, putPageTotals or putEnableBgPlay, depending on the trace. Two maps
 * are filled along the way: the nested details map, which becomes the report body as JSON, and the
 * flat jsonAttrs map of report attributes. setTraceDetails must run before reportTrace reads
 * "total" from details. calcForegroundTime then overlaps stored foreground and background
 * timestamps with the window.
 */
package com.meituan.metrics.traffic.report;

import com.google.gson.Gson;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.CatchException;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.metricx.helpers.AppBus;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.Metrics;
import com.meituan.metrics.MetricsRuntime;
import com.meituan.metrics.net.report.MetricsReportManager;
import com.meituan.metrics.traffic.TrafficTraceManager;
import com.meituan.metrics.traffic.listener.OnTraceReportListener;
import com.meituan.metrics.traffic.listener.TrafficListenerProxy;
import com.meituan.metrics.traffic.trace.PageTrafficTrace;
import com.meituan.metrics.traffic.trace.SummaryTrafficTrace;
import com.meituan.metrics.traffic.trace.TraceSQLHelper;
import com.meituan.metrics.traffic.trace.TrafficTrace;
import com.meituan.metrics.traffic.trace.URIDetailTrafficTrace;
import com.meituan.metrics.util.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportTrafficTraceUtil {
    /**
     * Shared by the catch blocks in setTraceDetails and reportTrace, so a failure in either one is
     * reported through the same catcher.
     */
    public static final CatchException exceptionCatcher = new CatchException("ReportTrafficTraceUtil", 1, 300000L);

    /**
     * Fills details, jsonAttrs and traceMap in place; traceMap gets each trace's raw data under
     * its name. A failing trace, including a failed cast of its data, is caught and logged, and
     * the loop goes on with the other traces.
     */
    public static void setTraceDetails(TraceSQLHelper.DatabaseType databaseType, long startTime, long endTime, Map<String, Object> details, Map<String, Object> jsonAttrs, JSONObject traceMap) {
        Map<String, Object> business = new HashMap<>();
        long topBusinessTotal = 0L;
        String topBusiness = "unknown";
        Map<String, Object> channel = new HashMap<>();
        long topChannelTotal = 0L;
        String topChannel = "unknown";
        Object topBusinessOrChannelTraceData = null;
        for (TrafficTrace trace : TrafficTraceManager.traceMap.values()) {
            try {
                Object traceData = trace.fetchTraceForReport(databaseType, startTime, endTime);
                traceMap.put(trace.name, traceData);
                // The trace named "interceptedSummary" is matched by name before the type checks,
                // so it goes only to fillTrafficTotals, even if it is also a SummaryTrafficTrace.
                if ("interceptedSummary".equals(trace.name)) {
                    fillTrafficTotals((JSONArray) traceData, details, jsonAttrs);
                } else if (trace instanceof SummaryTrafficTrace) {
                    final JSONArray summary = (JSONArray) traceData;
                    long newTotal = 0L;
                    // Elements without a readable "total" are logged and skipped, so the sum
                    // covers only the valid rows.
                    for (int i = 0, length = summary.length(); i < length; i++) {
                        try {
                            JSONObject element = summary.getJSONObject(i);
                            newTotal += element.getLong("total");
                        } catch (JSONException ex) {
                            XLog.debug("TrafficTraceUtil", "calFieldTotal error trace:", summary, "on index", i);
                        }
                    }
                    if (((SummaryTrafficTrace) trace).isChannel) {
                        channel.put(trace.name, newTotal);
                        // The comparison is strict, so on a tie the first trace seen keeps the top
                        // slot; a trace whose sum is 0 never replaces "unknown".
                        if (newTotal > topChannelTotal) {
                            topChannelTotal = newTotal;
                            topChannel = trace.name;
                        }
                    } else {
                        business.put(trace.name, newTotal);
                        if (newTotal > topBusinessTotal) {
                            topBusinessTotal = newTotal;
                            topBusiness = trace.name;
                        }
                    }
                } else if (trace instanceof PageTrafficTrace) {
                    putPageTotals((JSONArray) traceData, details);
                } else if (trace instanceof URIDetailTrafficTrace) {
                    // Only the URI detail data is kept for the background-play check; if several
                    // such traces exist, the last one iterated wins.
                    topBusinessOrChannelTraceData = traceData;
                }
            } catch (Throwable ex) {
                exceptionCatcher.reportException(ex, null);
                XLog.error("ReportTrafficTraceUtil", "setDetails fetchTraceForReport出错，trace:", trace.name, "，错误原因:", ex.getLocalizedMessage());
            }
        }
        // 仅对流量最大的业务或渠道判断是否可后台播放
        if (topBusinessTotal > topChannelTotal) {
            if ("novel".equals(topBusiness)) {
                putEnableBgPlay(topBusinessOrChannelTraceData, "business", jsonAttrs);
            }
        } else {
            if ("Live".equals(topChannel) || "LiveH5".equals(topChannel) || "vod".equals(topChannel)) {
                putEnableBgPlay(topBusinessOrChannelTraceData, "channel", jsonAttrs);
            }
        }
        details.put("business", business);
        details.put("channel", channel);
        jsonAttrs.put("topBusiness", topBusiness);
        jsonAttrs.put("topBusinessValue", topBusinessTotal);
        jsonAttrs.put("topChannel", topChannel);
        jsonAttrs.put("topChannelValue", topChannelTotal);
    }

    /**
     * The flag is decided by the first element whose field names one of the four listed media
     * names. It is true only if that element's "enableBgPlay" reads as "true"; if no element
     * matches, false is stored. If trace is null, the method returns early and jsonAttrs gets no
     * enableBgPlay key.
     */
    public static void putEnableBgPlay(Object trace, String field, Map<String, Object> jsonAttrs) {
        if (trace == null) {
            return;
        }
        boolean enabled = false;
        JSONArray data = (JSONArray) trace;
        for (int i = 0, len = data.length(); i < len; i++) {
            try {
                JSONObject element = data.getJSONObject(i);
                String name = element.getString(field);
                if ("Live".equals(name) || "LiveH5".equals(name) || "vod".equals(name) || "novel".equals(name)) {
                    enabled = "true".equals(element.getString("enableBgPlay"));
                    break;
                }
            } catch (JSONException e) {
                XLog.debug("TrafficTraceUtil", "isTopBusinessOrChannelEnableBgPlay error trace:", data, "on index", i);
            }
        }
        jsonAttrs.put("enableBgPlay", enabled);
    }


    /**
     * Sums the per-process summary rows into overall totals and records the busiest process. If
     * the array is empty, every total is 0 and the top process is "unknown" with value 0.
     */
    public static void fillTrafficTotals(JSONArray summary, Map<String, Object> details, Map<String, Object> jsonAttrs) {
        final Map<String, Object> process = new HashMap<>();
        long total = 0L, wifi = 0L, mobile = 0L, foreground = 0L, background = 0L, up = 0L, down = 0L;
        long maxTotal = 0L;
        String maxProcessName = "unknown";
        for (int i = 0, length = summary.length(); i < length; i++) {
            try {
                JSONObject element = summary.getJSONObject(i);
                long newTotal = element.getLong("total");
                // The fields are added one by one, so if a row is missing a later key, its earlier
                // fields are already counted but its process entry is not recorded.
                total += newTotal;
                wifi += element.getLong("wifiTotal");
                mobile += element.getLong("mobileTotal");
                foreground += element.getLong("foregroundTotal");
                background += element.getLong("backgroundTotal");
                up += element.getLong("upTotal");
                down += element.getLong("downTotal");
                String processName = element.getString("processName");
                // Rows with the same process name overwrite each other here, while the overall
                // totals still count both rows.
                process.put(processName, newTotal);
                if (newTotal > maxTotal) {
                    maxTotal = newTotal;
                    maxProcessName = processName;
                }
            } catch (JSONException ex) {
                XLog.debug("ReportTrafficTraceUtil", "getTrafficTotalDetails error trace:", summary, "on index", i);
            }
        }
        details.put("total", total);
        details.put("wifiTotal", wifi);
        details.put("mobileTotal", mobile);
        details.put("foregroundTotal", foreground);
        details.put("backgroundTotal", background);
        details.put("upTotal", up);
        details.put("downTotal", down);
        details.put("process", process);
        jsonAttrs.put("topProcess", maxProcessName);
        jsonAttrs.put("topProcessValue", maxTotal);
    }

    /**
     * Only the first 10 rows are read, in array order. Rows with the same page name overwrite each
     * other, so the map can hold fewer than 10 entries.
     */
    public static void putPageTotals(JSONArray summary, Map<String, Object> details) {
        final Map<String, Object> pages = new HashMap<>();
        for (int i = 0, length = Math.min(10, summary.length()); i < length; i++) {
            try {
                JSONObject element = summary.getJSONObject(i);
                pages.put(element.getString("page"), element.getLong("total"));
            } catch (JSONException e) {
                XLog.debug("ReportTrafficTraceUtil", "getPageTrafficTotalDetails error trace:", summary, "on index", i);
            }
        }
        details.put("page", pages);
    }

    /**
     * Here total is foregroundTime plus backgroundTime as passed in, not the sum taken from the
     * traces. The traced sum is reported separately as whiteBoxTotal.
     */
    public static void reportTrace(TraceSQLHelper.DatabaseType databaseType, String traceName, long startTime, long endTime, long foregroundTime, long backgroundTime) {
        JSONObject traceMap = new JSONObject();
        Map<String, Object> details = new HashMap<>();
        Map<String, Object> jsonAttrs = new HashMap<>();
        setTraceDetails(databaseType, startTime, endTime, details, jsonAttrs, traceMap);
        // The value is null when no intercepted summary was stored, for example when that trace is
        // absent or threw; whiteBoxTrace then falls back to 0.
        Long traceTotal = (Long) details.get("total");
        long whiteBoxTrace = traceTotal != null ? traceTotal : 0L;
        long total = foregroundTime + backgroundTime;
        try {
            jsonAttrs.put("traceType", traceName);
            jsonAttrs.put("trace", traceMap.toString());
            jsonAttrs.put("startTime", TimeUtil.formatTimeStamp(startTime));
            jsonAttrs.put("endTime", TimeUtil.formatTimeStamp(endTime));
            jsonAttrs.put("downStream", foregroundTime);
            jsonAttrs.put("upStream", backgroundTime);
            jsonAttrs.put("total", total);
            jsonAttrs.put("lastColdStartDate", TrafficTraceManager.instance.getColdStartDate());
            jsonAttrs.put("metricxSdkVersion", "12.35.208");
            jsonAttrs.put("whiteBoxTotal", whiteBoxTrace);
            // Formatted with two decimals under Locale.US, so the decimal point is always a dot.
            // For example, whiteBox 500 and total 2000 give "0.25".
            jsonAttrs.put("whiteBoxRatio", String.format(Locale.US, "%.2f", 1.0 * whiteBoxTrace / total));
            jsonAttrs.put("lastPage", AppBus.getInstance().lastPage);

            // The division truncates milliseconds to whole seconds, so 59999 ms becomes 59.
            // Details is passed in so that any foregroundTimeErrorInfo is added to it and goes out
            // with the report body.
            long foregroundTimeInSeconds = calcForegroundTime(startTime, endTime, details) / 1000;
            String startType = MetricsRuntime.getInstance().checkVersionState(Metrics.getInstance().context);

            jsonAttrs.put("foregroundTime", foregroundTimeInSeconds);
            jsonAttrs.put("startType", startType);

            if ("background".equals(traceName)) {
                long bgMinutes = TimeUnit.MILLISECONDS.toMinutes(endTime - startTime);
                jsonAttrs.put("bgMinutes", bgMinutes);
                // The buckets use strict comparisons. For example, 30 minutes gives M_30, 45 gives
                // M_60, 120 gives M_120, and 121 gives M>120.
                jsonAttrs.put("bgMinutesStatus", bgMinutes > 30 ? (bgMinutes > 60 ? (bgMinutes > 120 ? "M>120" : "M_120") : "M_60") : "M_30");
            }

            details.put("foregroundTime", foregroundTimeInSeconds);
            details.put("startType", startType);
            XLog.info("ReportTrafficTraceUtil", "reportTrace 告警类型:", traceName, "，总流量大小:", total, "，details:", details);
            Log.Builder builder = new Log.Builder("").optional(jsonAttrs).lv4LocalStatus(true);
            // 触发上报管理器初始化
            MetricsReportManager.getInstance();
            Babel.report(builder.reportChannel("m2")
                    .tag("mobile.traffic.trace." + traceName).value(total).details(new Gson().toJson(details)).build());
        } catch (Throwable t) {
            exceptionCatcher.reportException(t, null);
            XLog.error("ReportTrafficTraceUtil", "reportTrace babel上报出错:", t.getLocalizedMessage());
        }
        // Listeners are notified outside the try block, so they still get the data even when
        // building or sending the report failed.
        final String timeStamp = TimeUtil.getSysDate(endTime);
        for (OnTraceReportListener action : TrafficListenerProxy.instance.traceReportListeners) {
            action.onTraceReport(timeStamp, traceName, total, traceMap);
        }
    }

    /**
     * Reads the stored foreground-start and background-start lists, with empty lists when nothing
     * is stored, and walks them by index as alternating intervals. The result is the total
     * milliseconds of foreground time inside the window from startTime to endTime.
     */
    public static long calcForegroundTime(long startTime, long endTime, Map<String, Object> basicDetails) {
        CIPStorageCenter storageCenter = CIPStorageCenter.instance(Metrics.getInstance().context, "new_metrics_trace_config", 2);
        List<Long> frontTimeList = storageCenter.getObject("foreground_time_list", TrafficTraceManager.instance.timeListSerializer, new ArrayList<>());
        List<Long> backTimeList = storageCenter.getObject("background_time_list", TrafficTraceManager.instance.timeListSerializer, new ArrayList<>());
        long foregroundTime = 0;
        int j = 0, k = 0;
        // Pairs the j-th foreground start with the k-th background start. Example: a window of 100
        // to 200, foreground starts 90 and 150, background starts 120 and 180. The first pair is
        // clipped to 100..120 and adds 20, the second pair adds 30, for a total of 50.
        while (j < frontTimeList.size() && k < backTimeList.size()) {
            long start = frontTimeList.get(j);
            long last = backTimeList.get(k);
            if (start >= endTime) {
                break;
            } else if (last <= startTime) {
                k++;
            } else if (start < startTime && j + 1 < frontTimeList.size() && frontTimeList.get(j + 1) < last) {
                j++;
            } else {
                long left = Math.max(start, startTime);
                long right = Math.min(last, endTime);
                if (left < right) {
                    foregroundTime += right - left;
                }
                // The background index advances only when that interval ends inside the window;
                // otherwise the same background start is compared with the next foreground start.
                if (last < endTime) {
                    k++;
                }
                j++;
            }
        }
        // Foreground starts left over without a later background start are counted as foreground
        // up to endTime.
        while (j < frontTimeList.size()) {
            long start = frontTimeList.get(j);
            if (start >= endTime) {
                break;
            } else if (start < startTime) {
                j++;
                // 开始时间前已进入前台且之后无后台记录，整段时间都算前台
                if (j == frontTimeList.size() && frontTimeList.size() > backTimeList.size()) {
                    // This replaces, rather than adds to, the sum built so far with the whole
                    // window length.
                    foregroundTime = endTime - startTime;
                }
            } else {
                foregroundTime += endTime - start;
                j++;
            }
        }
        // A result of zero or below, or longer than the window, is not changed. Instead the raw
        // lists and the bounds are attached to basicDetails so the odd value can be traced.
        if (foregroundTime <= 0 || foregroundTime > endTime - startTime) {
            Map<String, Object> foregroundTimeErrorInfo = new HashMap<>();
            foregroundTimeErrorInfo.put("frontTimeList", frontTimeList);
            foregroundTimeErrorInfo.put("backTimeList", backTimeList);
            foregroundTimeErrorInfo.put("startTime", startTime);
            foregroundTimeErrorInfo.put("endTime", endTime);
            basicDetails.put("foregroundTimeErrorInfo", foregroundTimeErrorInfo);
        }
        return foregroundTime;
    }
}
