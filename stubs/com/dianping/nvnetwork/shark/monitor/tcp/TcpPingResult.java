// Stands in for Shark's TCP ping result: whether the connection opened, and how long it took in ms.
package com.dianping.nvnetwork.shark.monitor.tcp;

public class TcpPingResult {
    public boolean success;
    public long time;
}
