// Stand-in for the Metrics SDK's traffic record: one request's URL, status, byte counts and times.
package com.meituan.metrics.traffic;

import com.meituan.metrics.util.RequestContext;

public class TrafficRecord {
    public final String url;
    public String method;
    public int code;
    public long txBytes;
    public long rxBytes;
    public Business business;
    public final long startTime = System.currentTimeMillis();
    public long endTime;
    public String error;
    public Detail detail;

    public TrafficRecord(String url) {
        this.url = url;
    }

    public Business getBusiness() {
        return business;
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
