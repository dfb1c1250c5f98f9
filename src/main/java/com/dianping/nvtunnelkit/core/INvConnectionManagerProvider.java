/*
 * Exposes the connection manager for connections of type C.
 */
package com.dianping.nvtunnelkit.core;

import com.dianping.nvtunnelkit.conn.NvConnection;

public interface INvConnectionManagerProvider<C extends NvConnection> {
    INvConnectionManager<C> getINvConnectionManager();
}
