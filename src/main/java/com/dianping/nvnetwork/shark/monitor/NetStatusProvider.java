/*
 * Holds process-wide network status state: two sets of status listeners, the current status for
 * each of two channels, and getters for the latest output metrics. The single instance is created
 * lazily through double-checked locking. Each getter looks up TNNetMonitor through
 * NVLinker.context and reads its lastOutputStatus. A getter returns 0 when the context is null or
 * when no output exists yet.
 */
package com.dianping.nvnetwork.shark.monitor;

import android.content.Context;

import dianping.com.nvlinker.NVLinker;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 提供实时网络状态以及实时网络指标（HttpRTT、TcpRTT、吞吐率）
 */
public class NetStatusProvider {

    /**
     * Must stay volatile so that double-checked locking in getInstance never hands out a partly
     * constructed instance to another thread.
     */
    public volatile static NetStatusProvider instance;

    // 存放全局实时网络状态的订阅器
    public final CopyOnWriteArraySet<OnNetStatusListener> listeners = new CopyOnWriteArraySet<>();

    // 存放全局实时网络状态的订阅器（长连）
    public final CopyOnWriteArraySet<OnNetStatusListenerV2> internalListeners = new CopyOnWriteArraySet<>();

    // 存放全局实时网络状态信息
    public volatile NetMonitorStatus status = NetMonitorStatus.GOOD;
    // 存放全局实时网络状态信息（长连）
    public volatile NetMonitorStatus statusV2 = NetMonitorStatus.UNKNOWN;

    public static NetStatusProvider getInstance() {
        if (instance == null) {
            synchronized (NetStatusProvider.class) {
                // The second null check under the lock stops two threads that both passed the
                // outer check from each creating an instance.
                if (instance == null) {
                    instance = new NetStatusProvider();
                }
            }
        }
        return instance;
    }

    /**
     * 最近一次输出的 HttpRTT，无数据时为 0
     */
    public final double getHttpRtt() {
        double httpRtt = 0;
        Context context = NVLinker.context;
        if (context != null) {
            // The output is read again on every call, so these getters cannot give several fields
            // taken from one snapshot.
            OutputNetStatusData status = TNNetMonitor.getInstance(context).lastOutputStatus;
            if (status != null) {
                httpRtt = status.httpRtt;
            }
        }
        return httpRtt;
    }

    /**
     * 最近一次输出的 TcpRTT，无数据时为 0
     */
    public final double getTcpRtt() {
        double tcpRtt = 0;
        Context context = NVLinker.context;
        if (context != null) {
            OutputNetStatusData status = TNNetMonitor.getInstance(context).lastOutputStatus;
            if (status != null) {
                tcpRtt = status.tcpRtt;
            }
        }
        return tcpRtt;
    }

    /**
     * 最近一次输出的吞吐率，无数据时为 0
     */
    public final double getThroughput() {
        double throughput = 0;
        Context context = NVLinker.context;
        if (context != null) {
            OutputNetStatusData status = TNNetMonitor.getInstance(context).lastOutputStatus;
            if (status != null) {
                throughput = status.throughput;
            }
        }
        return throughput;
    }
}
