/*
 * Turns the long-connection metric caches into a LongLinkNetStatusData snapshot and passes it to
 * the single listener. evaluate runs only when the TCP RTT cache holds at least four samples and a
 * recompute condition holds. It then computes weighted averages and an optional percentile TCP
 * RTT, and sets both statuses from thresholds read from config. Finally it notifies the listener,
 * records the notify time and resets badCount. evaluate only reads the caches and lastTrafficTime;
 * the only fields it writes are lastNotifyTime and badCount.
 */
package com.dianping.nvnetwork.shark.monitor.longlink;

import android.text.TextUtils;
import android.util.Log;

import com.dianping.nvnetwork.shark.monitor.NetMonitorConfig;
import com.dianping.nvnetwork.shark.monitor.NetMonitorStatus;
import com.dianping.nvnetwork.shark.monitor.OnInternalNetStatusListener;
import com.dianping.nvnetwork.shark.monitor.RawNetDataCache;
import com.dianping.nvnetwork.shark.monitor.util.NetMonitorUtil;

/**
 * 长连接网络指标处理，实现计算实时网络状态的能力
 * 计算能力：通过 evaluate 在确保原始网络指标数据充足（size >= 4）且满足重计算条件时触发
 * 回调能力：通过 OnInternalNetStatusListener 回调计算后的网络指标 LongLinkNetStatusData
 *
 * @see RawNetDataCache 计算时依赖加权平均值，依赖原始指标数据缓存队列 {@link RawNetDataCache}
 */
public class LongLinkNetDataProcess {

    /**
     * The JVM creates the instance lazily and only once, when getInstance first loads this holder.
     */
    public static final class DataProcessHolder {
        public static final LongLinkNetDataProcess INSTANCE = new LongLinkNetDataProcess();
    }

    public static LongLinkNetDataProcess getInstance() {
        return DataProcessHolder.INSTANCE;
    }

    // 存放 Http  RTT 的队列
    public final RawNetDataCache httpRttCache = new RawNetDataCache();

    // 存放 Tcp RTT 的队列
    public final RawNetDataCache tcpRttCache = new RawNetDataCache();

    // 用于计算 TcpRTT3 的队列
    public final RawNetDataCache tcpRtt2Cache = new RawNetDataCache();

    // 用于计算 TcpRTT4 的队列
    public final RawNetDataCache tcpRtt3Cache = new RawNetDataCache();

    // 存放 吞吐率 的队列
    public final RawNetDataCache throughputCache = new RawNetDataCache();

    // 记录网络评估状态不好的数据数量
    public int badCount;

    // 记录最近一次网络指标改变的时间
    public long lastTrafficTime;

    // 记录上一次通知网络指标改变的时间
    public long lastNotifyTime;

    // 存放网络指标改变时的回调对象
    public OnInternalNetStatusListener listener;

    /**
     * Calls listener.onChange synchronously on the calling thread, so listener must be set before
     * the first evaluation fires.
     */
    public final void evaluate() {
        boolean finished = false;

        // 触发条件：原始数据数量充足(4+)，且满足其一：距上次通知超出计算间隔、上次通知后指标有变化、变差数据数量超出阈值
        if (this.tcpRttCache.size >= 4) {
            // Interval is in milliseconds; a config value of 0 or less falls back to 10000.
            int interval = NetMonitorConfig.getInstance().recomputeInterval;
            interval = interval > 0 ? interval : 10000;
            int recomputeCountMin = 0;
            // recomputeCountMin is taken from config only when enableV2 is on.
            if (NetMonitorConfig.getInstance().enableV2) {
                recomputeCountMin = NetMonitorConfig.getInstance().recomputeCountMin;
            }

            // Falls back to half the cache size: with 9 samples it is 4, so badCount must reach 5.
            // size counts samples of every network id.
            recomputeCountMin = recomputeCountMin > 0 ? recomputeCountMin : this.tcpRttCache.size >> 1;
            long now = NetMonitorUtil.getCurrentTime();
            // The lastTrafficTime term is true when a metric change was recorded after the last
            // notification.
            if (now - this.lastNotifyTime > (long) interval
                    || this.lastTrafficTime - this.lastNotifyTime > 0L
                    || this.badCount > recomputeCountMin) {
                finished = true;
            }
        }

        if (finished) {
            NetMonitorStatus controlStatus = NetMonitorStatus.GOOD;
            NetMonitorStatus controlStatusV2 = NetMonitorStatus.UNKNOWN;
            LongLinkNetStatusData netStatusData = new LongLinkNetStatusData();
            // baseTime and networkId come from the new snapshot, so every average uses one
            // reference time and only samples of that network id.
            long baseTime = netStatusData.timestamp;
            int networkId = netStatusData.networkType;

            // 更新长连指标数据
            if (NetMonitorUtil.isNetworkAvailable()) {
                // 加权平均 TcpRTT
                netStatusData.tcpRtt = this.tcpRttCache.getWeightedAverage(baseTime, networkId);

                // 百分位 TcpRTT
                if (NetMonitorConfig.getInstance().enableV2) {
                    // A percentile of 0 or less makes tcpRtt2 equal to the weighted average; with
                    // enableV2 off, tcpRtt2 stays 0.
                    int percentile = NetMonitorConfig.getInstance().percentile;
                    netStatusData.tcpRtt2 = percentile > 0 ? this.tcpRttCache.getPercentileValue(percentile, networkId) : netStatusData.tcpRtt;
                }

                // 加权平均 TcpRTT3
                if (this.tcpRtt2Cache.size >= 4) {
                    netStatusData.tcpRtt3 = this.tcpRtt2Cache.getWeightedAverage(baseTime, networkId);
                }

                // 加权平均 TcpRTT4
                if (this.tcpRtt3Cache.size >= 4) {
                    netStatusData.tcpRtt4 = this.tcpRtt3Cache.getWeightedAverage(baseTime, networkId);
                }

                // 加权平均 HttpRTT
                netStatusData.httpRtt = this.httpRttCache.getWeightedAverage(baseTime, networkId);

                // 加权平均 吞吐率
                netStatusData.throughput = this.throughputCache.getWeightedAverage(baseTime, networkId);

                // 通过阈值检测得出品质状态
                if (netStatusData.tcpRtt >= 1.0D) {
                    if (netStatusData.tcpRtt < (double) this.getGoodThreshold()) {
                        // TcpRtt < Good阈值
                        controlStatus = NetMonitorStatus.GOOD;
                    } else if (netStatusData.tcpRtt < (double) this.getModerateThreshold()) {
                        // Good阈值 < TcpRtt < Moderate阈值
                        controlStatus = NetMonitorStatus.MODERATE;
                    } else {
                        // TcpRtt > Moderate阈值
                        controlStatus = NetMonitorStatus.BAD;
                    }
                } else {
                    controlStatus = NetMonitorStatus.UNKNOWN;
                }

                // There is no else branch, so statusV2 stays UNKNOWN when tcpRtt2 is below 1,
                // including when V2 is disabled.
                if (netStatusData.tcpRtt2 >= 1.0D) {
                    if (netStatusData.tcpRtt2 < (double) this.getGoodThreshold2()) {
                        controlStatusV2 = NetMonitorStatus.GOOD;
                    } else if (netStatusData.tcpRtt2 < (double) this.getModerateThreshold2()) {
                        controlStatusV2 = NetMonitorStatus.MODERATE;
                    } else {
                        controlStatusV2 = NetMonitorStatus.BAD;
                    }
                }

            } else {
                // Offline leaves every metric at 0 and statusV2 at UNKNOWN.
                controlStatus = NetMonitorStatus.OFFLINE;
            }

            Log.d("NetDataProcess", "触发长连质量评估, networkId = "
                    + netStatusData.networkType + ", "
                    + "TcpRTT = "+ netStatusData.tcpRtt + ", "
                    + "TcpRTT2 = " + netStatusData.tcpRtt2 + ", "
                    + "HttpRTT = " + netStatusData.httpRtt + ", "
                    + "ThroughPut = " + netStatusData.throughput + ", "
                    + "status = " + controlStatus + ", "
                    + "statusV2 = " + controlStatusV2);

            netStatusData.status = controlStatus;
            netStatusData.statusV2 = controlStatusV2;
            this.listener.onChange(netStatusData);
            // lastNotifyTime takes the snapshot's time, so lastTrafficTime must move past it
            // before a change can trigger another evaluation.
            this.lastNotifyTime = baseTime;
            this.badCount = 0;

        }
    }

    // 获取 TcpRtt Good 的阈值，可由配置 NetMonitor.ThresholdTime 覆盖
    private int getGoodThreshold() {
        // The config value has the form moderate|good. Index 1 is the good threshold, so "600|150"
        // gives 150. A missing key, fewer than two parts or an unparsable part keeps 180.
        int threshold = 180;
        String configThresholdTime = NetMonitorConfig.getInstance().config.optString("NetMonitor.ThresholdTime", null);
        if (configThresholdTime != null) {
            String[] times = configThresholdTime.split("\\|");
            if (times != null && times.length >= 2 && !TextUtils.isEmpty(times[1])) {
                try {
                    threshold = Integer.parseInt(times[1]);
                } catch (Exception ignore) {}
            }
        }
        return threshold;
    }

    // 获取 TcpRtt Moderate 的阈值，可由配置 NetMonitor.ThresholdTime 覆盖
    private int getModerateThreshold() {
        // Index 0 of the same value is the moderate threshold: "600|150" gives 600, and otherwise
        // 750 is kept.
        int threshold = 750;
        String configThresholdTime = NetMonitorConfig.getInstance().config.optString("NetMonitor.ThresholdTime", null);
        if (configThresholdTime != null) {
            String[] times = configThresholdTime.split("\\|");
            if (times != null && times.length >= 2 && !TextUtils.isEmpty(times[0])) {
                try {
                    threshold = Integer.parseInt(times[0]);
                } catch (Exception ignore) {}
            }
        }
        return threshold;
    }

    // 获取 TcpRtt2 Good 的阈值，可由配置 NetMonitor.ThresholdTimeV2 覆盖
    private int getGoodThreshold2() {
        // Same format as above, read from the V2 key; index 1 gives the good threshold, 180 by
        // default.
        int threshold = 180;
        String configThresholdTime = NetMonitorConfig.getInstance().config.optString("NetMonitor.ThresholdTimeV2", null);
        if (configThresholdTime != null) {
            String[] times = configThresholdTime.split("\\|");
            if (times != null && times.length >= 2 && !TextUtils.isEmpty(times[1])) {
                try {
                    threshold = Integer.parseInt(times[1]);
                } catch (Exception ignore) {}
            }
        }
        return threshold;
    }

    // 获取 TcpRtt2 Moderate 的阈值，可由配置 NetMonitor.ThresholdTimeV2 覆盖
    private int getModerateThreshold2() {
        // Index 0 of the V2 value gives the moderate threshold, 750 by default; every threshold is
        // read from config again on each call.
        int threshold = 750;
        String configThresholdTime = NetMonitorConfig.getInstance().config.optString("NetMonitor.ThresholdTimeV2", null);
        if (configThresholdTime != null) {
            String[] times = configThresholdTime.split("\\|");
            if (times != null && times.length >= 2 && !TextUtils.isEmpty(times[0])) {
                try {
                    threshold = Integer.parseInt(times[0]);
                } catch (Exception ignore) {}
            }
        }
        return threshold;
    }
}
