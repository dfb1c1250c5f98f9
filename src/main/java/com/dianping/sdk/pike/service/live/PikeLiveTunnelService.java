/*
 * Live tunnel service on top of the base tunnel service that also listens to connection results to
 * track which IPs are reachable. A success stores the connection and its IP in a static identity
 * map and adds the IP to the manager's liveIps. A close or failure removes the connection and
 * drops the IP only if no other stored connection still uses it. Each such update holds the
 * manager's monitor, so the map and the set change together. Background reconnect limits come from
 * PikeCoreConfig.maxReconnectCountInBg.
 */
package com.dianping.sdk.pike.service.live;

import com.dianping.nvtunnelkit.core.ExecutorTask;
import com.dianping.nvtunnelkit.kit.NvTunnelCoreBaseAdapter;
import com.dianping.nvtunnelkit.utils.ProcessUtil;
import com.dianping.nvtunnelkit.utils.StringUtils;
import com.dianping.sdk.pike.PikeCoreConfig;
import com.dianping.sdk.pike.PikeLogger;
import com.dianping.sdk.pike.service.PikeBaseTunnelService;
import com.dianping.sdk.pike.service.PikeConnection;
import com.dianping.sdk.pike.service.PikeTunnel;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public class PikeLiveTunnelService extends PikeBaseTunnelService implements PikeTunnel.ConnectionListener{

    public static final int DEFAULT_INDEX = 0;

    // Connections that succeeded, with their IP. Guarded by the manager lock, like liveIps.
    private static final Map<PikeConnection, String> liveConnections = new IdentityHashMap<>();

    static {
        new AtomicInteger(0);
    }

    protected PikeLiveTunnelService() {
        super(null, null);
    }

        @Override
        public final void refreshAddressList() {
            ExecutorTask.instance.execute(new Runnable() {
                @Override
                public void run() {
                    Objects.requireNonNull(PikeLiveTunnelService.this);
                }
            });
        }

    @Override
    public final List<SocketAddress> getAddressList() {
        // Reads tunnelCore into a local once so the null check and isClosed test the same object;
        // a missing or closed core gives null.
        NvTunnelCoreBaseAdapter core = tunnelCore;
        if (core == null || core.isClosed()) {
            return null;
        }
        throw null;
    }

    @Override
    public final void destroy() {
        tunnelCore.getTunnelExt()
                .setNvHeartBeatListener(null);
    }

    @Override
    public final boolean isMaxReconnectCountInBg() {
        // A limit of 0 or less disables the check; otherwise the count must strictly exceed it.
        // With a limit of 3, a count of 3 gives false and 4 gives true.
        return PikeCoreConfig.maxReconnectCountInBg > 0
                && reconnectCountInBg.get() > PikeCoreConfig.maxReconnectCountInBg;
    }

    @Override
    public final boolean enableReconnectInBg() {
        // Background reconnect needs both a positive limit and the main process.
        return PikeCoreConfig.maxReconnectCountInBg > 0
                && ProcessUtil.isMainProcess(PikeCoreConfig.appContext);
    }

    @Override
    public final void onConnectSuccess(PikeConnection connection) {
        // A non-InetSocketAddress address, an unresolved one whose getAddress() is null, or a null
        // connection raises an exception that the catch below prints.
        try {
            SocketAddress address = connection.getAddress();
            if (address != null) {
                String ip = ((InetSocketAddress) address).getAddress().getHostAddress();
                PikeLogger.info("PikeLiveTunnelService", "connect success, add ip: " + ip);
                PikeLiveTunnelManager manager = PikeLiveTunnelManager.getInstance();
                // Holding the manager's monitor makes the map write and the set write one step
                // relative to the close and fail handlers.
                synchronized (manager) {
                    if (!StringUtils.isEmpty(ip)) {
                        // The connection is recorded first so a later close can tell whether
                        // another connection still uses this IP.
                        liveConnections.put(connection, ip);
                        manager.liveIps.add(ip);
    }
}
}
} catch (Exception e) {
e.printStackTrace();
}
}

    /**
     * liveIps holds each IP once, so a close removes it only when no other succeeded connection to
     * that IP remains.
     */
    @Override
    public final void onConnectClosed(PikeConnection connection) {
        try {
            if (connection != null) {
                SocketAddress address = connection.getAddress();
                // Unlike the success path, this checks the resolved InetAddress before use, so an
                // unresolved address is skipped quietly.
                if (address != null && ((InetSocketAddress) address).getAddress() != null) {
                    String ip = ((InetSocketAddress) address).getAddress().getHostAddress();
                    PikeLogger.info("PikeLiveTunnelService", "connect closed, remove ip: " + ip);
                    PikeLiveTunnelManager manager = PikeLiveTunnelManager.getInstance();
                    synchronized (manager) {
                        if (!StringUtils.isEmpty(ip)) {
                            liveConnections.remove(connection);
                            // Example: connections A and B both succeeded to the same IP. Closing
                            // A leaves the IP in liveIps because B still maps to it. Closing B
                            // then removes it.
                            if (!liveConnections.containsValue(ip)) {
                                manager.liveIps.remove(ip);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handled like a close. Removing a connection that never succeeded is a no-op, so the IP stays
     * if another succeeded connection holds it.
     */
    @Override
    public final void onConnectFailed(PikeConnection connection, Throwable e) {
        try {
            if (connection != null) {
                SocketAddress address = connection.getAddress();
                if (address != null && ((InetSocketAddress) address).getAddress() != null) {
                    String ip = ((InetSocketAddress) address).getAddress().getHostAddress();
                    PikeLogger.info("PikeLiveTunnelService", "connect failed, remove ip: " + ip);
                    PikeLiveTunnelManager manager = PikeLiveTunnelManager.getInstance();
                    synchronized (manager) {
                        if (!StringUtils.isEmpty(ip)) {
                            liveConnections.remove(connection);
                            if (!liveConnections.containsValue(ip)) {
                                manager.liveIps.remove(ip);
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
