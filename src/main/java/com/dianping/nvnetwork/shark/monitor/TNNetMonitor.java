/*
 * Monitors network quality for the whole app. Request events, RTT samples and request result codes
 * arrive on the request and RTT entry points; each of these returns early unless monitoring is
 * enabled and started, and otherwise posts its work to MonitorExecutor. There the work feeds a
 * throughput calculator and the long-link and short-link data processors. The processors report
 * evaluated status back through onChange, and handleNetStatusData merges both links in the shared
 * NetDataCalculator under its lock, caches the merged result and notifies status listeners only on
 * a change. startMonitor begins pinging and, 3 s later, registers a connectivity listener that
 * wipes all samples whenever the network changes.
 */
package com.dianping.nvnetwork.shark.monitor;

import android.content.Context;
import android.net.Proxy;
import android.net.TrafficStats;
import android.os.Handler;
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
import com.dianping.nvnetwork.shark.monitor.util.ConnectStateUtil;
import com.dianping.nvnetwork.shark.monitor.util.NetMonitorLog;
import com.dianping.nvnetwork.shark.monitor.util.NetMonitorUtil;
import com.meituan.metrics.traffic.report.NetLogManager;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements OnInternalNetStatusListener because the constructor installs this object as the
 * listener of both link data processors, so their evaluations re-enter through onChange.
 */
public class TNNetMonitor implements OnInternalNetStatusListener {

    public final Context context;
    /**
     * Long-link and short-link ping managers; startMonitor and the connectivity listener schedule
     * their pings, and handleNetStatusData schedules follow-up pings.
     */
    public final LongLinkPingManager longLinkPingManager;
    public final ShortLinkPingManager shortLinkPingManager;
    public final LongLinkRequestResultPolicy longLinkResultPolicy;
    public final ShortLinkRequestResultPolicy shortLinkResultPolicy;

    /**
     * Tracks in-flight requests and the received-bytes window for throughput; in this class it is
     * touched only from MonitorExecutor tasks.
     */
    public final ThroughputCalculate throughputCalculate;

    /**
     * Set once by startMonitor's compare-and-set and never cleared here; isMonitorEnabled requires
     * it.
     */
    public final AtomicBoolean started = new AtomicBoolean();
    /**
     * Both last-status fields start as UNKNOWN, so the first result that differs from UNKNOWN
     * notifies listeners.
     */
    public volatile NetMonitorStatus lastNetStatus = NetMonitorStatus.UNKNOWN;//判断原有网络状态变化的逻辑
    public volatile NetMonitorStatus lastV2NetStatus = NetMonitorStatus.UNKNOWN;//判断长短连网络状态变化的逻辑
    /**
     * Points at the process-wide NetDataCalculator.instance; its per-link fields are written under
     * NetDataCalculator.lock.
     */
    public volatile NetDataCalculator netDataCalculator;
    /**
     * Holds the latest merged output per network type; the connectivity listener reuses it to seed
     * status after a reconnect.
     */
    public volatile NetDataCache netDataCache;
    public volatile OutputNetStatusData lastOutputStatus;

    public static volatile TNNetMonitor instance;

    /**
     * Double-checked locking on the class; the volatile instance field makes the fully built
     * monitor visible to other threads, and the singleton keeps the application context rather
     * than the caller's.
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
        // The shared utility context is filled only when still empty, so an earlier value is kept.
        if (NetMonitorUtil.appContext == null) {
            NetMonitorUtil.appContext = context.getApplicationContext();
        }
        NetMonitorConfig config = NetMonitorConfig.getInstance();
        NetRequestListener listener = new NetRequestListener(this);
        synchronized (NetLogManager.pendingLogs) {
            NetLogManager.pendingLogs.add(listener);
        }
        // PingTP is split on "|" and needs at least two fields; only the first is used as the
        // first timeout. For example "500|1000" gives 500, while "500" alone, an empty first field
        // or a non-number keeps 750.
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
        // Intervals are in milliseconds: 60000 by default, and 10000 for the weak-network
        // interval.
        double pingInterval = config.config.optDouble("NetMonitor.PingInterval", 60 * 1000D);
        double pingWeakInterval = config.config.optDouble("NetMonitor.PingIntervalForWeak", 10 * 1000D);
        longLinkPingManager = new LongLinkPingManager(firstTimeout, pingInterval, pingWeakInterval, this);
        String ping3 = config.config.optString("NetMonitor.HttpPingTP", null);
        // Reset to 750 so a value parsed from PingTP does not carry into the short-link manager
        // when HttpPingTP is absent.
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
        // These read the same two keys as the long-link intervals, so both ping managers get equal
        // intervals.
        double httpPingInterval = config.config.optDouble("NetMonitor.PingInterval", 60 * 1000D);
        double httpPingWeakInterval = config.config.optDouble("NetMonitor.PingIntervalForWeak", 10 * 1000D);
        shortLinkPingManager = new ShortLinkPingManager(firstTimeout, httpPingInterval, httpPingWeakInterval, this);

        // Plain field assignment: the most recently constructed monitor becomes the receiver of
        // both processors' evaluations.
        LongLinkNetDataProcess.getInstance().listener = this;
        ShortLinkNetDataProcess.getInstance().listener = this;
        longLinkResultPolicy = new LongLinkRequestResultPolicy(this, longLinkPingManager);
        shortLinkResultPolicy = new ShortLinkRequestResultPolicy(this, shortLinkPingManager);
        throughputCalculate = new ThroughputCalculate();
        // Double-checked creation of the shared calculator, so every monitor works on the same
        // NetDataCalculator.instance.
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
     * The config flag is read on every call, so turning it off stops new events even after
     * startMonitor succeeded.
     */
    public final boolean isMonitorEnabled() {
        return NetMonitorConfig.getInstance().enable && started.get();
    }

    /**
     * Only refreshes a request that is already tracked: it is removed and re-added with a new
     * start time. Untracked URLs are ignored here; onRequestTimestamp is what adds them.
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
                // Expired entries are dropped first so a stale copy of this URL cannot count as
                // tracked.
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
     * Measures downstream throughput over the window opened by the last traffic sample. A value is
     * computed only when a window exists (lastSampleTime above 0), at least minRequestCount
     * requests are in flight, time has passed and enough bytes arrived; every other path yields 0
     * and records nothing.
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
                if (startTime > 0L && calculate.requests.size() >= calculate.minRequestCount) {
                    long duration = NetMonitorUtil.getCurrentTime() - calculate.lastSampleTime;
                    if (duration > 0L) {
                        try {
                            // TrafficStats reports bytes received by this app's UID. A
                            // non-positive result or an exception leaves rxBytes at 0, which makes
                            // the difference negative and so below the minimum window size.
                            long uidRxBytes = TrafficStats.getUidRxBytes(android.os.Process.myUid());
                            if (uidRxBytes > 0L) {
                                rxBytes = uidRxBytes;
                            }
                        } catch (Throwable ignored) {
                        }
                        // For example 150000 bytes received over 1000 ms gives 150000 * 8 / 1000 =
                        // 1200 kbps.
                        long bytesReceived = rxBytes - calculate.startRxBytes;
                        Log.d("ThroughputCalculate", "bytesReceived = " + bytesReceived);
                        if (bytesReceived >= NetMonitorConfig.getInstance().minCalTpWinRevSize) {
                            // bytes per millisecond * 8 = kilobits per second
                            double kbps = bytesReceived * 8L * 1.0 / duration;
                            // Rates under 1.5 kbps count as an idle window: all tracked requests
                            // are dropped and the window reset instead of recording a sample. For
                            // example 100 bytes over 1000 ms is 0.8 kbps; 1.6 kbps is rounded up
                            // to 2.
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
                // A positive rate goes into the long-link throughput cache and triggers
                // evaluation. The window then restarts from a fresh traffic sample so the next
                // measurement does not overlap this one.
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
                // If the finished request was tracked and fewer than minRequestCount remain, the
                // window is reset because too few concurrent requests are left to measure; an
                // untracked request only takes a new traffic sample.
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
     * Adds a request to the tracked set. A timestamp older than resetTime, which the connectivity
     * listener stamps, belongs to the previous network, so it resets the window instead.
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
                        // Bounds the set: adding a 129th distinct request clears everything and
                        // resets the window.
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
     * Result codes are applied to the long-link policy on the executor, in the order they were
     * posted.
     */
    public final void updateLongLinkPolicy(int resultCode) {
        if (!isMonitorEnabled()) {
            return;
        }
        MonitorExecutor.getInstance().execute(new LongLinkResultTask(this, resultCode));
    }

    /**
     * The RTT is only forwarded here; range checks and cache updates run in
     * LongLinkRequestRttTask.
     */
    public final void recordLongLinkRequestRtt(String url, double rtt) {
        if (!isMonitorEnabled()) {
            return;
        }
        MonitorExecutor.getInstance().execute(new LongLinkRequestRttTask(url, rtt));
    }

    public final void recordLongLinkRtt(double rtt) {
        if (!isMonitorEnabled()) {
            return;
        }
        MonitorExecutor.getInstance().execute(new LongLinkTcpRttTask(rtt));
    }

    /**
     * The compare-and-set on started means only the first enabled call does anything; a call made
     * while config disables monitoring leaves started false so a later call can still start. Each
     * ping manager's own pinging flag also guards against a second immediate ping.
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
            RegisterNetworkListenerTask registerTask = new RegisterNetworkListenerTask(this);
            TimeUnit unit = TimeUnit.MILLISECONDS;
            // The connectivity listener is registered 3000 ms after start.
            executor.schedule(registerTask, 3000L);
        }
    }

    @Override
    public final void onChange(BaseNetStatusData baseNetStatusData) {
        handleNetStatusData(baseNetStatusData);
    }

    /**
     * Takes three kinds of input. OutputNetStatusData, built by the connectivity listener with
     * source 8, replaces the merged output and clears both links' data. Long-link or short-link
     * data updates that link and recomputes the merged output. Afterwards listeners are notified
     * if the merged status or V2 status changed, and source-2 data schedules a follow-up ping.
     */
    public final void handleNetStatusData(BaseNetStatusData baseNetStatusData) {
        NetDataCalculator calculator = netDataCalculator;
        if (baseNetStatusData instanceof OutputNetStatusData) {
            netDataCalculator.output = (OutputNetStatusData) baseNetStatusData;
            if (NetMonitorConfig.getInstance().enableV2) {
                // The V2 fields are copied only when V2 is enabled, so otherwise the V2 status is
                // left to the calculator.
                netDataCalculator.output.statusV2 = baseNetStatusData.statusV2;
                netDataCalculator.output.sourceV2 = baseNetStatusData.sourceV2;
            }
            // source 8: the network connectivity has changed
            if (netDataCalculator.output.source == 8) {
                // Clears the per-link data so the next merged output is not computed from samples
                // taken on the previous network.
                synchronized (NetDataCalculator.lock) {
                    calculator.longLinkData = null;
                    calculator.shortLinkData = null;
                    calculator.longLinkTime = 0L;
                    calculator.shortLinkTime = 0L;
                }
                NetMonitorLog.log("网络类型发生变更，清空长连和短连网络质量");
            }
        }
        // Storing the link data, recomputing the output and reporting metrics happen as one step
        // under the lock, so they always see a matching long-link and short-link pair.
        synchronized (NetDataCalculator.lock) {
            if (baseNetStatusData instanceof LongLinkNetStatusData) {
                // The previous status is used only for the change log line.
                NetMonitorStatus oldStatus = calculator.longLinkData != null ? calculator.longLinkData.status : NetMonitorStatus.UNKNOWN;
                if (baseNetStatusData.status != oldStatus) {
                    NetMonitorLog.log("长连网络质量变更, " + oldStatus + " ==> " + baseNetStatusData.status + ", source = " + baseNetStatusData.source);
                }
                calculator.longLinkData = (LongLinkNetStatusData) baseNetStatusData;
                calculator.longLinkTime = baseNetStatusData.timestamp;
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
        // The merged output is cached per networkType. NetworkChangeListener reads this cache when
        // connectivity comes back.
        netDataCache.cache.put(lastOutputStatus.networkType, lastOutputStatus);
        NetMonitorStatus status = lastOutputStatus.status;
        // Notifies only on a transition. The provider's status is updated before listeners run,
        // and null listeners are skipped.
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
            // Maps tcpRtt onto a media status by checking thresholds from index 3 down to index 0;
            // the first one the RTT is below wins. For example, with thresholds of 100, 200, 400
            // and 800 for indexes 3 to 0, a tcpRtt of 250 gives POOR. A negative tcpRtt leaves the
            // media status unchanged.
            if (MediaNetStatusProvider.getInstance().isEnabled()) {
                NetMonitorLog.log("notifyNetStatus: " + status + "getTcpRtt: " + provider.getTcpRtt());
                MediaNetStatusProvider mediaProvider = MediaNetStatusProvider.getInstance();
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
        // V2 transitions are tracked separately from the main status and go only to the internal
        // V2 listeners, and only while V2 is enabled.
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
            // The follow-up ping runs 20000 ms later, only for the link type the data came from.
            if (baseNetStatusData instanceof LongLinkNetStatusData) {
                longLinkPingManager.schedulePing(20000);
            }
            if (baseNetStatusData instanceof ShortLinkNetStatusData) {
                shortLinkPingManager.schedulePing(NetMonitorConfig.getInstance().defaultHttpPingHost, 20000);
            }
        }
    }

    public interface OnDevNetStatusListener {
        void onChange(BaseNetStatusData baseNetStatusData, OutputNetStatusData outputNetStatusData);
    }


    /**
     * Reacts to every connectivity change by discarding all throughput, policy and RTT state, then
     * seeding a status for the new network so listeners do not keep reporting the old one.
     */
    static class NetworkChangeListener implements ConnectStateUtil.ConnectStateListener {
        public final TNNetMonitor monitor;

        @Override
        public final void onChanged(int connectionType, int subNetworkType, final boolean isConnected) {
            Log.d("TNNetMonitor", "net status has changed, connectionType=" + connectionType + ", subNetworkType=" + subNetworkType + ", isConnected=" + isConnected);
            NetMonitorLog.log("net status has changed, connectionType=" + connectionType + ", subNetworkType=" + subNetworkType + ", isConnected=" + isConnected);
            // Logging runs on the callback thread, but the reset runs on MonitorExecutor, in line
            // with the sample tasks that fill these caches.
            MonitorExecutor.getInstance().execute(new Runnable() {
                @Override
                public final void run() {
                    ThroughputCalculate calculate = monitor.throughputCalculate;
                    calculate.requests.clear();
                    calculate.reset();
                    // Stamping resetTime makes onRequestTimestamp reject requests that began
                    // before the change.
                    calculate.resetTime = NetMonitorUtil.getCurrentTime();
                    monitor.longLinkResultPolicy.reset();
                    monitor.shortLinkResultPolicy.reset();
                    LongLinkNetDataProcess longLinkProcess = LongLinkNetDataProcess.getInstance();
                    longLinkProcess.httpRttCache.clear();
                    longLinkProcess.tcpRtt2Cache.clear();
                    longLinkProcess.tcpRtt3Cache.clear();
                    longLinkProcess.tcpRttCache.clear();
                    longLinkProcess.throughputCache.clear();
                    longLinkProcess.lastTrafficTime = NetMonitorUtil.getCurrentTime();
                    longLinkProcess.badCount = 0;
                    ShortLinkNetDataProcess shortLinkProcess = ShortLinkNetDataProcess.getInstance();
                    shortLinkProcess.requestDataCache.clear();
                    shortLinkProcess.type2RttCache.clear();
                    shortLinkProcess.type3RttCache.clear();
                    // A resetTime later than the processor's lastTime forces the next short-link
                    // evaluation once 8 samples exist (see the check in ShortLinkRttTask).
                    shortLinkProcess.resetTime = NetMonitorUtil.getCurrentTime();
                    shortLinkProcess.count = 0;
                    if (isConnected) {
                        Handler handler = ConnectStateUtil.handler;
                        // -2 unknown, 0 wifi, 1 proxy, 2 2G, 3 3G, 4 4G, 5 5G
                        int monitorNetworkType = -2;
                        try {
                            int currentConnectionType = ConnectStateUtil.connectionType;
                            // Connection type 1 maps to monitor type 0. Type 0 checks for a system
                            // proxy first and then the sub-network type. Any other connection type
                            // stays -2.
                            if (currentConnectionType == 1) {
                                monitorNetworkType = 0;
                            } else if (currentConnectionType == 0) {
                                if (!TextUtils.isEmpty(Proxy.getDefaultHost())) {
                                    monitorNetworkType = 1;
                                } else {
                                    // Groups sub-network type codes into monitor types. For
                                    // example 13 gives 4 and 20 gives 5, while a code not listed,
                                    // such as 0, stays -2.
                                    switch (ConnectStateUtil.subNetworkType) {
                                        case 1:
                                        case 2:
                                        case 4:
                                        case 7:
                                        case 11:
                                        case 16:
                                            monitorNetworkType = 2;
                                            break;
                                        case 3:
                                        case 5:
                                        case 6:
                                        case 8:
                                        case 9:
                                        case 10:
                                        case 12:
                                        case 14:
                                        case 15:
                                        case 17:
                                            monitorNetworkType = 3;
                                            break;
                                        case 13:
                                        case 18:
                                        case 19:
                                            monitorNetworkType = 4;
                                            break;
                                        case 20:
                                            monitorNetworkType = 5;
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                        // Monitor types 2 and 3 are published as BAD at once. Every other type
                        // reuses the cached status only if it is younger than cacheTimeout;
                        // otherwise the entry is removed and UNKNOWN is published. For example,
                        // with a cacheTimeout of 300000, an entry 120000 ms old is reused.
                        if (monitorNetworkType != 2 && monitorNetworkType != 3) {
                            int networkId = NetMonitorUtil.getNetworkId();
                            BaseNetStatusData cacheData = (OutputNetStatusData) monitor.netDataCache.cache.get(networkId);
                            if (cacheData != null && NetMonitorUtil.getCurrentTime() - cacheData.timestamp < NetMonitorConfig.getInstance().cacheTimeout) {
                                // Only the status is carried over. Source 8 makes
                                // handleNetStatusData clear both links' data, so fresh samples
                                // rebuild the rest.
                                monitor.handleNetStatusData(new OutputNetStatusData(8, cacheData.status));
                            } else {
                                monitor.netDataCache.cache.remove(networkId);
                                monitor.handleNetStatusData(new OutputNetStatusData(8, NetMonitorStatus.UNKNOWN));
                            }
                        } else {
                            monitor.handleNetStatusData(new OutputNetStatusData(8, NetMonitorStatus.BAD));
                        }
                        // After reconnecting, both links are pinged immediately instead of waiting
                        // for their interval.
                        monitor.longLinkPingManager.schedulePing(0);
                        monitor.shortLinkPingManager.schedulePing(NetMonitorConfig.getInstance().defaultHttpPingHost, 0);
                    } else {
                        monitor.handleNetStatusData(new OutputNetStatusData(8, NetMonitorStatus.OFFLINE));
                    }
                }
            });
        }

        public NetworkChangeListener(TNNetMonitor monitor) {
            this.monitor = monitor;
        }
    }

    /**
     * Adds a NetworkChangeListener to ConnectStateUtil before that utility is initialized, and
     * initializes it at most once through double-checked locking on its class.
     */
    static class RegisterNetworkListenerTask implements Runnable {
        public final TNNetMonitor monitor;

        @Override
        public final void run() {
            TNNetMonitor monitor = this.monitor;
            Context context = monitor.context;
            NetworkChangeListener listener = new NetworkChangeListener(monitor);
            Handler handler = ConnectStateUtil.handler;
            if (!TextUtils.isEmpty("shark")) {
                ConnectStateUtil.listeners.add(listener);
                if (ConnectStateUtil.receiver == null) {
                    synchronized (ConnectStateUtil.class) {
                        if (ConnectStateUtil.receiver == null) {
                            ConnectStateUtil.init(context.getApplicationContext());
                        }
                    }
                }
            }
        }

        public RegisterNetworkListenerTask(TNNetMonitor monitor) {
            this.monitor = monitor;
        }
    }

    /**
     * Passes a long-link result code to the long-link policy on the executor thread.
     */
    static class LongLinkResultTask implements Runnable {
        public final TNNetMonitor monitor;
        public final int resultCode;

        @Override
        public final void run() {
            monitor.longLinkResultPolicy.recordResult(resultCode);
        }

        public LongLinkResultTask(TNNetMonitor monitor, int resultCode) {
            this.monitor = monitor;
            this.resultCode = resultCode;
        }
    }

    /**
     * Same as LongLinkResultTask for the short-link policy, which also receives the request URL.
     */
    static class ShortLinkResultTask implements Runnable {

        public final TNNetMonitor monitor;
        public final int resultCode;
        public final String url;

        public ShortLinkResultTask(TNNetMonitor monitor, int resultCode, String url) {
            this.monitor = monitor;
            this.resultCode = resultCode;
            this.url = url;
        }

        @Override
        public final void run() {
            monitor.shortLinkResultPolicy.recordResult(resultCode, url);
        }
    }

    /**
     * Accepts RTTs in the range (0, 180000]; for example 0 or 200000 is dropped. Each accepted
     * sample goes into the general RTT cache, and category 1 or category 4 samples also go into
     * the matching per-category cache. badCount rises once per accepted sample before evaluation.
     */
    static class LongLinkRequestRttTask implements Runnable {
        public final String url;
        public final double rtt;

        @Override
        public final void run() {
            LongLinkNetDataProcess process = LongLinkNetDataProcess.getInstance();
            String url = this.url;
            double rtt = this.rtt;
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

        public LongLinkRequestRttTask(String url, double rtt) {
            this.url = url;
            this.rtt = rtt;
        }
    }

    /**
     * Applies the same (0, 180000] range to connection-level RTT samples and evaluates after each
     * accepted one.
     */
    static class LongLinkTcpRttTask implements Runnable {
        public final double rtt;

        @Override
        public final void run() {
            LongLinkNetDataProcess process = LongLinkNetDataProcess.getInstance();
            double rtt = this.rtt;
            if (!(rtt <= 0.0) && !(rtt > 180000.0)) {
                process.tcpRttCache.add(new RawNetDataCell(rtt), 16);
                process.evaluate();
            }
        }

        public LongLinkTcpRttTask(double rtt) {
            this.rtt = rtt;
        }
    }

    /**
     * Short-link RTT samples are accepted in the range (0, 120000]. The general cache is given 32
     * rather than the 16 passed to the per-category caches, and an evaluation is produced only
     * when the trigger below fires.
     */
    static class ShortLinkRttTask implements Runnable {

        public final String url;
        public final double rtt;

        public ShortLinkRttTask(String url, double rtt) {
            this.url = url;
            this.rtt = rtt;
        }

        @Override
        public final void run() {
            ShortLinkNetDataProcess process = ShortLinkNetDataProcess.getInstance();
            String url = this.url;
            double rtt = this.rtt;
            if (!(rtt <= 0.0) && !(rtt > 120000.0)) {
                RawNetDataCell cell = new RawNetDataCell(url, rtt);
                process.requestDataCache.add(cell, 32);
                int type = cell.category;
                if (type == 2) {
                    process.type2RttCache.add(cell, 16);
                } else if (type == 3) {
                    process.type3RttCache.add(cell, 16);
                }
                process.count++;
                // evaluate once enough samples exist and the interval passed, a reset happened or enough new samples arrived
                boolean shouldEvaluate;
                // For example, with 20 cached samples and no configured count, the limit is 20 >>
                // 1 = 10, so the 11th new sample since the last evaluation triggers one. A
                // non-positive recompute interval falls back to 10000 ms.
                if (process.requestDataCache.size >= 8) {
                    int interval = NetMonitorConfig.getInstance().recomputeInterval;
                    if (interval <= 0) {
                        interval = 10000;
                    }
                    int configuredCount;
                    if (NetMonitorConfig.getInstance().enableV2) {
                        configuredCount = NetMonitorConfig.getInstance().recomputeTtfbCountMin;
                    } else {
                        configuredCount = 0;
                    }
                    int maxSampleCount = configuredCount <= 0 ? process.requestDataCache.size >> 1 : configuredCount;
                    long now = NetMonitorUtil.getCurrentTime();
                    long lastEvaluateTime = process.lastTime;
                    shouldEvaluate = now - lastEvaluateTime > interval || process.resetTime - lastEvaluateTime > 0L || process.count > maxSampleCount;
                } else {
                    shouldEvaluate = false;
                }
                if (shouldEvaluate) {
                    ShortLinkNetStatusData data = new ShortLinkNetStatusData();
                    // The new status object's timestamp and network type are the reference used
                    // for the weighted averages, and they become the new lastTime.
                    long timestamp = data.timestamp;
                    int networkType = data.networkType;
                    NetMonitorStatus status;
                    NetMonitorStatus statusV2 = NetMonitorStatus.UNKNOWN;
                    // When offline, no TTFB is computed: status becomes OFFLINE and the V2 status
                    // stays UNKNOWN.
                    if (NetMonitorUtil.isNetworkConnected()) {
                        data.ttfb = process.requestDataCache.getWeightedAverage(timestamp, networkType);
                        if (NetMonitorConfig.getInstance().enableV2) {
                            // A positive percentile selects a percentile TTFB for V2; otherwise V2
                            // uses the weighted average.
                            if (NetMonitorConfig.getInstance().percentile > 0) {
                                data.ttfbV2 = process.requestDataCache.getPercentileValue(NetMonitorConfig.getInstance().percentile, networkType);
                            } else {
                                data.ttfbV2 = data.ttfb;
                            }
                        }
                        RawNetDataCache type2Cache = process.type2RttCache;
                        // Per-category averages are filled only once that category has at least 8
                        // samples.
                        if (type2Cache.size >= 8) {
                            data.type2Ttfb = type2Cache.getWeightedAverage(timestamp, networkType);
                        }
                        RawNetDataCache type3Cache = process.type3RttCache;
                        if (type3Cache.size >= 8) {
                            data.type3Ttfb = type3Cache.getWeightedAverage(timestamp, networkType);
                        }
                        double ttfb = data.ttfb;
                        // A TTFB under 1 ms counts as no data, so the status is UNKNOWN.
                        if (ttfb < 1.0) {
                            status = NetMonitorStatus.UNKNOWN;
                        } else {
                            // threshold format: "moderateLimit|goodLimit"
                            String thresholds = NetMonitorConfig.getInstance().config.optString("NetMonitor.TTFBThresholdTime", null);
                            // Each field falls back to its own default (180 good, 750 moderate)
                            // when missing or unparsable. For example, "600|150" makes 120 ms
                            // GOOD, 400 ms MODERATE and 900 ms BAD.
                            int goodThreshold = 180;
                            if (thresholds != null) {
                                String[] arr = thresholds.split("\\|");
                                if (arr != null && arr.length >= 2 && !TextUtils.isEmpty(arr[1])) {
                                    try {
                                        goodThreshold = Integer.parseInt(arr[1]);
                                    } catch (Exception e) {
                                        goodThreshold = 180;
                                    }
                                }
                            }
                            if (ttfb < goodThreshold) {
                                status = NetMonitorStatus.GOOD;
                            } else {
                                double currentTtfb = data.ttfb;
                                String moderateThresholds = NetMonitorConfig.getInstance().config.optString("NetMonitor.TTFBThresholdTime", null);
                                int moderateThreshold = 750;
                                if (moderateThresholds != null) {
                                    String[] arr = moderateThresholds.split("\\|");
                                    if (arr != null && arr.length >= 2 && !TextUtils.isEmpty(arr[0])) {
                                        try {
                                            moderateThreshold = Integer.parseInt(arr[0]);
                                        } catch (Exception e) {
                                            moderateThreshold = 750;
                                        }
                                    }
                                }
                                if (currentTtfb < moderateThreshold) {
                                    status = NetMonitorStatus.MODERATE;
                                } else {
                                    status = NetMonitorStatus.BAD;
                                }
                            }
                        }
                        double ttfbV2 = data.ttfbV2;
                        if (ttfbV2 < 1.0) {
                            statusV2 = NetMonitorStatus.UNKNOWN;
                        } else {
                            // V2 uses its own threshold key with the same defaults and the same
                            // parsing.
                            String thresholds = NetMonitorConfig.getInstance().config.optString("NetMonitor.TTFBThresholdTimeV2", null);
                            int goodThreshold = 180;
                            if (thresholds != null) {
                                String[] arr = thresholds.split("\\|");
                                if (arr != null && arr.length >= 2 && !TextUtils.isEmpty(arr[1])) {
                                    try {
                                        goodThreshold = Integer.parseInt(arr[1]);
                                    } catch (Exception e) {
                                        goodThreshold = 180;
                                    }
                                }
                            }
                            if (ttfbV2 < goodThreshold) {
                                statusV2 = NetMonitorStatus.GOOD;
                            } else {
                                double currentTtfbV2 = data.ttfbV2;
                                String moderateThresholds = NetMonitorConfig.getInstance().config.optString("NetMonitor.TTFBThresholdTimeV2", null);
                                int moderateThreshold = 750;
                                if (moderateThresholds != null) {
                                    String[] arr = moderateThresholds.split("\\|");
                                    if (arr != null && arr.length >= 2 && !TextUtils.isEmpty(arr[0])) {
                                        try {
                                            moderateThreshold = Integer.parseInt(arr[0]);
                                        } catch (Exception e) {
                                            moderateThreshold = 750;
                                        }
                                    }
                                }
                                // A value equal to the moderate threshold counts as BAD; with the
                                // defaults, 750 ms gives BAD and 749 ms gives MODERATE.
                                if (!(currentTtfbV2 < moderateThreshold)) {
                                    statusV2 = NetMonitorStatus.BAD;
                                } else {
                                    statusV2 = NetMonitorStatus.MODERATE;
                                }
                            }
                        }
                    } else {
                        status = NetMonitorStatus.OFFLINE;
                    }
                    Log.d("NetDataProcess", "触发短连质量评估, networkId = " + data.networkType + ", TTFB = " + data.ttfb + ", TTFB2 = " + data.ttfbV2 + ", status = " + status);
                    data.status = status;
                    data.statusV2 = statusV2;
                    // The listener is the monitor installed in its constructor, so this result
                    // goes through handleNetStatusData. lastTime and count are updated afterwards,
                    // so the next trigger counts from this evaluation.
                    process.listener.onChange(data);
                    process.lastTime = timestamp;
                    process.count = 0;
                }
            }
        }
    }
}
