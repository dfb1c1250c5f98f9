// Stands in for the tunnel kit's connection list of a tunnel: records connections as they succeed, close or fail; opens none itself (no tunnel server here).
package com.dianping.nvtunnelkit.kit;

import com.dianping.nvtunnelkit.conn.NvBaseConnection;
import com.dianping.nvtunnelkit.conn.NvConnection;
import com.dianping.nvtunnelkit.core.INvConnectionManager;
import com.dianping.nvtunnelkit.core.INvConnectionManagerProvider;

import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConnectionManager<T extends TunnelKitConnection> implements INvConnectionManager {
    public final INvConnectionManagerProvider<T> provider;
    public final CopyOnWriteArrayList<T> connections = new CopyOnWriteArrayList<>();
    private int maxConnectionCount = 1;
    private boolean multiConnection;
    private boolean fillConnection;

    public ConnectionManager(INvConnectionManagerProvider<T> provider) {
        this.provider = provider;
    }

    @Override
    public List<SocketAddress> getAddressList() {
        return provider instanceof NvTunnel ? ((NvTunnel) provider).getAddressList() : new ArrayList<SocketAddress>();
    }

    @Override
    public List<T> getNvConnections() {
        return connections;
    }

    @Override
    public void closeConnections() {
        for (T c : new ArrayList<>(connections)) {
            connections.remove(c);
            c.close();
        }
    }

    public void onConnectSuccess(T connection) {
        if (connection != null) {
            connections.addIfAbsent(connection);
        }
    }

    @Override
    public void onConnectSuccess(NvConnection connection) {
        onConnectSuccess((T) connection);
    }

    public void onConnectClosed(T connection) {
        connections.remove(connection);
    }

    public void onConnectClosed(NvConnection connection) {
        onConnectClosed((T) connection);
    }

    public void onConnectFailed(NvConnection connection, Throwable throwable) {
        connections.remove(connection);
    }

    public void closeRacingConnection(NvBaseConnection connection) {
        connections.remove(connection);
        if (connection != null) {
            connection.close();
        }
    }

    @Override
    public void closeRacingConnection(NvConnection connection) {
        closeRacingConnection((NvBaseConnection) connection);
    }

    public void softCloseConnection(NvBaseConnection connection) {
        connections.remove(connection);
        if (connection != null) {
            connection.close();
        }
    }

    @Override
    public void softCloseConnection(NvConnection connection) {
        softCloseConnection((NvBaseConnection) connection);
    }

    @Override
    public void sortAndGetConnections(List connections) {
    }

    @Override
    public void prepareConnections() {
    }

    @Override
    public boolean isNeedConnection() {
        return connections.size() < maxConnectionCount;
    }

    @Override
    public void setFillConnection(boolean fillConnection) {
        this.fillConnection = fillConnection;
    }

    @Override
    public void setMaxConnectionCount(int maxConnectionCount) {
        this.maxConnectionCount = maxConnectionCount;
    }

    @Override
    public void setMultiConnection(boolean isMultiConnection) {
        this.multiConnection = isMultiConnection;
    }

    @Override
    public int getMaxConnectionCount() {
        return maxConnectionCount;
    }
}
