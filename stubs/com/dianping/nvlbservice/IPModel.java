// Stands in for one access point the LB service hands out.
package com.dianping.nvlbservice;

import java.net.SocketAddress;

public class IPModel {
    public final SocketAddress address;
    public final TunnelType type;

    public IPModel(SocketAddress address, TunnelType type) {
        this.address = address;
        this.type = type;
    }
}
