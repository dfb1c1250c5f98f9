// Stands in for the Shark tunnels' base packer: turns a request into a frame for one connection, with per-connection create/destroy hooks.
package com.dianping.nvnetwork.tnold;

import com.dianping.nvtunnelkit.codec.Packer;

public abstract class TNBasePacker implements Packer {
    public final TNBaseTunnel tunnel;

    public TNBasePacker(TNBaseTunnel tunnel) {
        this.tunnel = tunnel;
    }
}
