/*
 * Scores audio/video network quality from TCP or HTTP round-trip time and stream throughput
 * against configured baselines. A lazily created singleton: evaluate decides which metrics are
 * enabled and usable, skips scoring when every usable metric meets its threshold, and otherwise
 * weights each metric's ratio to its baseline. isEnabled caches the media switch from config on
 * first use, and the two threshold getters read configured lists with -1 as the fallback.
 */
package com.dianping.nvnetwork.shark.monitor.media;

import com.dianping.nvnetwork.shark.monitor.NetMonitorConfig;
import com.dianping.nvnetwork.shark.monitor.NetStatusMetrics;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 音视频网质评估工具
 */
public class MediaNetStatusProvider {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    public static volatile MediaNetStatusProvider instance = null;

    public volatile MediaNetMonitorStatus status = MediaNetMonitorStatus.UnKnown;

    /**
     * -1 means not yet read; isEnabled replaces it once with 1 or 0.
     */
    public AtomicInteger enabledState = new AtomicInteger(-1);

    public static MediaNetStatusProvider getInstance() {
        if (instance == null) {
            synchronized (MediaNetStatusProvider.class) {
                if (instance == null) {
                    instance = new MediaNetStatusProvider();
                }
            }
        }
        return instance;
    }


    /**
     * 音视频网质评估使用
     * tcp/http rtt与流吞吐按权重评分
     */
    public final void evaluate(boolean useHturl, boolean useMonitorTcp, final boolean useMonitorThroughput, NetStatusMetrics netStatusMetrics) {
        int rtt = -1;
        int baseRtt = -1;
        boolean rttIsOk = false;
        // When both are enabled and positive, HTTP RTT replaces TCP RTT and its baseline, but
        // rttIsOk stays true if either was within its threshold.
        if (useMonitorTcp && netStatusMetrics.tcpRtt > 0) {
            if (netStatusMetrics.tcpRtt <= NetMonitorConfig.getInstance().mediaCrnTcpRttTp) {
                rttIsOk = true;
            }
            rtt = netStatusMetrics.tcpRtt;
            baseRtt = (int) NetMonitorConfig.getInstance().mediaCrnTcpRttTp;
        }
        if (useHturl && netStatusMetrics.httpRtt > 0) {
            if (netStatusMetrics.httpRtt <= NetMonitorConfig.getInstance().mediaCrnHttpRttTp) {
                rttIsOk = true;
            }
            rtt = netStatusMetrics.httpRtt;
            baseRtt = (int) NetMonitorConfig.getInstance().mediaCrnHttpRttTp;
        }

        int throughPut = -1;
        int baseThroughput = -1;
        boolean throughputIsOk = false;
        // Throughput is good only when strictly above its threshold, whereas RTT is good at or
        // below its threshold.
        if (useMonitorThroughput && netStatusMetrics.throughPut > 0) {
            if (netStatusMetrics.throughPut > NetMonitorConfig.getInstance().mediaCrnThroughputTp) {
                throughputIsOk = true;
            }
            throughPut = netStatusMetrics.throughPut;
            baseThroughput = (int) NetMonitorConfig.getInstance().mediaCrnThroughputTp;
        }
        // 三个指标都没开启
        if (rtt < 0 && throughPut < 0) {
            // Neither metric was usable: each was disabled or measured zero or less.
            return;
        }
        // rtt 或者 tp为0，会导致除0异常，放在这兜底
        if (rtt == 0 || baseThroughput == 0) {
            // Returns before the score formula could divide by zero.
            return;
        }

        // 需要评估流吞吐和rtt才进行评分评估
        if (((0 <= rtt && !rttIsOk)) || ((0 <= throughPut && !throughputIsOk))) {

            // 流吞吐的权重
            double tpWeight = 0;
            // rtt的权重
            double rttWeight = 0;
            // 当流吞吐为无效值时，只和rtt进行根据权重结算
            if (throughPut < 0 || throughputIsOk) {
                // Reached only when a usable metric misses its threshold; here throughput is
                // unusable or fine, so RTT takes the full weight of 100.
                rttWeight = 100;
                if (rttIsOk || rtt < 0) {
                    tpWeight = 100;
                } else {
                    tpWeight = 0;
                }
            } else {
                // 当rtt为无效值时，只和流吞吐进行根据权重结算
                if (rttIsOk || rtt < 0) {
                    rttWeight = 0;
                    tpWeight = 100;
                } else {
                    // Both metrics miss their thresholds, so the configured weights apply.
                    rttWeight = NetMonitorConfig.getInstance().mediaCrnRttWeight;
                    if (throughputIsOk) {
                        tpWeight = 0;
                    } else {
                        tpWeight = NetMonitorConfig.getInstance().mediaCrnThroughputWeight;
                    }
                }
            }

            // Higher throughput over its baseline and lower RTT under its baseline both raise the
            // score. Example: RTT fine, throughput 300 against baseline 600 gives rttWeight 0,
            // tpWeight 100 and a score of 100 * 300 / 600 = 50.
            double res = tpWeight * throughPut / baseThroughput + rttWeight * baseRtt / rtt;
            // 按阈值分档，各档位无处理
            if (res >= getThreshold(3)) {
            } else if (res >= getThreshold(2)) {
            } else if (res >= getThreshold(1)) {
            } else if (res >= getThreshold(0)) {
            } else {
            }

        }
    }


    public final boolean isEnabled() {
        // compareAndSet succeeds only on the first call, so later changes to mediaEnable are not
        // seen.
        enabledState.compareAndSet(-1,NetMonitorConfig.getInstance().mediaEnable ? 1 : 0);
        return enabledState.get() == 1;
    }

    /**
     * Returns the configured score threshold at index, or -1 when the list is missing, has fewer
     * than 4 entries or index is past its end.
     */
    public final int getThreshold(int index) {
        List<Integer> list = NetMonitorConfig.getInstance().mediaCrnScoreThresholdList;
        if (list != null && list.size() >= 4 && index < list.size()) {
            return list.get(index);
        }
        return -1;
    }

    /**
     * Same lookup rules over the media TCP RTT list.
     */
    public final int getBaseThreshold(int index) {
        List<Integer> list = NetMonitorConfig.getInstance().mediaTcpRttTpList;
        if (list != null && list.size() >= 4 && index < list.size()) {
            return list.get(index);
        }
        return -1;
    }
}
