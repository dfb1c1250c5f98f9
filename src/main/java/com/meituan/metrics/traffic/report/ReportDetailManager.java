/*
 * Turns each finished TrafficRecord into network telemetry. reportRecord drops records when
 * reporting is disabled, and drops loopback and self-report traffic. It merges timing and metadata
 * from response headers, request context attributes and the response extension into the record's
 * Detail. It then builds a flat log map through DataUtils and a JSON object of sizes and phase
 * timings. That pair goes to NetLogManager listeners and Logan, to Babel when the request is
 * sampled or counts as failed, and finally into the shared NetReportCache; the single instance
 * comes from getInstance and its volatile settings are read fresh on each call.
 */
package com.meituan.metrics.traffic.report;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.common.babel.Babel;
import com.meituan.android.common.kitefly.KiteFly;
import com.meituan.android.common.kitefly.Log;
import com.meituan.android.common.metricx.config.MetricXConfigBean;
import com.meituan.android.common.metricx.utils.XLog;
import com.meituan.metrics.AbsNetReportProvider;
import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.util.RequestContext;
import com.meituan.metrics.util.thread.Task;
import com.meituan.metrics.util.thread.ThreadManager;
import com.sankuai.meituan.retrofit2.ext.ResponseExt;
import com.squareup.picasso.ImageReportData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 流量记录 上报详情
 */
public class ReportDetailManager {

    /**
     * When false, reportRecord returns at once, before request listeners are notified.
     */
    public volatile boolean reportEnabled = true;
    /**
     * Gates the NetLogManager pending-log listeners and the Logan write; Babel reporting and
     * caching still happen when it is false.
     */
    public volatile boolean logEnabled = true;
    /**
     * When true, the Logan write runs on a ThreadManager task instead of the calling thread, and
     * calls that take longer than one second are reported separately.
     */
    public volatile boolean asyncLogan = false;

    //缓存过期时长 默认600
    public volatile long cacheTimeout = 600;

    //采样率 万分比
    public volatile int sampleRate = MetricXConfigBean.NET_SAMPLE_RATE_DEFAULT;

    //用于随机采样
    public final Random random = new Random();

    //用于业务请求信息的监听
    public ArrayList<RequestListener> requestListeners = new ArrayList<>();

    /**
     * Initialization-on-demand holder: the JVM creates the instance when Holder is first
     * initialized, such as by getInstance, and class initialization makes that creation
     * thread-safe without explicit locking.
     */
    public static class Holder {
        public static final ReportDetailManager instance = new ReportDetailManager();
    }

    public static ReportDetailManager getInstance() {
        return Holder.instance;
    }

    /**
     * Runs on the caller's thread except for the optional async Logan write. The order of the
     * enrichment steps matters because later sources overwrite earlier ones: dns_type from
     * metricx_extra replaces the dnsType taken from dnsEvent, and color tags from the response
     * extension replace those taken from image data. curMillis, taken at entry, is both the
     * slow-report baseline and the clock used for cache expiry.
     */
    public final void reportRecord(final TrafficRecord record) {
        if (!reportEnabled) return;
        long curMillis = System.currentTimeMillis();

        // Listeners run synchronously while this list's monitor is held and before any URL
        // filtering, so they see every record while reporting is enabled, including traffic that
        // is dropped below.
        synchronized (requestListeners) {
            for (RequestListener listener : requestListeners) {
                listener.onRequest(record);
            }
        }

        String urlStr = record.getUrl();
        if (urlStr == null) return;
        Uri uri = Uri.parse(urlStr);
        if (uri == null) return;
        String host = uri.getHost();
        // Records without a host, or aimed at a loopback name, are neither reported nor cached;
        // the literal text "null" is treated like a missing host.
        if (host == null || host.equals("null") || host.equals("localhost") || host.equals("127.0.0.1")) {
            return;
        }

        //过滤上报请求自身，避免循环
        if (host.endsWith("dreport.report-one.example") || host.endsWith("dreport.report-two.example")
                || host.equals("d.report-two.example") || host.endsWith(".d.report-two.example")
                || host.equals("d.report-one.example") || host.endsWith(".d.report-one.example")
                || KiteFly.isDebug && host.endsWith("appmock.mock-host.example")) {
            // The mock-host term counts only when KiteFly.isDebug is set, since && binds tighter
            // than ||; every other listed suffix or exact host always ends the call here.
            XLog.d("Metricx", "禁止循环请求,url=", record.getUrl());
            return;
        }

        // BusinessInfo gathers the record and the header-derived fields (content type, business
        // code, request type) for DataUtils.buildLogMap.
        BusinessInfo info = new BusinessInfo();
        info.record = record;
        int sample = 0;
        if (record.getDetail() != null) {
            Map<String, List<String>> header = record.getResponseHeaders();
            final int code = record.getResponseCode();
            // Header parsing applies only to 2xx responses, by integer division: 204 / 100 == 2,
            // while 304 / 100 == 3.
            if (code / 100 == 2) {
                //contentType 解析
                String contentType = DataUtils.getHeader(header, "Content-Type", null);
                if (contentType != null) {
                    // Each ';'-separated token is trimmed; charset parameters are skipped and any
                    // other token becomes the content type, so the last non-charset token wins.
                    // For "application/json; charset=utf-8" the result is "application/json".
                    String[] typeArray = contentType.split(";");
                    if (typeArray != null) {
                        for (String type : typeArray) {
                            if (type == null) continue;
                            //去空格
                            String valueType = type.trim();
                            if (valueType.startsWith("charset")) {
                                if (valueType.length() > 8) {
                                    String charset = valueType.substring(8);
                                }
                            } else {
                                info.contentType = valueType;
                            }
                        }
                    }
                }

                String contentEncoding = DataUtils.getHeader(header, "Content-Encoding", null);
                if (TextUtils.isEmpty(contentEncoding)) {
                    contentEncoding = DataUtils.getHeader(header, "nt_encoding", null);
                }

                //业务状态码 是根据响应头部来的
                String businessCode = DataUtils.getHeader(header, "nt_business_code", null);
                // Only a non-empty nt_business_code header sets businessCode, with
                // Integer.MAX_VALUE passed to NumberUtils.toInt as the fallback.
                if (!TextUtils.isEmpty(businessCode)) {
                    info.businessCode = NumberUtils.toInt(businessCode, Integer.MAX_VALUE);
                }
            }

            info.requestType = record.getDetail().requestType;
        }
        // The status comes from DataUtils.getStatusCode using both the response code and the
        // Detail, so it may differ from the raw code used for the header check above.
        int code = DataUtils.getStatusCode(record.getResponseCode(), record.getDetail());
        // Success means 100 to 103, any 2xx, 300 to 307, 450 to 460, or one of the three listed
        // negative codes. Anything else, such as 404 or 500, is a failure that is always sent to
        // net_group_error.
        boolean success = code >= 100 && code <= 103 || code / 100 == 2
                || code >= 300 && code <= 307 || code >= 450 && code <= 460
                || code == -513 || code == -596 || code == -597;

        // sampleRate is in ten-thousandths: nextInt(10000) yields 0 to 9999, so a rate of 100
        // passes 100 of 10000 values and samples 1% of records. A rate of 0 samples none, and
        // 10000 or more samples all.
        if (random.nextInt(10000) < sampleRate) {
            sample = 1;
        }

        if (record.getDetail() != null && record.getDetail().requestContext != null && record.getDetail().requestContext.attributes != null) {
            TrafficRecord.Detail detail = record.getDetail();
            //请求上下文中的时间点数据
            Map<String, Object> times = record.getDetail().requestContext.attributes;
            //设置库开始结束时间
            detail.netStartTime = NumberUtils.toLong(times.get("net_start"), detail.netStartTime);
            // net_start and net_end are parsed with the current Detail times passed as fallback,
            // and they feed net_lib_pre_time and net_lib_post_time below.
            detail.netEndTime = NumberUtils.toLong(times.get("net_end"), detail.netEndTime);

            //补充网络库数据
            if (TextUtils.isEmpty(detail.networkLib)) {
                Object lib = times.get("network_lib");
                // Only fills networkLib when the Detail has none, so a library name already on the
                // record wins over the attribute.
                detail.networkLib = String.valueOf(lib);
            }

            //修复 tunnel 上报
            Object tunnel = times.get("network_tunnel");
            if (tunnel != null) {
                detail.tunnel = String.valueOf(tunnel);
            }
            //获取DNS上报数据
            Map<String, Object> dnsEvent = (Map<String, Object>) times.get("dnsEvent");
            // The whole dnsEvent map is copied into extras, and its dnsType must be an Integer
            // because of the cast. A non-empty clientIP is stored in the static
            // NetLogManager.clientIP, shared by later records.
            if (dnsEvent != null) {
                detail.extras.put("dnsEvent", dnsEvent);
                if (dnsEvent.containsKey("dnsType")) {
                    detail.dnsType = (Integer) dnsEvent.get("dnsType");
                }
                if (dnsEvent.containsKey("clientIP")) {
                    String ipStr = String.valueOf(dnsEvent.get("clientIP"));
                    if (!TextUtils.isEmpty(ipStr)) {
                        NetLogManager.clientIP = ipStr;
                    }
                }
            }
            //图片上报
            Object eventData = times.get("ImageReportData");
            // Image data is read only when the remote config enables it.
            // enableNewColorTagSelection decides whether the tag is stored as a one-element
            // color_tags list or as the plain color_tag string.
            if (NetReportCache.config.enableImageRecordData && eventData instanceof ImageReportData) {
                ImageReportData reportData = (ImageReportData) eventData;
                if (!TextUtils.isEmpty(reportData.colorTag)) {
                    if (NetReportCache.config.enableNewColorTagSelection) {
                        detail.extras.put("color_tags", Arrays.asList(reportData.colorTag));
                    } else {
                        detail.extras.put("color_tag", reportData.colorTag);
                    }
                }
            }
        }

        // Like the block above, attributes is null-checked here.
        if (record.getDetail() != null && record.getDetail().requestContext != null && record.getDetail().requestContext.attributes != null) {
            // This second pass over the attributes runs after the first, so keys it writes, such
            // as dnsType, replace values set from dnsEvent.
            TrafficRecord.Detail detail = record.getDetail();
            Map<String, Object> times = record.getDetail().requestContext.attributes;

            //all_time数据上报
            Object allTime = times.get("cronet_interceptor_time");
            if (allTime != null) {
                // cronet_interceptor_time is passed through unchanged as the all_time extra.
                detail.extras.put("all_time", allTime);
            }

            //MetricX Detail
            Object metricxDetail = times.get("metricx_detail");
            if (metricxDetail instanceof JSONObject) {
                JSONObject metricxDetailJson = (JSONObject) metricxDetail;
                // A metricx_detail JSON object replaces the phase timings outright. A missing
                // timing key reads as -1 before DataUtils.normalizeTime, and a missing reuse flag
                // reads as false, giving reuse 0; protocol keeps its current value when absent.
                detail.protocol = metricxDetailJson.optString("protocol", detail.protocol);
                detail.dnsTime = DataUtils.normalizeTime(metricxDetailJson.optLong("dns_time", -1L));
                detail.connTime = DataUtils.normalizeTime(metricxDetailJson.optLong("conn_time", -1L));
                detail.tlsTime = DataUtils.normalizeTime(metricxDetailJson.optLong("tls_time", -1L));
                detail.requestTime = DataUtils.normalizeTime(metricxDetailJson.optLong("request_time", -1L));
                detail.responseTime = DataUtils.normalizeTime(metricxDetailJson.optLong("response_time", -1L));
                detail.ttfbTime = DataUtils.normalizeTime(metricxDetailJson.optLong("ttfb_time", -1L));
                detail.reuse = metricxDetailJson.optBoolean("reuse") ? 1 : 0;
            }
            //MetricX Extra
            Object metricxExtra = times.get("metricx_extra");
            if (metricxExtra instanceof Map) {
                Map<?, ?> metricxMap = (Map<?, ?>) metricxExtra;
                Set<? extends Map.Entry<?, ?>> metricxSet = metricxMap.entrySet();
                for (Map.Entry<?, ?> metricxEntry : metricxSet) {
                    // Null keys and values are skipped before the switch, since switching on a
                    // null String throws a NullPointerException.
                    if (metricxEntry.getKey() == null) {
                        continue;
                    }
                    if (metricxEntry.getValue() == null) {
                        continue;
                    }
                    // Keys must be Strings, and the typed cases need Integer or Boolean values
                    // because of the casts. proxy, originalUrl and tlsVersion accept any value via
                    // toString, and unknown keys are copied into extras untouched.
                    switch ((String) metricxEntry.getKey()) {
                        case "connectFailedNum":
                            detail.connectFailedNum = (Integer) metricxEntry.getValue();
                            break;
                        case "connectTryNum":
                            detail.connectTryNum = (Integer) metricxEntry.getValue();
                            break;
                        case "cached":
                            detail.cached = (Boolean) metricxEntry.getValue();
                            break;
                        case "proxy":
                            detail.proxy = metricxEntry.getValue().toString();
                            break;
                        case "originalUrl":
                            detail.originalUrl = metricxEntry.getValue().toString();
                            break;
                        case "tlsVersion":
                            detail.tlsVersion = metricxEntry.getValue().toString();
                            break;
                        case "redirect":
                            detail.redirect = (Boolean) metricxEntry.getValue();
                            break;
                        case "dns_type":
                            // Applied after dnsEvent, so dns_type decides the final dnsType when
                            // both are present.
                            detail.dnsType = (Integer) metricxEntry.getValue();
                            break;
                        default:
                            detail.extras.put((String) metricxEntry.getKey(), metricxEntry.getValue());
                            break;
                    }
                }
            }
        }

        if (record.getDetail() != null) {
            TrafficRecord.Detail detail = record.getDetail();
            //框架层细粒度耗时
            if (record.getDetail().responseExt != null) {
                // Framework timings come only from a ResponseExt, and only while
                // DataUtils.isResponseExtEnabled returns true.
                if (detail.responseExt != null && DataUtils.isResponseExtEnabled()) {
                    if (detail.responseExt instanceof ResponseExt) {
                        ResponseExt ext = (ResponseExt) detail.responseExt;
                        //过滤无效时间
                        if (ext.requestTime > 0 && ext.elapsedTime > 0) {
                            // Each difference needs both endpoints positive. With requestTime
                            // 1000, elapsedTime 1040 and responseTime 1100, rf_th is 40 and rf_t
                            // is 100.
                            detail.extras.put("rf_th", ext.elapsedTime - ext.requestTime);
                        }
                        if (ext.requestTime > 0 && ext.responseTime > 0) {
                            detail.extras.put("rf_t", ext.responseTime - ext.requestTime);
                        }
                        // Frame start and end are stored even when zero; the JSON builder below
                        // uses them only when positive.
                        detail.frameStartTime = ext.requestTime;
                        detail.frameEndTime = ext.responseTime;

                        // getExtras must return a ConcurrentHashMap here because of the cast.
                        Object msiExtra = ((ConcurrentHashMap<?, ?>) ext.getExtras()).get("msi_extra");
                        if (msiExtra != null) {
                            detail.extras.put("msi_extra", msiExtra);
                        }
                        // mrn_extra is copied into extras only when enableMRNExtra is set.
                        if (NetReportCache.config.enableMRNExtra) {
                            Object mrnExtra = ((ConcurrentHashMap<?, ?>) ext.getExtras()).get("mrn_extra");
                            if (mrnExtra != null) {
                                detail.extras.put("mrn_extra", mrnExtra);
                            }
                        }
                        if (ext.tag != null) {
                            detail.extras.put("from", ext.tag);
                        }
                        List<String> colorTags = ext.colorIntervals;
                        if (colorTags != null && !colorTags.isEmpty()) {
                            // Non-empty colorIntervals from the ResponseExt replace any color_tags
                            // set from image data above.
                            detail.extras.put("color_tags", colorTags);
                        }
                    }
                }
            }
        }

        //设置缓存有效期
        DataUtils.cacheTimeout = cacheTimeout;
        //构造日志上报map
        Map<String, Object> map = DataUtils.buildLogMap(uri, info, success);

        //构造json数据
        TrafficRecord.Detail recordDetail = record.getDetail();
        // Holds the numeric metrics sent as report details; net_request_reuse is always written as
        // 1.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("net_request_reuse", 1);
            jsonObject.put("net_request_header_size", record.getRequestHeaderSize());
            jsonObject.put("net_request_body_size", record.getRequestBodySize());
            String url = record.getUrl();
            // Request size is the URL bytes in the platform default charset plus header and body
            // sizes. A 50-byte URL with 200 header bytes and 1000 body bytes gives
            // net_request_size 1250.
            long urlSize = url != null ? url.getBytes().length : 0L;
            long headerAndUrlSize = record.getRequestHeaderSize() + urlSize;
            jsonObject.put("net_request_size", record.getRequestBodySize() + headerAndUrlSize);
            long responseHeaderSize = record.getResponseHeaderSize();
            jsonObject.put("net_response_header_size", responseHeaderSize);
            //响应体大小 优先取nt_responsebody_size，其次Content-Length
            String bodySizeHeader = DataUtils.getHeader(record.getResponseHeaders(), "nt_responsebody_size", null);
            // Body size prefers the nt_responsebody_size header, then Content-Length, with the
            // record's own body size passed as the fallback.
            long responseBodySize = NumberUtils.toLong(TextUtils.isEmpty(bodySizeHeader)
                    ? DataUtils.getHeader(record.getResponseHeaders(), "Content-Length", null) : bodySizeHeader,
                    record.getResponseBodySize());
            long responseSize = NumberUtils.toLong(DataUtils.getHeader(record.getResponseHeaders(), "nt_response_size", null), 0L);
            // A positive nt_response_size larger than the header size is taken as the total, and
            // the body becomes total minus headers unless the body size read as 0. A total of 1500
            // with 300 header bytes gives a body of 1200. Otherwise the total is header plus body,
            // e.g. 300 + 800 = 1100.
            if (responseSize > 0L && responseSize > responseHeaderSize) {
                jsonObject.put("net_response_size", responseSize);
                jsonObject.put("net_response_body_size", responseBodySize == 0L ? 0L : responseSize - responseHeaderSize);
            } else {
                jsonObject.put("net_response_body_size", responseBodySize);
                jsonObject.put("net_response_size", responseHeaderSize + responseBodySize);
            }
            if (recordDetail != null) {
                // A negative elapsedTime is replaced in the JSON by the record's duration.
                // Otherwise the larger of elapsedTime and endTime minus startTime wins and is
                // written back into the Detail; elapsed 80 with start 1000 and end 1120 becomes
                // 120.
                if (recordDetail.elapsedTime >= 0L) {
                    //以起止时间差修正总耗时
                    if (recordDetail.endTime - recordDetail.startTime > recordDetail.elapsedTime) {
                        recordDetail.elapsedTime = recordDetail.endTime - recordDetail.startTime;
                    }
                    DataUtils.putLong(jsonObject, "net_elapsed_time", recordDetail.elapsedTime);
                } else {
                    DataUtils.putLong(jsonObject, "net_elapsed_time", record.getDuration());
                }
                DataUtils.putLong(jsonObject, "net_dns_time", DataUtils.formatTime(recordDetail.dnsTime));
                DataUtils.putLong(jsonObject, "net_conn_time", DataUtils.formatTime(recordDetail.connTime));
                DataUtils.putLong(jsonObject, "net_tls_time", DataUtils.formatTime(recordDetail.tlsTime));
                DataUtils.putLong(jsonObject, "net_request_header_time", DataUtils.formatTime(recordDetail.requestHeaderTime));
                DataUtils.putLong(jsonObject, "net_request_body_time", DataUtils.formatTime(recordDetail.requestBodyTime));
                DataUtils.putLong(jsonObject, "net_request_time", DataUtils.formatTime(recordDetail.requestTime));
                DataUtils.putLong(jsonObject, "net_response_header_time", DataUtils.formatTime(recordDetail.responseHeaderTime));
                DataUtils.putLong(jsonObject, "net_response_body_time", DataUtils.formatTime(recordDetail.responseBodyTime));
                DataUtils.putLong(jsonObject, "net_response_time", DataUtils.formatTime(recordDetail.responseTime));
                // These four gaps treat the frame interval as enclosing the record interval, which
                // encloses the library interval. Pre-times are inner start minus outer start, and
                // post-times are outer end minus inner end; frameStart 990 with startTime 1000
                // gives net_frame_pre_time 10.
                if (recordDetail.frameStartTime > 0L && recordDetail.startTime > 0L) {
                    DataUtils.putLong(jsonObject, "net_frame_pre_time", recordDetail.startTime - recordDetail.frameStartTime);
                }
                if (recordDetail.frameEndTime > 0L && recordDetail.endTime > 0L) {
                    DataUtils.putLong(jsonObject, "net_frame_post_time", recordDetail.frameEndTime - recordDetail.endTime);
                }
                if (recordDetail.startTime > 0L && recordDetail.netStartTime > 0L) {
                    DataUtils.putLong(jsonObject, "net_lib_pre_time", recordDetail.netStartTime - recordDetail.startTime);
                }
                if (recordDetail.netEndTime > 0L && recordDetail.endTime > 0L) {
                    DataUtils.putLong(jsonObject, "net_lib_post_time", recordDetail.endTime - recordDetail.netEndTime);
                }
                if (recordDetail.ttfbTime > 0L) {
                    DataUtils.putLong(jsonObject, "net_ttfb_time", DataUtils.formatTime(recordDetail.ttfbTime));
                }
                if (recordDetail.httpRttTime > 0L) {
                    DataUtils.putLong(jsonObject, "net_http_rtt_time", DataUtils.formatTime(recordDetail.httpRttTime));
                }
                if (recordDetail.serverTime > 0L) {
                    DataUtils.putLong(jsonObject, "net_server_time", recordDetail.serverTime);
                }
                // The error counter is written only when a Detail exists, while the Babel error
                // report below does not depend on it.
                if (!success) {
                    jsonObject.put("net_request_count_error", 1);
                }
            }
        } catch (JSONException e) {
            // On a JSONException the remaining keys are skipped, but the partly filled object is
            // still logged, reported and cached.
            XLog.log("Metricx", "DataUtils json出错");
        }

        //日志map移除mrn_extra，缓存map按配置保留
        HashMap<String, Object> logMap = (HashMap<String, Object>) map;
        HashMap<String, Object> cacheMap;
        if (logMap.containsKey("mrn_extra")) {
            cacheMap = NetReportCache.config.enableMRNExtra ? new HashMap<>(logMap) : logMap;
            logMap.remove("mrn_extra");
        } else {
            cacheMap = logMap;
        }

        //本地日志转入logan
        if (logEnabled) {
            // Pending-log listeners run under that list's monitor and get the log map without
            // mrn_extra, plus the JSON object, before the Logan write.
            synchronized (NetLogManager.pendingLogs) {
                for (NetLogManager.NetLogListener listener : (List<NetLogManager.NetLogListener>) NetLogManager.pendingLogs) {
                    listener.onRequestLog(logMap, jsonObject);
                }
            }

            //日志写入logan
            if (asyncLogan) {
                XLog.log("ReportDetailManager", " writeToLogan async");
                final HashMap<String, Object> finalLogMap = new HashMap<>(logMap);
                // The task gets a copy of the map and the same JSON instance as this thread, and
                // this method keeps going without waiting for it.
                ThreadManager.getInstance().execute(new Task() {
                    @Override
                    public void runTask() {
                        NetLogManager.writeToLogan(finalLogMap, jsonObject);
                    }
                });
            } else {
                // The synchronous path writes logMap before the report keys below are added to it.
                XLog.log("ReportDetailManager", " writeToLogan sync");
                NetLogManager.writeToLogan(logMap, jsonObject);
            }
        }

        //上报日志 采样或者异常
        if (!success || sample != 0) {
            // A sampled request goes to net_group_common with its real rate, e.g. 100 / 10000f =
            // 0.01, and a failed one goes to net_group_error with rate 1.0. A record that is both
            // is sent twice, and since both reports share one logMap it ends with sample_rate 1.0.
            if (sample != 0) {
                logMap.put("sample_rate", sampleRate / 10000f);
                // probeInfo and dolphin are the static NetLogManager maps, put in by reference. A
                // netStatus entry in dolphin is also lifted to the top level.
                if (NetLogManager.probeInfoMap != null && !NetLogManager.probeInfoMap.isEmpty()) {
                    logMap.put("probeInfo", NetLogManager.probeInfoMap);
                }
                if (NetLogManager.dolphinInfo != null && !NetLogManager.dolphinInfo.isEmpty()) {
                    if (NetLogManager.dolphinInfo.containsKey("netStatus")) {
                        logMap.put("netStatus", NetLogManager.dolphinInfo.get("netStatus"));
                    }
                    logMap.put("dolphin", NetLogManager.dolphinInfo);
                }
                reportGroupLog("net_group_common", logMap, jsonObject);
            }
            if (!success) {
                logMap.put("sample_rate", 1.0);
                if (NetLogManager.probeInfoMap != null && !NetLogManager.probeInfoMap.isEmpty()) {
                    logMap.put("probeInfo", NetLogManager.probeInfoMap);
                }
                if (NetLogManager.dolphinInfo != null && !NetLogManager.dolphinInfo.isEmpty()) {
                    if (NetLogManager.dolphinInfo.containsKey("netStatus")) {
                        logMap.put("netStatus", NetLogManager.dolphinInfo.get("netStatus"));
                    }
                    logMap.put("dolphin", NetLogManager.dolphinInfo);
                }
                reportGroupLog("net_group_error", logMap, jsonObject);
            }
        }
        try {
            long cur = System.currentTimeMillis() - curMillis;
            //记录异步写入logan时的慢上报耗时
            if (asyncLogan && cur > 1000) {
                HashMap<String, Object> op = new HashMap<>();
                op.put("async_logan", asyncLogan ? 1 : 0);
                com.meituan.android.common.kitefly.Log l = new com.meituan.android.common.kitefly.Log.Builder("").value(cur).tag("netSlowReport")
                        .optional(op).reportChannel("babel-general").lv4LocalStatus(true).newLogStatus(true)
                        .build();
                Babel.log(l); //慢上报单独使用babel-general
            }
        } catch (Throwable t) {
            //忽略异常
        }

        //图片数据缓存
        ImageReportData imageData = null;
        // The image data is looked up again because the earlier local is scoped to the first
        // attribute block.
        if (NetReportCache.config.enableImageRecordData && record.getDetail() != null && record.getDetail().requestContext != null && record.getDetail().requestContext.attributes != null) {
            Object eventData = record.getDetail().requestContext.attributes.get("ImageReportData");
            if (eventData instanceof ImageReportData) {
                imageData = (ImageReportData) eventData;
            }
        }

        //新建缓存记录
        AbsNetReportProvider.Record cache = new AbsNetReportProvider.Record(cacheMap, jsonObject);
        // Image data is kept in imageReportDataMap, keyed by the new cache Record, only when
        // hitRequestCache is 0 and the feature is enabled.
        if (imageData != null && imageData.hitRequestCache == 0) {
            if (NetReportCache.config.enableImageRecordData) {
                NetReportCache.InstanceHolder.instance.imageReportDataMap.put(cache, imageData);
            }
        }

        //缓存记录上报对象
        NetReportCache reportCache = NetReportCache.InstanceHolder.instance;
        // All cache state used below is read and changed while holding reportCache's monitor.
        synchronized (reportCache) {
            if (NetReportCache.config.enable && cache.values != null && cache.jsonData != null) {
                // evictExpired runs with the entry time before any capacity check or insertion.
                reportCache.evictExpired(curMillis);
                Object endTime = cache.values.get("request_end_time");
                // Records without Long values for both request_end_time and request_start_time are
                // not cached.
                if (endTime instanceof Long) {
                    Object startTime = cache.values.get("request_start_time");
                    if (startTime instanceof Long) {
                        long requestEnd = (Long) endTime;
                        //只缓存有效期内的记录
                        if (curMillis - requestEnd < reportCache.expireDurationMillis) {
                            if (NetReportCache.config.enableDolphin) {
                                Map<String, Object> cacheRecordMap = cache.values;
                                // Dolphin info is added only when the map lacks it, so a record
                                // already tagged by the report branch above keeps that value.
                                if (cacheRecordMap != null && !cacheRecordMap.containsKey("dolphin")) {
                                    Map<String, Object> dolphin = NetLogManager.dolphinInfo;
                                    if (dolphin != null && !dolphin.isEmpty()) {
                                        if (dolphin.containsKey("netStatus")) {
                                            cache.values.put("netStatus", dolphin.get("netStatus"));
                                        }
                                        cache.values.put("dolphin", dolphin);
                                    }
                                }
                            }
                            //超出容量时移除最早的记录
                            while (reportCache.count >= reportCache.capacity) {
                                // Oldest records are evicted until count drops below capacity,
                                // leaving room for this one. The loop relies on evictOldest
                                // lowering count.
                                reportCache.evictOldest();
                            }
                            reportCache.reportExpiredIntervals(curMillis);
                            for (NetReportCache.ColorInterval interval : (List<NetReportCache.ColorInterval>) reportCache.colorIntervals) {
                                // Closed-interval overlap test: the record joins each color
                                // interval it touches. An interval [100, 200] takes a request from
                                // 150 to 250, since 100 <= 250 and 150 <= 200, but not one from
                                // 210 to 250.
                                if (interval.beginTime <= requestEnd && (Long) startTime <= interval.endTime) {
                                    interval.addRecord(cache);
                                }
                            }
                            // Records are bucketed by end time, so requests ending in the same
                            // millisecond share one list; count grows by one per record, not per
                            // bucket.
                            List<AbsNetReportProvider.Record> list = reportCache.recordsByTime.get(requestEnd);
                            if (list == null) {
                                list = new ArrayList<>();
                                reportCache.recordsByTime.put(requestEnd, list);
                            }
                            list.add(cache);
                            reportCache.count++;
                        }
                    }
                }
            }
        }
    }

    /**
     * 上报组级数据
     *
     * @param category 组类别
     * @param map      整体数据
     * @param obj      详细数据
     */
    public final void reportGroupLog(String category, Map<String, Object> map, JSONObject obj) {
        // Builds a Babel log on the p14 channel tagged with the category. The map becomes the
        // optional fields, and the JSON is serialized to a string at this point as details.
        com.meituan.android.common.kitefly.Log l = new com.meituan.android.common.kitefly.Log.Builder("").reportChannel("p14").tag(
                category).lv4LocalStatus(true).optional(map).details(obj.toString()).build();
        Babel.log(l);
    }

    public interface BusinessInfoListener {
        void onReceive(BusinessInfo info);
    }

    /**
     * 业务请求监听
     */
    public interface RequestListener {
        /**
         * Called synchronously by reportRecord while the listener list is locked, before host
         * filtering and before the Detail is enriched.
         */
        void onRequest(TrafficRecord record);
    }
}
