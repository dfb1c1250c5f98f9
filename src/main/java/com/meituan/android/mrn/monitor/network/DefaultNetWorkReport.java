/*
 * Tracks per-request network timing for requests that carry color tags, keyed by an id built from
 * the URL and a timestamp. onRequestStart or onWithoutInterRequest create a BizNetReport, and the
 * start, end and event calls fill its metric map. reportHandleResult and netWorkEndReport close
 * the timings, and netWorkEndReport sends a sampled dashboard record. Reports sit in a map bounded
 * by maxCapacity, with recentIds ordering keys from most to least recently used so the oldest are
 * evicted. The added interceptor strips the id header from outgoing requests and hands the live
 * metric map to the response extras.
 */
package com.meituan.android.mrn.monitor.network;

import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.WritableMap;
import com.meituan.android.mrn.config.MRNFeatureConfigManager;
import com.meituan.android.mrn.config.horn.MRNReportHornConfig;
import com.meituan.android.mrn.monitor.MRNDashboard;
import com.meituan.android.mrn.utils.ConversionUtil;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ext.ResponseExt;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;

import org.json.JSONArray;
import org.json.JSONObject;

class DefaultNetWorkReport implements NetWorkReportInterface {
    public Random random = new Random();
    /**
     * Metric maps of requests served through the prefetch interceptor, keyed by request id;
     * getMrnPrefetchNetWorkInfo drains it.
     */
    public final ConcurrentHashMap prefetchInfos = new ConcurrentHashMap<String, Object>();
    public final ConcurrentHashMap reports = new ConcurrentHashMap<String, BizNetReport>();
    /**
     * Keys ordered most recently used first; its size compared with maxCapacity decides eviction
     * in createReport.
     */
    public final LinkedBlockingDeque<String> recentIds = new LinkedBlockingDeque<String>();
    public int maxCapacity = 10;

    public DefaultNetWorkReport() {
        Objects.requireNonNull(MRNReportHornConfig.instance);
        // The capacity comes from the feature config; unboxing throws if the stored value is
        // missing or not an Integer.
        maxCapacity = (Integer) MRNFeatureConfigManager.instance.getValue("MRNReportHornConfig.reportNetworkMaxCapacity");
    }

    @Override
    public final void addUniqueIDToHeader(JSONObject requestOptions, String mrnRequestUniqueID) {
        // An empty id leaves the options untouched, and any error while writing the id below is
        // swallowed.
        if (TextUtils.isEmpty(mrnRequestUniqueID)) {
            return;
        }

        try {
            requestOptions.put("RequestUniqueId", mrnRequestUniqueID);
        } catch (Throwable e) {
            // ignore
        }
    }

    @Override
    public final void addUniqueIDToWritableMap(WritableMap param, String mrnRequestUniqueID) {
        if (TextUtils.isEmpty(mrnRequestUniqueID)) {
            return;
        }
        if (param != null) {
            param.putString("RequestUniqueId", mrnRequestUniqueID);
        }
    }

    /**
     * 生成唯一标识
     */
    public final String buildUniqueId(String url, long timestamp) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return String.format("%s_%d", url, timestamp);
    }

    /**
     * 创建reporter 相同key会被忽略
     */
    public final void createReport(String key, String requestUrl, boolean isPrefetch) {
        // Empty or already known keys are ignored, so a second start for the same id keeps the
        // first report and its metrics.
        if (TextUtils.isEmpty(key) || reports.containsKey(key)) {
            return;
        }
        BizNetReport report = new BizNetReport(requestUrl);
        reports.put(key, report);
        // New keys go to the front, which is the most recently used end.
        recentIds.addFirst(key);
        // Evicts from the tail, the least recently used key, until the deque fits; with capacity
        // 10 the eleventh key removes the oldest. Its metric map is cleared first, so anyone still
        // holding that map sees it empty.
        synchronized (this) {
            // 超出容量时移除最早的reporter
            while (recentIds.size() > maxCapacity) {
                String last = recentIds.pollLast();
                if (last != null) {
                    BizNetReport expired = (BizNetReport) reports.get(last);
                      if (expired != null) {
                          expired.metrics.clear();
                      }
                    reports.remove(last);
                }
            }
        }
    }

    public final BizNetReport findReport(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // A hit moves the key back to the front, so every lookup through this method delays that
        // report's eviction.
        BizNetReport report = (BizNetReport) reports.get(key);
        if (report != null) {
            recentIds.remove(key);
            recentIds.addFirst(key);
        }
        return report;
    }

    public final void reportMetrics(BizNetReport report) {
        // sample rate
        Objects.requireNonNull(MRNReportHornConfig.instance);
        int sampleRate = (Integer) MRNFeatureConfigManager.instance.getValue("MRNReportHornConfig.networkSampleRate");
        // A rate of zero or below falls back to 100000, which also keeps the bound passed to
        // nextInt positive.
        if (sampleRate <= 0) {
            sampleRate = 100000;
        }
        // Passes with probability 1/sampleRate: nextInt returns 0 to sampleRate-1 and only the top
        // value matches, so a rate of 1000 sends about one report in 1000.
        boolean needSample = (random.nextInt(sampleRate) == (sampleRate - 1));
        if (!needSample) {
            return;
        }
        ConcurrentHashMap metrics = report.metrics;
        if (metrics == null || metrics.isEmpty()) {
            return;
        }
        MRNDashboard dashboard = new MRNDashboard();
        dashboard.appendBundleName(report.bundleName);
        dashboard.appendBundleVersion(report.bundleVersion);
        dashboard.appendTag("request_url", report.requestUrl);
        // Each metric becomes a dashboard tag with its value as a string, alongside the bundle and
        // URL tags; the KV value sent is always 1.
        for (Map.Entry entry : (Set<Map.Entry>) metrics.entrySet()) {
            dashboard.appendTag((String) entry.getKey(), String.valueOf(entry.getValue()));
        }
        dashboard.sendKV("mrn_request_biz_url_net_work", 1.0F);
    }

    @Override
    public final void destroyReporter(String key) {
        // Clears the metrics before dropping the report, so a map already handed out through
        // getNetWorkInfo or prefetchInfos is emptied too.
        BizNetReport report = (BizNetReport) reports.get(key);
          if (report != null) {
              report.metrics.clear();
          }
        reports.remove(key);
        recentIds.remove(key);
    }

    @Override
    public final Map<String, Object> getNetWorkInfo(String key) {
        BizNetReport target = findReport(key);
        // Returns the report's live metric map rather than a copy, and the lookup refreshes the
        // key's recency.
        return (target == null) ? null : target.metrics;
    }

    @Override
    public final Map<String, Object> getMrnPrefetchNetWorkInfo() {
        ConcurrentHashMap prefetchInfosCopy = new ConcurrentHashMap<>();
        // Each entry is removed as it is copied, so a stored prefetch record is handed out at most
        // once.
        for (Object id : prefetchInfos.keySet()) {
            Object info = prefetchInfos.remove(id);
            if (info != null) {
                prefetchInfosCopy.put(id, info);
            }
        }
        return prefetchInfosCopy;
    }

    @Override
    public final void netWorkEndReport(String mrnRequestUniqueID, String endTime) {
        if (TextUtils.isEmpty(mrnRequestUniqueID) || TextUtils.isEmpty(endTime)) {
            return;
        }
        BizNetReport report = findReport(mrnRequestUniqueID);
          if (report == null) {
              return;
          }
        try {
            // A non-numeric endTime throws here, and the whole end report is skipped without
            // notice.
            long timestamp = Long.parseLong(endTime);
            // Turns the start stored by reportHandleResult into elapsed time before sampling; for
            // example, start 5000 and end 5120 give 120.
            report.recordElapsed("mrn_request_js_response_time", timestamp);
            report.metrics.put("mrn_request_end_time", timestamp);
            reportMetrics(report);
        } catch (Exception ignore) {
            // ignore
        }
    }

    @Override
    public final void onEndEvent(String event, long timestamp, String key) {
          BizNetReport report = findReport(key);
          if (report == null) {
              return;
          }
          // Yields a duration only if onStartEvent stored a start for this event; otherwise the
          // end timestamp itself becomes the first value.
          report.recordElapsed(event, timestamp);
    }

    @Override
    public final void onEvent(String event, Object param, String key) {
        BizNetReport report = findReport(key);
        if (report == null) {
            return;
        }
        // Overwrites any earlier value for the event; values may be any object, such as a Boolean
        // or a Long.
        report.metrics.put(event, param);
    }

    @Override
    public final String onMapiWithoutInterRequest(JSONObject requestOptions, String mrnRequestUniqueID) {
        final long reportTimes = System.currentTimeMillis();
        boolean isPrefetch = false;
        JSONObject headers = requestOptions.optJSONObject("headers");
        if (headers != null) {
            // Either header flag marks the request as prefetch; missing flags read as false.
            isPrefetch = headers.optBoolean("isPrefetch")
                    || headers.optBoolean("isMRNPrefetch");
        }
        String requestUrl = requestOptions.optString("url");
        JSONArray colorTags = requestOptions.optJSONArray("MRNColorTagMAPI");
        // Without a color-tag array the tags string is empty, which makes onWithoutInterRequest
        // skip tracking.
        String colorTagsString = (colorTags != null) ? colorTags.toString() : "";
        return onWithoutInterRequest(
                requestOptions,
                requestUrl,
                isPrefetch,
                reportTimes,
                colorTagsString,
                mrnRequestUniqueID);
    }

    @Override
    public final String onRequestStart(JSONObject obj, boolean isMapi, long reportTimes) {
        String key = null;
        try {
            String requestUrl = obj.optString("url", "");
            String sendTimestamp = obj.optString("MRNSendTimestamp", "");
            String colorTags = "";
            if (isMapi) {
                // MAPI requests carry tags as a JSON array, others as a string; an empty array
                // renders as "[]" and counts as no tags.
                colorTags = ConversionUtil.convertJSONArray(obj.optJSONArray("MRNColorTagMAPI")).toString();
            } else {
                colorTags = obj.optString("MRNColorTag", "");
            }
            // Requests without tags or without a send timestamp are not tracked and get an empty
            // id instead of null.
            if (TextUtils.isEmpty(colorTags)
                    || colorTags.equals("[]")
                    || TextUtils.isEmpty(sendTimestamp)) {
                return "";
            }
            // key stays null if parsing throws before this assignment; a throw after it still
            // returns the id of a partly filled report.
            key = buildUniqueId(requestUrl, Long.parseLong(sendTimestamp));
            // Written back into the options so later stages can read it with getUniqueId.
            obj.put("RequestUniqueId", key);
            createReport(key, requestUrl, isMapi);

            String bizMakeParamDuration = obj.optString("BizMakeParamDuration", "");
            if (!TextUtils.isEmpty(bizMakeParamDuration)) {
                onEvent("mrn_biz_make_param_time", Long.parseLong(bizMakeParamDuration), key);
            }
            long startTimestamp = Long.parseLong(sendTimestamp);
            onEvent("mrn_request_start_time", startTimestamp, key);
            // Receive time is reportTimes minus the send timestamp; for example, 1030 - 1000 = 30.
            onEvent("mrn_request_receive_time", reportTimes - startTimestamp, key);
            // Stores a start that a later onEndEvent for the same name turns into elapsed time.
            onStartEvent("mrn_request_covert_time", reportTimes, key);
        } catch (Exception e) {
            FLog.c("onRequestStart", e.toString());
        }
        return key;
    }

    @Override
    public final void onStartEvent(String event, long timestamp, String key) {
        BizNetReport report = findReport(key);
        if (report == null) {
            return;
        }
        // Stores a raw timestamp; an onEndEvent for the same name then turns it into a duration
        // through recordElapsed.
        report.metrics.put(event, timestamp);
    }

    @Override
    public final String onWithoutInterRequest(
            JSONObject requestOption,
            String requestUrl,
            boolean isPrefetch,
            long reportTimes,
            String colorTags,
            String mrnRequestUniqueID) {
        // Tags arrive as a string here; empty or "[]" means the request is untracked and gets an
        // empty id.
        if (TextUtils.isEmpty(colorTags) || colorTags.equals("[]")) {
            return "";
        }
        String uuid = mrnRequestUniqueID;

        // A report is created when no id was given, or for any prefetch even with an id, since
        // createReport ignores ids it already holds. A non-prefetch call with an id reuses that
        // report, and if none exists the events below are dropped.
        if (TextUtils.isEmpty(uuid) || isPrefetch) {
            if (TextUtils.isEmpty(uuid)) {
                uuid = buildUniqueId(requestUrl, reportTimes);
            }
            createReport(uuid, requestUrl, false);
        }
        onEvent("mrn_request_is_prefetch", isPrefetch, uuid);
        // Only non-prefetch requests close the interceptor timer here; for served prefetches, the
        // prefetch-interceptor branch of reportHandleResult closes it instead.
        if (!isPrefetch) {
            onEndEvent("mrn_request_interceptor_time", reportTimes, uuid);
        }
        // Starts the parameter timer at the same instant, reportTimes.
        onStartEvent("mrn_request_param_time", reportTimes, uuid);
        return uuid;
    }

    @Override
    public final void putUniqueId(JSONObject jsonObject, String mrnRequestUniqueID) {
        if (TextUtils.isEmpty(mrnRequestUniqueID)) {
            return;
        }
        Map<String, Object> reportInfo = getNetWorkInfo(mrnRequestUniqueID);
        if (reportInfo == null) {
            return;
        }
        try {
            // 是否预拉取的id
            Object isPrefetch = reportInfo.get("mrn_request_is_prefetch");
            // Only reports whose mrn_request_is_prefetch metric is Boolean true expose the id as
            // prefetchUniqueId.
            if (isPrefetch instanceof Boolean && (Boolean) isPrefetch) {
                jsonObject.put("prefetchUniqueId", mrnRequestUniqueID);
            }
        } catch (Throwable ignored) {
            // ignore
        }
    }

    @Override
    public final void reportHandleResult(
            JSONObject jsonObject, String mrnRequestUniqueID, long currentTimeStamp) {
        // 请求拦截器：更新预拉取的指标到当前reportinfo中
        boolean fromPrefetchInterceptor = jsonObject.optBoolean("fromPrefetchInterceptor");
        String prefetchUniqueId = jsonObject.optString("prefetchUniqueId");
        // The merge needs both the interceptor flag and a prefetch id; the interceptor timer is
        // ended before the merge.
        if (fromPrefetchInterceptor && !TextUtils.isEmpty(prefetchUniqueId)) {
            // reportInfo 为当前请求最新的监控指标
            onEndEvent("mrn_request_interceptor_time", currentTimeStamp, mrnRequestUniqueID);
            BizNetReport reportInfo = findReport(mrnRequestUniqueID);
            if (reportInfo != null) {
                // prefetchInfo 为预拉取的id的监控指标
                BizNetReport prefetchInfo = findReport(prefetchUniqueId);
                if (prefetchInfo != null) {
                    ConcurrentHashMap prefetchMetrics = prefetchInfo.metrics;
                    ConcurrentHashMap reportMetrics = reportInfo.metrics;
                    // After the two putAll calls both maps hold the same entries, and prefetch
                    // values win on keys both had, except the removed parse time.
                    if (prefetchMetrics != null && reportMetrics != null) {
                        // 移除预拉取时的回包解析耗时指标
                        prefetchMetrics.remove("mrn_request_parse_response_time");

                        // 把预拉取的指标放到当前snapshot中
                        reportMetrics.putAll(prefetchMetrics);

                        // 把当前的指标同步回预拉取的指标中
                        prefetchMetrics.putAll(reportMetrics);
                    }
                }
            }
        }

        // 判断是否是预拉取的id
        if (fromPrefetchInterceptor) {
            // 如果没保存 就保存一份
            if (!prefetchInfos.containsKey(mrnRequestUniqueID)) {
                // Stores a reference to the live metric map, so later changes to this report and
                // any eviction clear-out show in what getMrnPrefetchNetWorkInfo returns.
                BizNetReport report = findReport(mrnRequestUniqueID);
                if (report != null) {
                    ConcurrentHashMap reportInfo = report.metrics;
                    if (reportInfo != null) {
                        prefetchInfos.put(mrnRequestUniqueID, reportInfo);
                    }
                }
            }
        } else {
            // Ends the parse timer for normal responses; with no earlier start under this name it
            // just stores the timestamp.
            onEndEvent("mrn_request_parse_response_time", currentTimeStamp, mrnRequestUniqueID);
        }
        // Starts the JS response timer that netWorkEndReport ends.
        onStartEvent("mrn_request_js_response_time", currentTimeStamp, mrnRequestUniqueID);
    }

    @Override
    public final String getUniqueId(JSONObject headers) {
        // Returns an empty string, not null, when the header is absent.
        return headers.optString("RequestUniqueId", "");
    }

    @Override
    public final void setBundleInfo(String bundleName, String bundleVersion, String mrnRequestUniqueID) {
        BizNetReport report = findReport(mrnRequestUniqueID);
          if (report == null) {
              return;
          }
        // The bundle details become dashboard tags when the report is sent.
        report.bundleName = bundleName;
        report.bundleVersion = bundleVersion;
    }

    @Override
    public final void addNetWorkDataInterceptor(List<Interceptor> interceptors) {
        if (interceptors == null) {
            return;
        }
        // Inserted at index 0 so it runs before the interceptors already in the list.
        interceptors.add(
                0,
                new Interceptor() {
                    @Override
                    public final RawResponse intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        String mrnRequestUniqueId = request.header("RequestUniqueId");
                        // The id header is only for tracking: every path below forwards the
                        // request without it.
                        Request noUniqueIdRequestBuild =
                                request.newBuilder().removeHeader("RequestUniqueId").build();
                        if (TextUtils.isEmpty(mrnRequestUniqueId)) {
                            return chain.proceed(noUniqueIdRequestBuild);
                        }
                        Map<String, Object> mrnExtraInfo = getNetWorkInfo(mrnRequestUniqueId);
                        if (mrnExtraInfo == null) {
                            return chain.proceed(noUniqueIdRequestBuild);
                        }
                        ResponseExt responseExt = ResponseExt.current();
                        if (responseExt == null) {
                            return chain.proceed(noUniqueIdRequestBuild);
                        }
                        Map<String, Object> extras = responseExt.getExtras();
                        if (extras == null) {
                            return chain.proceed(noUniqueIdRequestBuild);
                        }
                        // The live metric map, not a copy, goes into the response extras under
                        // "mrn_extra".
                        extras.put("mrn_extra", mrnExtraInfo);
                        return chain.proceed(noUniqueIdRequestBuild);
                    }
                });
    }
}
