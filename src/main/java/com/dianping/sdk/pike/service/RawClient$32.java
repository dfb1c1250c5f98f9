/*
 * Unregisters a listener added through RawClient$31. Null or unknown listeners are ignored.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.TunnelStateListener;

class RawClient$32 implements Runnable {
  public final RawClient client;
  public final TunnelStateListener listener;
  
  public RawClient$32(RawClient paramRawClient, TunnelStateListener paramTunnelStateListener) {
    this.client = paramRawClient;
    this.listener = paramTunnelStateListener;
  }
  
  @Override
  public final void run() {
    if (this.listener != null && this.client.tunnelStateListeners.containsKey(this.listener)) {
      // The tunnel holds the wrapper, not the caller's listener, so the wrapper is looked up
      // before its map entry is dropped.
      this.client.tunnel.removeTunnelStateListener((TunnelStateListener) this.client.tunnelStateListeners.get(this.listener));
      this.client.tunnelStateListeners.remove(this.listener);
    } 
  }
}
