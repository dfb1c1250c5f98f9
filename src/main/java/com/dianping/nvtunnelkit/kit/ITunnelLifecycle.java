/*
 * Reports tunnel connection state as one boolean. Dispatcher has a listener setter and a dispatch
 * method with that same parameter.
 */
package com.dianping.nvtunnelkit.kit;

/**
 * 用于定义tunnel的生命周期回调接口
 *
 */

public interface ITunnelLifecycle {

    /**
     * tunnel连接状态改变时回调
     */
    void onTunnelStateChanged(boolean isConnected);

    interface Dispatcher {

        void setTunnelLifecycleDelegate(ITunnelLifecycle delegate);

        void dispatchTunnelStateChanged(boolean isConnected);
    }
}
