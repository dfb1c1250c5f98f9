/*
 * Callback that receives each newly computed BaseNetStatusData, such as the LongLinkNetStatusData
 * passed by LongLinkNetDataProcess.evaluate.
 */
package com.dianping.nvnetwork.shark.monitor;

public interface OnInternalNetStatusListener {
    /**
     * status 表示最新计算出的网络状态数据
     */
    void onChange(BaseNetStatusData status);
}
