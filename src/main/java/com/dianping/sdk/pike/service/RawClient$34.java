/*
 * Destroys the client's tunnel when run.
 */
package com.dianping.sdk.pike.service;

class RawClient$34 implements Runnable {
  public RawClient client;
  
  @Override
  public final void run() {
    this.client.tunnel.destroy();
  }
}
