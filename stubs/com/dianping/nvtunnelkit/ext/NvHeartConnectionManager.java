// Stands in for the tunnel kit's heartbeat over a tunnel's connections (heartbeats go to the maker's servers: none here, so no beat fires).
package com.dianping.nvtunnelkit.ext;

import com.dianping.nvtunnelkit.conn.NvConnection;
import com.dianping.nvtunnelkit.core.INvConnectionManagerProvider;
import com.dianping.nvtunnelkit.kit.TunnelConfig;

public class NvHeartConnectionManager<C extends NvConnection> {
    public final INvConnectionManagerProvider<C> provider;
    public NvHeartBeatListener heartBeatListener;
    public TunnelConfig config;

    public NvHeartConnectionManager(INvConnectionManagerProvider<C> provider) {
        this.provider = provider;
    }

    public void start(TunnelConfig config) {
        this.config = config;
    }
}
