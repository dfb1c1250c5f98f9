package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.handler.BaseHandler;
import com.dianping.sdk.pike.packet.LoginUserIdReplyBean;

class RawClient$12 extends BaseHandler.BaseHandlerBlock<LoginUserIdReplyBean> {
  public final RawClient client;
  
  public RawClient$12(RawClient paramRawClient) {
    this.client = paramRawClient;
  }
  
  @Override
  public final void successBlock(LoginUserIdReplyBean paramLoginUserIdReplyBean) {
    // Stores the user id the server reported back, not the one that was requested.
    this.client.loginInfo.userId = paramLoginUserIdReplyBean.userId;
  }
}
