/*
 * Declares the optional extension hooks a tunnel exposes: wiring in a connection manager, a
 * heartbeat manager and listener, a monitor and smart routing, isolating one connection, and
 * starting or stopping address racing. The nested Provider lets a caller reach these hooks from an
 * object that holds them.
 */
package com.dianping.nvtunnelkit.kit;

import com.dianping.monitor.MonitorService;
import com.dianping.nvtunnelkit.conn.NvConnection;
import com.dianping.nvtunnelkit.core.INvConnectionManager;
import com.dianping.nvtunnelkit.ext.ISmartRouting;
import com.dianping.nvtunnelkit.ext.NvHeartBeatListener;
import com.dianping.nvtunnelkit.ext.NvHeartConnectionManager;

import java.net.SocketAddress;
import java.util.List;

public interface BaseTunnelExt<C extends NvConnection> {

    void setNvHeartBeatListener(NvHeartBeatListener nvHeartBeatListener);

    void setNvConnectionManager(INvConnectionManager<C> nvConnectionManager);

    void isolateConnection(C connection);

    void setMonitor(MonitorService monitorService);

    void setNvHeartConnectionManager(NvHeartConnectionManager<C> nvUserDataHeartConnectionManager);

    void setSmartRouting(ISmartRouting<C> smartRouting);

    void startRacing(List<SocketAddress> connectAddress);

    void stopRacing();

    /**
     * BaseTunnelKit implements this, and its getTunnelExt returns the kit itself.
     */
    interface Provider<C extends NvConnection> {

        BaseTunnelExt<C> getTunnelExt();
    }
}
