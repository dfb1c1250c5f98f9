package com.dianping.nvnetwork.shark.monitor;

import android.net.Proxy;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.nvnetwork.shark.monitor.longlink.LongLinkNetDataProcess;
import com.dianping.nvnetwork.shark.monitor.shortlink.ShortLinkNetDataProcess;
import com.dianping.nvnetwork.shark.monitor.util.ConnectStateUtil;
import com.dianping.nvnetwork.shark.monitor.util.NetMonitorLog;
import com.dianping.nvnetwork.shark.monitor.util.NetMonitorUtil;

/**
 * Connectivity listener. On any change it wipes all measurement state so samples from the previous
 * network cannot affect the new one, then publishes a source 8 status.
 */
class TNNetMonitor$1 implements ConnectStateUtil.ConnectStateListener {
    public final TNNetMonitor monitor;

    @Override
    public final void onChanged(int connectionType, int subNetworkType, final boolean isConnected) {
        Log.d("TNNetMonitor", "net status has changed, connectionType=" + connectionType + ", subNetworkType=" + subNetworkType + ", isConnected=" + isConnected);
        NetMonitorLog.log("net status has changed, connectionType=" + connectionType + ", subNetworkType=" + subNetworkType + ", isConnected=" + isConnected);
        MonitorExecutor.getInstance().execute(new Runnable() {
            @Override
            public final void run() {
                ThroughputCalculate calculate = monitor.throughputCalculate;
                calculate.requests.clear();
                calculate.reset();
                // onRequestTimestamp ignores requests timestamped before this reset time.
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
                shortLinkProcess.resetTime = NetMonitorUtil.getCurrentTime();
                shortLinkProcess.count = 0;
                if (isConnected) {
                    Handler handler = ConnectStateUtil.handler;
                    // -2 unknown, 0 wifi, 1 proxy, 2 2G, 3 3G, 4 4G, 5 5G
                    int monitorNetworkType = -2;
                    try {
                        int currentConnectionType = ConnectStateUtil.connectionType;
                        if (currentConnectionType == 1) {
                            monitorNetworkType = 0;
                        } else if (currentConnectionType == 0) {
                            // A non-empty default proxy host is classed as proxy before the mobile
                            // subtype is looked at.
                            if (!TextUtils.isEmpty(Proxy.getDefaultHost())) {
                                monitorNetworkType = 1;
                            } else {
                                // Mobile subtypes not listed below keep -2 (unknown).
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
                    // 2G and 3G are reported BAD at once. Other networks reuse a cached status
                    // younger than cacheTimeout; otherwise the stale entry is removed and UNKNOWN
                    // is reported.
                    if (monitorNetworkType != 2 && monitorNetworkType != 3) {
                        int networkId = NetMonitorUtil.getNetworkId();
                        BaseNetStatusData cacheData = (OutputNetStatusData) monitor.netDataCache.cache.get(networkId);
                        if (cacheData != null && NetMonitorUtil.getCurrentTime() - cacheData.timestamp < NetMonitorConfig.getInstance().cacheTimeout) {
                            monitor.handleNetStatusData(new OutputNetStatusData(8, cacheData.status));
                        } else {
                            monitor.netDataCache.cache.remove(networkId);
                            monitor.handleNetStatusData(new OutputNetStatusData(8, NetMonitorStatus.UNKNOWN));
                        }
                    } else {
                        monitor.handleNetStatusData(new OutputNetStatusData(8, NetMonitorStatus.BAD));
                    }
                    // Both pings are rescheduled with no delay so the new network is measured
                    // right away.
                    monitor.longLinkPingManager.schedulePing(0);
                    monitor.shortLinkPingManager.schedulePing(NetMonitorConfig.getInstance().defaultHttpPingHost, 0);
                } else {
                    // When disconnected, OFFLINE is published and no ping is scheduled.
                    monitor.handleNetStatusData(new OutputNetStatusData(8, NetMonitorStatus.OFFLINE));
                }
            }
        });
    }

    public TNNetMonitor$1(TNNetMonitor monitor) {
        this.monitor = monitor;
    }
}
