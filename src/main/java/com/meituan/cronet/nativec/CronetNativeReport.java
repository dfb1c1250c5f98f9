/*
 * Turns a finished network request into a traffic record and hands it to the metrics traffic
 * tracker. Requests arrive either through reportAsync, which wraps a loader and a response object
 * on metricsExecutor, or through RequestFinishReportTask, which is built from three maps; both
 * paths end in reportRequestFinish. That method fills a TrafficRecord.Detail and a fresh
 * RequestContext, then calls addTrafficExtras, which uses buildExtraMap and getNetStatusMap to
 * attach metrics detail, extra fields and optional network-quality data to the context attributes.
 * Finally it passes the detail, body sizes and response to the tracker.
 */
package com.meituan.cronet.nativec;

import android.content.Context;
import android.util.Log;

import com.dianping.nvnetwork.shark.monitor.NetStatusMetrics;
import com.dianping.nvnetwork.shark.monitor.NetStatusProvider;
import com.dianping.nvnetwork.shark.monitor.cronet.DolphinCronetNQEManager;
import com.dianping.nvnetwork.shark.monitor.media.MediaNetStatusMetrics;
import com.dianping.nvnetwork.shark.monitor.media.MediaNetStatusProvider;
import com.meituan.android.common.metricx.helpers.AppBus;
import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.android.common.metricx.utils.NetWorkUtils;
import com.meituan.cronet.config.CronetConfig;
import com.meituan.cronet.report.FinishedInfo;
import com.meituan.cronet.report.ReportUtils;
import com.meituan.cronet.util.CronetUtils;
import com.meituan.cronet.util.Logger;
import com.meituan.metrics.traffic.HttpConnectionTracker;
import com.meituan.metrics.traffic.HttpTracker;
import com.meituan.metrics.traffic.MetricsTrafficManager;
import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.util.RequestContext;
import com.sankuai.android.jarvis.Jarvis;

import net.gardanex.HistoryLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

import org.chromium.meituan.net.NetworkChangeNotifier;
import org.chromium.meituan.net.RequestFinishedInfo;
import org.chromium.meituan.net.UrlResponseInfo;
import org.chromium.meituan.net.impl.c_2;
import org.json.JSONObject;

public class CronetNativeReport {
    /**
     * reportAsync queues each conversion and report here, off the calling thread.
     */
    public ExecutorService metricsExecutor = Jarvis.newSingleThreadExecutor("cronet-c-metrics-traffic");


    /**
     * The instance is created when this holder class is first initialised.
     */
    public static class CronetNativeReportHolder {
        public static final CronetNativeReport instance = new CronetNativeReport();
    }

    public static CronetNativeReport getInstance() {
        return CronetNativeReportHolder.instance;
    }

    /**
     * The CronetCRequestFinishInfo is built inside the task, so the wrapping also runs on
     * metricsExecutor; the library name mt-cronet-inner/1.0 separates these reports from the
     * map-based ones.
     */
    public final void reportAsync(HistoryLoader loader, c_2 responseInfo) {
        // with task switch
        metricsExecutor.execute(new Runnable() {
            @Override
            public void run() {
                CronetCRequestFinishInfo.CronetCMetricx metricx = new CronetCRequestFinishInfo.CronetCMetricx(loader);
                CronetCRequestFinishInfo.CronetCURLResponseInfo urlResponseInfo = new CronetCRequestFinishInfo.CronetCURLResponseInfo(responseInfo);
                CronetCRequestFinishInfo requestFinishInfo = new CronetCRequestFinishInfo(responseInfo.getUrl(), metricx, urlResponseInfo);
                CronetNativeReport.reportRequestFinish(CronetNativeReport.this, requestFinishInfo, "mt-cronet-inner/1.0", "cronet");
            }
        });
    }

    // 流量上报
    public static void reportRequestFinish(CronetNativeReport report, CronetCRequestFinishInfo requestInfo, String networkLibName, String channel) {
        // Returns at once for a null requestInfo; any failure after this point is caught, printed
        // and logged as cronet_native_report_failed.
        if (requestInfo == null) {
            return;
        }
        try {
            TrafficRecord.Detail detail = new TrafficRecord.Detail();
            RequestContext requestContext = new RequestContext();
            // The new context is made current and also stored on detail, so addTrafficExtras later
            // writes into the same object the tracker receives.
            RequestContext.current.set(requestContext);
            detail.requestContext = requestContext;
            detail.intercepted = false;

            // Without an application context, the network type keeps its default.
            Context appCxt = ContextProvider.getInstance().getContext();

            if (appCxt != null) {
                detail.networkType = NetWorkUtils.getNetworkType(appCxt);
            }
            AppBus.getInstance();
            detail.appState = AppBus.appState;
            detail.networkLibName = networkLibName;
            detail.channel = channel;

            String url = requestInfo.getUrl();
            // A null URL, or a request without response info, skips every tracker call.
            if (url != null) {
                detail.url = url;
                HttpConnectionTracker tracker = HttpTracker.createTracker(url, MetricsTrafficManager.getInstance());

                FinishedInfo finishInfo = new FinishedInfo(requestInfo);
                UrlResponseInfo urlResponseInfo = finishInfo.request.getResponseInfo();
                if (urlResponseInfo != null) {
                    RequestFinishedInfo.Metrics metrics = finishInfo.request.getMetrics();
                    // Extras are written into the context before reportDetail, so the detail
                    // handed to the tracker already carries them.
                    addTrafficExtras(detail, finishInfo, requestInfo);
                    tracker.reportDetail(detail);
                    if (metrics.getSentByteCount() != null) {
                        tracker.reportRequestBody(metrics.getSentByteCount());
                    }
                    detail.protocol = urlResponseInfo.getNegotiatedProtocol();

                    if (metrics.getRequestStart() != null) {
                        detail.requestStartTime = metrics.getRequestStart().getTime();
                    }

                    if (metrics.getRequestEnd() != null) {
                        detail.requestEndTime = metrics.getRequestEnd().getTime();
                    }

                    // A missing end time falls back to now, and duration is set only when the
                    // start is positive and before the end: start 1000, end 0 and now 1800 give
                    // end 1800 and duration 800.
                    detail.requestEndTime = detail.requestEndTime > 0 ? detail.requestEndTime : System.currentTimeMillis();
                    if (detail.requestStartTime > 0 && (detail.requestEndTime) > (detail.requestStartTime)) {
                        detail.duration = detail.requestEndTime - detail.requestStartTime;
                    }
                    if (metrics.getTtfbMs() != null) {
                        detail.ttfb = (metrics.getTtfbMs());
                    }
                    tracker.trackResponse(urlResponseInfo.getHttpStatusCode(), urlResponseInfo.getHttpStatusText(), urlResponseInfo.getAllHeaders());
                    if (metrics.getReceivedByteCount() != null) {
                        tracker.reportResponseBody(metrics.getReceivedByteCount());
                    }
                    Logger.printIfDebug("cronet native report finish url " + requestInfo.getUrl());
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            ReportUtils.babelLog("cronet_native_report_failed", throwable.getMessage(), Log.getStackTraceString(throwable));
        } finally {
            // Runs on every exit, including early returns and caught failures, so the context made
            // current above does not outlive this call.
            RequestContext.clearCurrent();
        }
    }


    /**
     * Returns without changes when detail has no context. An existing metricx_extra map in the
     * attributes is reused, so its earlier entries survive and buildExtraMap adds to it; otherwise
     * a new concurrent map is used. Errors are printed and not rethrown.
     */
    public static void addTrafficExtras(TrafficRecord.Detail detail, FinishedInfo finishInfo, CronetCRequestFinishInfo requestInfo) {
        RequestContext requestContext = detail.requestContext;
        if (requestContext == null) {
            return;
        }

        try {
            ConcurrentHashMap<String, Object> attributes = requestContext.attributes;
            attributes.put("network_tunnel", "cronet");
            ConcurrentHashMap<String, RequestContext> pendingContexts = ReportUtils.pendingContexts;

            JSONObject detailJson = new JSONObject();
            ReportUtils.fillMetricsDetail(detailJson, finishInfo);
            attributes.put("metricx_detail", detailJson);
            Map<String, Object> metricxExtra;
            if (attributes.containsKey("metricx_extra")) {
                metricxExtra = (Map) attributes.get("metricx_extra");
            } else {
                metricxExtra = new ConcurrentHashMap<>();
            }
            metricxExtra = buildExtraMap(metricxExtra, finishInfo, requestInfo);
            attributes.put("metricx_extra", metricxExtra);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Writes into extraMap and returns that same map. A new cronet_extra map is created on each
     * call and replaces any earlier one, and ReportUtils.fillFinishedExtra receives both maps.
     * Network-quality entries are added only when CronetConfig.isNqeReportEnabled() is true, and
     * cronet_extra_info only for a non-empty extra-info map.
     */
    public static Map<String, Object> buildExtraMap(Map<String, Object> extraMap, FinishedInfo finishInfo, CronetCRequestFinishInfo requestInfo) {
        Map<String, Object> deltaExtra = new ConcurrentHashMap<>();
        extraMap.put("cronet_extra", deltaExtra);
        // requestNetworkType is added only when NetworkChangeNotifier.a() returns a value.
        if (NetworkChangeNotifier.a() != null) {
            deltaExtra.put("requestNetworkType", CronetUtils.getNetworkTypeName(NetworkChangeNotifier.a().getCurrentConnectionType()));
        }
        ReportUtils.fillFinishedExtra(extraMap, deltaExtra, finishInfo);
        extraMap.put("dolpnet", NetStatusProvider.getInstance().getTcpRtt());

        if (CronetConfig.isNqeReportEnabled()) {
            extraMap.put("native_nqe_info", getNetStatusMap(true));
            extraMap.put("nqe_info", getNetStatusMap(false));
        }

        if (requestInfo != null) {
            Map<String, String> extraInfo = requestInfo.getExtraInfo();
            if (extraInfo != null && extraInfo.size() > 0) {
                extraMap.put("cronet_extra_info", extraInfo);
            }
        }
        if (finishInfo.getUrl() != null) {
            extraMap.put("originalUrl", finishInfo.getUrl());
        }
        return extraMap;
    }

    /**
     * Copies five fields from the manager's metricsV2 when useNativeNqe is true, or from metrics
     * otherwise. When the provider is disabled or no metrics exist yet, the values come from a
     * freshly built MediaNetStatusMetrics.
     */
    public static Map<String, Object> getNetStatusMap(boolean useNativeNqe) {
        Map<String, Object> netStatus = new HashMap<>();
        MediaNetStatusProvider provider = MediaNetStatusProvider.getInstance();
        NetStatusMetrics result = new MediaNetStatusMetrics();
        if (provider.isEnabled()) {
            NetStatusMetrics latest;
            if (useNativeNqe) {
                DolphinCronetNQEManager manager = DolphinCronetNQEManager.getInstance();
                // Only the reference is read under the matching lock; its fields are copied after
                // the lock is released.
                synchronized (manager.metricsLockV2) {
                    latest = manager.metricsV2;
                }
            } else {
                DolphinCronetNQEManager manager = DolphinCronetNQEManager.getInstance();
                synchronized (manager.metricsLock) {
                    latest = manager.metrics;
                }
            }
            if (latest != null) {
                result.tcpRtt = latest.tcpRtt;
                result.httpRtt = latest.httpRtt;
                result.throughPut = latest.throughPut;
                result.ttfb = latest.ttfb;
                result.score = latest.score;
            }
        }
        // Keys differ from field names: net_status receives ttfb and time_stamp receives score.
        netStatus.put("transport_rtt", result.tcpRtt);
        netStatus.put("httpRtt", result.httpRtt);
        netStatus.put("download_througput", result.throughPut);
        netStatus.put("net_status", result.ttfb);
        netStatus.put("time_stamp", result.score);
        return netStatus;
    }

    /**
     * Reports a request described by three maps, labelled mt-cronet-c++/1.0; errors from building
     * or reporting are printed and dropped.
     */
    static class RequestFinishReportTask implements Runnable {

        public final CronetNativeReport report;
        public final Map firstMap;
        public final Map secondMap;
        public final Map thirdMap;

        public RequestFinishReportTask(CronetNativeReport report, Map firstMap, Map secondMap, Map thirdMap) {
            this.report = report;
            this.firstMap = firstMap;
            this.secondMap = secondMap;
            this.thirdMap = thirdMap;
        }

        @Override
        public void run() {
            try {
                CronetCRequestFinishInfo requestFinishInfo = new CronetCRequestFinishInfo(firstMap, secondMap, thirdMap);
                CronetNativeReport.reportRequestFinish(this.report, requestFinishInfo, "mt-cronet-c++/1.0", "cronet");
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Calls reportRequestFinish with a null requestInfo, which returns at its first check, so this
     * task reports nothing.
     */
    static class EmptyRequestFinishReportTask implements Runnable {

        EmptyRequestFinishReportTask() {
        }

        @Override
        public void run() {
            CronetNativeReport.reportRequestFinish(null, null, null, null);
        }
    }
}
