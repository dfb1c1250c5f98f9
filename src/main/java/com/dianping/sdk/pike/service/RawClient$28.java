/*
 * Logs out a bizId over the client's tunnel unless a message receiver is still registered for it.
 * In that case it reports success without sending anything.
 */
package com.dianping.sdk.pike.service;

import com.dianping.nvtunnelkit.utils.StringUtils;
import com.dianping.sdk.pike.CommonCallback;
import com.dianping.sdk.pike.packet.LogoutBizIdSendBean;

class RawClient$28 implements Runnable {
  public final RawClient client;
  public final String bizId;
  public final CommonCallback callback;
  
  public RawClient$28(RawClient paramRawClient, String paramString) {
    this.client = paramRawClient;
    this.bizId = paramString;
    this.callback = null;
  }
  
  @Override
  public final void run() {
    ReceiverManager receiverManager = this.client.receiverManager;
    // A non-empty bizId that is still in the receiver map skips the logout, while an empty or
    // unregistered id sends the logout packet.
    if (StringUtils.isNotEmpty(this.bizId) && receiverManager.messageReceivers.containsKey(this.bizId)) {
      this.client.callbackSuccess(this.callback, "bizId is also been used, logout bizId: " + this.bizId + " success.");
    } else {
      LogoutBizIdSendBean logoutBizIdSendBean = new LogoutBizIdSendBean();
      logoutBizIdSendBean.bizId = this.bizId;
      this.client.sendBean(logoutBizIdSendBean, this.callback);
    } 
  }
}
