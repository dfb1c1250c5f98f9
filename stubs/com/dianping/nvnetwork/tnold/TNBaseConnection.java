// Stands in for a Shark tunnel connection (TCP unless marked otherwise).
package com.dianping.nvnetwork.tnold;

import com.dianping.nvtunnelkit.conn.ConnectionConfig;
import com.dianping.nvtunnelkit.kit.SocketKitDelegate;
import com.dianping.nvtunnelkit.kit.TunnelKitConnection;

import java.net.SocketAddress;

public class TNBaseConnection extends TunnelKitConnection {
    public boolean isTcp = true;

    public TNBaseConnection(ConnectionConfig config, SocketAddress address, SocketKitDelegate socketKitDelegate) {
        super(config, address, socketKitDelegate);
    }

    public TNBaseConnection(ConnectionConfig config, SocketAddress address) {
        super(config, address);
    }
}
