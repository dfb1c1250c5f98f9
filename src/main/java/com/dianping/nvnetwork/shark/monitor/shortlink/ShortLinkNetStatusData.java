/*
 * Carries short-link quality results, RTT, jitter, loss rate and several TTFB figures, on top of
 * the base status data.
 */
package com.dianping.nvnetwork.shark.monitor.shortlink;

import com.dianping.nvnetwork.shark.monitor.BaseNetStatusData;
import com.dianping.nvnetwork.shark.monitor.NetMonitorStatus;

public class ShortLinkNetStatusData extends BaseNetStatusData {

    public double rttMinimum;

    public double rttAverage;

    public double jitter;

    public double lossRate;
    public double ttfb;
    public double ttfbV2;
    public double type2Ttfb;
    public double type3Ttfb;

    public ShortLinkNetStatusData() {
        super();
    }

    /**
     * Passes type 4 to the base; the short-link request policy uses this form for its OFFLINE
     * report.
     */
    public ShortLinkNetStatusData(NetMonitorStatus status) {
        super(4, status);
    }

    /**
     * Passes type 1 to the base in every case; the ping manager uses this form.
     */
    public ShortLinkNetStatusData(int type, NetMonitorStatus status, long ts) {
        super(1, status);
    }
}
