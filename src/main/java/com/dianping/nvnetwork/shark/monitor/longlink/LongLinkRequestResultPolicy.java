/*
 * Judges long-link quality from recent request result codes kept in a bounded, time-windowed list.
 * The constructor reads capacity and bad threshold from config. recordResult appends each code,
 * evicting the oldest at capacity, then recounts failures, the listed network-error codes and
 * trailing streaks over the in-window entries. It then either reports OFFLINE or BAD to the
 * listener or asks the ping manager for an immediate ping, and zeroes the counters so the next
 * call starts from scratch; reset empties the list.
 */
package com.dianping.nvnetwork.shark.monitor.longlink;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.dianping.nvnetwork.shark.monitor.NetMonitorConfig;
import com.dianping.nvnetwork.shark.monitor.NetMonitorStatus;
import com.dianping.nvnetwork.shark.monitor.OnInternalNetStatusListener;
import com.dianping.nvnetwork.shark.monitor.util.NetMonitorUtil;

import java.util.LinkedList;

/**
 * 长连以请求返回结果进行链路评估
 */
public class LongLinkRequestResultPolicy {

    public final OnInternalNetStatusListener listener;

    public final ResultList results;

    public final LongLinkPingManager pingManager;

    public LongLinkRequestResultPolicy(@NonNull OnInternalNetStatusListener listener, @NonNull LongLinkPingManager pingManager) {
        // Defaults are 8 results and a bad threshold of 3. Config
        // "NetMonitor.longlinkRequestResult" written as "capacity|threshold", e.g. "10|4",
        // overrides them only if it splits into at least two parts, and an unparsable or empty
        // part keeps its default.
        int capacity = 8;
        String longlinkResultConfig = NetMonitorConfig.getInstance().config.optString("NetMonitor.longlinkRequestResult", null);
        if (longlinkResultConfig != null) {
            String[] array = longlinkResultConfig.split("\\|");
            if (array != null && array.length >= 2) {
                if (!TextUtils.isEmpty(array[0])) {
                    try {
                        capacity = Integer.parseInt(array[0]);
                    } catch (Exception ignore) {
                    }
                }
            }
        }

        int badThreshold = 3;
        longlinkResultConfig = NetMonitorConfig.getInstance().config.optString("NetMonitor.longlinkRequestResult", null);
        if (longlinkResultConfig != null) {
            String[] array = longlinkResultConfig.split("\\|");
            if (array != null && array.length >= 2) {
                if (!TextUtils.isEmpty(array[1])) {
                    try {
                        badThreshold = Integer.parseInt(array[1]);
                    } catch (Exception ignore) {
                    }
                }
            }
        }

        int longlinkRequestResultValidTime = NetMonitorConfig.getInstance().requestResultValidTime;
        // Clamping to at least 1 matters: with capacity 0 the eviction loop in recordResult would
        // never end, and a threshold of 0 would make every evaluation OFFLINE through the timeout
        // streak.
        capacity = Math.max(1, capacity);
        badThreshold = Math.max(1, badThreshold);
        results = new ResultList(capacity, badThreshold, longlinkRequestResultValidTime);
        this.listener = listener;
        this.pingManager = pingManager;
    }

    /**
     * 记录某一个请求结果，并评估质量
     *
     * @param code 请求结果
     */
    public final void recordResult(int code) {
        // 记录
        Result result = new Result(code, NetMonitorUtil.currentTime());
        ResultList results = this.results;
        // Evicts from the front so that after the append the list holds at most capacity results.
        while (results.size() >= results.capacity) {
            results.pollFirst();
        }
        results.offerLast(result);

        // Counters are recomputed from the whole list on every call; they start at zero because
        // the previous call or clear zeroed them. Streaks follow list order, so they end up as the
        // trailing run of matching in-window codes.
        for (Result item : results) {
            final int rCode = item.code;
            final long rTime = item.time;

            // 窗口外的结果不参与运算
            if (NetMonitorUtil.currentTime() - rTime > results.windowMillis) {
                // Entries older than windowMillis are skipped without touching the streaks, so
                // they neither add to nor break a run.
                continue;
            }

            // 统计
            boolean hasNetworkException = (rCode == -172
                    || rCode == -153
                    || rCode == -151
                    || rCode == -104
                    || rCode == -103);
            // Only the five listed codes count toward badCount; being negative, they also count as
            // failures below.
            if (hasNetworkException) {
                results.badCount++;
            }

            if (rCode == -102) {
                results.timeoutStreak++;
            } else {
                results.timeoutStreak = 0;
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
        // OFFLINE needs a full list of in-window failures, e.g. eight negatives with capacity 8,
        // or a trailing run of badThreshold -102 codes (threshold 3 and codes 0,-102,-102,-102
        // give streak 3). The ping branch fires only when the trailing failure run is exactly 2
        // and neither status applied, so a third consecutive failure does not ping again.
        if (results.failCount == results.capacity || results.timeoutStreak >= results.badThreshold) {
            // 完全失败
            evaluationStatus = NetMonitorStatus.OFFLINE;
        } else if (results.badCount >= results.badThreshold) {
            // 偏差
            evaluationStatus = NetMonitorStatus.BAD;
        } else if (results.failStreak == 2) {
            // 连续两次失败
            // 使用长连ping
            pingManager.schedulePing(0);
        }

        // 通知客户端
        if (evaluationStatus != null) {
            // Only OFFLINE and BAD are ever reported from this policy; better results produce no
            // callback.
            listener.onChange(new LongLinkNetStatusData(4, evaluationStatus));
            Log.d("RequestResultPolicy", "触发长连质量评估, status = " + evaluationStatus);
        }

        // 重置
        this.results.failCount = 0;
        this.results.badCount = 0;
        this.results.timeoutStreak = 0;
        this.results.failStreak = 0;
    }

    public final void reset() {
        // The overridden clear also zeroes the counters.
        results.clear();
    }

    /**
     * One recorded outcome: the request's result code and the time it was recorded.
     */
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
     * Bounded FIFO of results plus scratch counters that recordResult fills and zeroes within a
     * single call.
     */
    public static class ResultList extends LinkedList<Result> {

        public final int capacity;

        public final int badThreshold;

        // ms
        public final int windowMillis;

        public int failCount;

        public int badCount;

        public int timeoutStreak;

        public int failStreak;

        public ResultList(int capacity, int threshold, int windowMillis) {
            this.capacity = capacity;
            this.badThreshold = threshold;
            this.windowMillis = windowMillis;
        }

        /**
         * Zeroes the scratch counters as well as the entries, so a reset list evaluates cleanly.
         */
        @Override
        public final void clear() {
            super.clear();
            this.failCount = 0;
            this.badCount = 0;
            this.timeoutStreak = 0;
            this.failStreak = 0;
        }
    }
}
