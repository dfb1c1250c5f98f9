package com.dianping.nvnetwork.shark.monitor;

import android.content.Context;
import android.net.TrafficStats;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.dianping.nvnetwork.shark.monitor.longlink.LongLinkNetDataProcess;
import com.dianping.nvnetwork.shark.monitor.longlink.LongLinkNetStatusData;
import com.dianping.nvnetwork.shark.monitor.longlink.LongLinkPingManager;
import com.dianping.nvnetwork.shark.monitor.longlink.LongLinkRequestResultPolicy;
import com.dianping.nvnetwork.shark.monitor.media.MediaNetMonitorStatus;
import com.dianping.nvnetwork.shark.monitor.media.MediaNetStatusProvider;
import com.dianping.nvnetwork.shark.monitor.shortlink.ShortLinkNetDataProcess;
import com.dianping.nvnetwork.shark.monitor.shortlink.ShortLinkNetStatusData;
import com.dianping.nvnetwork.shark.monitor.shortlink.ShortLinkPingManager;
import com.dianping.nvnetwork.shark.monitor.shortlink.ShortLinkRequestResultPolicy;
import com.dianping.nvnetwork.shark.monitor.util.NetMonitorLog;
import com.dianping.nvnetwork.shark.monitor.util.NetMonitorUtil;
import com.meituan.metrics.traffic.report.NetLogManager;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Central network-quality monitor. It takes long-link and short-link status data, merges it
 * through the shared NetDataCalculator, and notifies NetStatusProvider listeners only when the
 * merged status changes.
 */
public class TNNetMonitor implements OnInternalNetStatusListener {

    public final Context context;
    public final LongLinkPingManager longLinkPingManager;
    public final ShortLinkPingManager shortLinkPingManager;
    public final LongLinkRequestResultPolicy longLinkResultPolicy;
    public final ShortLinkRequestResultPolicy shortLinkResultPolicy;

    public final ThroughputCalculate throughputCalculate;

    public final AtomicBoolean started = new AtomicBoolean();
    public volatile NetMonitorStatus lastNetStatus = NetMonitorStatus.UNKNOWN;//判断原有网络状态变化的逻辑
    public volatile NetMonitorStatus lastV2NetStatus = NetMonitorStatus.UNKNOWN;//判断长短连网络状态变化的逻辑
    public volatile NetDataCalculator netDataCalculator;
    public volatile NetDataCache netDataCache;
    public volatile OutputNetStatusData lastOutputStatus;

    public static volatile TNNetMonitor instance;

    /**
     * Double-checked lazy singleton. The volatile field lets other threads see a fully built
     * instance, and only the application context is kept.
     */
    public static TNNetMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (TNNetMonitor.class) {
                if (instance == null) {
                    instance = new TNNetMonitor(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * The request listener is added while holding NetLogManager.pendingLogs, because that list is
     * shared with other threads.
     */
    public TNNetMonitor(Context context) {
        this.context = context;
        if (NetMonitorUtil.appContext == null) {
            NetMonitorUtil.appContext = context.getApplicationContext();
        }
        NetMonitorConfig config = NetMonitorConfig.getInstance();
        NetRequestListener listener = new NetRequestListener(this);
        synchronized (NetLogManager.pendingLogs) {
            NetLogManager.pendingLogs.add(listener);
        }
        // The value is split on '|' and only field 0 is used as the first ping timeout, and only
        // when at least two fields exist. For example, "500|1000" gives 500, while "500" alone or
        // an unparsable number keeps 750.
        String ping2 = config.config.optString("NetMonitor.PingTP", null);
        int firstTimeout = 750;
        if (ping2 != null) {
            String[] arr = ping2.split("\\|");
            if (arr != null && arr.length >= 2 && !TextUtils.isEmpty(arr[0])) {
                try {
                    firstTimeout = Integer.parseInt(arr[0]);
                } catch (Exception e) {
                }
            }
        }
        double pingInterval = config.config.optDouble("NetMonitor.PingInterval", 60 * 1000D);
        double pingWeakInterval = config.config.optDouble("NetMonitor.PingIntervalForWeak", 10 * 1000D);
        longLinkPingManager = new LongLinkPingManager(firstTimeout, pingInterval, pingWeakInterval, this);
        String ping3 = config.config.optString("NetMonitor.HttpPingTP", null);
        // Reset to the default so a timeout parsed for the long-link ping does not carry over to
        // the short-link ping.
        firstTimeout = 750;
        if (ping3 != null) {
            String[] arr = ping3.split("\\|");
            if (arr != null && arr.length >= 2 && !TextUtils.isEmpty(arr[0])) {
                try {
                    firstTimeout = Integer.parseInt(arr[0]);
                } catch (Exception e) {
                }
            }
        }
        // The short-link ping reads the same interval keys as the long-link ping, so one
        // configured value drives both.
        double httpPingInterval = config.config.optDouble("NetMonitor.PingInterval", 60 * 1000D);
        double httpPingWeakInterval = config.config.optDouble("NetMonitor.PingIntervalForWeak", 10 * 1000D);
        shortLinkPingManager = new ShortLinkPingManager(firstTimeout, httpPingInterval, httpPingWeakInterval, this);

        // Both data processes report their evaluations back through onChange, which goes to
        // handleNetStatusData.
        LongLinkNetDataProcess.getInstance().listener = this;
        ShortLinkNetDataProcess.getInstance().listener = this;
        longLinkResultPolicy = new LongLinkRequestResultPolicy(this, longLinkPingManager);
        shortLinkResultPolicy = new ShortLinkRequestResultPolicy(this, shortLinkPingManager);
        throughputCalculate = new ThroughputCalculate();
        // One NetDataCalculator is created lazily under its class lock and shared by every monitor
        // instance.
        if (NetDataCalculator.instance == null) {
            synchronized (NetDataCalculator.class) {
                if (NetDataCalculator.instance == null) {
                    NetDataCalculator.instance = new NetDataCalculator();
                }
            }
        }
        netDataCalculator = NetDataCalculator.instance;
        netDataCache = new NetDataCache();
    }

    /**
     * Both the config switch and a completed startMonitor are required. Every record method
     * returns early when this is false.
     */
    public final boolean isMonitorEnabled() {
        return NetMonitorConfig.getInstance().enable && started.get();
    }

    /**
     * Throughput state is only touched inside tasks handed to MonitorExecutor, never on the
     * calling request thread.
     */
    public final void onRequestStart(@NonNull final String url) {
        if (!isMonitorEnabled()) {
            return;
        }
        MonitorExecutor.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                ThroughputCalculate calculate = throughputCalculate;
                ThroughputCalculate.InternalRequest request = new ThroughputCalculate.InternalRequest(url);
                calculate.removeExpired(request);
                // refresh the timestamp of a request that is already tracked
                if (calculate.requests.remove(request)) {
                    calculate.requests.add(request);
                    request.startTime = NetMonitorUtil.getCurrentTime();
                }
            }
        });
    }

    /**
     * Computes downstream throughput for the current measuring window and decides whether the
     * window stays open for the next request.
     */
    public final void onRequestEnd(@NonNull final String url) {
        if (!isMonitorEnabled()) {
            return;
        }
        MonitorExecutor.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                ThroughputCalculate calculate = throughputCalculate;
                ThroughputCalculate.InternalRequest request = new ThroughputCalculate.InternalRequest(url);
                calculate.removeExpired(request);
                long startTime = calculate.lastSampleTime;
                long rxBytes = 0L;
                double downstreamKbps;
                // A sample is only taken while a window is open (startTime > 0) and at least
                // minRequestCount requests are tracked.
                if (startTime > 0L && calculate.requests.size() >= calculate.minRequestCount) {
                    long duration = NetMonitorUtil.getCurrentTime() - calculate.lastSampleTime;
                    if (duration > 0L) {
                        try {
                            // rxBytes stays 0 when the counter is unsupported, non-positive or
                            // throws, so the difference cannot reach a valid sample from a bogus
                            // reading.
                            long uidRxBytes = TrafficStats.getUidRxBytes(android.os.Process.myUid());
                            if (uidRxBytes > 0L) {
                                rxBytes = uidRxBytes;
                            }
                        } catch (Throwable ignored) {
                        }
                        long bytesReceived = rxBytes - calculate.startRxBytes;
                        Log.d("ThroughputCalculate", "bytesReceived = " + bytesReceived);
                        if (bytesReceived >= NetMonitorConfig.getInstance().minCalTpWinRevSize) {
                            // bytes per millisecond * 8 = kilobits per second
                            double kbps = bytesReceived * 8L * 1.0 / duration;
                            // Example: 250000 bytes in 1000 ms gives 2000 kbps, and ceil turns 1.6
                            // into 2. Below 1.5 kbps the window counts as idle, so the tracked
                            // requests are dropped and measuring stops.
                            if (!(kbps < 1.5)) {
                                downstreamKbps = Math.ceil(kbps);
                            } else {
                                calculate.requests.clear();
                                calculate.reset();
                                downstreamKbps = 0.0;
                            }
                        } else {
                            downstreamKbps = 0.0;
                        }
                    } else {
                        downstreamKbps = 0.0;
                    }
                } else {
                    downstreamKbps = 0.0;
                }
                // A positive sample goes to the long-link throughput cache and triggers
                // evaluation. The window is then restarted so the next sample counts only new
                // bytes.
                if (downstreamKbps > 0.0) {
                    LongLinkNetDataProcess process = LongLinkNetDataProcess.getInstance();
                    if (!(downstreamKbps <= 0.0)) {
                        process.throughputCache.add(new RawNetDataCell(downstreamKbps), 16);
                        process.evaluate();
                    }
                    Log.d("ThroughputCalculate", "downstreamKbps = " + downstreamKbps + " Kbps");
                    calculate.reset();
                    calculate.sampleTraffic();
                }
                // If the finished request was tracked, the window closes once fewer than
                // minRequestCount remain. An untracked end opens a window instead.
                if (calculate.requests.remove(request)) {
                    if (calculate.requests.size() < calculate.minRequestCount) {
                        calculate.reset();
                    }
                } else {
                    calculate.sampleTraffic();
                }
            }
        });
    }

    /**
     * Registers a request start. Only requests not already tracked are added with the current
     * time.
     */
    public final void onRequestTimestamp(@NonNull final String url, final long timestamp) {
        if (!isMonitorEnabled()) {
            return;
        }
        MonitorExecutor.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                ThroughputCalculate calculate = throughputCalculate;
                // requests started before the last reset are not measured
                if (timestamp < calculate.resetTime) {
                    calculate.reset();
                } else {
                    ThroughputCalculate.InternalRequest request = new ThroughputCalculate.InternalRequest(url);
                    calculate.removeExpired(request);
                    if (!calculate.requests.contains(request)) {
                        calculate.requests.add(request);
                        request.startTime = NetMonitorUtil.getCurrentTime();
                        // More than 128 tracked requests clears the whole set and stops measuring,
                        // which keeps the set bounded.
                        if (calculate.requests.size() > 128) {
                            calculate.requests.clear();
                            calculate.reset();
                        }
                    }
                    calculate.sampleTraffic();
                }
            }
        });
    }

    /**
     * Result codes are recorded on the executor, never on the caller's thread.
     */
    public final void updateLongLinkPolicy(int resultCode) {
        if (!isMonitorEnabled()) {
            return;
        }
        MonitorExecutor.getInstance().execute(new TNNetMonitor$6(this, resultCode));
    }

    /**
     * RTT range checks happen inside the task, not here.
     */
    public final void recordLongLinkRequestRtt(String url, double rtt) {
        if (!isMonitorEnabled()) {
            return;
        }
        MonitorExecutor.getInstance().execute(new TNNetMonitor$8(url, rtt));
    }

    public final void recordLongLinkRtt(double rtt) {
        if (!isMonitorEnabled()) {
            return;
        }
        MonitorExecutor.getInstance().execute(new TNNetMonitor$9(rtt));
    }

    /**
     * compareAndSet lets startMonitor run only once. Both first pings fire immediately, while the
     * connectivity listener is registered 3000 ms later.
     */
    public final void startMonitor() {
        final String host = NetMonitorConfig.getInstance().defaultHttpPingHost;
        if (NetMonitorConfig.getInstance().enable && started.compareAndSet(false, true)) {
            if (longLinkPingManager.pinging.compareAndSet(false, true)) {
                longLinkPingManager.schedulePing(0);
            }
            if (shortLinkPingManager.pinging.compareAndSet(false, true)) {
                shortLinkPingManager.schedulePing(host, 0);
            }
            MonitorExecutor executor = MonitorExecutor.getInstance();
            TNNetMonitor$2 registerTask = new TNNetMonitor$2(this);
            TimeUnit unit = TimeUnit.MILLISECONDS;
            executor.schedule(registerTask, 3000L);
        }
    }

    @Override
    public final void onChange(BaseNetStatusData baseNetStatusData) {
        handleNetStatusData(baseNetStatusData);
    }

    /**
     * Order matters here. An output record replaces the calculator's output first, then link data
     * is merged under NetDataCalculator.lock, then the result is cached and published.
     */
    public final void handleNetStatusData(BaseNetStatusData baseNetStatusData) {
        NetDataCalculator calculator = netDataCalculator;
        if (baseNetStatusData instanceof OutputNetStatusData) {
            netDataCalculator.output = (OutputNetStatusData) baseNetStatusData;
            if (NetMonitorConfig.getInstance().enableV2) {
                netDataCalculator.output.statusV2 = baseNetStatusData.statusV2;
                netDataCalculator.output.sourceV2 = baseNetStatusData.sourceV2;
            }
            // source 8: the network connectivity has changed
            if (netDataCalculator.output.source == 8) {
                // Uses the same lock as the merge below, so a merge never sees half-cleared link
                // data from the previous network.
                synchronized (NetDataCalculator.lock) {
                    calculator.longLinkData = null;
                    calculator.shortLinkData = null;
                    calculator.longLinkTime = 0L;
                    calculator.shortLinkTime = 0L;
                }
                NetMonitorLog.log("网络类型发生变更，清空长连和短连网络质量");
            }
        }
        synchronized (NetDataCalculator.lock) {
            if (baseNetStatusData instanceof LongLinkNetStatusData) {
                NetMonitorStatus oldStatus = calculator.longLinkData != null ? calculator.longLinkData.status : NetMonitorStatus.UNKNOWN;
                if (baseNetStatusData.status != oldStatus) {
                    NetMonitorLog.log("长连网络质量变更, " + oldStatus + " ==> " + baseNetStatusData.status + ", source = " + baseNetStatusData.source);
                }
                calculator.longLinkData = (LongLinkNetStatusData) baseNetStatusData;
                calculator.longLinkTime = baseNetStatusData.timestamp;
                // 1 marks a long-link update and 2 a short-link update for updateOutput.
                calculator.updateOutput(1);
            }
            if (baseNetStatusData instanceof ShortLinkNetStatusData) {
                NetMonitorStatus oldStatus = calculator.shortLinkData != null ? calculator.shortLinkData.status : NetMonitorStatus.UNKNOWN;
                if (baseNetStatusData.status != oldStatus) {
                    NetMonitorLog.log("短连网络质量变更, " + oldStatus + " ==> " + baseNetStatusData.status + ", source = " + baseNetStatusData.source);
                }
                calculator.shortLinkData = (ShortLinkNetStatusData) baseNetStatusData;
                calculator.shortLinkTime = baseNetStatusData.timestamp;
                calculator.updateOutput(2);
            }
            calculator.reportMetrics();
        }
        lastOutputStatus = netDataCalculator.output;
        // The merged output is cached per networkType. TNNetMonitor$1 reads this cache when
        // connectivity comes back.
        netDataCache.cache.put(lastOutputStatus.networkType, lastOutputStatus);
        NetMonitorStatus status = lastOutputStatus.status;
        // lastNetStatus is set before listeners run, and listeners are called on the current
        // thread.
        if (lastNetStatus != status) {
            NetMonitorLog.log("网络质量评估结果变更, " + lastNetStatus + " ==> " + status + ", " + (lastOutputStatus != null ? lastOutputStatus.toString() : "source = 0"));
            Log.d("TNNetMonitor", "质量评估结果从" + lastNetStatus + "变更为" + status + ", " + (lastOutputStatus != null ? lastOutputStatus.toString() : "source = 0"));
            lastNetStatus = status;
            NetStatusProvider provider = NetStatusProvider.getInstance();
            provider.status = status;
            System.currentTimeMillis();
            for (OnNetStatusListener listener : provider.listeners) {
                if (listener != null) {
                    listener.onChange(status);
                }
            }
            if (MediaNetStatusProvider.getInstance().isEnabled()) {
                NetMonitorLog.log("notifyNetStatus: " + status + "getTcpRtt: " + provider.getTcpRtt());
                MediaNetStatusProvider mediaProvider = MediaNetStatusProvider.getInstance();
                // The media status comes from TCP RTT checked against thresholds 3 down to 0:
                // GOOD, MODERATE, POOR, BAD, else VeryBAD. A negative RTT leaves the media status
                // unchanged.
                int tcpRtt = (int) provider.getTcpRtt();
                if (mediaProvider.isEnabled()) {
                    if (status == NetMonitorStatus.OFFLINE) {
                        mediaProvider.status = MediaNetMonitorStatus.OFFLINE;
                    } else if (status == NetMonitorStatus.UNKNOWN) {
                        mediaProvider.status = MediaNetMonitorStatus.UnKnown;
                    } else if (tcpRtt >= 0) {
                        if (tcpRtt < mediaProvider.getBaseThreshold(3)) {
                            mediaProvider.status = MediaNetMonitorStatus.GOOD;
                        } else if (tcpRtt < mediaProvider.getBaseThreshold(2)) {
                            mediaProvider.status = MediaNetMonitorStatus.MODERATE;
                        } else if (tcpRtt < mediaProvider.getBaseThreshold(1)) {
                            mediaProvider.status = MediaNetMonitorStatus.POOR;
                        } else if (tcpRtt < mediaProvider.getBaseThreshold(0)) {
                            mediaProvider.status = MediaNetMonitorStatus.BAD;
                        } else {
                            mediaProvider.status = MediaNetMonitorStatus.VeryBAD;
                        }
                        NetMonitorLog.log("calculateMediaNetStatus: " + mediaProvider.status + "tcpRtt:" + tcpRtt);
                    }
                }
            }
        }
        NetMonitorStatus statusV2 = lastOutputStatus.statusV2;
        // V2 listeners fire only when enableV2 is on, and lastV2NetStatus tracks changes
        // separately from the main status.
        if (NetMonitorConfig.getInstance().enableV2 && statusV2 != lastV2NetStatus) {
            NetMonitorLog.log("V2网络质量评估结果变更, " + lastV2NetStatus + " ==> " + statusV2 + ", " + (lastOutputStatus != null ? lastOutputStatus.toString() : "source = 0"));
            Log.d("TNNetMonitor", "V2质量评估结果从" + lastV2NetStatus + "变更为" + statusV2 + ", " + (lastOutputStatus != null ? lastOutputStatus.toString() : "source = 0"));
            lastV2NetStatus = statusV2;
            NetStatusProvider provider = NetStatusProvider.getInstance();
            provider.statusV2 = statusV2;
            System.currentTimeMillis();
            for (OnNetStatusListenerV2 listener : provider.internalListeners) {
                if (listener != null) {
                    listener.onChange(statusV2);
                }
            }
        }

        // source 2: evaluated from request results, ping again later
        if (baseNetStatusData.source == 2) {
            if (baseNetStatusData instanceof LongLinkNetStatusData) {
                // After a status derived from request results, the next ping is pushed out to
                // 20000 ms.
                longLinkPingManager.schedulePing(20000);
            }
            if (baseNetStatusData instanceof ShortLinkNetStatusData) {
                shortLinkPingManager.schedulePing(NetMonitorConfig.getInstance().defaultHttpPingHost, 20000);
            }
        }
    }

    /**
     * Receives both the incoming data and the merged output that resulted from it.
     */
    public interface OnDevNetStatusListener {
        void onChange(BaseNetStatusData baseNetStatusData, OutputNetStatusData outputNetStatusData);
    }


}
