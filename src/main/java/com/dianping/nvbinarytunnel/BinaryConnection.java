/*
 * A connection type that adds nothing to TlsConnection and passes its config, remote address and
 * socket delegate straight to the parent constructor.
 */
package com.dianping.nvbinarytunnel;

import com.dianping.nvtlstunnel.TlsConnection;
import com.dianping.nvtunnelkit.conn.ConnectionConfig;
import com.dianping.nvtunnelkit.kit.SocketKitDelegate;

import java.net.SocketAddress;

public class BinaryConnection extends TlsConnection {

    public BinaryConnection(ConnectionConfig connectionConfig, SocketAddress socketAddress, SocketKitDelegate socketKitDelegate) {
        super(connectionConfig, socketAddress, socketKitDelegate);
    }
}
