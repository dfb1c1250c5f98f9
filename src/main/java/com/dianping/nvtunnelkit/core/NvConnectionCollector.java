/*
 * Keeps a list of live connections in step with connection events: a success adds a connection
 * once, while a close or failure removes it. Every change locks the list itself, and
 * getNvConnections returns that same list, so readers should lock on it to see a consistent state.
 */
package com.dianping.nvtunnelkit.core;

import com.dianping.nvtunnelkit.conn.NvConnection;
import com.dianping.nvtunnelkit.conn.NvConnectionListener;
import com.dianping.nvtunnelkit.logger.LogTagUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理NvConnection集合的工具类，调用者通知此修改集合，调用可以通过此类获取当前集合的最新状态
 */
public abstract class NvConnectionCollector<T extends NvConnection> implements NvConnectionListener<T> {

    static {
        LogTagUtils.tag("NvConnectionCollector");
    }

    /**
     * 数据同步的列表对象
     */
    public final ArrayList<T> connections = new ArrayList<>();

    @Override
    public void onConnectClosed(T conn) {
        synchronized (connections) {
            connections.remove(conn);
        }
    }

    @Override
    public void onConnectFailed(T conn, Throwable e) {
        synchronized (connections) {
            connections.remove(conn);
        }
    }

    @Override
    public void onConnectSuccess(T conn) {
        synchronized (connections) {
            if (!connections.contains(conn)) {
                connections.add(conn);
                // Wakes any thread waiting on the list's monitor for a new connection.
                connections.notifyAll();
            }
        }
    }

    public final List<T> getNvConnections() {
        return connections;
    }
}
