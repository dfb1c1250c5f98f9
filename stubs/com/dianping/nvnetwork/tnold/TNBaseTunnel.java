// Stands in for the Shark tunnels' common base: the secure protocol their packers frame requests with.
package com.dianping.nvnetwork.tnold;

import com.dianping.nvnetwork.tunnel.protocol.SecureProtocol;

public class TNBaseTunnel {
    public final SecureProtocol secureProtocol = new SecureProtocol();
}
