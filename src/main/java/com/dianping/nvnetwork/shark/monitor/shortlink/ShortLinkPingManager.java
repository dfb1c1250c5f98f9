/*
 * Measures short-link health by TCP-pinging a host on port 443 several times and mapping the total
 * and average times to a status. schedulePing cancels any pending run, spaces runs at least 10 s
 * apart using lastPingTime, and submits the work to the shared MonitorExecutor. Each run records
 * its time and status, notifies the listener and, if monitoring was enabled when it was scheduled,
 * schedules the next run against the default HTTP ping host at the bad or normal interval.
 */
package com.dianping.nvnetwork.shark.monitor.shortlink;

import android.text.TextUtils;
import android.util.Log;

import com.dianping.nvnetwork.shark.monitor.MonitorExecutor;
import com.dianping.nvnetwork.shark.monitor.NetMonitorConfig;
import com.dianping.nvnetwork.shark.monitor.NetMonitorStatus;
import com.dianping.nvnetwork.shark.monitor.OnInternalNetStatusListener;
import com.dianping.nvnetwork.shark.monitor.tcp.TcpPing;
import com.dianping.nvnetwork.shark.monitor.tcp.TcpPingOptions;
import com.dianping.nvnetwork.shark.monitor.tcp.TcpPingResult;
import com.dianping.nvnetwork.shark.monitor.util.NetMonitorLog;
import com.dianping.nvnetwork.shark.monitor.util.NetMonitorUtil;

import dianping.com.nvlinker.NVLinker;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicBoolean;

public class ShortLinkPingManager {

    // ms
    public final int timeout;

    // ms
    public final double normalInterval;

    // ms
    public final double badInterval;

    public final OnInternalNetStatusListener listener;

    public final AtomicBoolean pinging = new AtomicBoolean();

    // ms
    public volatile long lastPingTime = 0L;

    /**
     * Latest scheduled run; each schedulePing replaces it after cancelling it if still pending.
     */
    public volatile ScheduledFuture pingFuture;

    /**
     * Status of the last completed run; it picks the bad or normal repeat interval.
     */
    public NetMonitorStatus status = NetMonitorStatus.UNKNOWN;

    public ShortLinkPingManager(int timeout, double normalInterval, double badInterval, OnInternalNetStatusListener listener) {
        this.timeout = timeout;
        this.normalInterval = normalInterval;
        this.badInterval = badInterval;
        this.listener = listener;
    }

    /**
     * repeat decides whether a finished run schedules the next one.
     */
    public abstract static class PingRunnable implements Runnable {
        public boolean repeat = false;
    }

    public final void schedulePing(final String host, int delay) {
        ScheduledFuture future = pingFuture;
        // cancel(false) lets a run already in progress finish; only the newest pending run is
        // kept.
        if (future != null && !future.isCancelled() && !future.isDone()) {
            future.cancel(false);
        }

        PingRunnable runnable = new PingRunnable() {
            @Override
            public final void run() {
                int pingCount;
                long total = 0;
                int avg;

                NetMonitorStatus connectionStatus = NetMonitorStatus.BAD;
                try {
                    pingCount = NetMonitorConfig.getInstance().pingCount;
                    // A non-positive count ends the run before lastPingTime, status, the listener
                    // or rescheduling are touched.
                    if (pingCount <= 0) {
                        return;
                    }
                    // Each probe may take twice the configured timeout, and a failed probe is
                    // charged that full value, so a failure weighs as much as the slowest reply.
                    int rtt = timeout * 2;
                    for (int i = 0; i < pingCount; i++) {
                        TcpPing TcpPing = new TcpPing();
                        TcpPingOptions TcpPingOptions = new TcpPingOptions();
                        TcpPingOptions.host = host;
                        TcpPingOptions.timeout = rtt;
                        TcpPingOptions.port = 443;
                        TcpPingResult result = TcpPing.ping(TcpPingOptions, i);
                        if (result.success) {
                            total += result.time;
                        } else {
                            total += rtt;
                        }

                        // 上报单次ping耗时
                        if (result.success) {
                            // Only successful probes are reported, and only when the
                            // NetMonitor.PingReport flag is on and a monitor service exists.
                            if (NetMonitorConfig.getInstance().config.optBoolean("NetMonitor.PingReport", false)
                                    && NVLinker.getMonitorService() != null) {
                                NVLinker.getMonitorService().pv4(0L, "NetMonitor_Ping_Rtt", 0, 1,
                                        443, 0, 0, (int) result.time, host, "");
                            }
                        }
                    }

                    Log.d("PingManager", "触发短连主动Ping totalTime: " + total);
                    // OFFLINE when the charged total reaches pingCount times the probe limit, e.g.
                    // all probes failing. Example: timeout 1000 gives rtt 2000; probes of 100 ms,
                    // failed and 200 ms total 2300 < 6000, average 766, above the default 180, so
                    // MODERATE.
                    if (total >= rtt * pingCount) {
                        connectionStatus = NetMonitorStatus.OFFLINE;
                    } else {
                        avg = (int) (total / pingCount);
                        // total now holds the average, so the listener gets the average here but
                        // the summed time for OFFLINE.
                        total = avg;
                        if (avg >= rtt) {
                            connectionStatus = NetMonitorStatus.BAD;
                        } else {
                            int judgeTP = 180;
                            long tcpPingTP = 180;
                            // The second "|"-separated field of "NetMonitor.HttpPingTP" overrides
                            // the 180 ms boundary; fewer than two fields or an unparsable value
                            // keeps 180.
                            String config = NetMonitorConfig.getInstance().config.optString("NetMonitor.HttpPingTP", null);
                            if (config != null) {
                                String[] array = config.split("\\|");
                                if (array != null && array.length >= 2) {
                                    if (!TextUtils.isEmpty(array[1])) {
                                        try {
                                            tcpPingTP = Integer.parseInt(array[1]);
                                        } catch (Exception ignore) {
                                        }
                                    }
                                }
                            }
                            judgeTP = (int) tcpPingTP;


                            // An average exactly at the boundary still counts as GOOD.
                            connectionStatus = avg > judgeTP ? NetMonitorStatus.MODERATE : NetMonitorStatus.GOOD;
                        }
                    }
                } catch (Exception e) {
                    NetMonitorLog.logError("PingManager",
                            "some exception happen when trying to ping " + host,
                            e);
                    // Any exception while probing yields UNKNOWN rather than the BAD starting
                    // value.
                    connectionStatus = NetMonitorStatus.UNKNOWN;
                }
                lastPingTime = NetMonitorUtil.currentTime();
                ShortLinkPingManager.this.status = connectionStatus;
                if (ShortLinkPingManager.this.listener != null) {
                    ShortLinkPingManager.this.listener.onChange(new ShortLinkNetStatusData(1,
                            connectionStatus, total));
                }
                try {
                    // Repeats always target defaultHttpPingHost, not this run's host, and wait at
                    // least 10000 ms.
                    if (this.repeat) {
                        ShortLinkPingManager.this.schedulePing(NetMonitorConfig.getInstance().defaultHttpPingHost,
                                Math.max((int) (ShortLinkPingManager.this.status == NetMonitorStatus.BAD ? badInterval : normalInterval), 10000));
                    }
                } catch (Throwable e) {
                    NetMonitorLog.logThrowable("PingManager", e);
                }
                Log.d("PingManager", "触发短连质量评估, host = " + host + ", status = " + connectionStatus);
            }
        };
        // The enable flag is read once, when the run is created.
        runnable.repeat = NetMonitorConfig.getInstance().enable;
        // 两次ping之间至少间隔10s
        long interval = 10000 - (NetMonitorUtil.currentTime() - lastPingTime);
        // interval is the time left until 10 s after the last run: a run 4000 ms ago gives 6000;
        // with no earlier run lastPingTime is 0, so it clamps to 0.
        interval = interval < 0 ? 0 : interval;

        pingFuture = MonitorExecutor.getInstance().schedule(runnable, Math.max(delay, interval));
    }
}
