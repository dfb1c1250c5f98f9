/*
 * Snapshot of computed network metrics, extending BaseNetStatusData with several TCP RTT variants,
 * HTTP RTT, TTFB, throughput, packet loss, report counts and a map of extra values.
 * NetStatusProvider reads its httpRtt, tcpRtt and throughput fields.
 */
package com.dianping.nvnetwork.shark.monitor;

import java.util.concurrent.ConcurrentHashMap;

public class OutputNetStatusData extends BaseNetStatusData {

    public double tcpRtt2;
    public double tcpRtt3;
    public double tcpRtt4;

    public double tcpRtt;
    public double httpRtt;
    public double ttfb;
    public double throughput;
    public double packetLoss;

    public double ttfb2;
    public double throughput2;
    public int availableRateReportNumber;
    public int successRateReportNumber;

    /**
     * This is a raw-typed ConcurrentHashMap, so it rejects null keys and null values with a
     * NullPointerException.
     */
    public ConcurrentHashMap extras = new ConcurrentHashMap<>();

    public OutputNetStatusData(int networkType, NetMonitorStatus status) {
        super(networkType, status);
    }

    @Override
    public final String toString() {
        // Only RTT, TTFB, source and time fields appear here, so throughput and the other metrics
        // are not shown in logs; the networkId label prints networkType.
        return "OutputNetStatusData: " +
                "tcpRTT=" + tcpRtt + ", " +
                "httpRTT=" + httpRtt + ", " +
                "ttfb=" + ttfb + ", " +
                "source=" + source + ", " +
                "sourceV2=" + sourceV2 + ", " +
                "time=" + timestamp + ", " +
                "networkId=" + networkType;
    }
}
