// Stands in for a Shark tunnel connection (TCP unless marked otherwise).
package com.dianping.nvnetwork.tnold;

import com.dianping.nvtunnelkit.conn.ConnectionConfig;
import com.dianping.nvtunnelkit.kit.SocketKitDelegate;
import com.dianping.nvtunnelkit.kit.TunnelKitConnection;

import java.net.SocketAddress;

public class TNBaseConnection extends TunnelKitConnection {
    public boolean isTcp = true;
    public String connectionId = java.util.UUID.randomUUID().toString();
    /** Times of the connect attempt and of its success (elapsed-realtime millis); 0 while never connected. */
    public long connectStartTime;
    public long connectSuccessTime;

    public TNBaseConnection(ConnectionConfig config, SocketAddress address, SocketKitDelegate socketKitDelegate) {
        super(config, address, socketKitDelegate);
    }

    public TNBaseConnection(ConnectionConfig config, SocketAddress address) {
        super(config, address);
    }

    public String getAddressIp() {
        return address instanceof java.net.InetSocketAddress && ((java.net.InetSocketAddress) address).getAddress() != null
                ? ((java.net.InetSocketAddress) address).getAddress().getHostAddress() : String.valueOf(address);
    }

    /** Requests sent on this connection: none without a server. */
    public int requestCount() {
        return 0;
    }

    /** Closes once the requests on it are done; none are in flight here, so it closes now. */
    public void softClose() {
        close();
    }
}
