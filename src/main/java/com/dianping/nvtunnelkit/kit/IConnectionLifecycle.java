/*
 * Callbacks for the three outcomes of a connection of type C: established, failed with a
 * Throwable, or closed. Dispatcher pairs a delegate setter with one dispatch method per outcome,
 * each taking the same arguments as the matching callback.
 */
package com.dianping.nvtunnelkit.kit;

import com.dianping.nvtunnelkit.conn.NvConnection;

/**
 * 用于定义connection的生命周期回调接口
 *
 */

public interface IConnectionLifecycle<C extends NvConnection> {

    /**
     * connection建立成功
     */
    void onConnectSuccess(C connection);

    /**
     * connection建立失败
     */
    void onConnectFailed(C connection, Throwable throwable);

    /**
     * connection关闭
     */
    void onConnectClosed(C connection);

    interface Dispatcher<C extends NvConnection> {

        void setConnectionLifecycleDelegate(IConnectionLifecycle<C> delegate);

        void dispatchConnectSuccess(C connection);

        void dispatchConnectFailed(C connection, Throwable throwable);

        void dispatchConnectClosed(C connection);
    }
}
