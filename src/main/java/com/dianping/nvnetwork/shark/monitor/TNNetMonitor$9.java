package com.dianping.nvnetwork.shark.monitor;

import com.dianping.nvnetwork.shark.monitor.longlink.LongLinkNetDataProcess;

class TNNetMonitor$9 implements Runnable {
    public final double rtt;

    @Override
    public final void run() {
        LongLinkNetDataProcess process = LongLinkNetDataProcess.getInstance();
        double rtt = this.rtt;
        // Uses the same bounds as request RTT. Accepted samples go to rttCache and trigger
        // evaluation.
        if (!(rtt <= 0.0) && !(rtt > 180000.0)) {
            process.tcpRttCache.add(new RawNetDataCell(rtt), 16);
            process.evaluate();
        }
    }

    public TNNetMonitor$9(double rtt) {
        this.rtt = rtt;
    }
}
