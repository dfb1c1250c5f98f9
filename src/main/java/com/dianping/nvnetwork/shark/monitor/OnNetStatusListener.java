/*
 * Callback type stored in NetStatusProvider.listeners, receiving a NetMonitorStatus value.
 */
package com.dianping.nvnetwork.shark.monitor;

public interface OnNetStatusListener {
    /**
     * status 表示最新的网络状态
     */
    void onChange(NetMonitorStatus status);
}
