// Stands in for Shark's TCP ping options.
package com.dianping.nvnetwork.shark.monitor.tcp;

public class TcpPingOptions {
    public String host;
    public int port;
    public int timeout;
}
