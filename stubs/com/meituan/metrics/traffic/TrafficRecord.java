// Stand-in for the Metrics SDK's traffic record: one request's URL, status, byte counts and times.
package com.meituan.metrics.traffic;

import com.meituan.metrics.util.RequestContext;

public class TrafficRecord {
    public final String url;
    public String method;
    public int code;
    public long requestBytes;
    public long responseBytes;
    public final long startTime = System.currentTimeMillis();
    public long endTime;
    public String error;
    public Detail detail;

    public TrafficRecord(String url) {
        this.url = url;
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
}
