// Stands in for the tunnel kit's connection state listener.
package com.dianping.nvtunnelkit.conn;

public interface NvConnectionListener<T extends NvConnection> {
    void onConnectSuccess(T connection);

    void onConnectFailed(T connection, Throwable throwable);

    void onConnectClosed(T connection);
}
