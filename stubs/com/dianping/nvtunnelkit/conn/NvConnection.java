// Stands in for the tunnel kit's connection type (one link of a tunnel to a server).
package com.dianping.nvtunnelkit.conn;

public interface NvConnection {
    void close();
}
