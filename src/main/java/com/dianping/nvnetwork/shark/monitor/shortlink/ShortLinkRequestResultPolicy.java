/*
 * Judges short-link quality from recent request result codes held in a bounded, time-windowed
 * list. recordResult appends each code, evicting the oldest at capacity, and recounts failures and
 * the trailing failure run over in-window entries. It then either reports OFFLINE to the listener
 * or asks the ping manager to ping the request's host, and zeroes the counters; reset empties the
 * list.
 */
package com.dianping.nvnetwork.shark.monitor.shortlink;

import android.util.Log;

import androidx.annotation.NonNull;

import com.dianping.nvnetwork.shark.monitor.NetMonitorConfig;
import com.dianping.nvnetwork.shark.monitor.NetMonitorStatus;
import com.dianping.nvnetwork.shark.monitor.OnInternalNetStatusListener;
import com.dianping.nvnetwork.shark.monitor.util.NetMonitorUtil;

import java.util.LinkedList;

/**
 * 短连请求结果进行链路评估
 */
public class ShortLinkRequestResultPolicy {
    public final OnInternalNetStatusListener listener;

    public final ResultList results;

    public final ShortLinkPingManager pingManager;

    public ShortLinkRequestResultPolicy(@NonNull OnInternalNetStatusListener listener,
                                        @NonNull ShortLinkPingManager pingManager) {
        // Both values come from shared config; the window is the same request-result validity time
        // the long-link policy uses.
        int capacity = NetMonitorConfig.getInstance().shortlinkOfflineCount;
        int windowMillis = NetMonitorConfig.getInstance().requestResultValidTime;

        // At least 1, since with 0 the eviction loop in recordResult would never end.
        capacity = Math.max(1, capacity);
        results = new ResultList(capacity, windowMillis);
        this.listener = listener;
        this.pingManager = pingManager;
    }

    /**
     * 记录某一个请求结果，并评估质量
     *
     * @param code 请求结果
     */
    public final void recordResult(int code, String host) {
        // 记录
        Result result = new Result(code, NetMonitorUtil.currentTime());
        ResultList results = this.results;
        // Keeps at most capacity entries once the new one is appended.
        while (results.size() >= results.capacity) {
            results.pollFirst();
        }
        results.offerLast(result);

        // 统计
        for (Result item : results) {
            final int rCode = item.code;
            final long rTime = item.time;

            // 窗口外的结果不参与运算
            if (NetMonitorUtil.currentTime() - rTime > results.windowMillis) {
                // Skipped entries leave the failure run unbroken.
                continue;
            }

            if (rCode < 0) {
                results.failCount++;
                results.failStreak++;
            } else {
                results.failStreak = 0;
            }
        }

        // 链路质量评估
        NetMonitorStatus evaluationStatus = null;
        // OFFLINE needs a full list of in-window failures, e.g. capacity 3 and codes -1,-1,-1.
        // Otherwise exactly two trailing failures ask for a ping of this host, which schedulePing
        // still holds back until 10 s after the last ping.
        if (results.failCount == results.capacity) {
            // 完全失败
            evaluationStatus = NetMonitorStatus.OFFLINE;
        } else if (results.failStreak == 2) {
            // 连续两次失败
            // 使用短连ping
            pingManager.schedulePing(host, 0);
        }

        // 通知客户端
        if (evaluationStatus != null) {
            // OFFLINE is the only status this policy reports.
            listener.onChange(new ShortLinkNetStatusData(evaluationStatus));
            Log.d("RequestResultPolicy", "触发短连质量评估, status = " + evaluationStatus);
        }

        // 重置
        this.results.failCount = 0;
        this.results.failStreak = 0;
    }

    public final void reset() {
        // The overridden clear also zeroes both counters.
        results.clear();
    }

    public static class Result {

        public int code;
        // ms
        public long time;

        public Result(int code, long time) {
            this.code = code;
            this.time = time;
        }
    }

    /**
     * Bounded FIFO of results plus per-call scratch counters.
     */
    public static class ResultList extends LinkedList<Result> {

        public final int capacity;

        // ms
        public final int windowMillis;

        public int failCount;

        public int failStreak;

        public ResultList(int capacity, int windowMillis) {
            this.capacity = capacity;
            this.windowMillis = windowMillis;
        }

        /**
         * Zeroes the counters along with the entries.
         */
        @Override
        public final void clear() {
            super.clear();
            this.failCount = 0;
            this.failStreak = 0;
        }
    }
}
