package com.dianping.nvnetwork.shark.monitor;

import com.dianping.nvnetwork.shark.monitor.longlink.LongLinkNetDataProcess;

class TNNetMonitor$8 implements Runnable {
    public final String url;
    public final double rtt;

    @Override
    public final void run() {
        LongLinkNetDataProcess process = LongLinkNetDataProcess.getInstance();
        String url = this.url;
        double rtt = this.rtt;
        // RTTs at or below 0, or above 180000 ms, are dropped. Accepted samples also go to the
        // type 1 or type 4 cache, and each one triggers evaluation.
        if (!(rtt <= 0.0) && !(rtt > 180000.0)) {
            RawNetDataCell cell = new RawNetDataCell(url, rtt);
            process.httpRttCache.add(cell, 16);
            int type = cell.category;
            if (type == 1) {
                process.tcpRtt2Cache.add(cell, 16);
            } else if (type == 4) {
                process.tcpRtt3Cache.add(cell, 16);
            }
            process.badCount++;
            process.evaluate();
        }
    }

    public TNNetMonitor$8(String url, double rtt) {
        this.url = url;
        this.rtt = rtt;
    }
}
