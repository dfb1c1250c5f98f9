// Stands in for Shark's TCP ping: times a TCP connection to the host and port.
package com.dianping.nvnetwork.shark.monitor.tcp;

import java.net.InetSocketAddress;
import java.net.Socket;

public class TcpPing {
    public TcpPingResult ping(TcpPingOptions options, int index) {
        TcpPingResult result = new TcpPingResult();
        long start = System.nanoTime();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(options.host, options.port), options.timeout);
            result.success = true;
        } catch (Exception e) {
            result.success = false;
        }
        result.time = (System.nanoTime() - start) / 1000000L;
        return result;
    }
}
