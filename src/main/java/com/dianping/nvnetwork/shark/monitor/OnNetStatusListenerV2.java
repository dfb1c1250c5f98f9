/*
 * Callback type stored in NetStatusProvider.internalListeners, the long-connection channel,
 * receiving a NetMonitorStatus value.
 */
package com.dianping.nvnetwork.shark.monitor;

public interface OnNetStatusListenerV2 {
    /**
     * status 表示最新的网络状态
     */
    void onChange(NetMonitorStatus status);
}
