/*
 * Builds and sends sampled passport standard reports for oversize requests, request and response
 * URLs, and logouts. Each reporter registers the monitor config, reads its integer rate, and fires
 * only when random.nextInt(100000) falls below it; URL reports tag the host, path and mtcp
 * version, using the placeholder 无 for anything missing.
 */
package com.meituan.passport.standard.utils;

import android.text.TextUtils;

import com.dianping.nvnetwork.Request;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import okhttp3.Headers;

/**
 * Babel相关的指标上报
 */
public class CustomMetricsUtil {

    /**
     * Shared by all reporters for the sampling draw.
     */
    public static final Random random = new Random();

    /**
     * An unparseable URL keeps the 无 placeholder for both host and path; for a parsed URI, getHost
     * or getPath can still return null.
     */
    public static Map<String, Object> buildUrlTags(String url, String versionV) {
        Map<String, Object> tags = new HashMap();
        URI parse = StandardUtils.parseUri(url);
        String host = "无";
        String path = "无";
        if (parse != null) {
            host = parse.getHost();
            path = parse.getPath();
        }
        tags.put("host", host);
        tags.put("path", path);
        tags.put("mtcpVersion", versionV);
        return tags;
    }

    /**
     * Prefers the nvnetwork request URL and falls back to the OkHttp request; with neither,
     * returns 无.
     */
    public static String getRequestUrl(Request request, okhttp3.Request okhttpRequest) {
        String url = "无";
        if (request != null) {
            url = request.url();
        } else if (okhttpRequest != null) {
            url = okhttpRequest.url().toString();
        }
        return url;
    }

    public static void reportRequestOversize(int code, String url, String nType) {

        StdMonitorHornUtils.registerHorn();
        int v = StdMonitorHornUtils.config.stdRequestOversize;
        // Example: with stdRequestOversize 200, draws 0 to 199 report, about 0.2% of calls.
        if (random.nextInt(100000) < v) {
            Map<String, Object> tags = new HashMap<>();
            tags.put("code", code);
            tags.put("URL", url);
            tags.put("networkType", nType);
            // The same map is passed as tags and optional tags, so reportSampled's $sr entry is
            // added to both.
            BabelUtil.reportSampled("biz_passport_std_request_oversize", tags, 1, tags, StdMonitorHornUtils.toRate(v));
        }
    }

    public static void reportRequestUrl(Request request, okhttp3.Request okhttpRequest, boolean success) {
        StdMonitorHornUtils.registerHorn();
        int v = StdMonitorHornUtils.config.stdRequestUrl;
        if (random.nextInt(100000) < v) {
            String url = getRequestUrl(request, okhttpRequest);
            Map<String, Object> map = buildUrlTags(url, "1");
            // Sent directly through reportMetric with the raptor send on, so no (0, 1] rate check
            // and no $sr tag apply here.
            BabelUtil.reportMetric("biz_passport_std_request_url", map, success ? 1.0 : 0d, map, false);
        }
    }

    public static void reportResponseUrl(Request request, okhttp3.Request okhttpRequest, boolean success, String mtcpStatus) {
        StdMonitorHornUtils.registerHorn();
        int v = StdMonitorHornUtils.config.stdResponseUrl;
        if (random.nextInt(100000) < v) {
            String url = getRequestUrl(request, okhttpRequest);
            String version = "无";
            if (request != null) {
                // The mtcp-version header is read from whichever request type is present; a
                // missing header gives null, replaced by 无 below.
                HashMap<String, String> headers = request.headers();
                if (headers != null) {
                    version = headers.get("mtcp-version");
                }
            } else if (okhttpRequest != null) {
                Headers headers = okhttpRequest.headers();
                if (headers != null) {
                    version = headers.get("mtcp-version");
                }
            }
            Map<String, Object> map = buildUrlTags(url, TextUtils.isEmpty(version) ? "无" : version);
            // A status of -999 is reported as 无; any other value is tagged as given.
            if (TextUtils.equals("-999", mtcpStatus)) {
                map.put("mtcpStatus", "无");
            } else {
                map.put("mtcpStatus", mtcpStatus);
            }
            BabelUtil.reportMetric("biz_passport_std_response_url", map, success ? 1.0 : 0d, map, false);
        }
    }

    public static void reportLogout(String source, String path, String nType) {
        StdMonitorHornUtils.registerHorn();
        int v = StdMonitorHornUtils.config.stdLogout;
        if (random.nextInt(100000) < v) {
            Map<String, Object> map = new HashMap<>();
            map.put("code", path);
            map.put("URL", source);
            map.put("networkType", nType);
            BabelUtil.reportSampled("biz_passport_std_logout", map, 1.0, map, StdMonitorHornUtils.toRate(v));

        }
    }
}
