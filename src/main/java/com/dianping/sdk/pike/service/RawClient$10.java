package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.handler.BaseHandler;
import com.dianping.sdk.pike.packet.LogoutUserIdReplyBean;

class RawClient$10 extends BaseHandler.BaseHandlerBlock<LogoutUserIdReplyBean> {
  public final RawClient client;
  
  public RawClient$10(RawClient paramRawClient) {
    this.client = paramRawClient;
  }
  
  @Override
  public final void successBlock(LogoutUserIdReplyBean paramLogoutUserIdReplyBean) {
    // After a successful user logout the user id is blanked; a failed logout leaves it unchanged.
    this.client.loginInfo.userId = "";
  }
}
