// Stand-in for Pike's tunnel state callback.
package com.dianping.sdk.pike;

public interface TunnelStateListener {
    void onTunnelReady();

    void onTunnelClosed();
}
