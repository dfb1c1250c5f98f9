// Stand-in for the Metrics SDK's traffic record: one request's URL, status, byte counts and times.
package com.meituan.metrics.traffic;

import com.meituan.metrics.util.RequestContext;

import java.util.Map;

public class TrafficRecord {
    /** The request url (set at creation; a caller may put the real url in place of a host). */
    public String url;
    public String method;
    public int code;
    public long txBytes;
    public long rxBytes;
    public Business business;
    public final long startTime = System.currentTimeMillis();
    public long endTime;
    public String error;
    public Detail detail;
    /** Business and channel the request is counted under, its kind (0 api, 1 web, 2 res ...) and day. */
    public String businessName;
    public String channel;
    public int type;
    public String date;
    public String key;
    public Map<String, String> requestHeaders;
    public Map<String, String> responseHeaders;

    /** Response headers as the tracker saw them, and header byte counts (name, ": ", value, CRLF). */
    public Map<String, java.util.List<String>> responseHeaderLists;
    public long requestHeaderSize;
    public long responseHeaderSize;

    public Map<String, java.util.List<String>> getResponseHeaders() {
        return responseHeaderLists;
    }

    public int getResponseCode() {
        return code;
    }

    public long getRequestHeaderSize() {
        return requestHeaderSize;
    }

    public long getRequestBodySize() {
        return txBytes;
    }

    public long getResponseHeaderSize() {
        return responseHeaderSize;
    }

    public long getResponseBodySize() {
        return rxBytes;
    }

    public long getDuration() {
        return endTime > 0 ? endTime - startTime : 0;
    }

    static long headerSize(Map<String, java.util.List<String>> headers) {
        long size = 0;
        if (headers != null) {
            for (Map.Entry<String, java.util.List<String>> e : headers.entrySet()) {
                for (String v : e.getValue()) {
                    size += String.valueOf(e.getKey()).length() + 2 + String.valueOf(v).length() + 2;
                }
            }
        }
        return size;
    }

    public TrafficRecord(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /** What the request is counted under when it has no url (a local file, a stream ...). */
    public String getKey() {
        return key != null ? key : url;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Detail getDetail() {
        return detail;
    }

    public void setDetail(Detail detail) {
        this.detail = detail;
    }

    public Business getBusiness() {
        return business;
    }

    public void setBusiness(Business business) {
        this.business = business;
    }

    /** The live stream this traffic belongs to (live traffic only) and extra report values. */
    public MTLive mtLive;
    public Map<String, Object> extraMap;

    public void setMtLive(MTLive mtLive) {
        this.mtLive = mtLive;
    }

    /** The business a request belongs to. */
    public static class Business {
        public String bizName;
        public String categoryId;
    }

    /** Where the request came from (network library, channel, network type, app state) and its timing. */
    public static class Detail {
        public RequestContext requestContext;
        public boolean intercepted;
        public String networkLibName;
        public String channel;
        public String networkType;
        public int appState;
        public String url;
        public String protocol;
        public long requestStartTime;
        public long requestEndTime;
        public long duration;
        public long ttfb;
        /** Who made the request (e.g. "downloadManager") and, for streams, the player. */
        public String source;
        public String playerType;
        /** The network library that made the request ("okhttp3", "okhttp2", "httpclient" ...). */
        public String clientType;
        /** Set by the okhttp2 request hook: application (not network) interceptor, wall-clock start and end. */
        public boolean isNetworkInterceptor;
        public long startTime;
        public long endTime;
        /** Okhttp3 event-listener timings, under the names its listener uses: u call end and z response
         *  start (wall clock ms); g dns, h connect, i tls, j request, k request headers, l request body,
         *  m response, n response headers, o response body, p first byte, q headers round trip (ns). */
        public long u, z, g, h, i, j, k, l, m, n, o, p, q;
        /** A dns/connection state, J dns state, H connect attempts, I connect failures, M redirected. */
        public int A, J, H, I;
        public boolean M;
        /** K resolved addresses, F remote and G local address, L proxy, f protocol, P tls version. */
        public java.util.List<java.net.InetAddress> K;
        public java.net.InetSocketAddress F, G;
        public String L, f, P;
        /** Times read by the detail report (ms): library and framework start/end, phases, elapsed. */
        public long netStartTime, netEndTime, frameStartTime, frameEndTime, elapsedTime = -1;
        public long dnsTime, connTime, tlsTime, requestTime, requestHeaderTime, requestBodyTime;
        public long responseTime, responseHeaderTime, responseBodyTime, ttfbTime, httpRttTime, serverTime;
        public String networkLib, tunnel, proxy, originalUrl, tlsVersion;
        public int reuse, dnsType, connectFailedNum, connectTryNum, requestType;
        public boolean cached, redirect;
        /** The framework's response extension (retrofit2 ResponseExt) when one was attached. */
        public Object responseExt;
        public final Map<String, Object> extras = new java.util.concurrent.ConcurrentHashMap<>();
    }

    /** One live stream's traffic: stream, quality and the mobile bytes it used in foreground and background. */
    public static class MTLive {
        public String streamUrl;
        public int rate;
        public String resolution;
        public String liveType;
        public long startTime;
        public long endTime;
        public long duration;
        public long mobileSumTotal;
        public long mobileBackgroundTotal;
    }
}
