/*
 * Tunnel connection carrying a secure flag. Its prepare runs the base TunnelKitConnection
 * preparation whether or not the flag is set, and the constructor hands everything to the base
 * class.
 */
package com.dianping.nvtlstunnel;

import com.dianping.nvtunnelkit.conn.ConnectionConfig;
import com.dianping.nvtunnelkit.kit.SocketKitDelegate;
import com.dianping.nvtunnelkit.kit.TunnelKitConnection;

import java.net.SocketAddress;

public class TlsConnection extends TunnelKitConnection {

    public boolean secure; //是否安全


    @Override
    public void prepare() {
        if (!secure) {
            super.prepare();
            return;
        }

        super.prepare();
    }

    public TlsConnection(ConnectionConfig config, SocketAddress remoteAddress, SocketKitDelegate socketKitDelegate) {
        super(config, remoteAddress, socketKitDelegate);
    }
}
