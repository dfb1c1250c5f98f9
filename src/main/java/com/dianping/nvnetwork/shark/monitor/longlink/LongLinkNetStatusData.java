/*
 * Snapshot of long-connection metrics that LongLinkNetDataProcess.evaluate fills in before passing
 * it to its listener; fields it does not set keep the value 0.
 */
package com.dianping.nvnetwork.shark.monitor.longlink;

import com.dianping.nvnetwork.shark.monitor.BaseNetStatusData;
import com.dianping.nvnetwork.shark.monitor.NetMonitorStatus;

public class LongLinkNetStatusData extends BaseNetStatusData {
    public double tcpRtt;
    public double tcpRtt2;
    public double tcpRtt3;
    public double tcpRtt4;
    public double httpRtt;
    public double throughput;

    /**
     * evaluate builds its snapshot with this constructor and takes its inherited timestamp and
     * networkType as the reference time and network id.
     */
    public LongLinkNetStatusData() {

    }

    public LongLinkNetStatusData(int networkId, NetMonitorStatus status) {
        super(networkId, status);
    }

    public LongLinkNetStatusData(NetMonitorStatus status) {
        super(1, status);
    }
}
