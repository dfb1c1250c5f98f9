// Stands in for a Shark tunnel connection of the old protocol (no tunnel server here: it never connects).
package com.dianping.nvnetwork.tnold;

import com.dianping.nvtunnelkit.conn.ConnectionConfig;

import java.net.SocketAddress;

public class TNTunnelConnection extends TNBaseConnection {
    /** Connection option flags. */
    public int O;

    public TNTunnelConnection(ConnectionConfig config, SocketAddress address) {
        super(config, address);
    }

    public void onConnectionAdded() {
    }

    public void onConnectionRemoved() {
    }

    public void processPing() {
    }

    /** Higher is better; a connection that never connected scores 0. */
    public double computeScore() {
        return isConnected() ? 1.0 : 0.0;
    }
}
