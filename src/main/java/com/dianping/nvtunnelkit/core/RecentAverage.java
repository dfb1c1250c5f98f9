/*
 * Keeps the most recent RTT samples, up to maxSize, with a running total, so the average is
 * computed without walking the list; every method is synchronized on the instance.
 */
package com.dianping.nvtunnelkit.core;

import java.util.LinkedList;

/**
 * 保存最近N条RTT记录，并计算平均值
 */
public class RecentAverage {

    public static class RttInfo {
        public int rtt;
        public long timestamp;

        public RttInfo(int rtt, long timestamp) {
            this.rtt = rtt;
            this.timestamp = timestamp;
        }
    }

    public int totalRtt = 0;
    public int count = 0;
    public int maxSize = 10;
    public LinkedList<RttInfo> rttHistory = new LinkedList<>();

    public final synchronized void addRtt(int rtt) {
        count++;
        totalRtt += rtt;
        // Once the window is full, the oldest sample at the tail leaves the total: with maxSize
        // 10, the 11th sample drops the first.
        if (count > maxSize) {
            count--;
            RttInfo last = rttHistory.removeLast();
            totalRtt -= last.rtt;
        }
        rttHistory.addFirst(new RttInfo(rtt, System.currentTimeMillis()));
    }

    public final synchronized RttInfo getLatest() {
        if (rttHistory.isEmpty()) {
            return null;
        }
        return rttHistory.get(0);
    }

    public final synchronized int getAverage() {
        int count = this.count;
        if (count == 0) {
            return 0;
        }
        return totalRtt / count;
    }

}
