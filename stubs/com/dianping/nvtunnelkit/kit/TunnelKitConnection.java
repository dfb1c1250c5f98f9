// Stands in for the tunnel kit's socket connection to one server address (the servers are the maker's: none here, so prepare reports a failed connect).
package com.dianping.nvtunnelkit.kit;

import com.dianping.nvtunnelkit.conn.ConnectionConfig;
import com.dianping.nvtunnelkit.conn.NvBaseConnection;
import com.dianping.nvtunnelkit.conn.NvConnectionListener;

import java.net.ConnectException;
import java.net.SocketAddress;

public class TunnelKitConnection extends NvBaseConnection {
    public final ConnectionConfig config;
    public final SocketAddress address;
    public final SocketKitDelegate socketKitDelegate;
    public SendRecvManager sendHandler;
    public SendRecvManager recvHandler;
    public boolean smartRoutingEnabled;

    public TunnelKitConnection(ConnectionConfig config, SocketAddress address, SocketKitDelegate socketKitDelegate) {
        this.config = config;
        this.address = address;
        this.socketKitDelegate = socketKitDelegate;
    }

    public TunnelKitConnection(ConnectionConfig config, SocketAddress address) {
        this(config, address, null);
    }

    public SocketAddress getAddress() {
        return address;
    }

    public boolean isConnected() {
        return !closed && socketKitDelegate != null && socketKitDelegate.isConnected();
    }

    /** Opens the connection; without a reachable server it fails at once. */
    public void prepare() {
        Throwable reason = new ConnectException("no tunnel server for " + address);
        for (NvConnectionListener listener : listeners) {
            listener.onConnectFailed(this, reason);
        }
    }
}
