// Stands in for the debug view of one Shark connection.
package com.dianping.nvnetwork.debug;

public class NVDebugSharkConnInfo {
    public String ip;
    public double rtt;
    public double ackTime;
    public int requestCount;
    public double rate;
    public double score;
}
