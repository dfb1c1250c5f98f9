// Stands in for the tunnel kit's record of a server address set aside after failures.
package com.dianping.nvtunnelkit.ext;

public class IsolationIP {
    public final String ip;
    public final long time;
    public final int networkType;

    public IsolationIP(String ip, long time, int networkType) {
        this.ip = ip;
        this.time = time;
        this.networkType = networkType;
    }
}
