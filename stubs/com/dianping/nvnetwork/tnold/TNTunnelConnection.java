// Stands in for a Shark tunnel connection of the old protocol (no tunnel server here: it never connects).
package com.dianping.nvnetwork.tnold;

import com.dianping.nvtunnelkit.conn.ConnectionConfig;

import java.net.InetSocketAddress;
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

    public String getAddressIp() {
        return address instanceof InetSocketAddress && ((InetSocketAddress) address).getAddress() != null
                ? ((InetSocketAddress) address).getAddress().getHostAddress() : String.valueOf(address);
    }

    /** Round-trip and ack times, request count and rate measured on this connection: none without a server. */
    public int averageRtt() {
        return 0;
    }

    public int averageAckTime() {
        return 0;
    }

    public int requestCount() {
        return 0;
    }

    public int averageRate() {
        return 0;
    }

    public double score() {
        return computeScore();
    }
}
