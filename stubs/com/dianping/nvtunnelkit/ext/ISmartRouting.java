// Stands in for the tunnel kit's smart routing contract (address racing, isolation of failing addresses).
package com.dianping.nvtunnelkit.ext;

import com.dianping.nvtunnelkit.conn.NvConnection;

import java.net.SocketAddress;
import java.util.List;

public interface ISmartRouting<C extends NvConnection> {
    void isolateConnection(C connection);

    void startRacing(List<SocketAddress> addresses);

    void stopRacing();

    List<SocketAddress> getHorseRacingAddress();

    List<IsolationIP> getIsolationIPs();
}
