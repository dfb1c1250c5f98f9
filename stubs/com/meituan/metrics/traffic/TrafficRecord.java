// Stand-in for the Metrics SDK's traffic record: one request's URL, status, byte counts and times.
package com.meituan.metrics.traffic;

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

    /** Where the request came from: e the network library, S the network type, T the app state. */
    public static class Detail {
        public String e;
        public String S;
        public int T;
    }
}
