package com.dianping.sdk.pike.service;

import android.content.IntentFilter;

/**
 * Task that registers a connectivity-change receiver bound to this client.
 */
class RawClient$1 implements Runnable {
  public final RawClient client;
  
  public RawClient$1(RawClient paramRawClient) {
    this.client = paramRawClient;
  }
  
  @Override
  public final void run() {
    try {
      IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
      RawClient.NetworkChangeReceiver networkChangeReceiver = this.client.new NetworkChangeReceiver();
      // Registration failures are printed and swallowed, so this task never throws.
      this.client.context.registerReceiver(networkChangeReceiver, intentFilter);
      return;
    } catch (Exception exception) {
      exception.printStackTrace();
      return;
    } 
  }
}
