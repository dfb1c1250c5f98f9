/*
 * Adapter that plugs binary connections, a BinaryPacker and a BinaryUnPacker into the tunnel core.
 * Every connection comes from the superclass createConnection and is cast to BinaryConnection. The
 * superclass must therefore produce that type or a ClassCastException follows, and a null result
 * throws NullPointerException. Each getPacker or getUnPacker call builds a new instance bound to
 * this tunnel.
 */
package com.dianping.nvbinarytunnel;

import com.dianping.nvtlstunnel.TlsRPackage;
import com.dianping.nvtlstunnel.TlsSPackage;
import com.dianping.nvtunnelkit.codec.Packer;
import com.dianping.nvtunnelkit.codec.UnPacker;
import com.dianping.nvtunnelkit.conn.ConnectionConfig;
import com.dianping.nvtunnelkit.conn.NvConnection;
import com.dianping.nvtunnelkit.kit.NvTunnelCoreBaseAdapter;
import com.dianping.nvtunnelkit.kit.TunnelKitConnection;
import com.dianping.nvtunnelkit.logger.LogTagUtils;

import java.net.SocketAddress;
import java.util.Objects;

public class BinaryTunnel <C extends BinaryConnection> extends NvTunnelCoreBaseAdapter {
    static {
        final String TUNNEL_NAME = "BinaryTunnel";
        LogTagUtils.tag(TUNNEL_NAME);
    }

    public final C createConnection2(ConnectionConfig connectionConfig, SocketAddress socketAddress) {
        BinaryConnection connection = (BinaryConnection) super.createConnection(connectionConfig, socketAddress);

        Objects.requireNonNull(connection);
        // This unchecked cast to C cannot be checked at runtime, so a mismatch appears only where
        // the caller uses the result as C.
        return (C) connection;

    }

    @Override
    public final NvConnection onCreateConnection(ConnectionConfig connectionConfig, SocketAddress remote) {
        BinaryConnection connection = (BinaryConnection) super.createConnection(connectionConfig, remote);
        Objects.requireNonNull(connection);
        return connection;
    }

    @Override
    public final TunnelKitConnection createConnection(ConnectionConfig tunnelConfig, SocketAddress remote) {
        // The public entry point delegates to createConnection2, which calls the superclass
        // version and not this override.
        return this.createConnection2(tunnelConfig, remote);
    }

    @Override
    public final Packer<C, BinarySPackage, TlsSPackage> getPacker() {
        return new BinaryPacker<>(this);
    }

    @Override
    public final UnPacker<C, TlsRPackage, BinaryRPackage> getUnPacker() {
        return new BinaryUnPacker<>(this);
    }

    /**
     * Builds a TlsSPackage with a null buffer for any BinarySPackage passed in.
     */
    static class TlsHolderDelegate
            implements NvTunnelCoreBaseAdapter.HolderDelegate<TlsSPackage, BinarySPackage> {
        @Override
        public final TlsSPackage newHolder(BinarySPackage binarySPackage) {
            return new TlsSPackage(null);
        }
    }
}
