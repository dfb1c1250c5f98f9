// Stands in for the Shark QUIC tunnel's connection (QUIC engine not here: it never connects).
package com.dianping.nvnetwork.shark;

import com.dianping.nvnetwork.tnold.TNTunnelQuicConnection;
import com.dianping.nvtunnelkit.conn.ConnectionConfig;

import java.net.SocketAddress;

public class QuicConnection extends TNTunnelQuicConnection {
    /** Set while the connection carries early data (0-RTT). */
    public boolean isZeroRtt;

    public QuicConnection(ConnectionConfig config, SocketAddress address) {
        super(config, address);
    }
}
