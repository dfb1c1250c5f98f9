// Stands in for Shark's long-link ping: the Shark long connection is the maker's server, so a ping finds no link and reports the long-link quality as unknown.
package com.dianping.nvnetwork.shark.monitor.longlink;

import com.dianping.nvnetwork.shark.monitor.MonitorExecutor;
import com.dianping.nvnetwork.shark.monitor.NetMonitorStatus;
import com.dianping.nvnetwork.shark.monitor.OnInternalNetStatusListener;

import java.util.concurrent.atomic.AtomicBoolean;

public class LongLinkPingManager {
    public final int timeout;
    public final double normalInterval;
    public final double badInterval;
    public final OnInternalNetStatusListener listener;
    public final AtomicBoolean pinging = new AtomicBoolean();

    public LongLinkPingManager(int timeout, double normalInterval, double badInterval, OnInternalNetStatusListener listener) {
        this.timeout = timeout;
        this.normalInterval = normalInterval;
        this.badInterval = badInterval;
        this.listener = listener;
    }

    public void schedulePing(long delay) {
        MonitorExecutor.getInstance().schedule(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onChange(new LongLinkNetStatusData(NetMonitorStatus.UNKNOWN));
                }
            }
        }, delay);
    }
}
