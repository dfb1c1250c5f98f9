/*
 * Tunnel connection whose constructor, after the base constructor runs, overwrites inherited field
 * O with the shared PikeCoreConfig.pikeConnectionOption.
 */
package com.dianping.sdk.pike.service;

import com.dianping.nvnetwork.tnold.TNTunnelConnection;
import com.dianping.nvtunnelkit.conn.ConnectionConfig;
import com.dianping.sdk.pike.PikeCoreConfig;

import java.net.SocketAddress;

public class PikeConnection extends TNTunnelConnection {

    public PikeConnection(ConnectionConfig config, SocketAddress socketAddress) {
        super(config, socketAddress);
        O = PikeCoreConfig.pikeConnectionOption;
    }
}
