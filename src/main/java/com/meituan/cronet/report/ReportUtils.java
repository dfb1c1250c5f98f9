/*
 * Collects per-request network metrics into the attributes map of the current RequestContext for
 * later reporting. The Cronet path stores phase timings under metricx_detail and a metricx_extra
 * map whose nested cronet_extra map holds Cronet-specific fields. The OkHttp path stores only a
 * small metricx_extra. When a Cronet response has no finished info yet, the context is parked in
 * pendingContexts under the original URL. DirectReporter later fills the same maps through
 * fillMetricsDetail and fillFinishedExtra. TimeRecord collects lap durations that buildExtra
 * exports as timeArray, and babelLog sends diagnostic lines to Babel.
 */
package com.meituan.cronet.report;

import android.text.TextUtils;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.Log;
import com.meituan.cronet.config.CronetConfig;
import com.meituan.cronet.nativec.CronetCRequestFinishInfo;
import com.meituan.cronet.request.CronetResponse;
import com.meituan.cronet.util.CronetUtils;
import com.meituan.cronet.util.Logger;
import com.meituan.metrics.util.RequestContext;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Request;
import okhttp3.TlsVersion;

import org.chromium.meituan.net.l;
import org.chromium.meituan.net.RequestFinishedInfo;
import org.chromium.meituan.net.UrlResponseInfo;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportUtils {

    /**
     * Stopwatch that stores the milliseconds between laps; timing starts when the object is
     * constructed.
     */
    public static class TimeRecord {
        public long startTime = System.currentTimeMillis();
        public ArrayList intervals = new ArrayList();

        /**
         * Each lap appends now minus startTime and then restarts from now; e.g. start 1000 with
         * laps at 1250 and 1400 gives intervals [250, 150].
         */
        public final void recordLap() {
            long now = System.currentTimeMillis();
            intervals.add(now - startTime);
            startTime = now;
        }
    }

    /**
     * 避免发起请求到回调完成期间attributes引用丢失
     */
    public static final ConcurrentHashMap<String, RequestContext> pendingContexts = new ConcurrentHashMap<>();

    /**
     * Writes Cronet result metrics into the context from RequestContext.getCurrent() and does
     * nothing when that is null. Any throwable is logged, not rethrown, so reporting failures do
     * not reach the caller.
     */
    public static void recordCronetResult(long startTime, CronetResponse response, String originalUrl, RetryInfo retryInfo, int cronetInitState, int quicAb, int dolpnet, boolean streaming) {
        try {
            RequestContext context = RequestContext.getCurrent();
            if (context != null) {
                ConcurrentHashMap attributes = context.attributes;
                if (attributes != null) {
                    attributes.put("cronet_interceptor_time", System.currentTimeMillis() - startTime);
                    attributes.put("network_tunnel", "cronet");
                    JSONObject detail = null;

                    // metricx_detail is always replaced with a new object, which stays empty when
                    // there is no response or no finished info yet.
                    if (response != null) {
                        final FinishedInfo finishedInfo = response.finishedInfo;
                        detail = new JSONObject();
                        if (finishedInfo != null) {
                            fillMetricsDetail(detail, finishedInfo);
                        }
                    } else {
                        detail = new JSONObject();
                    }
                    attributes.put("metricx_detail", detail);

                    Map metricxExtra = null;
                    // An existing metricx_extra is reused so keys written earlier survive;
                    // buildExtra adds to it and attaches a fresh cronet_extra child.
                    if (!attributes.containsKey("metricx_extra")) {
                        metricxExtra = new ConcurrentHashMap();
                    } else {
                        metricxExtra = (Map) attributes.get("metricx_extra");
                    }
                    buildExtra(metricxExtra, response, originalUrl, retryInfo, cronetInitState, quicAb, dolpnet, streaming);
                    attributes.put("metricx_extra", metricxExtra);
                }
                // Parking happens even when attributes is null and is keyed by originalUrl; a
                // later entry for the same URL overwrites an earlier one.
                if (response != null) {
                    final FinishedInfo finishedInfo = response.finishedInfo;
                    if (finishedInfo == null) {
                        //完成信息未就绪，待请求完成回调时补充
                        pendingContexts.put(originalUrl, context);
                    }
                }
            }
        } catch (Throwable throwable) {
            Logger.printIfDebug(throwable);
        }

    }

    /**
     * Adds the negotiated protocol and per-phase durations to detail, each computed by
     * CronetUtils.elapsedMillis over a start/end pair. response_time runs from response start to
     * request end. A JSONException stops filling at that point and keeps the keys already written.
     */
    public static void fillMetricsDetail(JSONObject detail, FinishedInfo finishedInfo) {
        if (finishedInfo == null || finishedInfo.request == null) {
            return;
        }
        RequestFinishedInfo request = finishedInfo.request;
        try {
            //检查协议支持情况
            UrlResponseInfo urlResponseInfo = request.getResponseInfo();
            if (urlResponseInfo != null) {
                detail.put("protocol",
                        CronetUtils.normalizeProtocol(urlResponseInfo.getNegotiatedProtocol()));
            }
            RequestFinishedInfo.Metrics metrics = request.getMetrics();
            if (metrics != null) {
                detail.put("dns_time", CronetUtils.elapsedMillis(metrics.getDnsStart(),
                        metrics.getDnsEnd()));
                detail.put("conn_time", CronetUtils.elapsedMillis(metrics.getConnectStart(),
                        metrics.getConnectEnd()));
                detail.put("tls_time", CronetUtils.elapsedMillis(metrics.getSslStart(),
                        metrics.getSslEnd()));
                detail.put("request_time", CronetUtils.elapsedMillis(metrics.getSendingStart(),
                        metrics.getSendingEnd()));
                detail.put("response_time", CronetUtils.elapsedMillis(metrics.getResponseStart(),
                        metrics.getRequestEnd()));
                detail.put("ttfb_time", metrics.getTtfbMs());
                detail.put("reuse", metrics.getSocketReused());
            }
        } catch (JSONException e) {
            Logger.printIfDebug(e);
        }
    }

    /**
     * Splits finish data between two maps: general fields such as scheme, host, proxy, redirect,
     * ip, dns_type and tlsVersion go into metricxExtra, and Cronet-only fields go into
     * cronetExtra. Scheme and host are written even when request is null.
     */
    public static void fillFinishedExtra(Map<String, Object> metricxExtra, Map<String, Object> cronetExtra, FinishedInfo finishedInfo) {
        if (finishedInfo == null) {
            return;
        }
        final URL url = finishedInfo.getUrl();
        if (url != null) {
            metricxExtra.put("scheme", url.getProtocol());
            metricxExtra.put("host", url.getHost());
        }
        if (finishedInfo.request == null) {
            return;
        }
        RequestFinishedInfo request = finishedInfo.request;
        cronetExtra.put("status", request.getFinishedReason());
        // Native finish records report internal_error_code only when it is non-zero; for other
        // records the value comes from a() when the exception is of type l.
        if (request instanceof CronetCRequestFinishInfo) {
            CronetCRequestFinishInfo cRequestFinishInfo = (CronetCRequestFinishInfo) request;
            if (cRequestFinishInfo.getInternalErrorCode() != 0) {
                metricxExtra.put("internal_error_code", cRequestFinishInfo.getInternalErrorCode());
            }
        } else if (request.getException() != null && request.getException() instanceof l) {
            l exception = (l) request.getException();
            metricxExtra.put("internal_error_code", exception.a());
        }

        //网络状态更新
        cronetExtra.put("netStatus", request.getNetStatus());
        cronetExtra.put("netStatusUptTime", System.currentTimeMillis());
        cronetExtra.put("httpRtt", request.getHttpRttMs());
        cronetExtra.put("tcpRtt", request.getTransportRttMs());
        cronetExtra.put("throughPut", request.getDownstreamThroughputKbps());

        UrlResponseInfo urlResponseInfo = request.getResponseInfo();
        if (urlResponseInfo != null) {
            //检查代理
            if (urlResponseInfo.getProxyServer() != null && !":0".equals(urlResponseInfo.getProxyServer())) {
                metricxExtra.put("proxy", urlResponseInfo.getProxyServer());
            }

            // A chain longer than one URL marks a redirect, and at most the first five are kept; a
            // chain of 7 stores 5, and a chain of 3 stores all 3.
            if (urlResponseInfo.getUrlChain() != null && urlResponseInfo.getUrlChain().size() > 1) {
                metricxExtra.put("redirect", true);
                metricxExtra.put("urlChain", urlResponseInfo.getUrlChain().
                        subList(0, Math.min(urlResponseInfo.getUrlChain().size(), 5)));
            }

            metricxExtra.put("cached", urlResponseInfo.wasCached());
            if (urlResponseInfo.getNegotiatedProtocol() != null) {
                cronetExtra.put("actual_protocol", urlResponseInfo.getNegotiatedProtocol());
            }

        }

        RequestFinishedInfo.Metrics metrics = request.getMetrics();
        if (metrics != null) {
            cronetExtra.put("requestStep", metrics.getRequestStep());
            if (!TextUtils.isEmpty(metrics.getRemoteIp())) {
                metricxExtra.put("ip", metrics.getRemoteIp());
            }
            // Only lookup types below 5 are recorded; 5 and above are left out.
            if (metrics.getDnsLookupType() < 5) {
                metricxExtra.put("dns_type", metrics.getDnsLookupType());
            }

            final List<String> iplist = metrics.getDnsIpList();
            if (iplist != null && !iplist.isEmpty()) {
                metricxExtra.put("ipList", iplist);
            }
            //复杂连接测试配置
            metricxExtra.put("connectTryNum", metrics.getConnectionTryNum());
            metricxExtra.put("connectFailedNum", metrics.getConnectionFailedNum());
            boolean useComplexConnect = CronetConfig.config != null ? CronetConfig.config.useComplexConnect : false;
            cronetExtra.put("complexConnect", useComplexConnect);
            cronetExtra.put("successConnectionIndex", metrics.getSuccessConnectionIndex());

            // Values 2 to 7 map to protocol names, any other positive value is stored as
            // "unknown", and zero or negative values store nothing.
            if (metrics.getTlsVersion() > 0 ){
                //tlsVersion
                String tlsVersionStr = "unknown";
                switch (metrics.getTlsVersion()) {
                    case 2:
                        tlsVersionStr = TlsVersion.SSL_3_0.javaName();
                        break;
                    case 3:
                        tlsVersionStr = TlsVersion.TLS_1_0.javaName();
                        break;
                    case 4:
                        tlsVersionStr = TlsVersion.TLS_1_1.javaName();
                        break;
                    case 5:
                        tlsVersionStr = TlsVersion.TLS_1_2.javaName();
                        break;
                    case 6:
                        tlsVersionStr = TlsVersion.TLS_1_3.javaName();
                        break;
                    case 7:
                        tlsVersionStr = "QUIC";
                        break;

                }
                metricxExtra.put("tlsVersion",tlsVersionStr);
            }
            // quic_switch is always recorded as 1 or 0; the zero-RTT, early-data and
            // alternate-protocol fields are added only while QUIC is enabled.
            cronetExtra.put("quic_switch", CronetConfig.isQuicEnabled() ? 1 : 0);
            if (CronetConfig.isQuicEnabled()) {
                cronetExtra.put("is_zero_rtt",metrics.getZeroRtt());
                cronetExtra.put("quic_early_data_reason",metrics.getQuicEarlyDataReason());
                cronetExtra.put("alt_usage",metrics.getAlternateProtocolUsage());
            }
        }
    }

    //拦截器逻辑
    public static void recordOkHttpInterceptor(long startTime,
                                               Request request, String originalUrl,
                                               int cronetInitState, boolean cronetActive, boolean cronetActiveOk) {
        // OkHttp path: always builds a fresh metricx_extra, which discards any earlier one, and
        // writes no metricx_detail; throwables are only logged.
        try {
            RequestContext context = RequestContext.getCurrent();
            if (context != null) {
                ConcurrentHashMap attributes = context.attributes;
                if (attributes != null) {
                    attributes.put("cronet_interceptor_time", System.currentTimeMillis() - startTime);
                    attributes.put("network_tunnel", "okhttp3");
                    Map metricxExtra = new ConcurrentHashMap();
                    if (request != null && request.url() != null) {
                        metricxExtra.put("scheme", request.url().scheme());
                        metricxExtra.put("host", request.url().host());
                    }
                    metricxExtra.put("cronetInitState", cronetInitState);
                    // Nested ternary: active and ok gives 3, active but not ok gives 0, inactive
                    // gives 2.
                    metricxExtra.put("cronetActiveOk3", cronetActive ? cronetActiveOk ? 3 : 0 : 2);
                    if (originalUrl != null) {
                        metricxExtra.put("originalUrl", originalUrl);
                    }
                    attributes.put("metricx_extra", metricxExtra);
                }
            }
        } catch (Throwable throwable) {
            Logger.printIfDebug(throwable);
        }
    }

    /**
     * 构造metricx_extra
     */
    public static Map<String, Object> buildExtra(Map<String, Object> metricxExtra, CronetResponse response, String originalUrl, RetryInfo retryInfo, int cronetInitState, int quicAb, int dolpnet, boolean streaming) {
        // The new cronet_extra map is attached first and replaces any earlier one, so
        // fillFinishedExtra writes into it. retryInfo must be non-null because its fields are read
        // on every call.
        ConcurrentHashMap<String, Object> cronetExtra = new ConcurrentHashMap<String, Object>();
        metricxExtra.put("cronet_extra", cronetExtra);
        if (response != null) {
            String requestNetworkType = "";
            // Maps the connection type code to a label, e.g. 2 gives "WIFI网络"; codes outside 0 to
            // 8 give "代码未知".
            switch (response.connectionType) {
                case 0: {
                    requestNetworkType = "未知网络状态";
                    break;
                }
                case 1: {
                    requestNetworkType = "wap";
                    break;
                }
                case 2: {
                    requestNetworkType = "WIFI网络";
                    break;
                }
                case 3: {
                    requestNetworkType = "2G网络";
                    break;
                }
                case 4: {
                    requestNetworkType = "3G网络";
                    break;
                }
                case 5: {
                    requestNetworkType = "4G网络";
                    break;
                }
                case 6: {
                    requestNetworkType = "没有网络";
                    break;
                }
                case 7: {
                    requestNetworkType = "蓝牙网络";
                    break;
                }
                case 8: {
                    requestNetworkType = "5G网络";
                    break;
                }
                default: {
                    requestNetworkType = "代码未知";
                    break;
                }
            }

            cronetExtra.put("requestNetworkType", requestNetworkType);
            cronetExtra.put("timeArray", response.timeRecord.intervals);

            final FinishedInfo finishedInfo = response.finishedInfo;
            fillFinishedExtra(metricxExtra, cronetExtra, finishedInfo);
        }
        metricxExtra.put("cronetInitState", cronetInitState);
        metricxExtra.put("dolpnet", dolpnet);
        metricxExtra.put("quicAb", quicAb);
        metricxExtra.put("altsvc", CronetConfig.isFakeAltSvcEnabled());
        metricxExtra.put("ipv6", CronetConfig.isTempFlagEnabled("dns_ip_v6_enable"));
        metricxExtra.put("streaming", streaming);
        if (originalUrl != null) {
            metricxExtra.put("originalUrl", originalUrl);
        }

        // Retry counts as enabled only when a config exists and both its enable and enableRetry
        // flags are set.
        cronetExtra.put("enableRetry",
                CronetConfig.config != null ? CronetConfig.config.enable && CronetConfig.config.enableRetry :
                        false);
        cronetExtra.put("retryStrategy", retryInfo.retryStrategy);
        // The first error code and time periods are added only for a positive strategy; 0 is the
        // RetryInfo default.
        if (retryInfo.retryStrategy > 0) {
            cronetExtra.put("firstErrorCode", retryInfo.firstErrorCode);
            cronetExtra.put("firstTimePeriod", retryInfo.timePeriods);
        }

        return metricxExtra;
    }

    /**
     * Joins infos into one message with Logger.buildMessage and sends it on the babel-general
     * channel under cronet_tag, with keytag carried as cronet_key in the optional map.
     */
    public static void babelLog(String keytag, Object... infos) {
        Map optional = new ConcurrentHashMap();
        optional.put("cronet_key", keytag);
        Log log = new Log.Builder(Logger.buildMessage(infos).toString()).optional(optional).
                tag("cronet_tag").reportChannel("babel-general").lv4LocalStatus(true).newLogStatus(true).build();
        Babel.log(log);
    }
}
