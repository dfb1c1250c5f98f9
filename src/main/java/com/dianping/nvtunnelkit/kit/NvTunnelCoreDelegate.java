/*
 * Joins the tunnel, transmitter, connection lifecycle, creator, extension provider and tunnel
 * lifecycle contracts into the single type that adapters wrap.
 */
package com.dianping.nvtunnelkit.kit;

import com.dianping.nvtunnelkit.conn.NvConnection;

public interface NvTunnelCoreDelegate<T extends NvConnection, D, R> extends NvTunnel<T, D, R>, Transmitter<T, D, R>, IConnectionLifecycle.Dispatcher<T>, IConnectionCreator.Creator<T>, BaseTunnelExt.Provider<T>, ITunnelLifecycle.Dispatcher {

}
