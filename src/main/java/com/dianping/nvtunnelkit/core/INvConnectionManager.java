/*
 * Contract for a component that owns connections to a list of socket addresses: it lists, sorts
 * and closes them, reacts to a successful connect, and is tuned by a maximum count and fill and
 * multi-connection flags.
 */
package com.dianping.nvtunnelkit.core;

import com.dianping.nvtunnelkit.conn.NvConnection;

import java.net.SocketAddress;
import java.util.List;

public interface INvConnectionManager<T extends NvConnection> {
    List<SocketAddress> getAddressList();

    List<T> getNvConnections();

    void closeConnections();

    void onConnectSuccess(T connection);

    void closeRacingConnection(T connection);

    void softCloseConnection(T connection);

    void sortAndGetConnections(List<T> connections);

    void prepareConnections();

    boolean isNeedConnection();

    void setFillConnection(boolean fillConnection);

    void setMaxConnectionCount(int maxConnectionCount);

    void setMultiConnection(boolean isMultiConnection);

    int getMaxConnectionCount();
}
