/*
 * Tracks in-flight requests and decides when to start a throughput sample. Once enough requests
 * are active, sampleTraffic records the start time and the app's received byte count from
 * TrafficStats. removeExpired drops requests older than 3 s, and if it dropped any, reset clears
 * the sample so that a new one can start. minRequestCount is the number of active requests needed
 * to start a sample; it comes from config clamped to 1..5, and during a sample it rises toward the
 * current request count, capped at 5.
 */
package com.dianping.nvnetwork.shark.monitor;

import android.net.TrafficStats;

import androidx.annotation.NonNull;

import com.dianping.nvnetwork.shark.monitor.util.NetMonitorUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 吞吐率计算对象，负责流量采样并管理参与计算的请求
 */
final class ThroughputCalculate {

    // 【计算相关】默认计算吞吐率的最小请求数
    public int minRequestCount;
    // 【计算相关】上一次采样时间, 若未激活计算则为0
    public long lastSampleTime;
    // 【计算相关】起始点流量统计
    public long startRxBytes;
    // 记录上一次请求时间
    public long lastRequestTime;
    // 【计算相关】记录上一次清理过期请求的时间
    public long lastCleanTime;
    public long resetTime;

    /**
     * Raw list of InternalRequest; because equality is by url, contains, remove and removeAll
     * match any entry with the same url.
     */
    public LinkedList requests = new LinkedList();

    public ThroughputCalculate() {
        // Clamp example: a config of 0 gives 1, 8 gives 5, and 3 stays 3.
        this.minRequestCount = Math.min(Math.max(NetMonitorConfig.getInstance().minCalTpWinReqSize, 1), 5);
    }

    /**
     * 存放请求对象，超过 3s 视为过期
     */
    public static class InternalRequest {
        public String url;
        public long startTime;

        public InternalRequest(@NonNull String url) {
            this.url = url;
            this.startTime = NetMonitorUtil.getCurrentTime();
        }

        @Override
        public final boolean equals(Object o) {
            if (o == this) {
                return true;
            } else {
                // startTime is ignored, so two requests for one url are equal, and remove deletes
                // the first stored match, which may have a different startTime.
                return o instanceof InternalRequest? this.url.equals(((InternalRequest)o).url) : false;
            }
        }

        @Override
        public final int hashCode() {
            // url must be non-null, or both equals and hashCode throw NullPointerException.
            return this.url.hashCode();
        }
    }

    /**
     * 清理过期请求，同时重置基础吞吐率计算数据，重新采样
     */
    public final void removeExpired(@NonNull InternalRequest request) {
        boolean isClean = false;
        long currentTime = NetMonitorUtil.getCurrentTime();
        // 默认过期请求为 3s
        if (this.requests.contains(request) && currentTime - request.startTime > 3000L) {
            this.requests.remove(request);
            isClean = true;
        }

        // The full scan runs at most once every 1.5 s, and only while requests remain.
        if (currentTime - this.lastCleanTime > 1500L && !this.requests.isEmpty()) {
            this.lastCleanTime = NetMonitorUtil.getCurrentTime();
            // Expired entries are gathered first and removed after the scan, because removing from
            // the list during iteration would throw ConcurrentModificationException.
            List<InternalRequest> removed = new ArrayList<>(2);
            Iterator iterator = this.requests.iterator();

            while(iterator.hasNext()) {
                InternalRequest ignore = (InternalRequest)iterator.next();
                if (ignore != null && currentTime - ignore.startTime > 3000L) {
                    removed.add(ignore);
                    isClean = true;
                }
            }

            // removeAll matches by url, so newer entries that share a url with an expired one are
            // also removed.
            this.requests.removeAll(removed);
        }

        if (isClean) {
            this.reset();
        }
    }

    /**
     * 重置基础吞吐率计算数据，重新采样
     */
    public final void reset() {
        // A lastSampleTime of 0 marks that no sample is active, so the next sampleTraffic call may
        // start one.
        this.lastSampleTime = 0L;
        this.startRxBytes = 0L;
        int nextMinRequestCount = Math.min(Math.max(NetMonitorConfig.getInstance().minCalTpWinReqSize, 1), 5);
        // The raised minRequestCount is lowered only when fewer requests remain than the
        // configured value. Example: with config 2, a raised value of 5 and 3 remaining requests
        // it stays 5; with 1 remaining request it drops to 2.
        if (this.requests.size() < nextMinRequestCount) {
            this.minRequestCount = nextMinRequestCount;
        }
    }

    /**
     * 基础吞吐率采样，包含小流量规避和活跃动态调整
     */
    public final void sampleTraffic() {
        // While a sample runs, no new one starts; minRequestCount only tracks the peak request
        // count, capped at 5.
        if (this.lastSampleTime > 0L) {
            this.minRequestCount = Math.max(this.minRequestCount, this.requests.size());
            this.minRequestCount = Math.min(this.minRequestCount, 5);
            return;
        } else if (this.requests.size() < this.minRequestCount) {
            return;
        }

        lastSampleTime = NetMonitorUtil.getCurrentTime();
        long rxBytes = 0L;

        try {
            // getUidRxBytes returns TrafficStats.UNSUPPORTED (-1) on devices that lack it; a
            // non-positive result leaves the baseline at 0.
            long uidRxBytes = TrafficStats.getUidRxBytes(android.os.Process.myUid());
            if (uidRxBytes > 0L) {
                rxBytes = uidRxBytes;
            }
        } catch (Throwable ignore) {
        }

        startRxBytes = rxBytes;
    }
}
