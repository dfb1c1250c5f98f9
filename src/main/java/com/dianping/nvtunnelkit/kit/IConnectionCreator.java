/*
 * Declares a two-step hook for making connections: onCreateConnection builds a connection of type
 * C from a ConnectionConfig and a SocketAddress, and onConnectionCreated receives that connection
 * afterwards.
 */
package com.dianping.nvtunnelkit.kit;

import com.dianping.nvtunnelkit.conn.ConnectionConfig;
import com.dianping.nvtunnelkit.conn.NvConnection;

import java.net.SocketAddress;

/**
 * 用于创建不同的Connection，属于NvTunnel的扩展接口
 *
 */

public interface IConnectionCreator<C extends NvConnection> {

    /**
     * 触发创建connection
     */
    C onCreateConnection(ConnectionConfig connectionConfig, SocketAddress socketAddress);

    /**
     * 通知connection已经创建
     */
    void onConnectionCreated(C connection);

    /**
     * Pairs a setter for an IConnectionCreator delegate with two dispatch methods whose parameters
     * and return types match the two callbacks above.
     */
    interface Creator<C extends NvConnection> {

        void setConnectionCreatorDelegate(IConnectionCreator<C> delegate);

        C dispatchCreateConnection(ConnectionConfig connectionConfig, SocketAddress socketAddress);

        void dispatchConnectionCreated(C connection);
    }
}
