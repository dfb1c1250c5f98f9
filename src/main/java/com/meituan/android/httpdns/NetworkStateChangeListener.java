package com.meituan.android.httpdns;

/**
 * Package-private, so only classes in this package can implement it.
 */
interface NetworkStateChangeListener {
    /**
     * 网络状态变化回调
     * @param newNetState 新的网络状态
     * @param isDisconnected 网络连接是否断开
     */
    void onNetworkChanged(NetState newNetState, boolean isDisconnected);
}
