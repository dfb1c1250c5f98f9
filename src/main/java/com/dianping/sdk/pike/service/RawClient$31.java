/*
 * Registers a caller's tunnel state listener by wrapping it in a listener that reposts each closed
 * or ready event to the main thread. The tunnel gets the wrapper, and the client's
 * tunnelStateListeners maps the original listener to it so RawClient$32 can later find and detach
 * the wrapper.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.TunnelStateListener;

class RawClient$31 implements Runnable {
  public final RawClient client;
  public final TunnelStateListener listener;
  
  public RawClient$31(RawClient paramRawClient, TunnelStateListener paramTunnelStateListener) {
    this.client = paramRawClient;
    this.listener = paramTunnelStateListener;
  }
  
  @Override
  public final void run() {
    // A null listener registers nothing.
    if (this.listener == null)
      return; 
    TunnelStateListener tunnelStateListener = new TunnelStateListener() {
        @Override
        public final void onTunnelClosed() {
          CommonCallbackHandler.getInstance().runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                  RawClient$31.this.listener.onTunnelClosed();
                }
              });
        }
        
        @Override
        public final void onTunnelReady() {
          CommonCallbackHandler.getInstance().runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                  RawClient$31.this.listener.onTunnelReady();
                }
              });
        }
      };
    // The map is keyed by the caller's listener, so registering the same listener again overwrites
    // the stored wrapper and only the newest one can be found for removal.
    this.client.tunnelStateListeners.put(this.listener, tunnelStateListener);
    this.client.tunnel.addTunnelStateListener(tunnelStateListener);
  }
}
