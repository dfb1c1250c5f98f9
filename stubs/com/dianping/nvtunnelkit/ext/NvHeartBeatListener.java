// Stands in for the tunnel kit's heartbeat callback.
package com.dianping.nvtunnelkit.ext;

public interface NvHeartBeatListener {
    void onHeartBeatReached();
}
