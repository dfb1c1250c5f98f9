/*
 * Creates a tunnel connection over QUIC: the base connection gets a copied config, the address and
 * a socket from MQuicManager, and is marked as non-TCP.
 */
package com.dianping.nvnetwork.tnold;

import com.dianping.nvtunnelkit.conn.ConnectionConfig;
import com.sankuai.meituan.mquic.MQuicManager;

import java.net.SocketAddress;
import java.util.Objects;

public class TNTunnelQuicConnection extends TNBaseConnection {
    /**
     * Builds a separate config from the given one and copies a non-null tag onto it again; a null
     * config fails before the super call.
     */
    private static ConnectionConfig copyConfig(ConnectionConfig connectionConfig) {
        Objects.requireNonNull(connectionConfig);
        ConnectionConfig copy = new ConnectionConfig.Builder(connectionConfig).build();
        String str = connectionConfig.tag;
        if (str != null) {
            copy.tag = str;
        }
        return copy;
    }

    public TNTunnelQuicConnection(ConnectionConfig connectionConfig, SocketAddress socketAddress) {
        super(copyConfig(connectionConfig), socketAddress, MQuicManager.quicSocket());
        this.isTcp = false;
    }
}
